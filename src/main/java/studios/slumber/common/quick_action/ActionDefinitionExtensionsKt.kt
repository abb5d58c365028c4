/*
 * Publishes and removes dynamic launcher shortcuts through ShortcutManagerCompat. addAsShortcut
 * turns an ActionDefinition into a ShortcutInfoCompat and pushes it, logging any failure instead
 * of throwing. addContactUsAction builds a definition with a fixed id from string and drawable
 * resources and a feedback intent, then hands it to addAsShortcut. removeAsShortcut takes a
 * dynamic shortcut down again by its id.
 */
@file:JvmName("ActionDefinitionExtensionsKt")

package studios.slumber.common.quick_action

import android.content.Context

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import studios.slumber.common.Logger
import studios.slumber.common.R as CommonR
import studios.slumber.common.extensions.userFeedbackIntent

/**
 * Attempts to create a shortcut that corresponds to the provided action.
 */
fun ActionDefinition.addAsShortcut(context: Context) {
	try {

		// The id is the shortcut's identity, so pushing a definition with an id already in use
		// replaces that dynamic shortcut.
		val id: String = this.id

		val shortcut = ShortcutInfoCompat.Builder(context, id)
		shortcut.setShortLabel(this.title)

		subtitle?.let {
			shortcut.setLongLabel(it)
		}

		icon?.let {
			shortcut.setIcon(it)
		}
		shortcut.setIntents(arrayOf(this.intent))

		// build() checks after assignment, so a blank title or missing intent throws
		// IllegalArgumentException, which is caught and logged.
		val pushShortcut = ShortcutManagerCompat.pushDynamicShortcut(context, shortcut.build())
		// A false result is logged with the definition's toString in the message; nothing is
		// retried.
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

	// removeAsShortcut needs this same fixed id to remove the contact shortcut.
	val action = ActionDefinition(
		"contactUsShortcut",
		title,
		subtitle,
		icon,
		intent
	)

	action.addAsShortcut(this)
}

/**
 * Only the dynamic shortcut list is changed; shortcuts the user has pinned are not removed by this
 * call.
 */
fun Context.removeAsShortcut(id: String) {
	ShortcutManagerCompat.removeDynamicShortcuts(this, listOf(id))
}
