// Stand-in for Firebase's com.google.firebase.Firebase entry object (firebase-* is not served here).
package com.google.firebase

/** Receiver of the per-product extensions, such as `Firebase.analytics`. */
object Firebase
