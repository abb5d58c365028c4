/*
 * Backs up and restores a user ID string and a comma-separated history of user IDs through
 * Android's key/value backup, with subclasses supplying storage through the four abstract
 * accessors. onBackup writes each value as its own keyed entity. onRestore reads both entities
 * back and adopts the restored ID only when no ID is set yet. It then merges the current and
 * restored IDs into the history and saves it.
 */
package studios.slumber.common

import android.app.backup.BackupAgent
import android.app.backup.BackupDataInput
import android.app.backup.BackupDataOutput
import android.os.ParcelFileDescriptor

import java.io.IOException

/**
 * Provides backup/restore logic for the user's ID and the history of the user's IDs.
 */
abstract class AbstractSlumberBackupAgent : BackupAgent() {

    companion object {
        private const val USER_ID_KEY = "UserId"
        private const val USER_ID_HISTORY_KEY = "UserIdHistory"
    }

    /**
     * The overage is only logged here, and handling then passes to the framework's default
     * behaviour.
     */
    override fun onQuotaExceeded(backupDataBytes: Long, quotaBytes: Long) {
        Logger.logError(Exception("Backup Quota Exceeded!"), applicationContext)
        super.onQuotaExceeded(backupDataBytes, quotaBytes)
    }

    override fun onBackup(oldState: ParcelFileDescriptor?, data: BackupDataOutput?, newState: ParcelFileDescriptor?) {
        try {
            // When no user ID exists the whole method returns here, so the history entity is not
            // written either.
            val userId = getUserId() ?: return
            data?.writeEntityHeader(USER_ID_KEY, userId.length)
            data?.writeEntityData(userId.toByteArray(), userId.length)
        } catch (e: Exception) {
            Logger.logError(e, applicationContext)
        }
        try {
            // Each value sits in its own try block, so a failure writing the ID is logged and the
            // history write is still attempted.
            val userIdHistory = getUserIdHistory() ?: return
            data?.writeEntityHeader(USER_ID_HISTORY_KEY, userIdHistory.length)
            data?.writeEntityData(userIdHistory.toByteArray(), userIdHistory.length)
        } catch (e: Exception) {
            Logger.logError(e, applicationContext)
        }
    }

    @Throws(IOException::class)
    override fun onRestore(data: BackupDataInput?, appVersionCode: Int, newState: ParcelFileDescriptor?) {
        if (data == null) return
        val currentUserId = getUserId()
        var previousKnownUserId: String? = null
        // Starts empty so that, if no history entity was backed up, the saved history holds only
        // the current and restored IDs.
        var userIdHistory = mutableSetOf<String>()
        while (data.readNextHeader()) {
            val key = data.key
            val dataSize = data.dataSize
            if (key == USER_ID_KEY) {
                try {
                    val dataBuffer = ByteArray(dataSize)
                    data.readEntityData(dataBuffer, 0, dataSize)
                    previousKnownUserId = String(dataBuffer)
                } catch (e: Exception) {
                    Logger.logError(e, applicationContext)
                }
            } else if (key == USER_ID_HISTORY_KEY) {
                try {
                    val dataBuffer = ByteArray(dataSize)
                    data.readEntityData(dataBuffer, 0, dataSize)
                    // Replaces rather than merges. For example, a stored "a,b,a" becomes the set
                    // {a, b}.
                    userIdHistory = String(dataBuffer).split(",").toMutableSet()
                } catch (e: Exception) {
                    Logger.logError(e, applicationContext)
                }
            } else {
                // Unknown keys must have their data skipped so the next readNextHeader call moves
                // to the following entity.
                data.skipEntityData()
            }
        }

        // Holds the first failure so that a failed setUserId stops the history from being written,
        // and only one error is logged.
        var error: Exception? = null
        try {
            if (previousKnownUserId != null) {
                // A non-blank ID already on the device wins, and the restored one is only
                // reported. For example, with no current ID, a backup of "x" with history "y" sets
                // the ID to "x" and saves "y,x".
                if (!currentUserId.isNullOrBlank()) {
                    Logger.logError(Exception("Failed to restore previous backup! UserId already set! Current: $currentUserId Previous: $previousKnownUserId"), applicationContext)
                } else if (previousKnownUserId.isNotBlank()) {
                    setUserId(previousKnownUserId)
                }
            }
        } catch (e: Exception) {
            error = e
        }

        if (error == null) {
            try {
                // Only null is excluded here, so a blank current ID still enters the history.
                if (currentUserId != null) userIdHistory.add(currentUserId)
                if (!previousKnownUserId.isNullOrBlank()) userIdHistory.add(previousKnownUserId)
                setUserIdHistory(userIdHistory.joinToString(","))
            } catch (e: Exception) {
                error = e
            }
        }

        if (error != null) {
            Logger.logError(error, applicationContext)
        }
    }

    // The Android stubs hide ContextWrapper's own getUserId(): Int, so only a full framework jar sees this clash.
    @Suppress("VIRTUAL_MEMBER_HIDDEN")
    abstract fun getUserId(): String?

    abstract fun getUserIdHistory(): String?

    abstract fun setUserId(id: String)

    abstract fun setUserIdHistory(history: String)
}
