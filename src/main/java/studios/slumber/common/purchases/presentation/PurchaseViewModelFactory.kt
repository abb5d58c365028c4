/*
 * Creates the PurchaseViewModel for the lifecycle framework, passing it the application, purchase
 * configuration and sync repository given at construction, plus the SavedStateHandle the base
 * factory prepares for each key. Requests for any class PurchaseViewModel cannot be assigned to
 * fail with IllegalArgumentException.
 */
package studios.slumber.common.purchases.presentation

import android.app.Application

import studios.slumber.common.purchases.domain.ISyncPurchaseRepository
import studios.slumber.common.purchases.domain.PurchaseConfig

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.savedstate.SavedStateRegistryOwner
import kotlin.reflect.KClass

class PurchaseViewModelFactory(
	owner: SavedStateRegistryOwner,
	private val application: Application,
	private val configuration: PurchaseConfig,
	private val dataRepository: ISyncPurchaseRepository
) : AbstractSavedStateViewModelFactory(owner, null) {

	override fun <T : ViewModel> create(
		key: String,
		modelClass: Class<T>,
		handle: SavedStateHandle
	): T {
		// Matches PurchaseViewModel or any supertype of it; the unchecked cast relies on this. Any
		// other requested class throws.
		return if (modelClass.isAssignableFrom(PurchaseViewModel::class.java)) {
			PurchaseViewModel(
				application,
				handle,
				configuration,
				dataRepository
			) as T
		} else {
			throw IllegalArgumentException("PurchaseViewModelFactory fail!")
		}
	}

	/**
	 * Lets Kotlin callers pass a KClass: it forwards to the inherited Class-based create, which
	 * builds the SavedStateHandle from the extras and then calls the create above.
	 */
	fun <T : ViewModel> create(
		kClass: KClass<T>,
		extras: CreationExtras
	): T {
		return create(kClass.java, extras)
	}
}
