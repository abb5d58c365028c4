// Stand-in for Firebase Cloud Messaging (not served here): keeps the topics the app subscribes to; no messages arrive.
package com.google.firebase.messaging

/** The messaging client; one per process. */
class FirebaseMessaging private constructor() {
    /** The topics subscribed to. */
    val topics: MutableSet<String> = mutableSetOf()

    fun subscribeToTopic(topic: String) {
        topics += topic
    }

    fun unsubscribeFromTopic(topic: String) {
        topics -= topic
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
