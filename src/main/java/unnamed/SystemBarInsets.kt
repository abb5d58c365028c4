package unnamed

/**
 * The space, in pixels, that the system bars take at each edge of the window.
 */
data class SystemBarInsets(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    companion object {
        /** No system bar space at any edge. */
        @JvmField
        val NONE = SystemBarInsets(0, 0, 0, 0)

        @JvmStatic
        fun of(left: Int, top: Int, right: Int, bottom: Int) = SystemBarInsets(left, top, right, bottom)
    }
}
