/*
 * Checks, creates, deletes and measures files given as path strings or Uris. The Uri variants that
 * call toFile need a file scheme or they throw. deleteFile and fileExists catch that and log it,
 * while sizeInBytes lets it propagate.
 */
package studios.slumber.common.extensions

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import studios.slumber.common.Logger
import androidx.core.net.toFile

/**
 * Opening and closing the asset proves it exists. A missing asset gives false, while other IO
 * errors propagate.
 */
@Throws(IOException::class)
public fun String.isAssetsResource(context: Context): Boolean {
    return try {
        context.assets.open(this).close()
        true
    } catch (e: FileNotFoundException) {
        false
    }
}

/**
 * Drops the last segment, taken as the file name, and creates every missing parent directory. A
 * Uri with no segments throws inside the try and is only logged.
 */
public fun Uri.createDirectoryTree() {
    try {
        // create directory tree
        val segments: MutableList<String> = this.pathSegments.toMutableList()

        segments.removeAt(segments.size - 1)
        val path: String = segments.joinToString(separator = "/")
        File(path).mkdirs()
    } catch (e: Exception) {
        Logger.logError(e, null)
    }
}

public fun String.createDirectoryTree() {
    try {
        // A path without '/' makes lastIndexOf return -1, so substring throws and the error is
        // only logged.
        File(this.substring(0, this.lastIndexOf("/"))).mkdirs()
    } catch (e: Exception) {
        Logger.logError(e, null)
    }
}

public fun Uri.deleteFile() {
    try {
        val f: File = this.toFile()
        if (f.exists()) {
            f.delete()
        }
    } catch (e: Exception) {
        Logger.logError(e, null)
    }
}

public fun String.deleteFile(): Boolean {
    try {
        val f: File = File(this)
        if (f.exists()) {
            return f.delete()
        }
    } catch (e: Exception) {
        Logger.logError(e, null)
        return false
    }

    return false
}

public fun Uri.fileExists(): Boolean {
    try {
        if (this.toFile().exists()) return true
    } catch (e: Exception) {
        Logger.logError(e, null)
        return false
    }

    return false
}

public fun String.fileExists(): Boolean {
    if (File(this).exists()) return true

    return false
}

public fun Uri.sizeInBytes(): Long {
    return this.toFile().length()
}

/**
 * File.length returns 0 for a missing file.
 */
public fun String.sizeInBytes(): Long {
    return File(this).length()
}
