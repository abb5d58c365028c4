/*
 * Packs many unrelated small tasks into one Runnable type: an integer kind picks the branch that
 * run() takes, and __target and __arg carry the objects that branch casts and works on. The
 * constructors differ only in how they fill these three fields. Several kinds create further
 * instances of this class: kind 13 posts a kind 12, kind 12 schedules a kind 13, and kinds 1 and
 * 27 post themselves again, so one chain of work can pass through several kinds. Kinds 16 and 17
 * act as the worker of a serial executor: run() calls drainQueue(), which uses __arg as a slot for
 * the task now running, and toString() reports that slot or the executor's state.
 */
package unnamed

import android.util.Log
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.internal.measurement.zzaeh
import com.google.android.gms.signin.internal.zak
import io.realm.exceptions.RealmException
import java.util.Collections
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.logging.Level
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resumeWithException

// Runnable whose behaviour is chosen by a kind code; each kind runs one small task.
class DispatchRunnable : Runnable {

    /**
     * Set once at construction and never changed. It selects the branch in run() and toString();
     * drainQueue() treats 16 separately and every other value as 17. Any value with no branch of
     * its own in run() falls to the final else branch.
     */
    @JvmField
    val __kind: Int
    /**
     * The main object a branch works on. Its type depends on the kind and is cast without a check,
     * so pairing a kind with the wrong target object throws ClassCastException when the task runs,
     * not when it is built.
     */
    @JvmField
    val __target: Any?
    @JvmField
    var __arg: Any?

    constructor(cacheHost: ItemAnimationHost, holder: PendingItemAnimation, unused: Int) {
        // This constructor always builds kind 1 and ignores its Int parameter.
        __kind = 1
        __target = cacheHost
        __arg = holder
    }
    /**
     * The arguments come in the order arg, then target, which is the reverse of the three-argument
     * constructor below. The Boolean is not read.
     */
    constructor(kind: Int, arg: Any?, target: Any?, unused: Boolean) {
        __kind = kind
        __arg = arg
        __target = target
    }
    /**
     * The task id becomes the kind and __arg starts as null. For kinds 16 and 17, drainQueue()
     * fills __arg later.
     */
    constructor(executor: Executor, taskId: Int) {
        __kind = taskId
        __target = executor
        __arg = null
    }
    /**
     * General form that sets all three fields directly, with the target before the arg.
     */
    constructor(kind: Int, target: Any?, arg: Any?) {
        __kind = kind
        __target = target
        __arg = arg
    }
    /**
     * Only kinds 16 and 17 give their own text. While a task runs, __arg holds it and that task is
     * printed. Otherwise the executor's state number is mapped to a name: state 4 gives
     * "SequentialExecutorWorker{state=RUNNING}", and any unmapped number prints "null".
     */
    override fun toString(): String {
        return when (__kind) {
            16 -> {
                val rnbl = __arg as Runnable?
                if (rnbl != null) {
                    "SequentialExecutorWorker{running=" + rnbl + "}"
                } else {
                    val exec = (__target as SequentialExecutor)
                    val state: String = when (exec.state) {
                        2 -> "QUEUING"
                        3 -> "QUEUED"
                        4 -> "RUNNING"
                        1 -> "IDLE"
                        else -> "null"
                    }
                    "SequentialExecutorWorker{state=$state}"
                }
            }
            17 -> {
                val rnbl = __arg as Runnable?
                if (rnbl != null) {
                    "SequentialExecutorWorker{running=" + rnbl + "}"
                } else {
                    // Kind 17 maps the SerializingExecutor states with the same numbers that kind
                    // 16 uses for SequentialExecutor.
                    val exec17 = (__target as SerializingExecutor)
                    val state: String = when (exec17.state) {
                        2 -> "QUEUING"
                        3 -> "QUEUED"
                        4 -> "RUNNING"
                        1 -> "IDLE"
                        else -> "null"
                    }
                    "SequentialExecutorWorker{state=$state}"
                }
            }
            else -> super.toString()
        }
    }
    /**
     * Dispatches on __kind. Each branch casts the two fields to the types it expects, and several
     * branches return early once their condition fails.
     */
    override fun run() {
        when (__kind) {
            23 -> {
                val host23 = __target as SignInHandler
                val res23 = __arg as zak
                val resolved = res23.e
                // Goes on only when e of the resolved value is 0. Any other value goes straight to
                // fail() in the else branch, and the sign-in client is still released afterwards.
                if (resolved.e == 0) {
                    val authRes = res23.i
                    // The nested i is read only after this check, so a missing value fails here
                    // instead of further down.
                    NullChecks.checkNotNull(authRes)
                    val remote = authRes.i
                    if (remote.e != 0) {
                        // Failed to resolve account, complete with failure.
                        Log.wtf(
                            "SignInCoordinator",
                            "Sign-in succeeded with resolve account failure: " + remote.toString(),
                            Exception()
                        )
                        // This early return skips the release at the end of the branch, so the
                        // client is released here as well.
                        host23.connectionContext.fail(remote)
                        host23.signInClient.release()
                        return
                    }
                    val mESI = host23.connectionContext
                    val accBinder = authRes.e
                    // A binder becomes an AccountAccessor. A local object that already implements
                    // the interface is used as it is; any other binder is wrapped in a proxy with
                    // the same descriptor string.
                    val acc: AccountAccessor? = if (accBinder == null) {
                        null
                    } else {
                        val iface = accBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor")
                        if (iface is AccountAccessor) iface else AccountAccessorProxy(accBinder, "com.google.android.gms.common.internal.IAccountAccessor", 2)
                    }
                    val scopes = host23.scopes
                    // With no accessor or no scopes, the context fails with ConnectionResult(4,
                    // null, null) and nothing is stored.
                    if (acc == null || scopes == null) {
                        val err23 = Exception()
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", err23)
                        mESI.fail(ConnectionResult(4, null, null))
                    } else {
                        // The accessor and scopes are stored even when the context is not ready
                        // yet, so that kind 21 can use them once it sets ready.
                        mESI.accessor = acc
                        mESI.scopes = scopes
                        // The remote service is requested here only if kind 21 has already marked
                        // the context ready; otherwise kind 21 makes the request itself.
                        if (mESI.ready) {
                            ((mESI.client as ApiClient) as BaseClient).getRemoteService(acc, scopes)
                        }
                    }
                } else {
                    host23.connectionContext.fail(resolved)
                }
                // Releasing runs on both the success and the failure path of this kind.
                host23.signInClient.release()
            }
            22 -> {
                val response70 = __arg as BundleHolder
                val barrier = __target as FormatSpecs
                // With no subscription there is nothing to notify.
                val notification = response70.subscription as Subscription?
                if (notification == null) {
                    return
                }
                val action = notification.registry

                // A payload that fails to parse drops the whole notification without touching any
                // cache.
                val noticeProto = try {
                    ConfigSnapshot.parseFrom(barrier.payload as ByteArray, ParseOptions.DEFAULT)
                } catch (e: zzaeh) {
                    return
                }

                // Shared across all listeners, so commit() runs at most once per run even when
                // several listeners find a disabled block.
                var consumed = false
                // A CopyOnWriteArrayList iterates over a snapshot, so listeners added or removed
                // during this loop do not change the pass.
                for (callback in (action.listenerSet as ListenerSet).listeners as CopyOnWriteArrayList<FlagListener>) {
                    val idList = noticeProto.changedKeys()
                    val cache = FlagBlock.CACHE
                    var needsCommit = false
                    // A null or empty key list leaves needsCommit false for this listener.
                    if (idList != null && !idList.isEmpty()) {
                        for (id in idList as Collection<String>) {
                            val entry = (cache.entries as ConcurrentHashMap<String, Any?>)[id] as FlagEntry?
                            if (entry != null) {
                                val block = entry.block
                                // A disabled block only asks for a commit. Its cached value is
                                // left alone.
                                if (!block.enabled) {
                                    needsCommit = true
                                } else {
                                    val cached = block.cachedValue
                                    // A cached value is dropped when it is stale, when its source
                                    // status is 3, or when the block's expiry has passed. For
                                    // example, a value that is not stale still goes if its status
                                    // is 3.
                                    if (cached != null && (cached.stale || (cached.source as SourceInfo).status == 3 || block.expiry.hasExpired())) {
                                        // Re-check under the block's lock before dropping the cached value.
                                        synchronized(block) {
                                            val current = block.cachedValue
                                            // The same test is repeated on a fresh read under the
                                            // lock, because another thread may have cleared or
                                            // replaced the value since the first check. This way
                                            // only one thread clears it and counts the
                                            // invalidation.
                                            if (current != null && (current.stale || (current.source as SourceInfo).status == 3 || block.expiry.hasExpired())) {
                                                block.cachedValue = null
                                                (block.counters.invalidations as AtomicInteger).incrementAndGet()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A commit happens only when some key reached a disabled block. Invalidations
                    // alone never trigger one.
                    if (needsCommit) {
                        if (!consumed) {
                            (action.committer as Committer).commit()
                            consumed = true
                        }
                    }
                }
            }
            20 -> {
                val refresher = __target as ResourceRefresher
                val name = __arg as String
                val newRes = refresher.owner.resourceStore.find(name)
                // A name that is not found, or a resource whose tag equals Tags.DEFAULT, is
                // skipped.
                if (newRes != null && Tags.DEFAULT != newRes.tag) {
                    // Both maps are written under the refresher's lock with the same key, so a
                    // reader that takes the lock sees the resource and its watcher together. The
                    // refresher itself is passed to the new watcher.
                    synchronized(refresher.lock) {
                        refresher.resources[ResourceKeys.keyOf(newRes)] = newRes
                        val watcher = ResourceWatchers.create(refresher.context, newRes, refresher.config.value as WatchConfig, refresher)
                        refresher.watchers[ResourceKeys.keyOf(newRes)] = watcher
                    }
                }
            }
            19 -> {
                val failedRenderer = __target as TaskRouter
                val response = __arg as TaskRequest
                // Any exception from deciding, fetching the sink or submitting is logged and not
                // rethrown, so the thread running this task carries on.
                try {
                    // Only a decision with ordinal 1 fetches a sink and submits the request; every
                    // other ordinal does nothing.
                    val ordinal = failedRenderer.decide(response).ordinal
                    if (ordinal != 0 && ordinal == 1) {
                        val sink = failedRenderer.sinkProvider.get() as TaskSink
                        sink.submit(response)
                    }
                } catch (var3: Exception) {
                    // Failures are logged.
                    Log.e("TaskRouter", "Failed to route task request", var3)
                }
            }
            18 -> {
                // The finally block releases the holder even when the wrapped runnable throws, and
                // it takes the holder's lock while doing so.
                try {
                    val rnbl = __target as Runnable
                    rnbl.run()
                } finally {
                    synchronized((__arg as ResourceLockHolder).lock) {
                        (__arg as ResourceLockHolder).release()
                    }
                }
            }
            17 -> {
                try {
                    drainQueue()
                } catch (e: Error) {
                    // Only Errors reach this point, because drainQueue() catches and logs the
                    // task's exceptions itself. The state is set back to 1 (IDLE) under the queue
                    // lock so the executor is not left marked RUNNING after the worker dies, and
                    // then the Error is rethrown.
                    val exec17 = (__target as SerializingExecutor)
                    synchronized(exec17.queue) {
                        exec17.state = 1
                    }
                    throw e
                }
            }
            16 -> {
                try {
                    drainQueue()
                } catch (e: Error) {
                    // Same as kind 17: the SequentialExecutor is put back to IDLE under its queue
                    // lock before the Error is rethrown.
                    val exec16 = (__target as SequentialExecutor)
                    synchronized(exec16.queue) {
                        exec16.state = 1
                    }
                    throw e
                }
            }
            15 -> {
                val host15 = __target as DeferredTask
                val listener15 = __arg as MessageSource
                // Messages go to the channel manager's master listener on whichever thread runs
                // this task.
                val realm15 = (host15.owner as ChannelManager).masterListener
                realm15.deliverMessages(listener15)
            }
            14 -> {
                val host14 = __target as DeferredTask
                val listener14 = __arg as HeaderBlock
                // Headers are handed over the same way as the messages in kind 15.
                val realm14 = (host14.owner as ChannelManager).masterListener
                realm14.deliverHeaders(listener14)
            }
            13 -> {
                val manager = __target as ChannelManager
                // A new substream is asked for with the current hedging attempt count. A null
                // result means no attempt is started and no kind 12 is posted.
                val resolver = manager.createSubstream(manager.state.hedgingAttemptCount, false)
                if (resolver != null) {
                    (__target as ChannelManager).callExecutor.execute(DispatchRunnable(12, this, resolver))
                }
            }
            // The kind 12 gets this runnable as its target, so it reaches the manager and the
            // HedgeHandle through this runnable's fields.
            12 -> {
                // Decides under the lock whether another hedged attempt should be scheduled.
                val outer = __target as DispatchRunnable
                val substream = __arg as CallbackListener
                // Starts as true but is always overwritten inside the lock before it is read.
                var cancelled = true
                var nextHedging: HedgeHandle? = null
                synchronized((outer.__target as ChannelManager).lock) {
                    // The handle that scheduled this attempt decides whether the attempt is still
                    // wanted.
                    cancelled = (outer.__arg as HedgeHandle).cancelled
                    if (!cancelled) {
                        val manager = outer.__target as ChannelManager
                        manager.state = manager.state.addActiveHedge(substream)
                        var scheduleNext = false
                        // A next hedge is scheduled only if more hedging is possible and there is
                        // either no throttle or a token count above the threshold. With 3 tokens
                        // and a threshold of 3, no further hedge is scheduled.
                        if (manager.hasPotentialHedging(manager.state)) {
                            val throttle = manager.throttle
                            scheduleNext = throttle == null || throttle.tokenCount.get() > throttle.threshold
                        }
                        if (scheduleNext) {
                            // The new handle shares the manager's lock and is recorded as
                            // scheduledHedging before any future is attached to it.
                            val handle = HedgeHandle(manager.lock)
                            nextHedging = handle
                            manager.scheduledHedging = handle
                        } else {
                            val current = manager.state
                            // When no further hedge is scheduled, the state becomes a copy with
                            // true in the field after passThrough. The copy is made only if
                            // hedgingFrozen is still false, and scheduledHedging is cleared either
                            // way.
                            manager.state = if (!current.hedgingFrozen) {
                                StreamState(
                                    current.buffer,
                                    current.drainedSubstreams,
                                    current.activeHedges,
                                    current.winningSubstream,
                                    current.cancelled,
                                    current.passThrough,
                                    true,
                                    current.hedgingAttemptCount
                                )
                            } else {
                                current
                            }
                            manager.scheduledHedging = null
                        }
                    }
                }
                // An attempt that is no longer wanted is started with a kind-24 DeferredTask
                // listener and then cancelled. The return skips drain, so the attempt never
                // becomes active.
                if (cancelled) {
                    substream.stream.start(DeferredTask(24, outer.__target as ChannelManager, substream, false))
                    substream.stream.cancel(StatusError.CANCELLED.withDescription("Unneeded hedging"))
                    return
                }
                val next = nextHedging
                // Scheduling happens outside the lock. The kind 13 runs after hedgingDelayNanos,
                // and its future is kept on the handle.
                if (next != null) {
                    val manager = outer.__target as ChannelManager
                    next.setFuture(
                        manager.scheduler.schedule(
                            DispatchRunnable(13, manager, next),
                            manager.hedgingPolicy.hedgingDelayNanos, TimeUnit.NANOSECONDS
                        )
                    )
                }
                (outer.__target as ChannelManager).drain(substream)
            }
            11 -> {
                // Resumes the continuation through the given dispatcher with Unit.
                val msg = __arg as TaskDispatcher
                (__target as ResumableContinuation).resumeOn(msg, Unit)
            }
            // The roles are reversed here: __arg is the consumer and __target is the value handed
            // to it.
            10 -> {
                (__arg as ValueConsumer).accept(__target)
            }
            9 -> {
                val exclusion = (__target as AsyncTransactionTask).errorCallback
                val error = __arg as Throwable
                // With an error callback, the error is logged under the tag of the callback's
                // context. Without one, it is thrown again wrapped in RealmException on the thread
                // running this task.
                if (exclusion != null) {
                    val sanitizer = exclusion.context as LoggingContext
                    studios.slumber.common.Logger.logError(error, sanitizer.tag)
                } else {
                    throw RealmException("Async transaction failed", error)
                }
            }
            8 -> {
                val completion = (__target as AsyncTransactionTask)
                val closer = completion.successCallback
                val transaction = completion.realm
                // A closed realm reports success at once, with no version check.
                if (transaction.isClosed) {
                    closer.onSuccess()
                } else {
                    val realm8 = transaction.sharedRealm
                    val diff = realm8.getVersionID().version
                    val serverId = (__arg as RealmVersion).version
                    // Success is reported when the current version is at or past the one in __arg.
                    // For example, if the current version is 5 and the required one is 7, a
                    // NotifierRunnable wrapping this task is registered as a transaction callback
                    // instead.
                    if (diff > serverId || diff >= serverId) {
                        closer.onSuccess()
                    } else {
                        realm8.realmNotifier.addTransactionCallback(NotifierRunnable(2, this))
                    }
                }
            }
            7 -> {
                val closer = (__target as CallbackTarget)
                // Hands the payload straight to the target.
                closer.deliver(__arg as CallbackPayload)
            }
            6 -> {
                val runnable8 = __arg as ContextRunnable
                // The wrapped runnable finishes first; only then is a PendingCallTask of kind 2
                // queued on the channel's executor.
                runnable8.run()
                val completion = (__target as PendingCall)
                completion.parent.channel.executor.execute(PendingCallTask(completion, 2))
            }
            5 -> {
                val closer5 = (__target as ConfigSelectorHolder)
                val response5 = __arg as PendingCall
                val channel5 = closer5.channel
                // While the config selector still holds the UNINITIALIZED marker, calls are parked
                // instead of processed. Once it has a value, the call is reprocessed right away.
                if (closer5.ref.get() === ErrorReporter.UNINITIALIZED) {
                    // The set is created on first use, and only then is the in-use tracker told
                    // the pending-calls marker is in use. A LinkedHashSet keeps the order of
                    // arrival and ignores a call added twice.
                    if (channel5.pendingCalls == null) {
                        channel5.pendingCalls = LinkedHashSet()
                        channel5.inUseTracker.updateInUse(channel5.pendingCallsMarker, true)
                    }
                    channel5.pendingCalls.add(response5)
                }
                else {
                    response5.reprocess()
                }
            }
            4 -> {
                val host4 = __target as ResultHost
                val message4 = __arg as StatusError
                val log4 = ErrorReporter.logger
                val logClient4 = host4.channel
                // A warning with the channel's log id and the status is always logged, even when
                // the helper turns out to be stale.
                log4.log(Level.WARNING, "[{0}] Failed to resolve name. status={1}", arrayOf<Any?>(logClient4.logId, message4))
                val consumedRCU = logClient4.configSelector
                // A selector that was never set is updated with null.
                if (consumedRCU.ref.get() === ErrorReporter.UNINITIALIZED) {
                    consumedRCU.update(null)
                }
                // The channel log records the failure only when the state changes to 3, so
                // repeated failures do not repeat the message.
                if (logClient4.lastResolutionState != 3) {
                    logClient4.channelLogger.log("Failed to resolve name: {0}", 3, message4)
                    logClient4.lastResolutionState = 3
                }
                val resolution4 = host4.helper
                // A helper that is no longer the active one stops here, and its balancer never
                // sees the error.
                if (resolution4 !== logClient4.activeHelper) {
                    return
                }
                (resolution4.balancerHolder.balancer as ResolutionErrorHandler).handleResolutionError(message4)
            }
            3 -> {
                // Runs queued tasks one after another on one worker. __arg holds the current task
                // and is replaced by each next one.
                val queue26 = __target as ScrollStateStore
                var count26: Int = 0
                try {
                    while (true) {
                        try {
                            val job = __arg as Runnable
                            job.run()
                        } catch (e: Throwable) {
                            // A throwing task is passed to the coroutine exception handler, and
                            // the loop keeps going.
                            ExceptionHandlers.handleException(EmptyCoroutineContext, e)
                        }
                        val next = queue26.nextTask()
                        // An empty queue ends the loop normally, without running the catch block
                        // below.
                        if (next == null) {
                            return
                        }
                        // __arg is updated before the batch check, so a re-dispatched worker
                        // starts with the task that was just taken.
                        __arg = next
                        // After a batch of tasks, hand the worker back to the dispatcher if it wants it.
                        if (++count26 >= 16) {
                            // The count first reaches 16 after sixteen tasks have run and a
                            // seventeenth has been taken. From then on, every further task is
                            // checked, because the count stays at 16 or more.
                            if (DispatchHelpers.isDispatchNeeded(queue26.dispatcher, queue26)) {
                                DispatchHelpers.dispatch(queue26.dispatcher, queue26, this)
                                return
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // Anything that escapes the loop, for example from nextTask() or dispatch(),
                    // lowers the running-worker count under the lock and is then rethrown.
                    synchronized(queue26.lock) {
                        ScrollStateStore.RUNNING_WORKERS.decrementAndGet(queue26)
                    }
                    throw e
                }
            }
            2 -> {
                // Resumes the intercepted continuation with the Throwable held in __target as its
                // failure.
                val con = Continuations.intercepted(__arg as PendingContinuation)
                val failed = __target as Throwable
                con.resumeWithException(failed)
                return
            }
            25 -> {
                val host25 = __target as BillingOutcome
                val res25 = __arg as com.android.billingclient.api.a
                // The listener is read from f.target of the argument. When it is present, it is
                // called with host25 and null.
                val listener25 = res25.f.target as PurchaseUpdateListener?
                if (listener25 != null) {
                    (res25.f.target as PurchaseUpdateListener).onPurchasesUpdated(host25, null)
                }
            }
            21 -> {
                val connectionResult21 = __arg as ConnectionResult
                val listener21 = __target as ConnectionContext
                val api30 = listener21.manager as ApiManager
                val client30 = listener21.client as ApiClient
                // If the manager has no connection for this key, the result is dropped.
                val tool30 = api30.clients.get(listener21.target as ApiKey) as ClientConnection?
                if (tool30 == null)
                    return

                // A nonzero e is passed on as a connection failure. Otherwise the context is
                // marked ready before any service request is made.
                if (connectionResult21.e != 0) {
                    tool30.onConnectionFailed(connectionResult21, null)
                } else {
                    listener21.ready = true
                    // A client that needs no sign-in asks for the remote service with no accessor.
                    // A SecurityException there disconnects the client and reports
                    // ConnectionResult(10, null, null).
                    if (!client30.requiresSignIn()) {
                        try {
                            val scopes21 = if (client30.requiresSignIn()) client30.requiredScopes else Collections.emptySet()
                            (client30 as BaseClient).getRemoteService(null, scopes21)
                        } catch (e3: SecurityException) {
                            Log.e("GoogleApiManager", "Failed to get service from broker. ", e3)
                            (client30 as BaseClient).disconnect("Failed to get service from broker.")
                            tool30.onConnectionFailed(ConnectionResult(10, null, null), null)
                        }
                    } else if (listener21.ready) {
                        // The accessor is set only if kind 23 has already stored it. If not, kind
                        // 23 makes the request later, because ready is now true.
                        val acc = listener21.accessor as AccountAccessor?
                        if (acc != null) {
                            (client30 as BaseClient).getRemoteService(acc, listener21.scopes)
                        }
                    }
                }
            }
            0 -> {
                // Nothing happens once the subchannel is shut down.
                if (((__target as HedgeHandle).owner as SubchannelHost).stateInfo.state != ConnectionState.SHUTDOWN) {
                    val active = ((__target as HedgeHandle).owner as SubchannelHost).activeTransport
                    val handle = __target as HedgeHandle
                    val transport = handle.transport as ManagedTransport
                    val host = handle.owner as SubchannelHost
                    // A transport that is neither the active one nor the pending one is ignored.
                    if (active === transport) {
                        // Losing the active transport clears it, rewinds the address cursor and
                        // moves to IDLE.
                        host.activeTransport = null
                        host.addressCursor.reset()
                        SubchannelHost.gotoNonErrorState(host, ConnectionState.IDLE)
                    } else if (host.pendingTransport === transport) {
                        val connecting = host.stateInfo.state == ConnectionState.CONNECTING
                        // The pending transport is only expected while the subchannel is
                        // CONNECTING, and the check fails if it is in any other state.
                        Checks.checkStateWithArg(host.stateInfo.state, "Expected state is CONNECTING, actual state is %s", connecting)
                        // Advance to the next address, moving on to the next group when this one is exhausted.
                        val cursor = host.addressCursor
                        val group = cursor.groups.get(cursor.groupIndex) as AddressGroup
                        // Moves to the next address, and on to the next group once this one runs
                        // out. With 2 addresses in group 0 and an address index of 1, the index
                        // becomes 2, so the group index becomes 1 and the address index 0.
                        if (++cursor.addressIndex >= group.addresses.size) {
                            cursor.groupIndex++
                            cursor.addressIndex = 0
                        }
                        // If any group is left, the next transport is started. Otherwise the
                        // subchannel gives up for now and schedules a reconnect.
                        if (host.addressCursor.groupIndex < host.addressCursor.groups.size) {
                            SubchannelHost.startNewTransport(host)
                        } else {
                            host.pendingTransport = null
                            host.addressCursor.reset()
                            val status = __arg as StatusError
                            // The state change and the scheduling below must run inside the
                            // synchronization context.
                            host.syncContext.throwIfNotInContext()
                            Checks.checkArgument("The error status must not be OK", !status.isOk())
                            host.gotoState(ConnectionStateInfo(ConnectionState.TRANSIENT_FAILURE, status))
                            if (host.reconnectPolicy == null) {
                                // The backoff policy is created on the first failure and reused
                                // after that.
                                host.reconnectPolicy = BackoffFactory.newPolicy()
                            }
                            val re = host.reconnectPolicy.nextBackoffNanos()
                            // The delay is the backoff minus the time already spent connecting. A
                            // backoff of 1,000,000,000 ns after 300,000,000 ns of connecting gives
                            // 700,000,000 ns.
                            val delay = re - host.connectingTimer.elapsedNanos()
                            host.channelLogger.log(
                                "TRANSIENT_FAILURE ({0}). Will reconnect after {1} ns",
                                2,
                                SubchannelHost.printShortStatus(status),
                                delay
                            )
                            // At most one reconnect task may exist at a time.
                            Checks.checkState("previous reconnectTask is not done", host.reconnectTask == null)

                            host.reconnectTask = host.syncContext.schedule(host.scheduledExecutor, SubchannelTask(host, 0), delay, TimeUnit.NANOSECONDS)
                        }
                    }
                }
            }
            1 -> {
                val holder = __arg as PendingItemAnimation
                val actual = holder.viewHolder
                val cacheHost = __target as ItemAnimationHost
                val recyclerView = cacheHost.recyclerView
                // Works only while the recycler view exists, its O field is true, the holder is
                // not overridden and the view holder has an adapter position other than -1.
                // Otherwise the task simply ends.
                if (recyclerView != null && recyclerView.O && !holder.overridden && actual.getAbsoluteAdapterPosition() != -1) {
                    val animator = cacheHost.recyclerView.itemAnimator
                    // If the animator exists and f() returns true, the task reposts itself
                    // straight away. Otherwise it stops once every pending animation has ended.
                    if (animator == null || !animator.f()) {
                        // Nothing to do once every pending animation has ended.
                        val pending = cacheHost.pendingAnimations
                        val size = pending.size
                        var index = 0
                        while (index < size) {
                            if (!(pending.get(index) as PendingItemAnimation).ended) {
                                break
                            }
                            index++
                        }
                        // No unfinished animation was found, so the task is not posted again.
                        if (index >= size) {
                            return
                        }
                    }
                    // Posting this same instance makes the check repeat on the view's queue until
                    // one of the stopping conditions holds.
                    cacheHost.recyclerView.post(this)
                }
            }
            24 -> {
                val billing24 = __arg as com.android.billingclient.api.a
                val useCase24 = __target as com.revenuecat.purchases.google.usecase.a
                // Kinds 24 and 26 and the final else branch all pass 24, a number of their own and
                // DEFAULT_ERROR to J, then report that error to their callback.
                val result24 = BillingResults.DEFAULT_ERROR
                billing24.J(24, 3, result24)
                useCase24.c(result24)
            }
            26 -> {
                val billing26 = __arg as com.android.billingclient.api.a
                val useCase26 = __target as com.revenuecat.purchases.google.usecase.b
                val result26 = BillingResults.DEFAULT_ERROR
                // Same pattern as kind 24, with 13 as the second number and null as the second
                // callback argument.
                billing26.J(24, 13, result26)
                useCase26.a(result26, null)
            }
            27 -> {
                val context27 = __arg as ServiceContext
                context27.prepare()
                // When shouldDefer() holds, the task reposts itself on the context's scheduler and
                // does nothing else now.
                if (ThreadChecks.shouldDefer()) {
                    context27.scheduler().post(this)
                } else {
                    val task27 = __target as DelayedTask
                    // scheduledAt is cleared before fire(), so each scheduling fires at most once.
                    // A second run sees 0 and skips the call.
                    val wasScheduled = task27.scheduledAt != 0L
                    task27.scheduledAt = 0L
                    if (wasScheduled) {
                        task27.fire()
                    }
                }
            }
            28 -> {
                val future28 = __arg as Future<*>
                // A future that has already finished or been cancelled is left alone, and the
                // timeout runnable does not run.
                if (!future28.isDone && !future28.isCancelled) {
                    val onTimeout = __target as Runnable?
                    future28.cancel(true)
                    onTimeout?.run()
                }
            }
            else -> {
                val billing = __arg as com.android.billingclient.api.a
                val callback = __target as QueryCallback
                val result = BillingResults.DEFAULT_ERROR
                billing.J(24, 7, result)
                // The callback gets the error together with a result built from the empty sequence
                // twice.
                val empty = EmptySequence.INSTANCE
                callback.onResult(result, QueryResult(empty, empty))
            }
        }
    }

    /**
     * Worker loop for kinds 16 and 17. It claims the executor, runs queued tasks one at a time and
     * gives the executor back when the queue is empty. Only run() calls it, and Errors thrown by a
     * task pass through to run().
     */
    fun drainQueue() {
        when(__kind) {
            16 ->
            {
                var hasSetRunning16 = false
                var reset16 = false
                try {
                    while (true) {
                        val dq = (__target as SequentialExecutor).queue
                        synchronized(dq) {
                            if (!hasSetRunning16) {
                                // If the state is already 4, another worker is draining the queue,
                                // so this one leaves without taking a task.
                                if ((__target as SequentialExecutor).state == 4) {
                                    return
                                }
                                (__target as SequentialExecutor).runCount++
                                (__target as SequentialExecutor).state = 4
                                hasSetRunning16 = true
                            }
                            // The task is taken and the empty case handled under the same monitor,
                            // so moving to IDLE and finding the queue empty happen together.
                            __arg = (__target as SequentialExecutor).queue.poll() as Runnable?
                            if (__arg == null) {
                                (__target as SequentialExecutor).state = 1
                                return
                            }
                        }

                        // The non-short-circuit or calls Thread.interrupted() on every pass, which
                        // clears the flag before each task, so an interrupt from one task does not
                        // reach the next. The finally block restores it once at the end.
                        reset16 = reset16 or Thread.interrupted()

                        // Always run while not holding the lock.
                        try {
                            (__arg as Runnable).run()
                        } catch (e: RuntimeException) {
                            // A RuntimeException is logged and the loop moves on to the next task.
                            SequentialExecutor.logger.log(Level.SEVERE, "Exception while executing runnable " + (__arg as Runnable), e)
                        } finally {
                            // Clearing the slot means toString() stops reporting a task that has
                            // finished.
                            __arg = null
                        }
                    }
                } finally {
                    if (reset16) {
                        Thread.currentThread().interrupt()
                    }
                }
            }

            else ->
            {
                var hasSetRunning17 = false
                var reset17 = false
                try {
                    while (true) {
                        val dq = (__target as SerializingExecutor).queue
                        synchronized(dq) {
                            if (!hasSetRunning17) {
                                // If the state is already 4, another worker holds the executor, so
                                // this one returns.
                                if ((__target as SerializingExecutor).state == 4) {
                                    return
                                }
                                (__target as SerializingExecutor).runCount++
                                (__target as SerializingExecutor).state = 4
                                hasSetRunning17 = true
                            }
                            // The task is taken and the empty case handled under the queue's
                            // monitor.
                            __arg = (__target as SerializingExecutor).queue.poll() as Runnable?
                            if (__arg == null) {
                                (__target as SerializingExecutor).state = 1
                                return
                            }
                        }

                        // Each pass clears the thread's interrupt flag and remembers it, to be
                        // restored once when the drain ends.
                        reset17 = reset17 or Thread.interrupted()

                        // Always run while not holding the lock.
                        try {
                            (__arg as Runnable).run()
                        } catch (e: Exception) {
                            // This branch catches any Exception, not only RuntimeException, logs
                            // it through the executor's logger and continues with the next task.
                            SerializingExecutor.logger.get().log(Level.SEVERE, "Exception while executing runnable " + (__arg as Runnable), e)
                        } finally {
                            // __arg goes back to null after each task, whether the task succeeded
                            // or failed.
                            __arg = null
                        }
                    }
                } finally {
                    if (reset17) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
        }
    }
}
