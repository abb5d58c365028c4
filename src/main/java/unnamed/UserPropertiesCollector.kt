/*
 * Reports each map emitted by a flow as user properties and then starts a product lookup if the
 * map has a google_play_sku entry. kind chooses how the map becomes string properties: 0 filters
 * and converts values, and any other kind casts the map as it is. A null emission does nothing.
 * Reporting errors are logged and swallowed, so the SKU lookup still runs after a failure.
 */
package unnamed

import fm.slumber.sleep.meditation.stories.application.deep_link.DeepLinkHandler
import kotlinx.coroutines.flow.FlowCollector
import studios.slumber.common.Logger
import studios.slumber.common.purchases.domain.PurchaseTools

class UserPropertiesCollector(
  private val handler: DeepLinkHandler,
  private val kind: Int
) :
  FlowCollector<Map<String, Any?>?> {
  public override suspend fun emit(value: Map<String, Any?>?) {
    when (kind) {
      0 -> {
        if (value != null) {
          try {
            // Null values are dropped and the remaining ones reported as strings.
            val properties = value.filterValues { it != null }
              .map { (key, propertyValue) -> Pair(key, propertyValue.toString()) }
              .toMap()
            Logger.updateUserProperties(handler.application, properties)
            // toMutableMap makes a new map, so changes made here do not reach the map already
            // given to Logger.
            PurchaseTools.addAppsFlyerCampaignAttributes(properties.toMutableMap())
          } catch (exception: Exception) {
            Logger.logError(exception, handler.application)
          }
        }
        if (value != null && value.containsKey("google_play_sku")) {
          // The cast is outside the try, so a non-String SKU throws ClassCastException out of
          // emit.
          handler.resolveProduct(value.get("google_play_sku") as String?,
              SkuCallback2(handler, value, 0))
        }
      }
      else -> {
        if (value != null) {
          try {
            // Attribution data holds strings only.
            @Suppress("UNCHECKED_CAST")
            val properties = value as Map<String, String>
            Logger.updateUserProperties(handler.application, properties)
            PurchaseTools.addAppsFlyerCampaignAttributes(properties.toMutableMap())
          } catch (exception: Exception) {
            Logger.logError(exception, handler.application)
          }
        }
        if (value != null && value.containsKey("google_play_sku")) {
          // Every kind other than 0 passes 1 to SkuCallback2; for example, kind 5 also gives 1.
          handler.resolveProduct(value.get("google_play_sku") as String?,
              SkuCallback2(handler, value, 1))
        }
      }
    }
  }
}
