package studios.slumber.common.purchases.presentation

import android.app.Application

import studios.slumber.common.purchases.domain.ISyncPurchaseRepository
import studios.slumber.common.purchases.domain.PurchaseConfig

import unnamed.BaseViewModelFactory
import unnamed.CreationContext
import unnamed.KClassReference
import unnamed.KeyValueStore
import unnamed.RecordUtils
import unnamed.StoreOwner
import unnamed.ViewModelBase
import unnamed.cm

class PurchaseViewModelFactory(
	owner: StoreOwner,
	private val application: Application,
	private val configuration: PurchaseConfig,
	private val dataRepository: ISyncPurchaseRepository
) : BaseViewModelFactory(owner) {

	override fun <T : ViewModelBase> create(
		key: String,
		modelClass: Class<T>,
		handle: KeyValueStore
	): T? {
		// Matches PurchaseViewModel or any supertype of it; the unchecked cast relies on this. Any
		// other requested class is logged and yields null instead of throwing.
		return if (modelClass.isAssignableFrom(PurchaseViewModel::class.java)) {
			PurchaseViewModel(
				application,
				handle,
				configuration,
				dataRepository
			) as T
		} else {
			cm.h("PurchaseViewModelFactory fail!")
			null
		}
	}

	override fun <T : ViewModelBase> create(
		kClass: KClassReference<T?>,
		extras: CreationContext
	): T? {
		return RecordUtils.defaultCreate(this, kClass, extras)
	}
}
