// Stand-in for Firebase Analytics (not served): the app instance id purchases are tagged with.
package com.google.firebase.analytics

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import java.util.UUID

class FirebaseAnalytics private constructor() {
    private val instanceId = UUID.randomUUID().toString().replace("-", "")

    /** The id of this app install, as analytics knows it. */
    val appInstanceId: Task<String> get() = Tasks.forResult(instanceId)

    companion object {
        internal val instance by lazy { FirebaseAnalytics() }
    }
}

val Firebase.analytics: FirebaseAnalytics get() = FirebaseAnalytics.instance
