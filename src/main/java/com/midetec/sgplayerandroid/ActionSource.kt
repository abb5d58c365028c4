/*
 * Enumerates three possible sources for an action, with NONE meaning no source.
 */
package com.midetec.sgplayerandroid

enum class ActionSource {
    BLUETOOTH,
    PHONE,
    NONE
}
