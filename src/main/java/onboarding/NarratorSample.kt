package onboarding

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

/**
 * A narrator's sample: what the sample screen shows (resource ids) and the audio it plays.
 */
@Parcelize
data class NarratorSample(
    @param:StringRes val titleRes: Int,
    @param:StringRes val nameRes: Int,
    @param:DrawableRes val thumbRes: Int,
    val audioUri: String,
) : Parcelable
