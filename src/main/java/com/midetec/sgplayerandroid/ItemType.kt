/*
 * Enumerates four item kinds: included, downloaded, category and stream.
 */
package com.midetec.sgplayerandroid

enum class ItemType {
    INCLUDED, DOWNLOADED, CATEGORY, STREAM
}
