/*
 * Holds the display texts and flags for one product option offered for purchase.
 */
package fm.slumber.sleep.meditation.stories.presentation.onboarding.model

data class ProductItem(
    val description: String,
    val displayPrice: String,
    val priceFooter: String? = null,
    val savePercent: Float? = null,
    val isBestValue: Boolean = false,
    val hasFreeTrial: Boolean = false,
    val isSelected: Boolean = false,
    val formattedPrice: String,
)
