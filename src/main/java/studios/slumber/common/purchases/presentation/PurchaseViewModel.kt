/*
 * Wraps the RevenueCat purchase flow for the UI, with AppsFlyer trial logging as an option. It
 * configures the SDK, loads offerings, retrying or waiting for a network when that fails, and runs
 * purchases and restores. It keeps the acquired items, including full access, in sync with the
 * repository. Callbacks write results into private MutableLiveData, and the public getters map
 * them so that observing them also copies state into CommonGlobal and the repository cache.
 * configureIfNecessary should run first, because purchase and restore log an error and return
 * while Purchases is not configured.
 */
package studios.slumber.common.purchases.presentation

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import com.appsflyer.AppsFlyerLib
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfo
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.PeriodType
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction

import studios.slumber.common.CommonGlobal
import studios.slumber.common.Logger
import studios.slumber.common.extensions.filterAndLogErrors
import studios.slumber.common.extensions.hasFreeTrial
import studios.slumber.common.extensions.isInternetAvailable
import studios.slumber.common.extensions.launchIO
import studios.slumber.common.purchases.domain.AcquiredItem
import studios.slumber.common.purchases.domain.ISyncPurchaseRepository
import studios.slumber.common.purchases.domain.PaywallPlacement
import studios.slumber.common.purchases.domain.PurchaseConfig
import studios.slumber.common.purchases.domain.PurchaseEventListener
import studios.slumber.common.purchases.domain.PurchaseResult
import studios.slumber.common.purchases.domain.PurchaseTools
import studios.slumber.common.purchases.domain.SlumberPurchaseError

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.SAVED_STATE_REGISTRY_OWNER_KEY
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras

import unnamed.PurchaseCallback as AppPurchaseRepository
import unnamed.PurchaseSettings
import unnamed.PurchaseViewModelCallback

/**
 * Holds the purchase state for a screen. The configuration supplies the entitlement id and feature
 * flags, and the repository supplies cached acquired items and the custom offer id.
 */
class PurchaseViewModel(
	private val application: Application,
	private val savedStateHandle: SavedStateHandle,
	private val configuration: PurchaseConfig,
	private val dataRepository: ISyncPurchaseRepository
) : AndroidViewModel(application) {
	@Suppress("UNCHECKED_CAST")
	private val connectivityManager: ConnectivityManager? by lazy(PurchaseViewModelCallback(this, 0) as () -> ConnectivityManager?)
	/**
	 * Set to true just before a purchase or restore request and reset at the start of each SDK
	 * callback, so callers can tell when a store flow is in flight.
	 */
	var isRunningSubscribeOrRestore = false
		private set
	/**
	 * Registered only when loading offerings fails with no internet. onAvailable starts a fresh
	 * loadOffers, which unregisters this callback before doing anything else. The other two
	 * overrides only defer to the superclass.
	 */
	private val networkCallback = object : ConnectivityManager.NetworkCallback() {
		override fun onAvailable(network: Network) {
			super.onAvailable(network)
			// Uses the default retryCount of 1, so counting restarts after the connection returns.
			loadOffers()
		}

		override fun onCapabilitiesChanged(
			network: Network,
			networkCapabilities: NetworkCapabilities
		) {
			super.onCapabilitiesChanged(network, networkCapabilities)
		}

		override fun onLost(network: Network) {
			super.onLost(network)
		}
	}
	/**
	 * Matches networks that have internet capability over either Wi-Fi or cellular transport.
	 */
	private val networkRequest =
		NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
			.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
			.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build()
	private val allOffersMutable: MutableLiveData<Offerings?> by lazy {
		MutableLiveData(null)
	}
	private val currentOfferMutable: MutableLiveData<Offering?> by lazy {
		MutableLiveData(null)
	}
	private val customOfferMutable: MutableLiveData<Offering?> by lazy {
		MutableLiveData(null)
	}
	/**
	 * Written only inside the currentOffer mapping, so it stays null until that LiveData is
	 * observed and receives an offering.
	 */
	private val hasFreeTrialMutable: MutableLiveData<Boolean?> by lazy { MutableLiveData(null) }
	@Suppress("UNCHECKED_CAST")
	private val acquiredItemsMutable: MutableLiveData<Set<AcquiredItem>> by lazy(
		PurchaseViewModelCallback(this, 1) as () -> MutableLiveData<Set<AcquiredItem>>
	)
	/**
	 * Written only inside the acquiredItems mapping, from whether the set contains FullAccess.
	 */
	private val hasFullAccessMutable: MutableLiveData<Boolean?> by lazy {
		MutableLiveData(null)
	}

	private fun loadExternalData() {
		// A null set from the repository leaves the current value as it is rather than clearing
		// it.
		dataRepository.acquiredItems?.let {
			acquiredItemsMutable.value = it
		}
	}

	private fun logTrialEventIfNecessary(entitlement: EntitlementInfo?) {
		// Logs only when AppsFlyer is integrated and the entitlement's period is a trial. A null
		// entitlement sends no event.
		if (configuration.isAppsFlyerIntegrated) {
			if (entitlement?.periodType == PeriodType.TRIAL) {
				AppsFlyerLib.getInstance()
					.logEvent(application, "af_start_trial",
						mapOf("af_content_id" to entitlement?.productIdentifier))
			}
		}
	}

	/**
	 * @param ignoreCache if false, use the local cache instead of querying from the server.
	 */
	private fun queryAndUpdateEntitlementStatus(ignoreCache: Boolean) {
		// Only Entitlement results are acted on. An isEntitled of null counts as false, so
		// FullAccess is removed from the acquired items.
		PurchaseTools.getCustomerInfo(ignoreCache, configuration.fullAccessEntitlementId,
			object : PurchaseEventListener {
				override fun onResult(result: PurchaseResult) {
					if (result is PurchaseResult.Entitlement) {
						updateFullAccess(result.isEntitled == true)
					}
				}
			})
	}

	private fun updateFullAccess(hasFullAccess: Boolean) {
		// Reloads the repository's set first, so the FullAccess change is applied on top of the
		// latest cached items.
		loadExternalData()
		updateAcquiredItem(AcquiredItem.FullAccess, hasFullAccess)
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	//												access data
	//region
	fun configureIfNecessary(shouldForceLoadOffers: Boolean) {
		// Order matters here: configure the SDK, seed items from the cache, refresh entitlements
		// by restoring, then fetch offerings.
		PurchaseTools.configure(application, configuration, dataRepository)
		loadExternalData()
		// Passes no listener, so the restore result only updates the state held here.
		restorePurchases(null)
		// Without forcing, offerings are fetched only if none are loaded yet.
		if (shouldForceLoadOffers.not()) {
			reloadOffersIfNecessary()
		} else {
			loadOffers()
		}
	}

	fun loadOffers(
		retryCount: Int = 1
	) {
		//Cancel checking for network changes since we are about to attempt to get offers.
		try {
			// The catch absorbs the error raised when the callback was never registered, which is
			// the usual case.
			connectivityManager?.unregisterNetworkCallback(networkCallback)
		} catch (ignored: Throwable) {
		}
		//Stop after ten attempts.
		if (retryCount >= 11) {
			// Starting from the default of 1 and adding one per failure, attempts 1 to 10 run and
			// the eleventh call returns here.
			return
		}
		// The trailing flag is true only on the tenth attempt.
		PurchaseTools.getOfferings(object : PurchaseEventListener {
			override fun onResult(result: PurchaseResult) {
				if (result is PurchaseResult.OfferingList) {
					allOffersMutable.postValue(result.values)
					// When the custom offer replaces the current one, the custom id is looked up
					// in all offerings. An id missing from the server set makes the current offer
					// null, and the separate custom offer is always cleared.
					if (configuration.useCustomAsCurrent) {
						val customOffer = dataRepository.customOffer
						if (customOffer != null) {
							currentOfferMutable.value = result.values.all[customOffer]
						} else {
							//Without a custom offer, fall back to the current offering.
							result.values.current?.let {
								currentOfferMutable.value = it
							}
						}
						customOfferMutable.value = null
					} else {
						// Otherwise the server's current offering is kept, and the custom offer is
						// resolved on its own, or null when the repository has none.
						result.values.current?.let {
							currentOfferMutable.value = it
						}
						dataRepository.customOffer?.let {
							customOfferMutable.value = result.values.all[it]
						} ?: run {
							customOfferMutable.value = null
						}
					}
				} else if (result is PurchaseResult.PurchaseFail ||
					result is PurchaseResult.Fail) {
					// With no network, waiting for a connection replaces the retry chain. The
					// callback then restarts loading from attempt 1.
					if (application.isInternetAvailable().not()) {
						//If there is no network, wait for a connection.
						connectivityManager?.registerNetworkCallback(networkRequest, networkCallback)
					} else if (retryCount > 0) {
						//Otherwise, keep trying until we have tried 10 times.
						viewModelScope.launchIO {
							// A retryCount of 0, as from reloadOffersIfNecessary's default, fails
							// the check above, so that call makes a single attempt.
							loadOffers(retryCount + 1)
						}
					}
				}
			}
		}, retryCount == 10)
	}

	val acquiredItems: LiveData<Set<AcquiredItem>>
		get() = acquiredItemsMutable.map {
			hasFullAccessMutable.value = it.contains(AcquiredItem.FullAccess)
			CommonGlobal.acquiredItems = it
			it
		}

	/** It is null before the offerings are loaded.*/
	val currentOffer: LiveData<Offering?>
		get() = currentOfferMutable.map { offering ->
			CommonGlobal.hasFreeTrial = offering?.hasFreeTrial() == true
			// A null offering stores false in CommonGlobal.hasFreeTrial, so hasFreeTrial then
			// emits false rather than null.
			CommonGlobal.currentOffer = offering
			hasFreeTrialMutable.value = CommonGlobal.hasFreeTrial
			offering
		}

	val customOffer: LiveData<Offering?>
		get() = customOfferMutable

	/**
	 * A map of offer ids (Strings) to their offerings.
	 */
	val allOffers: LiveData<Offerings?>
		get() = allOffersMutable

	val hasFullAccess: LiveData<Boolean?>
		get() = hasFullAccessMutable.map {
			// A null value is cached as false in CommonGlobal and the repository, while observers
			// still receive null.
			CommonGlobal.hasFullAccess = it == true
			dataRepository.updateCachedFullAccessState(it == true)
			it
		}

	val hasFreeTrial: LiveData<Boolean?>
		get() = hasFreeTrialMutable
	//endregion

	//////////////////////////////////////////////////////////////////////////////////////////////////
	//												actions
	//region
	fun loadAcquiredItems(ignoreCache: Boolean = false) {
		// Cached items are shown at once, and the entitlement query then adds or removes
		// FullAccess when it answers.
		loadExternalData()
		queryAndUpdateEntitlementStatus(ignoreCache)
	}
	
	/**
	 * Entrypoints for purchasing Products in the revenuecat model.
	 */
	fun purchase(
		value: Any?, activity: Activity,
		placement: PaywallPlacement?,
		eventListener: PurchaseEventListener?
	) {
		// A value that is neither a StoreProduct nor a String does nothing and never calls the
		// listener.
		when (value) {
			is StoreProduct -> purchase(value, activity, placement, eventListener)
			is String -> purchase(value, activity, placement, eventListener)
		}
	}

	/**
	 * A product or product id bought with no placement and no listener.
	 */
	fun purchase(activity: Activity, value: Any?) = purchase(value, activity, null, null)

	fun purchase(
		productId: String, activity: Activity,
		placement: PaywallPlacement?,
		eventListener: PurchaseEventListener?
	) {
		// Only the first matching product is bought. An empty list ends the flow without calling
		// the listener.
		PurchaseTools.getProduct(productId, object : PurchaseEventListener {
			override fun onResult(result: PurchaseResult) {
				if (result is PurchaseResult.ProductList) {
					result.storeProducts.firstOrNull()?.let {
						purchase(it, activity, placement, eventListener)
					}
				} else if (result is PurchaseResult.Fail || result is PurchaseResult.PurchaseFail) {
					eventListener?.onResult(result)
				}
			}
		})
	}

	fun purchase(
		storeProduct: StoreProduct?, activity: Activity,
		placement: PaywallPlacement?,
		eventListener: PurchaseEventListener?
	) {
		// When the SDK is not configured, the error is logged and the listener is not called.
		if (Purchases.isConfigured.not()) {
			Logger.logError(SlumberPurchaseError.NotConfigured.error, application)
			return
		}
		// A null product returns before the busy flag is set.
		storeProduct ?: return
		isRunningSubscribeOrRestore = true
		val purchaseParams = PurchaseParams.Builder(activity, storeProduct).build()
		// Tags the customer with the paywall placement, or "unknown" when none is given, before
		// the purchase starts.
		Purchases.sharedInstance.setAttributes(mapOf("placement" to (placement?.value ?: "unknown")))

		Purchases.sharedInstance.purchase(purchaseParams, object : PurchaseCallback {
			override fun onCompleted(storeTransaction: StoreTransaction, customerInfo: CustomerInfo) {
				isRunningSubscribeOrRestore = false
				// A completed transaction counts as success only if the full-access entitlement is
				// active in the returned customer info. Otherwise entitlements are re-queried from
				// the server and the listener gets PurchaseFail with no error.
				val fullAccess = PurchaseTools.getActiveEntitlementInfo(customerInfo, configuration.fullAccessEntitlementId)
				if (fullAccess != null) {
					CommonGlobal.purchasedProductId = fullAccess.productIdentifier
					updateFullAccess(true)
					eventListener?.onResult(PurchaseResult.PurchaseSuccess(storeTransaction, customerInfo))
				} else {
					queryAndUpdateEntitlementStatus(true)
					eventListener?.onResult(PurchaseResult.PurchaseFail(null))
					Logger.logError(Throwable("Entitlement not found"), application)
				}
				// Runs on both branches. With no active entitlement the argument is null, so no
				// trial event is sent.
				logTrialEventIfNecessary(fullAccess)
				storeTransaction.orderId
			}

			override fun onError(error: PurchasesError, userCancelled: Boolean) {
				isRunningSubscribeOrRestore = false
				// A user cancellation or an operation already in progress is not reported to the
				// listener, but it still reaches filterAndLogErrors below.
				if (userCancelled || error.code == PurchasesErrorCode.OperationAlreadyInProgressError) {
					//Cancelled by the user or already in progress: nothing to report.
				} else {
					eventListener?.onResult(PurchaseResult.PurchaseFail(error))
				}
				error.filterAndLogErrors()
			}
		})
	}

	fun reloadOffersIfNecessary(retryCount: Int = 0) {
		// Loads only when no current offer is held and no custom offer is needed or held. For
		// example, a null current offer with a resolved custom offer and a repository custom id
		// skips loading.
		if (currentOfferMutable.value == null && (customOfferMutable.value == null || dataRepository.customOffer == null)) {
			loadOffers(retryCount)
		}
	}

	fun restorePurchases(
		eventListener: PurchaseEventListener? = null
	) {
		if (Purchases.isConfigured.not()) {
			Logger.logError(SlumberPurchaseError.NotConfigured.error, application)
			return
		}

		isRunningSubscribeOrRestore = true
		Purchases.sharedInstance.restorePurchases(object : ReceiveCustomerInfoCallback {
			override fun onError(error: PurchasesError) {
				isRunningSubscribeOrRestore = false
				// Re-queries from the server so the full-access state still reflects the store
				// after a failed restore.
				queryAndUpdateEntitlementStatus(true)
				eventListener?.onResult(PurchaseResult.RestoreFail(error))
				error.filterAndLogErrors()
			}

			override fun onReceived(customerInfo: CustomerInfo) {
				isRunningSubscribeOrRestore = false
				if (PurchaseTools.isEntitlementActive(customerInfo, configuration.fullAccessEntitlementId)) {
					// Records which product grants the active full-access entitlement.
					CommonGlobal.purchasedProductId =
						customerInfo.entitlements.active[configuration.fullAccessEntitlementId]?.productIdentifier
					updateFullAccess(true)
					eventListener?.onResult(PurchaseResult.RestoreSuccess(customerInfo))
				} else {
					queryAndUpdateEntitlementStatus(true)
					// A restore that succeeds without the entitlement is reported as Fail with
					// NoPriorPurchaseFound rather than RestoreFail.
					eventListener?.onResult(PurchaseResult.Fail(SlumberPurchaseError.NoPriorPurchaseFound))
				}
				customerInfo.entitlements.active.keys.joinToString()
			}
		})

	}
	//endregion

	//////////////////////////////////////////////////////////////////////////////////////////////////
	//												internal
	//region

	fun updateAcquiredItem(item: AcquiredItem, toAdd: Boolean) {
		// Works on a mutable copy and assigns it back, so observers get a new set. A null value
		// makes no change. Adding an item that is already present leaves the set equal.
		acquiredItemsMutable.value?.toMutableSet()?.let {
			if (toAdd) {
				it.add(item)
			} else {
				it.remove(item)
			}
			acquiredItemsMutable.value = it
		}
	}
	//endregion

	/**
	 * The app's factory for an activity-scoped instance: [PurchaseViewModelFactory] with the app's
	 * purchase settings and repository, saved state from the owner the extras name.
	 */
	class Factory(private val application: Application) : ViewModelProvider.Factory {
		/**
		 * Needs a saved-state registry owner in the creation extras. checkNotNull throws
		 * IllegalStateException when it is absent.
		 */
		override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
			PurchaseViewModelFactory(
				checkNotNull(extras[SAVED_STATE_REGISTRY_OWNER_KEY]),
				application, PurchaseSettings.config, AppPurchaseRepository
			).create(modelClass, extras)
	}

	companion object {
		/** Body of the connectivity manager's lazy. */
		@JvmStatic
		fun connectivityManagerOf(viewModel: PurchaseViewModel): ConnectivityManager? =
			viewModel.application.getSystemService(ConnectivityManager::class.java)

		/**
		 * Body of the acquired items' lazy. It starts from an empty set rather than null, so
		 * updateAcquiredItem always has a set to copy.
		 */
		@JvmStatic
		fun acquiredItemsMutableOf(viewModel: PurchaseViewModel): MutableLiveData<Set<AcquiredItem>> =
			MutableLiveData(viewModel.dataRepository.acquiredItems ?: setOf())
	}
}
