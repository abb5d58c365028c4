package unnamed

/** A row of the home list: its stable id and the kind of row that shows it. */
interface HomeItem2 {
    val id: Long
    val type: HomeItemType
}

/** The kinds of home rows. */
enum class HomeItemType { Header, Action, Hot, Space, Content, UpgradeBanner }
