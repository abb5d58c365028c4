package studios.slumber.common

import com.appsflyer.AppsFlyerLib
import com.bugsnag.android.Bugsnag
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.LogInCallback

internal object CommonUtils {
    /**
     * Associates a user's ID with all available data analytics providers.
     */
    fun updateUserId(userId: String, isAppsFlyerIntegrated: Boolean) {
        //Log in current user to Revenue Cat
        Purchases.sharedInstance.logIn(userId, object : LogInCallback {
            // Both login outcomes are ignored, so a failed login is not reported here.
            override fun onReceived(customerInfo: CustomerInfo, created: Boolean) {}

            override fun onError(error: PurchasesError) {}
        })
        //Log in current user to AppsFlyer
        if (isAppsFlyerIntegrated) {
            AppsFlyerLib.getInstance().setCustomerUserId(userId)
        }
        //Set the current user's ID for the crash reports
        FirebaseCrashlytics.getInstance().setUserId(userId)
        //Set the current user's ID for Firebase Analytics
        Firebase.analytics.setUserId(userId)
        Bugsnag
            .setUser(userId, null, null)
    }
}
