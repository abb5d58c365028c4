package fm.slumber.sleep.meditation.stories.navigation.common.model

/** A collection as the lists show it: its name, artwork, track count and whether a track is new. */
data class UICollection(
    override val id: Long,
    val name: String,
    val image: UIImageFile?,
    val trackCount: Int,
    val isNew: Boolean,
) : UIModel()
