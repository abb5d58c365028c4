/*
 * Each instance is a suspend lambda whose invoke builds a fresh copy through create, which carries
 * over the two captured values and sets receiver, then runs invokeSuspend with a successful Unit
 * result. invokeSuspend switches on kind, casts the captured values to the types that kind needs
 * and finishes without suspending, returning Unit. The kind given to the constructor must match
 * the captured types, or the casts fail.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.PackageType
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIHome.Header
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIHome.Space
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIHome.UpgradeBanner
import fm.slumber.sleep.meditation.stories.navigation.common.model.UITrack
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingPaywallState
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.ProductItem
import java.text.NumberFormat
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import java.util.Currency
import studios.slumber.common.CommonGlobal
import studios.slumber.common.Logger
import studios.slumber.common.extensions.getAmountInDays
import studios.slumber.common.extensions.launchMain
import studios.slumber.common.extensions.setValueIfDifferent
import studios.slumber.common.migration.SGMigrationManager
import androidx.lifecycle.MutableLiveData

/**
 * Coroutine block that, depending on [kind], builds the home item list, forwards a track event,
 * loads the paywall products of an offering or runs the background thread migration tasks.
 */
@Suppress("UNCHECKED_CAST")
internal class OnboardingBackgroundTask : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Picks both the body invokeSuspend runs and the copy create makes: 0 is the home list, 1 the
     * track event, 2 the paywall products, and any other value the migrations.
     */
    val kind: Int
    /**
     * By kind this holds the track id, the track id, the offering or the migration manager;
     * capturedSecond holds the item list, the event, the paywall view model or the completion
     * callback; receiver holds the builder for kind 0 and the invoke argument otherwise.
     */
    val capturedFirst: Any?
    val capturedSecond: Any?
    var receiver: Any? = null

    constructor(
        builder: HomeListBuilder,
        trackId: Long?,
        items: ArrayList<*>,
        continuation: Continuation<Any?>?,
    ) : super(2, continuation) {
        kind = 0
        receiver = builder
        capturedFirst = trackId
        capturedSecond = items
    }

    constructor(event: TrackEvent, trackId: Long?, continuation: Continuation<Any?>?) : super(2, continuation) {
        kind = 1
        capturedSecond = event
        capturedFirst = trackId
    }

    /**
     * Used by create for kinds 2 and 3, with the kind passed in explicitly.
     */
    constructor(first: Any?, second: Any?, continuation: Continuation<Any?>?, kind: Int) : super(2, continuation) {
        this.kind = kind
        capturedFirst = first
        capturedSecond = second
    }

    /**
     * Copies the captured values into a fresh instance for each run; kind 0 keeps its builder as
     * receiver and ignores value, while the other kinds store value there.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (kind) {
        0 -> OnboardingBackgroundTask(
            receiver as HomeListBuilder,
            capturedFirst as Long?,
            capturedSecond as ArrayList<*>,
            completion as Continuation<Any?>
        )
        1 -> OnboardingBackgroundTask(capturedSecond as TrackEvent, capturedFirst as Long?, completion as Continuation<Any?>)
            .also { it.receiver = value }
        2 -> OnboardingBackgroundTask(capturedFirst as Offering?, capturedSecond as OnboardingPaywallViewModel, completion as Continuation<Any?>, 2)
            .also { it.receiver = value }
        else -> OnboardingBackgroundTask(
            capturedFirst as SGMigrationManager,
            capturedSecond as Function0<*>,
            completion as Continuation<Any?>,
            3
        ).also { it.receiver = value }
    }

    /**
     * Kind 1 expects a TrackEventReceiver as first argument and the rest a CoroutineScope; each
     * call starts a new copy from the beginning.
     */
    override fun invoke(scope: Any?, continuation: Any?): Any? = when (kind) {
        0 -> (create(scope as CoroutineScope, continuation as Continuation<*>) as OnboardingBackgroundTask)
            .invokeSuspend(Result.success(Unit))
        1 -> (create(scope as TrackEventReceiver, continuation as Continuation<*>) as OnboardingBackgroundTask)
            .invokeSuspend(Result.success(Unit))
        2 -> (create(scope as CoroutineScope, continuation as Continuation<*>) as OnboardingBackgroundTask)
            .invokeSuspend(Result.success(Unit))
        else -> (create(scope as CoroutineScope, continuation as Continuation<*>) as OnboardingBackgroundTask)
            .invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            0 -> {
                val items = capturedSecond as ArrayList<Any>
                // Rethrows a failure passed in on resumption; invoke always passes success.
                result.getOrThrow()
                val builder = receiver as HomeListBuilder
                val application = builder.application
                val cache = builder.trackCache
                val trackId = capturedFirst as Long?
                // An id of -257 always selects the default track
                val initialTrack: UITrack = if (trackId == null || trackId != -257L) {
                    // A null id is looked up too, and any id without a cached entry falls back to
                    // the default track.
                    val entity = cache.storiesById[trackId]
                    if (entity != null) {
                        TrackUiMapper.toUiTrack(entity as TrackItem, CommonGlobal.hasFullAccess)
                    } else {
                        TrackUiMapper.defaultTrack(application)
                    }
                } else {
                    TrackUiMapper.defaultTrack(application)
                }
                val hero = listOf(Header(initialTrack, 0L))
                val upgradeBanner = if (!CommonGlobal.hasFullAccess) {
                    // The banner appears only without full access, and its id is the item count,
                    // e.g. 3 for three items.
                    listOf(UpgradeBanner(items.size.toLong()))
                } else {
                    emptyList()
                }
                // The spacer appears only when bottomSpacing is positive, with the id after the
                // banner's, e.g. 4 for three items.
                val placeholder = if (builder.bottomSpacing > 0) listOf(
                    Space(
                        items.size + 1L,
                        builder.bottomSpacing,
                    )
                ) else emptyList()
                // The header comes first, then the items, the banner and the spacer in that order.
                builder.items.setValueIfDifferent(hero + items + upgradeBanner + placeholder)
                return Unit
            }
            1 -> {
                // receiver is the TrackEventReceiver handed to invoke; the event and the id pass
                // through unchanged.
                result.getOrThrow()
                (receiver as TrackEventReceiver).onTrackEvent(capturedSecond as TrackEvent, capturedFirst as Long?)
                return Unit
            }
            2 -> {
                result.getOrThrow()
                val offering = capturedFirst as Offering?
                val paywall = capturedSecond as OnboardingPaywallViewModel
                if (offering != null) {
                    // The offering is stored on the view model before any product item is posted.
                    paywall.offering = offering
                    val context = paywall.context
                    // Fetch information for the annual products from RevenueCat
                    val annual = offering.annual
                    if (annual != null) {
                        // Monthly share of the annual price in currency units, e.g. 47,880,000
                        // micros / 12 / 1e6 = 3.99, formatted with at most two fraction digits in
                        // the product's own currency.
                        val monthlyAmount = annual.product.price.amountMicros / 12.0f / 1E06f
                        val currencyInstance = NumberFormat.getCurrencyInstance()
                        currencyInstance.maximumFractionDigits = 2
                        currencyInstance.currency = Currency.getInstance(annual.product.price.currencyCode)
                        val monthlyPrice = currencyInstance.format(monthlyAmount)
                        // A missing free trial anywhere in this chain gives 0 days; otherwise the
                        // ISO-8601 period is parsed with threeten and turned into days.
                        val iso8601 = annual.product.subscriptionOptions?.freeTrial?.freePhase?.billingPeriod?.iso8601
                        val trialDays = if (iso8601 != null) {
                            org.threeten.bp.Period.parse(iso8601).getAmountInDays()
                        } else {
                            0
                        }
                        val isFree = trialDays > 0
                        // With a trial, the title names the trial and the full price, the price
                        // line is per month and there is no subtitle; without one, the title is
                        // generic, the full price is shown and the per-month price becomes the
                        // subtitle.
                        val texts = if (isFree) {
                            ProductTexts(
                                context.getString(R.string.onboarding_paywall_trial_then_price, trialDays.toString(), annual.product.price.formatted),
                                context.getString(R.string.onboarding_paywall_price_per_month, monthlyPrice),
                                null
                            )
                        } else {
                            ProductTexts(
                                context.getString(R.string.onboarding_paywall_annual_title),
                                annual.product.price.formatted,
                                context.getString(R.string.onboarding_paywall_price_per_month, monthlyPrice)
                            )
                        }
                        val title = texts.title as String
                        val price = texts.price as String
                        // The subtitle is cast nullable because the trial case leaves it null.
                        val subtitle = texts.subtitle as String?
                        val annualItems = paywall.annualProductLazy.value as MutableLiveData<ProductItem?>
                        val annualPackage = offering.annual
                        // The discount is 1 - annual / (12 × monthly), e.g. 47.88 against 7.99 a
                        // month gives 1 - 47.88 / 95.88 ≈ 0.50; it stays null when either price is
                        // missing.
                        val monthlyPackage = offering.monthly
                        // Saving of the annual package compared to twelve monthly payments
                        val discount: Float? = annualPackage?.product?.price?.amountMicros?.let { amountMicros ->
                            monthlyPackage?.product?.price?.let { monthlyPackagePrice ->
                                1.0f - amountMicros / (monthlyPackagePrice.amountMicros * 12.0f)
                            }
                        }
                        val annualPrice = annual.product.price.formatted
                        // postValue lets this body run off the main thread, and observers receive
                        // the item later on the main thread.
                        annualItems.postValue(
                            ProductItem(
                                title,
                                price,
                                subtitle,
                                discount,
                                hasFreeTrial = isFree,
                                formattedPrice = annualPrice
                            )
                        )
                    }

                    // Fetch information for the monthly products from RevenueCat
                    val monthly = offering.monthly
                    if (monthly != null) {
                        val monthlyItems = paywall.monthlyProductLazy.value as MutableLiveData<ProductItem?>
                        val title = context.getString(R.string.onboarding_paywall_monthly_title)
                        val price = monthly.product.price.formatted
                        // Both price fields get the same formatted string.
                        val priceWithCurrencyCode = monthly.product.price.formatted
                        monthlyItems.postValue(
                            ProductItem(
                                description = title,
                                displayPrice = price,
                                hasFreeTrial = false,
                                formattedPrice = priceWithCurrencyCode
                            )
                        )
                    }
                    // READY is posted only after the product items, then the annual package is
                    // preselected.
                    paywall.paywallState().postValue(OnboardingPaywallState.READY)
                    paywall.selectPackage(PackageType.ANNUAL, null)
                } else {
                    // A null offering posts ERROR and leaves both product items untouched.
                    paywall.paywallState().postValue(OnboardingPaywallState.ERROR)
                }
                return Unit
            }
            else -> {
                val scope = receiver as CoroutineScope
                result.getOrThrow()
                // Only tasks not yet migrated run; a failing task is logged and the loop goes on
                // to the next one.
                for (task in (capturedFirst as SGMigrationManager).backgroundThreadMigrationTasks) {
                    if (!task.isMigrated) {
                        val error = runCatching { task.migrate() }.exceptionOrNull()
                        if (error != null) {
                            Logger.logError(error, null)
                        }
                    }
                }
                val completion = capturedSecond as Function0<*>
                // The completion runs on the main thread through the scope passed to invoke, after
                // every task has been tried.
                scope.launchMain { completion() }
                return Unit
            }
        }
    }
}
