package fm.slumber.sleep.meditation.stories.navigation.activities

/** The part of the app a screen was opened from. */
enum class Source { Home, Library, Profile, PodcastOrOffer }
