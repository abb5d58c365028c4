package studios.slumber.common

import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.LogInCallback

import unnamed.AnalyticsUserIdTask
import unnamed.AppRegistry
import unnamed.BackgroundEffectRegistry
import unnamed.ComponentRegistry
import unnamed.DeferredActivityTask
import unnamed.FirebaseAnalyticsHolder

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
        //Pass the current user's ID on to a background worker
        val core = ComponentRegistry.getInstance().core
        // The user ID is handed to a background executor, and that task is not waited for.
        core.workers.executor.submit(DeferredActivityTask(22, core, userId))
        //Set the current user's ID for Firebase Analytics, creating its instance once
        if (FirebaseAnalyticsHolder.instance == null) {
            synchronized(FirebaseAnalyticsHolder.lock) {
                if (FirebaseAnalyticsHolder.instance == null) {
                    val app = AppRegistry.getInstance()
                    app.ensureAvailable()
                    FirebaseAnalyticsHolder.instance = FirebaseAnalytics.getInstance(app.applicationContext)
                }
            }
        }
        // This is non-null here because the block above assigns it whenever it was null.
        val analytics = FirebaseAnalyticsHolder.instance!!
        val analyticsManager = analytics.a
        analyticsManager.execute(AnalyticsUserIdTask(analyticsManager, userId, 0))
        BackgroundEffectRegistry.instance()
            .setUser(userId, null, null)
    }
}
