package unnamed

/** Told by the content sync when an item's sound file is replaced by a different one. */
interface SoundDownloadCallback {
    /** Deletes the stored [oldFile] of item [itemId] and fetches [newFile] in its place. */
    fun downloadSoundIfNeeded(oldFile: MediaFileItem, newFile: MediaFileItem, itemId: Long)
}
