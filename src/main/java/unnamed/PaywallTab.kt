package unnamed

/** The bottom-navigation tab the user is on. */
enum class PaywallTab { Home, Library, Profile, Podcast }
