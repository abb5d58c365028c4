/*
 * Maps each of three short keys to a Play Store application id string in value.
 */
package studios.slumber.common.tools

enum class PlayStoreApplicationId(val value: String) {
    SLUMBER("fm.slumber.sleep.meditation.stories"),
    DSS("com.kitefaster.whitenoise"),
    BTF("com.ellisapps.bedtimefan")
}
