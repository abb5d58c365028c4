package unnamed

import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import java.util.concurrent.Executors

/** The user's side of the catalog: which items were opened, and when, and which tracks are favourites. */
class ContentManager {
    /** Runs the writes off the main thread. */
    val database: ContentDatabase? = ContentDatabase()

    /** Keeps the time the item [itemId] was last opened, in milliseconds. */
    fun markAsOpened(itemId: Long) {
        SlumberApplication.appContext().getSharedPreferences("com.midetec.slumber.preference_file_key", 0)
            .edit().putLong("lastOpenedAt$itemId", System.currentTimeMillis()).apply()
    }

    /** Whether the user made the track [trackId] a favourite. */
    fun isFavorite(trackId: Long): Boolean = preferences().contains("favoriteAt$trackId")

    /** Keeps the time the track [trackId] was made a favourite, or forgets it when it no longer is one. */
    fun setFavorite(trackId: Long, favorite: Boolean) {
        val editor = preferences().edit()
        if (favorite) editor.putLong("favoriteAt$trackId", System.currentTimeMillis()) else editor.remove("favoriteAt$trackId")
        editor.commit()
    }

    private fun preferences() =
        SlumberApplication.appContext().getSharedPreferences("com.midetec.slumber.preference_file_key", 0)

    /** One background thread on which the catalog's writes run in turn. */
    class ContentDatabase {
        private val executor = Executors.newSingleThreadExecutor()

        /** Runs [write], then [onSuccess] or [onError] with its failure. */
        fun executeAsync(write: () -> Unit, onSuccess: (() -> Unit)?, onError: ((Throwable) -> Unit)?) {
            executor.execute {
                try {
                    write()
                } catch (e: Exception) {
                    onError?.invoke(e)
                    return@execute
                }
                onSuccess?.invoke()
            }
        }
    }
}
