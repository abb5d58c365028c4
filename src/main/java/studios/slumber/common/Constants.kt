package studios.slumber.common

/**
 * The app's package name is appended to this to form its store listing link.
 */
const val PLAY_STORE_URL_PREFIX = "https://play.google.com/store/apps/details?id="

//Enable/disable the developer options for the app to use.
const val areDevelopFeaturesEnabled = false
