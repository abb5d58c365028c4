/*
 * Gives the same three keys as PlayStoreApplicationId, each holding a referrer string in value.
 */
package studios.slumber.common.tools

enum class PlayStoreReferrer(val value: String) {
    SLUMBER("slumber"),
    DSS("DeepSleepSounds"),
    BTF("BedtimeFan")
}
