package fm.slumber.sleep.meditation.stories.navigation.common.model

/** An item the content lists show: a track, collection, person, category, or a list's filler. */
sealed class UIModel {
    abstract val id: Long
}
