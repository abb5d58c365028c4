package fm.slumber.sleep.meditation.stories.navigation.common.model

/** The filler of a list that has nothing to show. */
data class UIEmpty(override val id: Long) : UIModel() {
    // Fixed id used for the empty item
    constructor() : this(-97L)
}
