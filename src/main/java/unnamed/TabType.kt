package unnamed

/** The library's two tabs: browsing the categories, or searching the catalog. */
enum class TabType { EXPLORE, SEARCH }
