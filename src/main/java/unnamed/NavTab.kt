package unnamed

import fm.slumber.sleep.meditation.stories.R

/** MainActivity's tabs, each with its navigation item. */
enum class NavTab(val menuItemId: Int) {
    TAB_EXPLORE(R.id.tab_home),
    TAB_SEARCH(R.id.tab_library),
    TAB_PLAYLIST(R.id.tab_podcast),
    TAB_SETTINGS(R.id.tab_profile);

    companion object {
        /** The tab of a navigation item, or null for an item that is no tab. */
        fun of(menuItemId: Int): NavTab? = entries.firstOrNull { it.menuItemId == menuItemId }
    }
}
