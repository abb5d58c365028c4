package studios.slumber.common.tools

import android.content.Context
import android.util.Log
import com.google.android.gms.auth.blockstore.Blockstore
import com.google.android.gms.auth.blockstore.BlockstoreClient
import com.google.android.gms.auth.blockstore.RetrieveBytesRequest
import com.google.android.gms.auth.blockstore.RetrieveBytesResponse
import com.google.android.gms.auth.blockstore.StoreBytesData
import java.nio.ByteBuffer
import java.util.UUID
import studios.slumber.common.Logger

/**
 * Every path of getOrCreate ends by passing exactly one id to the callback.
 */
object UserIdentifier {
    private const val TAG = "UserIdentifier"

    /**
     * Passes the user id to [resultCallback].
     * A valid [existingUserId] is stored in the blockstore and used as is. Otherwise the id is
     * read from the blockstore, or a random one is created and stored.
     */
    fun getOrCreate(context: Context, existingUserId: String?, resultCallback: (String) -> Unit) {
        val blockClient = Blockstore.getClient(context)

        // U+FFFD marks bytes that failed UTF-8 decoding, so such an id is not saved and a stored
        // or new one is used.
        if (existingUserId != null && !existingUserId.contains("\uFFFD")) {
            saveInBlockstore(blockClient, existingUserId)
            resultCallback(existingUserId)
            return
        }

        val request = RetrieveBytesRequest.Builder()
            .setKeys(listOf(Blockstore.DEFAULT_BYTES_DATA_KEY))
            .build()
        // Failure and cancellation both fall back to a new random id, so the callback is still
        // reached.
        blockClient.retrieveBytes(request)
            .addOnSuccessListener { result: RetrieveBytesResponse ->
                val byteArray = result.blockstoreDataMap[Blockstore.DEFAULT_BYTES_DATA_KEY]?.bytes

                if (byteArray != null && byteArray.isNotEmpty()) {
                    val userId = String(byteArray, Charsets.UTF_8)
                    // Text that decodes as clean UTF-8 is passed on as is, without storing it
                    // again.
                    if (!userId.contains("\uFFFD")) {
                        resultCallback(userId)
                    } else {
                        // The stored bytes are not text, so read them as a raw UUID instead.
                        val convertedUserId = convertBytesToUUIDV1(byteArray)?.toString()
                        if (convertedUserId != null && !convertedUserId.contains("\uFFFD")) {
                            saveInBlockstore(blockClient, convertedUserId)
                            resultCallback(convertedUserId)
                            Logger.leaveTrace("Invalid User ID: $userId converted to the correct one: $convertedUserId")
                            Logger.updateUserProperties(context, mapOf("userWithFixedUserId" to "true"))
                        } else {
                            // Reached if the bytes give no UUID or the converted text contains
                            // U+FFFD, and then a new random id replaces it.
                            saveInBlockstore(blockClient, UUID.randomUUID().toString(), resultCallback)
                        }
                    }
                } else {
                    // Nothing, or only empty bytes, is stored under the key, so a new random id
                    // is created.
                    saveInBlockstore(blockClient, UUID.randomUUID().toString(), resultCallback)
                }
            }
            .addOnFailureListener {
                saveInBlockstore(blockClient, UUID.randomUUID().toString(), resultCallback)
            }
            .addOnCanceledListener {
                saveInBlockstore(blockClient, UUID.randomUUID().toString(), resultCallback)
            }
    }

    /**
     * Reads a UUID from the first 16 bytes, or returns null if there are fewer.
     */
    fun convertBytesToUUIDV1(bytes: ByteArray): UUID? {
        // Shorter input cannot fill the two 8-byte halves that a UUID needs.
        if (bytes.size < 16) return null

        // ByteBuffer reads big-endian, so bytes 0 to 7 give the high half and bytes 8 to 15 give
        // the low half. Bytes after the 16th are ignored.
        return ByteBuffer.wrap(bytes).run {
            val mostSigBits: Long = getLong()
            val leastSigBits: Long = getLong()

            UUID(mostSigBits, leastSigBits)
        }
    }

    fun clearBlockstore(context: Context, resultCallback: ((Success: Boolean) -> Unit)? = null) {
        val blockClient = Blockstore.getClient(context)
        // Overwrite the stored id with empty bytes.
        val blockstoreData = StoreBytesData.Builder()
            .setBytes(ByteArray(0))
            .setKey(Blockstore.DEFAULT_BYTES_DATA_KEY)

        // The stored bytes are written only after this check succeeds, and any failure reports
        // false.
        blockClient.isEndToEndEncryptionAvailable()
            .addOnSuccessListener {
                blockClient.storeBytes(blockstoreData.build())
                    .addOnSuccessListener {
                        resultCallback?.invoke(true)
                    }
                    .addOnFailureListener { e ->
                        resultCallback?.invoke(false)
                        Log.e(TAG, e.message.toString())
                    }
                    .addOnCanceledListener {
                        resultCallback?.invoke(false)
                    }
            }
            .addOnFailureListener {
                resultCallback?.invoke(false)
            }
            .addOnCanceledListener {
                resultCallback?.invoke(false)
            }
    }

    private fun saveInBlockstore(
        blockClient: BlockstoreClient,
        uuid: String,
        resultCallback: ((SuccessUUID: String) -> Unit)? = null,
    ) {
        val blockstoreData = StoreBytesData.Builder()
            .setBytes(uuid.toByteArray())
            .setKey(Blockstore.DEFAULT_BYTES_DATA_KEY)

        // Cloud backup is turned on only when this check succeeds. The id is passed on even if
        // storing it fails.
        blockClient.isEndToEndEncryptionAvailable().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                blockstoreData.setShouldBackupToCloud(true)
                blockClient.storeBytes(blockstoreData.build()).addOnCompleteListener { storeTask ->
                    storeTask.exception?.let { Log.e(TAG, it.message.toString()) }
                    resultCallback?.invoke(uuid)
                }
                return@addOnCompleteListener
            }
            task.exception?.let { Log.e(TAG, it.message.toString()) }
            resultCallback?.invoke(uuid)
        }
    }
}
