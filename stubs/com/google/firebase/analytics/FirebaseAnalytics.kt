// Stand-in for Firebase Analytics (not served here): an app instance id; keeps the user id and properties and
// delivers each event with them to Logcat (tag "FA") instead of Google's servers.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import java.util.UUID

/** The analytics client; one per process. */
class FirebaseAnalytics private constructor() {
    private val instanceId = UUID.randomUUID().toString().replace("-", "")
    private var userId: String? = null

    /** The id of this app install, as analytics knows it. */
    val appInstanceId: Task<String> get() = Tasks.forResult(instanceId)
    private val userProperties = mutableMapOf<String, String?>()

    @Synchronized
    fun setUserId(id: String?) {
        userId = id
    }

    @Synchronized
    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    @Synchronized
    fun logEvent(name: String, params: Bundle?) {
        val values = params?.keySet()?.associateWith { params.get(it) }.orEmpty()
        Log.i(TAG, "Logging event: name=$name, params=$values, userId=$userId, userProperties=$userProperties")
    }

    companion object {
        private const val TAG = "FA"
        internal val instance = FirebaseAnalytics()

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}

/** The process's analytics client. */
val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance
