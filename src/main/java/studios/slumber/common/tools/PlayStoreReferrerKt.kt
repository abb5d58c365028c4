/*
 * Builds a review variant by appending "Rate" to the referrer's value.
 */
@file:JvmName("PlayStoreReferrerKt")

package studios.slumber.common.tools

fun PlayStoreReferrer.valueWithReviewSuffix() : String{
	return value + "Rate"
}
