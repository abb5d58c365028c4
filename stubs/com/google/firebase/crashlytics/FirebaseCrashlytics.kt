// Stand-in for Firebase Crashlytics (not served here): holds the user id that its reports would carry.
package com.google.firebase.crashlytics

import android.util.Log

/** The Crashlytics client; one per process. */
class FirebaseCrashlytics private constructor() {
    @Volatile
    private var userId: String? = null

    fun setUserId(identifier: String) {
        userId = identifier
        Log.d("FirebaseCrashlytics", "User id set: $identifier")
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
