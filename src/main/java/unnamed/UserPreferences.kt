/*
 * Wraps one private SharedPreferences file with typed getters and savers for user state. Getters
 * supply a default when a key is absent and convert stored forms. A float hour becomes "HH:MM",
 * while string sets and JSON arrays become lists of track IDs. Promo fields are rebuilt into a
 * DisplayableOfferInfo that is returned only when eligible. Most savers write synchronously with
 * commit and mirror the value to Logger user properties, but saveLastOpenedOfferProductId uses
 * apply. savePromo relies on order: it stamps the open time, clears the last offer ID and the old
 * promo, then writes the new fields.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import com.midetec.sgplayerandroid.LoopSetting
import org.json.JSONArray
import studios.slumber.common.Logger
import kotlin.math.roundToInt
import kotlin.math.truncate

class UserPreferences(@JvmField val context:Context) {
    /**
     * This no-argument constructor uses the application context from SlumberApplication.
     */
    constructor():this(SlumberApplication.appContext())

    @JvmField val prefs: SharedPreferences = context.getSharedPreferences("com.midetec.slumber.preference_file_key", Context.MODE_PRIVATE)
    fun getAppUserId():String? = prefs.getString("appUserIdKey",null)

    /** The same file as [prefs], under the name some callers use. */
    val preferences: SharedPreferences get() = prefs

    fun getLaunchCount():Int = prefs.getInt("numberOfLaunchesKey",0)

    fun getCompletedTracksCount():Int = prefs.getInt("numberOfCompletedTracksKey",0)

    fun getBackgroundMixVolume(item: AmbientSoundType):Float {
        // Each sound gets its own key, the prefix plus item.key. Background sounds default to 0.3
        // and all others to 0.
        val defaultVol = if(EffectsCatalog.isBackground(item)) .3f else 0f
        return prefs.getFloat("backgroundMixVolumeKey" + item.key, defaultVol)
    }

    fun getBedtimeReminderTime():String? {
        // The time is stored as fractional hours. For example, 22.5 gives hours 22 and minutes 30,
        // which yields "22:30". An absent or negative value yields null.
        val timestamp = prefs.getFloat("bedtimeReminderTimeKey", -1f)
        if(timestamp < 0) return null
        val hours = truncate(timestamp).roundToInt()
        val minutes = ((timestamp - hours)*60).roundToInt()
        return "%02d:%02d".format(hours,minutes)
    }

    fun getInstallDate():Long = prefs.getLong("installDateKey",-1)

    fun getListenToNextTrackId():Long = prefs.getLong("listenToNextTrackIdKey",-257)

    fun getNextRecommendedNotificationTrackIds():List<Long> {
        val ids:MutableList<Long> = mutableListOf()
        try {
            // A non-numeric entry stops parsing, and only the IDs added before it remain. Because
            // set order is unspecified, sorting gives a stable ascending result.
            prefs.getStringSet("nextRecommendedNotificationTrackIdKey", mutableSetOf()).orEmpty().forEach { id -> ids.add(id.toLong()) }
        } catch (_:NumberFormatException) { }
        return ids.sorted()
    }

    fun getPromo():DisplayableOfferInfo? {
        val promo = prefs.getString("promoSkuKey",null)?.let { sku ->
            DisplayableOfferInfo(sku).apply {
                // Each stored value overrides the constructor's default only when it is present.
                priceDetails = prefs.getString("promoDetailKey", null) ?: priceDetails
                offerText = prefs.getString("promoDescriptionKey", null) ?: offerText
                subtitle = prefs.getString("promoHeaderKey", null) ?: subtitle
                expiresAt = prefs.getLong("promoCountdownTimestampKey",expiresAt)
                // The duration is written as a Long by savePromo but as an Int by clearPromo.
                // getLong on an Int throws ClassCastException, so the catch reads it with getInt
                // instead.
                trialDays = try { prefs.getLong("promoYearlyTrialDurationKey",trialDays)} catch(cex:ClassCastException) { prefs.getInt("promoYearlyTrialDurationKey", trialDays.toInt()).toLong() }
            }
        }
        // Eligibility is judged against the deep-link open timestamp, which is -1 if it was never
        // saved.
        if (promo?.isEligible(prefs.getLong("deepLinkPromoOpenedTimestampKey", -1)) == true) { return promo }
        else return null
    }

    suspend fun getOnboardingRelaxCategory(staticInjections:StaticInjections):String? {
        // If onboarding was used, it will be one of:
        val onboardingSelection = prefs.getInt("onboardingSelectionKey", -1)

        // Onboarding choices 0 to 3 map directly to a category. Otherwise the topic selection is
        // scanned: the last matching category in iteration order wins, and the result is null if
        // nothing matches or the set is null.
        return when(onboardingSelection) {
            0 -> "relaxSoothing"
            1 -> "relaxMeditation"
            2 -> "relaxCalmingStory"
            3 -> "relaxChildrenStory"
            else -> {
                var savedCategory:String? = null
                val categories = staticInjections.topicSelection.awaitSet()
                categories?.forEach { cat ->
                    if(arrayOf("relaxSoothing","relaxMeditation","relaxChildrenStory", "relaxCalmingStory").contains(cat)) savedCategory = cat
                }
                savedCategory
            }
        }
    }

    fun getQueuedTrackIds():ArrayList<Long> {
        val tracksList = arrayListOf<Long>()
        try {
            val jdata = prefs.getString("queuedTrackIdsKey", null)
            if(!jdata.isNullOrBlank()) {
                val jArray = JSONArray(jdata)
                // Every element must be an Int. Any other type throws ClassCastException, which is
                // logged, and the IDs gathered so far are returned.
                for (idx in 0 until jArray.length()) tracksList.add((jArray.get(idx) as Int).toLong())
            }
        } catch (ex: Exception) { Log.e("UserDefaults", "Caught exception collecting queued track IDs: $ex") }
        return tracksList
    }

    /**
     * valueOf throws IllegalArgumentException if the stored name is not a LoopSetting constant.
     */
    fun getUserLoopSetting():LoopSetting = LoopSetting.valueOf(prefs.getString("userLoopSettingKey", LoopSetting.OFF.name) ?: LoopSetting.OFF.name)

    fun clearPromo() {
        prefs.edit().apply {
            // Putting a null string removes the key, so getPromo returns null afterwards.
            putString("promoSkuKey",null)
            putString("promoHeaderKey",null)
            putString("promoDescriptionKey",null)
            putString("promoDetailKey",null)
            putLong("promoCountdownTimestampKey", -1)
            // This is written as an Int, which is why getPromo needs its ClassCastException
            // fallback.
            putInt("promoYearlyTrialDurationKey",-1)
            commit()
        }
    }

    fun savePromo(promo:DisplayableOfferInfo) {
        val openedTimestamp = System.currentTimeMillis()
        prefs.edit().apply {
            putLong("deepLinkPromoOpenedTimestampKey", openedTimestamp)
            Logger.updateUserProperties(context, mapOf("deepLinkPromoOpenedTimestamp" to openedTimestamp.toString()))
            commit()
        }
        saveLastOpenedOfferProductId(null)
        clearPromo()
        prefs.edit().apply {
            // Only the text before the first ':' is stored as the SKU. For example, "yearly:promo"
            // is stored as "yearly".
            putString("promoSkuKey",promo.productId.split(":")[0])
            putString("promoDetailKey",promo.priceDetails)
            putString("promoDescriptionKey",promo.offerText)
            putString("promoHeaderKey",promo.subtitle)
            putLong("promoCountdownTimestampKey",promo.expiresAt)
            putLong("promoYearlyTrialDurationKey",promo.trialDays)
            Logger.updateUserProperties(context, mapOf("limitedPromoDetails" to promo.toString()))
            commit()
        }
    }

    fun saveLastFullyPlayedTrackId(id:Long) {
        prefs.edit().apply {
            putLong("lastFullyPlayedTrackIdKey",id)
            Logger.updateUserProperties(context, mapOf("lastFullyPlayedTrackId" to id.toString()))
            commit()
        }
    }

    fun saveListenToNextTrackId(id:Long) {
        prefs.edit().apply {
            putLong("listenToNextTrackIdKey",id)
            Logger.updateUserProperties(context, mapOf("lastListenToNextTrackId" to id.toString()))
            commit()
        }
    }

    fun saveLastOpenedOfferProductId(productId:String?) {
        prefs.edit().apply {
            putString("lastOpenedOfferProductIdKey", productId)
            // A null productId is logged as the string "null".
            Logger.updateUserProperties(context, mapOf("lastOpenedOfferProductId" to productId.toString()))
            // Unlike the other savers, this write goes through apply, which is asynchronous.
            apply()
        }
    }

    fun saveListenToNextTrackDisplayedAt(timestamp:Long) {
        prefs.edit().apply {
            putLong("listenToNextTrackDisplayedAtKey",timestamp)
            Logger.updateUserProperties(context, mapOf("listenToNextTrackDisplayedAt" to timestamp.toString()))
            commit()
        }
    }

    fun saveListenToNextTrackReleaseDate(timestamp:Long) {
        prefs.edit().apply {
            putLong("listenToNextTrackReleaseDateKey",timestamp)
            Logger.updateUserProperties(context, mapOf("listenToNextTrackReleaseDate" to timestamp.toString()))
            commit()
        }
    }
}
