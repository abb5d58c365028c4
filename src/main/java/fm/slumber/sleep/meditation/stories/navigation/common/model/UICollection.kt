package fm.slumber.sleep.meditation.stories.navigation.common.model

/**
 * A collection as the lists show it: its name, artwork, track count, whether a track is new and
 * when the user made it a favourite (-1 when not).
 */
data class UICollection(
    override val id: Long,
    val name: String,
    val image: UIImageFile?,
    val trackCount: Int,
    val isNew: Boolean,
    val favoriteAt: Long = -1L,
) : UIModel()
