@file:JvmName("ActionDefinitionExtensionsKt")

package studios.slumber.common.quick_action

import android.content.Context
import android.text.TextUtils

import androidx.core.graphics.drawable.IconCompat

import studios.slumber.common.Logger
import studios.slumber.common.R as CommonR
import studios.slumber.common.extensions.userFeedbackIntent

import unnamed.ShortcutBuilder
import unnamed.ShortcutHelper

/**
 * Attempts to create a shortcut that corresponds to the provided action.
 */
fun ActionDefinition.addAsShortcut(context: Context) {
	// Every failure, including the require checks below, is logged here and never reaches the
	// caller.
	try {

		val id: String = this.id

		val shortcut = ShortcutBuilder()
		shortcut.context = context
		shortcut.id = id
		shortcut.label = this.title

		subtitle?.let {
			shortcut.subtitle = it
		}

		icon?.let {
			shortcut.icon = it
		}
		shortcut.intents = arrayOf(this.intent)

		// These checks run after assignment, so a blank title or missing intent throws
		// IllegalArgumentException, which is caught and logged.
		require(!TextUtils.isEmpty(shortcut.label)) { "Shortcut must have a non-empty label" }
		require(!(shortcut.intents.isNullOrEmpty())) { "Shortcut must have an intent" }

		val pushShortcut = ShortcutHelper.pushShortcut(context, shortcut)
		// A false result is only logged, with the whole definition for context.
		if (!pushShortcut) {
			Logger.logError(
				Throwable("Failed to set the quick action! Definition: $this"),
				context
			)
		}

	} catch (ex: Exception) {
		Logger.logError(
			ex,
			context
		)
	}
}


/**
 * Adds a "Contact us" action.
 */
fun Context.addContactUsAction(
	userId: String?,
	versionName: String,
	versionCode: Int,
	email: String,
	subject: String
) {
	val title: String = getString(CommonR.string.contact_us)
	val subtitle: String? = getString(CommonR.string.contact_us_subtitle)

	val iconRes: Int = CommonR.drawable.ic_quick_contact_us
	val icon = IconCompat.createWithResource(this, iconRes)
	val intent = userFeedbackIntent(userId, versionName, versionCode, email, subject)

	// The id is fixed, so passing "contactUsShortcut" to removeAsShortcut takes this action away.
	val action = ActionDefinition(
		"contactUsShortcut",
		title,
		subtitle,
		icon,
		intent
	)

	action.addAsShortcut(this)
}

fun Context.removeAsShortcut(id: String) {
	ShortcutHelper.removeShortcut(this, listOf(id))
}
