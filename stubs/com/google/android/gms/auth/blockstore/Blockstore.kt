// Stand-in for Google Play services Block Store (play-services-auth-blockstore is not served here): keeps the
// stored bytes in a private preferences file of the app instead of Play services' store.
package com.google.android.gms.auth.blockstore

import android.app.KeyguardManager
import android.content.Context
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** Entry point to the block store. */
object Blockstore {
    const val DEFAULT_BYTES_DATA_KEY = "com.google.android.gms.auth.blockstore.DEFAULT_BYTES_DATA_KEY"

    @JvmStatic
    fun getClient(context: Context): BlockstoreClient = BlockstoreClient(context.applicationContext)
}

/** Reads and writes small byte blobs by key. */
class BlockstoreClient internal constructor(private val context: Context) {
    private val store get() = context.getSharedPreferences("com.google.android.gms.auth.blockstore", Context.MODE_PRIVATE)

    /** End-to-end encrypted cloud backup needs a device secured by a screen lock. */
    fun isEndToEndEncryptionAvailable(): Task<Boolean> =
        Tasks.forResult(context.getSystemService(KeyguardManager::class.java)?.isDeviceSecure == true)

    /** Stores the bytes under their key and answers their size; empty bytes delete the key. */
    fun storeBytes(data: StoreBytesData): Task<Int> {
        val editor = store.edit()
        if (data.bytes.isEmpty()) editor.remove(data.key) else editor.putString(data.key, Base64.encodeToString(data.bytes, Base64.NO_WRAP))
        editor.apply()
        return Tasks.forResult(data.bytes.size)
    }

    /** Deletes the requested blobs and answers whether any was stored. */
    fun deleteBytes(request: DeleteBytesRequest): Task<Boolean> {
        val keys = if (request.deleteAll) store.all.keys else request.keys.filter { store.contains(it) }
        val editor = store.edit()
        keys.forEach { editor.remove(it) }
        editor.apply()
        return Tasks.forResult(keys.isNotEmpty())
    }

    fun retrieveBytes(request: RetrieveBytesRequest): Task<RetrieveBytesResponse> {
        val found = request.keys.mapNotNull { key ->
            store.getString(key, null)?.let { key to RetrieveBytesResponse.BlockstoreData(Base64.decode(it, Base64.NO_WRAP)) }
        }
        return Tasks.forResult(RetrieveBytesResponse(found.toMap()))
    }
}

/** Which stored blobs a delete removes: the given keys, or all of them. */
class DeleteBytesRequest private constructor(val keys: List<String>, val deleteAll: Boolean) {
    class Builder {
        private var keys: List<String> = emptyList()
        private var deleteAll = false
        fun setKeys(keys: List<String>) = apply { this.keys = keys }
        fun setDeleteAll(deleteAll: Boolean) = apply { this.deleteAll = deleteAll }
        fun build() = DeleteBytesRequest(keys, deleteAll)
    }
}

class RetrieveBytesRequest private constructor(val keys: List<String>) {
    class Builder {
        private var keys: List<String> = emptyList()
        fun setKeys(keys: List<String>) = apply { this.keys = keys }
        fun build() = RetrieveBytesRequest(keys)
    }
}

class RetrieveBytesResponse(val blockstoreDataMap: Map<String, BlockstoreData>) {
    class BlockstoreData(val bytes: ByteArray)
}

class StoreBytesData private constructor(val bytes: ByteArray, val key: String, val shouldBackupToCloud: Boolean) {
    class Builder {
        private var bytes = ByteArray(0)
        private var key = Blockstore.DEFAULT_BYTES_DATA_KEY
        private var shouldBackupToCloud = false
        fun setBytes(bytes: ByteArray) = apply { this.bytes = bytes }
        fun setKey(key: String) = apply { this.key = key }
        fun setShouldBackupToCloud(shouldBackupToCloud: Boolean) = apply { this.shouldBackupToCloud = shouldBackupToCloud }
        fun build() = StoreBytesData(bytes, key, shouldBackupToCloud)
    }
}
