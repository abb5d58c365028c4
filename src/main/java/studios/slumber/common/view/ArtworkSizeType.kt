/*
 * Three artwork sizing modes as bare constants, with no size data attached.
 */
package studios.slumber.common.view

enum class ArtworkSizeType{
    VIEW,
    SCREEN,
    FIXED_SIZE,
}
