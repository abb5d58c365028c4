package unnamed

/** Which upgrade screen opens: the plain paywall, or the timed offer of a saved promotion. */
enum class PromoType { Default, Offer }
