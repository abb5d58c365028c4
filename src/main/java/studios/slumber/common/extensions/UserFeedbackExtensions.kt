/*
 * Builds and launches a feedback email. userFeedbackIntent wraps the text from
 * createUserFeedbackIntentBody in an ACTION_SENDTO intent, and sendUserFeedback starts it and
 * reports whether that worked. The body ends with the app version, device details, purchased items
 * summarised by toFeedbackFormat, and the user id.
 */
package studios.slumber.common.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import com.bugsnag.android.Severity

import studios.slumber.common.CommonGlobal
import studios.slumber.common.Logger
import studios.slumber.common.R
import studios.slumber.common.purchases.domain.AcquiredItem

/**
 * Joins items with ", " using the identifier part before the first underscore, so "premium_yearly"
 * becomes "premium"; an empty set, or a joined result that is empty, gives the localized none
 * string.
 */
fun Set<AcquiredItem>.toFeedbackFormat(context: Context): String =
    this
        .joinToString {
            // Only the part of the identifier before the first "_"
            it
                .identifier
                .split("_")
                .firstOrNull() ?: it.identifier
        }
        .ifEmpty {
            context.getString(R.string.common_string_none)
        }

fun Context.createUserFeedbackIntentBody(
    userId: String?,
    versionName: String,
    versionCode: Int
): String = buildString {
    // The body is laid out as the footer, blank lines and a dashed rule, then "versionName,
    // versionCode", then "manufacturer, model, SDK n", then one line per further item, ending with
    // "User " and the id or a fallback string.
    append(
        getString(R.string.common_feedback_message_footer)
    )
    append(
        "\n\n\n\n--------------------------\n"
    )
    append(
        versionName
    )
    append(
        ", "
    )
    append(
        versionCode
    )
    append(
        "\n"
    )
    append(
        Build.MANUFACTURER
    )
    append(
        ", "
    )
    append(
        Build.MODEL
    )
    append(
        ", SDK "
    )
    append(
        Build.VERSION.SDK_INT
    )
    appendLine()
    appendLine(
        CommonGlobal.acquiredItems.toFeedbackFormat(this@createUserFeedbackIntentBody)
    )
    appendLine(
        isAppIgnoringBatteryOptimizations()
    )
    append(
        "User "
    )
    append(
        userId ?: getString(R.string.common_user_id_unavailable)
    )
}

internal fun Context.sendUserFeedback(
    userId: String?,
    versionName: String,
    versionCode: Int,
    email: String,
    subject: String
): Boolean = try {
    startActivity(
        userFeedbackIntent(
            userId,
            versionName,
            versionCode,
            email,
            subject
        )
    )
    // Logged at INFO severity to record that the email app was opened; any failure, such as no
    // activity handling the intent, returns false.
    Logger.logError(
        Throwable(
            "User did send feedback"
        ),
        this@sendUserFeedback,
        Severity.INFO
    )
    true
} catch (e: Exception) {
    Logger.logError(e, this@sendUserFeedback)
    false
}

fun Context.userFeedbackIntent(
    userId: String?,
    versionName: String,
    versionCode: Int,
    email: String,
    subject: String
): Intent = Intent(
    Intent.ACTION_SENDTO
).also {
    // A mailto: URI with ACTION_SENDTO directs the intent to email apps; EXTRA_EMAIL takes an
    // array of addresses.
    it.data = Uri.parse(
        "mailto:"
    )
    it.putExtra(
        Intent.EXTRA_EMAIL,
        arrayOf(
            email
        )
    )
    it.putExtra(
        Intent.EXTRA_SUBJECT,
        subject
    )
    it.putExtra(
        Intent.EXTRA_TEXT,
        createUserFeedbackIntentBody(
            userId,
            versionName,
            versionCode
        )
    )
    // Lets the intent start from a Context that is not an Activity.
    it.addFlags(
        Intent.FLAG_ACTIVITY_NEW_TASK
    )
}
