/*
 * Runs one of many unrelated small jobs as a zero-argument function. invoke() switches on the
 * integer kind and casts target to the type that branch expects. Most branches either return a
 * value derived from target (a view model store, an iterator, a factory, a nav argument) or
 * perform a side effect and return Unit. The longest branch, kind 21, builds a navigation
 * controller for a NavHostFragment: it moves its lifecycle observer, sets its back-stack view
 * model, restores saved navigation state and sets its graph. Apart from the two constructor
 * values, nothing is kept between calls.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import fm.slumber.sleep.meditation.stories.navigation.collection.CollectionFragment
import fm.slumber.sleep.meditation.stories.navigation.library.LibraryContentFragment
import fm.slumber.sleep.meditation.stories.navigation.library.LibraryFragment
import fm.slumber.sleep.meditation.stories.navigation.library.NarratorFragment
import fm.slumber.sleep.meditation.stories.navigation.promotion.OfferDialog
import fm.slumber.sleep.meditation.stories.presentation.coupon.CouponDialog
import fm.slumber.sleep.meditation.stories.presentation.manage_storage.ManageStorageFragment
import fm.slumber.sleep.meditation.stories.presentation.onboarding.OnboardingCouponFragment
import fm.slumber.sleep.meditation.stories.presentation.onboarding.OnboardingOfferFragment
import java.io.File
import java.io.IOException
import java.util.Objects
import studios.slumber.common.extensions.openNotificationsSettings
import studios.slumber.common.model.Dimension
import studios.slumber.common.permission.NotificationsPermissionValidator
import studios.slumber.common.view.ArtworkCoordinator

/** Deferred action whose work is chosen by [kind] and applied to [target]. */
public class DispatchFunction0(public val kind: Int, public val target: Any?) : Function0<Any?> {
    /**
     * Uses kind 15 with the activity as target. The view model argument is neither stored nor
     * read, so invoking this instance always runs the notification permission branch.
     */
    public constructor(viewModel: PaywallViewModel, activity: Activity) : this(15, activity)

    /**
     * Each call casts target to the type its kind expects, so a target of the wrong type makes the
     * cast throw ClassCastException. Kinds outside 0 to 28 fall through to the final branch.
     */
    public override operator fun invoke(): Any? {
        when (this.kind) {
            0 -> {
                val holder: StateHolder = this.target as StateHolder
                // Reapplies the holder's current state by passing its own state field back into
                // applyState.
                holder.applyState(holder.state)
                return Unit
            }

            // Builds a new iterator over the array on each call, so every caller starts from the
            // first element.
            1 -> return (this.target as Array<*>).iterator()
            // Reads the collection id from the fragment's lazily held nav arguments; args.value
            // must hold CollectionFragmentArgs or the cast fails.
            2 -> return ((this.target as CollectionFragment).args.value as CollectionFragmentArgs).collectionId
            3 -> return (this.target as Iterable<*>).iterator()
            // Always passes the fixed name ":memory:" rather than a file path.
            4 -> return (this.target as DatabaseOpener).open(":memory:")
            5 -> {
                (this.target as CachedValueHolder).cached = null
                return Unit
            }

            6 -> {
                val dialog: CouponDialog = this.target as CouponDialog
                // Kinds 6, 13, 23, 26 and 28 all return ActivityStores.viewModelStoreOf for the
                // host activity rather than for the dialog or fragment itself. requireActivity
                // throws if the fragment is not attached, and the activity must be a
                // StoreOwnerActivity.
                return ActivityStores.viewModelStoreOf(dialog.requireActivity() as StoreOwnerActivity)
            }

            7 -> {
                val file: File = this.target as File
                // Removes the file's absolute path from OpenFileRegistry.openPaths inside a block
                // synchronized on OpenFileRegistry.lock. Keying by absolutePath means a relative
                // and an absolute File naming the same location resolve to the same entry.
                synchronized(OpenFileRegistry.lock) { OpenFileRegistry.openPaths.remove(file.absolutePath) }
                return Unit
            }

            8 -> {
                val dependency: Dependency = this.target as Dependency
                // Waits on the dependency's latch before returning Unit, so the caller cannot
                // continue until await returns.
                dependency.latch.await()
                return Unit
            }

            9 -> {
                val config: FrameworkOpenHelper = this.target as FrameworkOpenHelper
                val name: String? = config.name
                val helper: SQLiteOpenHelper
                // The no-backup directory is used only when a name is given and
                // useNoBackupDirectory is set; for example, the name "app.db" becomes
                // <noBackupFilesDir>/app.db. A null name skips this branch and is passed on as
                // null.
                if (name != null && config.useNoBackupDirectory) {
                    val d: Context = config.context
                    // requireNonNull throws NullPointerException if the context reports no
                    // no-backup directory.
                    val file: File = File(Objects.requireNonNull(d.noBackupFilesDir), name)
                    helper = androidx.sqlite.db.framework.a(
                        config.context,
                        file.absolutePath,
                        DispatchHolder(23),
                        config.callback,
                        config.allowDataLossOnRecovery
                    )
                } else {
                    helper = androidx.sqlite.db.framework.a(
                        config.context,
                        config.name,
                        DispatchHolder(23),
                        config.callback,
                        config.allowDataLossOnRecovery
                    )
                }

                // Write-ahead logging is applied after construction in both branches, taken from
                // the config flag.
                helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
                return helper
            }

            10 -> return this.target as List<*>
            11 -> {
                val connection: StreamConnection = this.target as StreamConnection
                try {
                    // Sends a ping with the arguments 2, 0 and false. An IOException while writing
                    // closes the connection instead of propagating to the caller.
                    connection.writer.ping(2, 0, false)
                } catch (iOException: IOException) {
                    // Passes PROTOCOL_ERROR for both code arguments and hands over the caught
                    // IOException.
                    connection.close(StreamErrorCode.PROTOCOL_ERROR, StreamErrorCode.PROTOCOL_ERROR, iOException)
                }
                return Unit
            }

            12 -> {
                val status: TrackedStatus = (this.target as StatusCheck).status
                // Returns true when the status is inactive or already complete. An active,
                // incomplete status gives false; an inactive one gives true whatever its
                // completion.
                return !status.isActive() || status.isComplete()
            }

            13 -> {
                val fragment: LibraryContentFragment = this.target as LibraryContentFragment
                return ActivityStores.viewModelStoreOf(fragment.requireActivity() as StoreOwnerActivity)
            }

            14 -> {
                val fragment: LibraryFragment = this.target as LibraryFragment
                // The adapter takes the three sizes in the order half-square, landscape,
                // third-square, which differs from the order they are computed here.
                val landscape: Dimension = ArtworkUtils.landscapeDimension(fragment.requireContext())
                val halfSquare: Dimension = ArtworkUtils.halfSquareDimension(fragment.requireContext())
                val thirdSquare: Dimension = ArtworkUtils.thirdSquareDimension(fragment.requireContext())
                return MediaItemAdapter(
                    fragment,
                    halfSquare,
                    landscape,
                    thirdSquare,
                    fragment.artworkCoordinator.value as ArtworkCoordinator
                )
            }

            15 -> {
                val activity: Activity = this.target as Activity
                // The runtime request is made only on API 33 or newer and only when
                // shouldShowRequestPermissionRationale returns false. Otherwise, including on
                // every older API level, the user is sent to the notification settings screen.
                if (Build.VERSION.SDK_INT >= 33
                    && !activity.shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)
                ) {
                    // Uses request code 1, which is the code the activity's permission result
                    // callback will receive.
                    ScopeProvider.requestPermissions(
                        activity,
                        arrayOf(android.Manifest.permission.POST_NOTIFICATIONS),
                        1
                    )
                } else {
                    activity.openNotificationsSettings()
                }
                return Unit
            }

            16 -> {
                // Launches ManageStorageAction in the scope obtained for the fragment's storage
                // view model. The launch result is not kept, so the caller gets no handle to the
                // started work.
                val viewModel: ManageStorageViewModel = (this.target as ManageStorageFragment).getStorageViewModel()
                CoroutineLauncher.launch(
                    ScopeProvider.scopeOf(viewModel),
                    null,
                    null,
                    ManageStorageAction(viewModel, null, 0),
                    3
                )
                return Unit
            }

            17 -> {
                (this.target as Releasable).release()
                return Unit
            }

            18 -> {
                // Reads the narrator id from the fragment's nav arguments, the same way kind 2
                // reads a collection id.
                return ((this.target as NarratorFragment).args.value as NarratorFragmentArgs).narratorId
            }

            19 -> {
                val entry: BackStackEntry = this.target as BackStackEntry
                val impl = entry.impl
                // The handle is only available after saved state is attached and before the
                // entry's lifecycle reaches DESTROYED. Each failing case calls Checks.illegalState
                // with its own message, and the branch then returns null.
                if (impl.savedStateAttached) {
                    if (impl.lifecycleRegistry.state != LifecycleState.DESTROYED) {
                        // Builds a provider from the entry's owner and default factory, then
                        // fetches the SavedStateHandleHolder under
                        // "androidx.lifecycle.ViewModelProvider.DefaultKey:" plus the class's
                        // qualified name. Repeat calls for the same entry therefore look up the
                        // same key.
                        val holder: DispatchHolder = ViewModelProviders.create(impl.owner, impl.defaultFactory.value as ViewModelFactory)
                        val viewModelClass = SavedStateHandleHolder::class
                        val provider: ViewModelProviderImpl = holder.value as ViewModelProviderImpl
                        val qualifiedName: String? = viewModelClass.qualifiedName
                        val viewModel: StoredViewModel?
                        if (qualifiedName != null) {
                            viewModel = provider.getViewModel(
                                viewModelClass,
                                "androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName
                            )
                        } else {
                            // A class without a qualified name cannot form that key, so this path
                            // calls Checks.illegalArgument instead of looking anything up.
                            Checks.illegalArgument("Local and anonymous classes can not be ViewModels")
                            viewModel = null
                        }
                        return (viewModel as SavedStateHandleHolder).handle
                    }
                    Checks.illegalState("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.")
                } else {
                    Checks.illegalState("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).")
                }
                return null
            }

            20 -> {
                val str: String = this.target as String
                // Wraps the string in a NavRequest whose other two fields are null.
                return NavRequest(str, null, null)
            }

            21 -> {
                val fragment: NavHostFragment = this.target as NavHostFragment
                val context: Context? = fragment.context
                // The fragment must be attached: with a null context, all setup is skipped and the
                // failure goes through Checks.illegalState.
                if (context != null) {
                    // Creates a new controller on every invoke. The graph inflater is held lazily
                    // and is only read when a non-zero graph id is found.
                    val navController = HostNavController(context)
                    val lazy = navController.inflaterLazy
                    val controller = navController.impl
                    val observer = controller.lifecycleObserver
                    val navigatorProvider = controller.navigatorProvider
                    // Moves the controller's lifecycle observer from any previous owner to this
                    // fragment, and skips the move when the fragment is already the owner, so the
                    // observer follows the fragment's lifecycle.
                    if (fragment != controller.lifecycleOwner) {
                        val owner = controller.lifecycleOwner
                        if (owner != null) {
                            val lifecycle = owner.lifecycle
                            if (lifecycle != null) {
                                lifecycle.removeObserver(observer)
                            }
                        }

                        controller.lifecycleOwner = fragment
                        fragment.lifecycle.addObserver(observer)
                    }

                    val viewModelStore = fragment.viewModelStore
                    val currentViewModel = controller.viewModel
                    val factory = BackStackViewModels.FACTORY
                    val extras = EmptyCreationExtras.DEFAULT
                    // Looks up the BackStackViewModel in the fragment's own view model store under
                    // the default key. If it differs from the controller's current one, the
                    // controller switches to the one from the fragment's store.
                    val provider = ViewModelProviderImpl(viewModelStore, factory, extras)
                    val viewModelClass = BackStackViewModel::class
                    val qualifiedName: String? = viewModelClass.qualifiedName
                    if (qualifiedName != null) {
                        if (currentViewModel != provider.getViewModel(
                                viewModelClass,
                                "androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName
                            ) as BackStackViewModel
                        ) {
                            // The view model may only be switched while the back queue is empty;
                            // otherwise Checks.illegalState is called and null is returned.
                            if (!controller.backQueue.isEmpty()) {
                                Checks.illegalState("ViewModelStore should be set before setGraph call")
                                return null
                            }
                            val newProvider = ViewModelProviderImpl(viewModelStore, factory, extras)
                            val newViewModelClass = BackStackViewModel::class
                            val newQualifiedName: String? = newViewModelClass.qualifiedName
                            if (newQualifiedName == null) {
                                Checks.illegalArgument("Local and anonymous classes can not be ViewModels")
                                return null
                            }
                            controller.viewModel = newProvider.getViewModel(
                                newViewModelClass,
                                "androidx.lifecycle.ViewModelProvider.DefaultKey:" + newQualifiedName
                            ) as BackStackViewModel
                        }

                        // Registers a dialog navigator and a container navigator, both bound to
                        // the fragment's child fragment manager.
                        navigatorProvider.addNavigator(FragmentDialogNavigator(fragment.requireContext(), fragment.getChildFragmentManager()))
                        // The container navigator receives the fragment's id, except that 0 and -1
                        // are replaced with a fixed resource id.
                        navigatorProvider.addNavigator(
                            FragmentContainerNavigator(
                                fragment.requireContext(),
                                fragment.getChildFragmentManager(),
                                fragment.getId().let { id -> if (id == 0 || id == -1) 2131231343 else id }
                            )
                        )
                        // State is restored only when the registry holds a bundle under the
                        // navControllerState key; when consumeRestoredState returns null, the
                        // controller keeps its defaults.
                        val savedState: Bundle? = fragment.getSavedStateRegistry()
                            .consumeRestoredState("android-support-nav:fragment:navControllerState")
                        if (savedState != null) {
                            // The class loader is set before nested bundles are read, so
                            // Parcelable values inside them can be unmarshalled with the app's
                            // classes.
                            savedState.setClassLoader(context.getClassLoader())
                            val backStackStates = controller.backStackStates
                            // An absent key leaves the field null, while a present key whose
                            // bundle is null goes to BundleErrors.missingKey.
                            controller.navigatorStateToRestore = if (savedState.containsKey("android-support-nav:controller:navigatorState")) (savedState.getBundle(
                                "android-support-nav:controller:navigatorState"
                            )
                                ?: BundleErrors.missingKey("android-support-nav:controller:navigatorState"))
                            else null
                            controller.backStackToRestore = if (savedState.containsKey("android-support-nav:controller:backStack")) BundleReader.requireBundleList(
                                "android-support-nav:controller:backStack",
                                savedState
                            ).toTypedArray()
                            else null
                            // backStackStates is cleared before refilling, so entries left from an
                            // earlier restore do not mix with the new ones.
                            backStackStates.clear()
                            if (savedState.containsKey("android-support-nav:controller:backStackDestIds")
                                && savedState.containsKey("android-support-nav:controller:backStackIds")
                            ) {
                                val destIds: IntArray = savedState.getIntArray("android-support-nav:controller:backStackDestIds")
                                    ?: BundleErrors.missingKey("android-support-nav:controller:backStackDestIds")
                                val backStackIds: ArrayList<String> = savedState.getStringArrayList("android-support-nav:controller:backStackIds")
                                    ?: BundleErrors.missingKey("android-support-nav:controller:backStackIds")

                                // Pairs the two arrays by position: destIds [5, 7] with
                                // backStackIds ["a", ""] puts 5 -> "a" and 7 -> null into
                                // backStackMap.
                                var index: Int = 0
                                for (destId in destIds) {
                                    // An empty id was stored for entries without one.
                                    controller.backStackMap.put(
                                        destId,
                                        if (backStackIds[index] != "") backStackIds[index] else null
                                    )
                                    index++
                                }
                            }

                            if (savedState.containsKey("android-support-nav:controller:backStackStates")) {
                                val stateIds: ArrayList<String> = savedState.getStringArrayList("android-support-nav:controller:backStackStates")
                                    ?: BundleErrors.missingKey("android-support-nav:controller:backStackStates")
                                val iterator = stateIds.iterator()

                                while (iterator.hasNext()) {
                                    val stateId = iterator.next()
                                    // Each listed state id is looked up under its own key with the
                                    // id appended, and ids without a matching key are skipped.
                                    // Each list found becomes a deque of SavedEntryState in the
                                    // stored order.
                                    if (savedState.containsKey("android-support-nav:controller:backStackStates:$stateId")) {
                                        val states = BundleReader.requireBundleList(
                                            "android-support-nav:controller:backStackStates:$stateId",
                                            savedState
                                        )
                                        val size: Int = states.size
                                        val deque = EntryDeque(size)
                                        val stateIterator = states.iterator()

                                        while (stateIterator.hasNext()) {
                                            deque.addLast(SavedEntryState(stateIterator.next()))
                                        }

                                        backStackStates.put(stateId, deque)
                                    }
                                }
                            }

                            // Reading the flag twice with opposite defaults separates a stored
                            // value from a missing key: stored true gives true, stored false gives
                            // false, and a missing key gives null, which then becomes false.
                            val flag: Boolean = savedState.getBoolean("android-support-nav:controller:deepLinkHandled", false)
                            val deepLinkHandled: Boolean?
                            if (!flag && savedState.getBoolean("android-support-nav:controller:deepLinkHandled", true)) {
                                deepLinkHandled = null
                            } else {
                                deepLinkHandled = flag
                            }

                            navController.deepLinkHandled = deepLinkHandled ?: false
                        }

                        // Registers StateSaver(2, navController) under the navControllerState key
                        // just consumed, so this controller supplies that key's state on the next
                        // save.
                        fragment.getSavedStateRegistry()
                            .registerStateProvider("android-support-nav:fragment:navControllerState", StateSaver(2, navController))
                        val graphState: BaseBundle? = fragment.getSavedStateRegistry()
                            .consumeRestoredState("android-support-nav:fragment:graphId")
                        if (graphState != null) {
                            // A restored graph id replaces whatever graphId the fragment held.
                            fragment.graphId = graphState.getInt("android-support-nav:fragment:graphId")
                        }

                        fragment.getSavedStateRegistry().registerStateProvider("android-support-nav:fragment:graphId", StateSaver(3, fragment))
                        val graphId: Int = fragment.graphId
                        // The graph comes from the fragment's graph id when it is non-zero,
                        // otherwise from the graphId argument together with startDestinationArgs.
                        // If both are 0, no graph is set and the controller is returned without
                        // one.
                        if (graphId != 0) {
                            controller.setGraph((lazy.value as GraphInflater).inflate(graphId), null)
                        } else {
                            val arguments: Bundle? = fragment.getArguments()
                            val argumentGraphId: Int = arguments?.getInt("android-support-nav:fragment:graphId") ?: 0
                            val startArgs: Bundle? = arguments?.getBundle("android-support-nav:fragment:startDestinationArgs")
                            if (argumentGraphId != 0) {
                                controller.setGraph((lazy.value as GraphInflater).inflate(argumentGraphId), startArgs)
                            }
                        }

                        return navController
                    }
                    // Reached only when BackStackViewModel has no qualified name.
                    Checks.illegalArgument("Local and anonymous classes can not be ViewModels")
                } else {
                    Checks.illegalState("NavController cannot be created before the fragment is attached")
                }
                return null
            }

            22 -> return NotificationsPermissionValidator.validate(this.target as NotificationsPermissionValidator)
            23 -> {
                val dialog: OfferDialog = this.target as OfferDialog
                return ActivityStores.viewModelStoreOf(dialog.requireActivity() as StoreOwnerActivity)
            }

            24 -> {
                val holder: ApplicationHolder = this.target as ApplicationHolder
                // Builds an ApplicationFactory from the holder's application, like the final
                // branch does from an ApplicationRef.
                return ApplicationFactory(holder.application)
            }

            25 -> {
                val registry: CallbackRegistry = this.target as CallbackRegistry
                // Wraps the registry in a new CallbackHandle on every call.
                return CallbackHandle(registry)
            }

            26 -> {
                val fragment: OnboardingCouponFragment = this.target as OnboardingCouponFragment
                return ActivityStores.viewModelStoreOf(fragment.requireActivity() as StoreOwnerActivity)
            }

            27 -> return DeferredSource.resolve(this.target as DeferredSource)
            28 -> {
                val fragment: OnboardingOfferFragment = this.target as OnboardingOfferFragment
                return ActivityStores.viewModelStoreOf(fragment.requireActivity() as StoreOwnerActivity)
            }

            else -> {
                // Every kind not matched above, including negative values and anything above 28,
                // lands here and needs an ApplicationRef target.
                val ref: ApplicationRef = this.target as ApplicationRef
                return ApplicationFactory(ref.application)
            }
        }
    }
}
