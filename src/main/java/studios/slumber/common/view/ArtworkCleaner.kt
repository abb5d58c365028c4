package studios.slumber.common.view

import android.content.Context
import studios.slumber.common.extensions.deleteFile

/**
 * Deletes files added with [addFile] that could not be deleted right away.
 *
 * Usage:
 * 1. Call [addFile] with the file path
 * 2. Call [clearPendingFiles] to delete the files
 *
 * The pending files are kept in shared preferences.
 */
class ArtworkCleaner(private val context: Context) {

    private val sharedPref =
        context.getSharedPreferences("${context.packageName}.artwork", Context.MODE_PRIVATE)

    /**
     * Deletes all files which have been added with [addFile].
     */
    fun clearPendingFiles() {
        // The set from getStringSet is copied before use, because it must not be modified in
        // place.
        val filesToDelete = sharedPref.getStringSet(LOCKED_FILES_KEY, emptySet())?.toMutableSet()
            ?: mutableSetOf()
        // Returning early skips a needless preferences write when nothing is pending.
        if (filesToDelete.isEmpty()) return

        val filesNotDeleted = mutableListOf<String>()
        filesToDelete.forEach { filePath ->
            val wasDeleted = filePath.deleteFile()

            if (!wasDeleted) {
                filesNotDeleted.add(filePath)
            }
        }

        // Save all files which were not deleted.
        sharedPref.edit().apply {
            // Files that could not be deleted stay pending, and an empty list clears the key.
            putStringSet(LOCKED_FILES_KEY, filesNotDeleted.toSet())
            commit()
        }
    }

    /**
     * Add a file to the pending deletion list
     *
     * @param filePath The artwork to add
     */
    fun addFile(filePath: String) {
        // Any error here is dropped, so the file is not recorded.
        runCatching {
            val filesToDelete = sharedPref.getStringSet(LOCKED_FILES_KEY, emptySet())?.toMutableSet()
                ?: mutableSetOf()
            filesToDelete.add(filePath)

            sharedPref.edit().apply {
                putStringSet(LOCKED_FILES_KEY, filesToDelete)
                // commit writes synchronously, so the path is saved before the method returns.
                commit()
            }
        }
    }

    private companion object {
        const val LOCKED_FILES_KEY = "artwork_files_to_delete"
    }
}
