// Stand-in for com.grzegorzojdana.spacingitemdecoration.Spacing (library not served): the gaps a SpacingItemDecoration leaves.
package com.grzegorzojdana.spacingitemdecoration

import android.graphics.Rect

/** [horizontal] and [vertical] gaps between items, and [edges] around the whole list, in pixels. */
data class Spacing(val horizontal: Int = 0, val vertical: Int = 0, val edges: Rect = Rect())
