/*
 * Three window size buckets; declaration order gives ordinals COMPACT 0, MEDIUM 1, EXPANDED 2.
 */
package studios.slumber.common.model

enum class WindowSizeClass {
    COMPACT,
    MEDIUM,
    EXPANDED
}
