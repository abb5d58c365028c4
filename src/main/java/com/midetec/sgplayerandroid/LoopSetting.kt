/*
 * Defines loop modes, each carrying an integer loopLimit, from 0 for OFF up to Int.MAX_VALUE for
 * INFINITE.
 */
package com.midetec.sgplayerandroid

enum class LoopSetting(val loopLimit: Int) {
    OFF(0),
    ONE(1),
    TWO(2),
    INFINITE(Int.MAX_VALUE)
}
