package fm.slumber.sleep.meditation.stories.navigation.common.model

import io.swagger.client.models.HomeType
import unnamed.HomeItem2
import unnamed.HomeItemType

/** A row of the home screen. */
sealed class UIHome(override val id: Long, override val type: HomeItemType) : HomeItem2 {
    /** A home section: its title over a carousel of its items. */
    class Content(id: Long, val title: String, val homeType: HomeType, val trackList: List<UIModel>) :
        UIHome(id, HomeItemType.Content)

    /** The featured track at the top. */
    class Header(val track: UITrack, id: Long) : UIHome(id, HomeItemType.Header)

    /** Empty room of [height] pixels. */
    class Space(id: Long, val height: Int) : UIHome(id, HomeItemType.Space)

    /** The invitation to upgrade, shown to a user without full access. */
    class UpgradeBanner(id: Long) : UIHome(id, HomeItemType.UpgradeBanner)

}
