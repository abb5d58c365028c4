package unnamed

import com.appsflyer.AppsFlyerConversionListener
import kotlinx.coroutines.flow.MutableSharedFlow
import studios.slumber.common.Logger

/**
 * AppsFlyer's listener: hands its conversion data on through [primary] and its attribution data
 * through [secondary], each keeping the last one for collectors that come later.
 */
object DeepLinkFlows : AppsFlyerConversionListener {
    val primary = MutableSharedFlow<Map<String, Any?>?>(replay = 1)
    val secondary = MutableSharedFlow<Map<String, Any?>?>(replay = 1)

    override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
        primary.tryEmit(data)
    }

    override fun onConversionDataFail(error: String?) {
        Logger.logError(Exception("AppsFlyer conversion data failed: $error"), "DeepLinkFlows")
    }

    override fun onAppOpenAttribution(data: MutableMap<String, String>?) {
        secondary.tryEmit(data)
    }

    override fun onAttributionFailure(error: String?) {
        Logger.logError(Exception("AppsFlyer attribution failed: $error"), "DeepLinkFlows")
    }
}
