package fm.slumber.sleep.meditation.stories.navigation.common.model

/** A category as the lists show it: a title to tap. */
data class UICategory(override val id: Long, val title: String) : UIModel()
