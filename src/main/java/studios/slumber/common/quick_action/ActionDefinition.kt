package studios.slumber.common.quick_action

import android.content.Intent

import androidx.core.graphics.drawable.IconCompat

/**
 * Defines an action that can be added as a shortcut.
 */
data class ActionDefinition(
	val id: String,
	val title: String,
	val subtitle: String?,
	val icon: IconCompat?,
	val intent: Intent
)
