package unnamed

/** The sections of the home that the app builds itself, apart from the server's homes. */
enum class ExploreSection { RECENTLY_PLAYED, EXPLORE }

/**
 * The categories whose titles the explore home shows from string resources ([titleResId]), by
 * category id ([exploreId]). The first commit names none.
 */
enum class ExploreCategory(val exploreId: Long, val titleResId: Int)

/**
 * Process-wide lookups of the home: which home shows each [ExploreSection] and back, and the titles
 * cached for the explore categories.
 */
object PreferenceCache {
    @JvmField
    val homeIdsBySection = HashMap<ExploreSection, Long>()

    @JvmField
    val sectionsByHomeId = HashMap<Long, ExploreSection>()

    @JvmField
    val categoryNames = HashMap<CategoryEntity, String>()
}
