package unnamed

/** The detail pages the content lists open. */
enum class DetailType { COLLECTION, NARRATOR }
