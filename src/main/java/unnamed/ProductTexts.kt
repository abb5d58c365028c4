package unnamed

/** The texts of a plan card: its title, its price line and the line below, if any. */
data class ProductTexts(val title: String?, val price: String?, val subtitle: String?)
