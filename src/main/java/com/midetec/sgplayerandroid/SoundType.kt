/*
 * Lists sound kinds, with isPrimary true for MUSIC and PRIMARY and false for NOISE and MIX.
 */
package com.midetec.sgplayerandroid

enum class SoundType(val isPrimary: Boolean) {
    NOISE(false), MUSIC(true), MIX(false), PRIMARY(true)
}
