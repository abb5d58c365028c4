// Stand-in for Play Billing's SkuDetails (the billing library is not served): a product's details from the store's JSON.
package com.android.billingclient.api

import org.json.JSONObject

class SkuDetails(private val originalJson: String) {
    val sku: String = JSONObject(originalJson).optString("productId")

    override fun toString() = "SkuDetails: $originalJson"
}
