// Stand-in for Bugsnag's com.bugsnag.android.Severity (bugsnag-android is not served here).
package com.bugsnag.android

/** How bad a reported error is. */
enum class Severity { ERROR, WARNING, INFO }
