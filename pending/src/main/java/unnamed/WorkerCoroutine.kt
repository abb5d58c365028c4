/*
 * Runs one of four suspendable bodies as a hand-driven state machine. Each resume re-enters
 * invokeSuspend, which branches first on variant and then on label, the point where that body last
 * suspended. A caller goes through invoke, which uses create to build a fresh instance holding the
 * same captured values and starts it with Unit. Variants 0 and 1 wait on constraint tracking.
 * Variant 2 emits loading, request results or an error into a flow. The remaining variant awaits
 * foreground info and then starts the foreground task.
 */
package unnamed

import android.content.Context
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.google.common.util.concurrent.ListenableFuture
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/**
 * Suspend block shared by several call sites. [variant] selects which body runs
 * and how [target], [payload], [state] and [owner] are read.
 */
class WorkerCoroutine : SuspendLambdaBase, Function2<Any?, Any?, Any?> {
    /**
     * Starts at 0 and is set to the number of a suspension point just before each call that may
     * suspend, so the next invokeSuspend continues after that call.
     */
    var label = 0
    /**
     * Fixed by the constructor; any value other than 0, 1 or 2 runs the foreground body in
     * invokeSuspend.
     */
    val variant: Int
    val target: Any?
    val payload: Any?
    var state: Any? = null
    /**
     * Holds the WorkSpecInfo for variants 0, 1 and 3 and the ApiRepository for variant 2, while
     * state stays mutable and variant 2 clears it before its last step.
     */
    val owner: Any?

    constructor(
        worker: ConstraintTrackingWorker,
        delegate: DelegateWorker,
        tracker: ConstraintsTracker,
        spec: WorkSpecInfo,
        completion: CoroutineContinuation,
    ) : super(2, completion) {
        variant = 1
        target = worker
        payload = delegate
        state = tracker
        owner = spec
    }

    /**
     * Returns a new instance with the same variant and captured values rather than starting this
     * one; only variant 2 keeps value, the flow emitter its body emits into.
     */
    override fun create(value: Any?, completion: CoroutineContinuation): CoroutineContinuation {
        val currentVariant = variant
        val payloadValue = payload
        val targetValue = target
        val ownerValue = owner
        when (currentVariant) {
            // Arguments follow the general constructor's order: state, owner, target, payload.
            0 -> return WorkerCoroutine(
                state as ConstraintsTracker,
                ownerValue as WorkSpecInfo,
                targetValue as AtomicInteger,
                payloadValue as ListenableFuture<*>,
                completion,
                0,
            )
            1 -> return WorkerCoroutine(
                targetValue as ConstraintTrackingWorker,
                payloadValue as DelegateWorker,
                state as ConstraintsTracker,
                ownerValue as WorkSpecInfo,
                completion,
            )
            2 -> {
                val coroutine = WorkerCoroutine(
                    ownerValue as ApiRepository,
                    targetValue as String,
                    payloadValue as String,
                    completion,
                )
                // The variant 2 constructor leaves state null, so the emitter is assigned here
                // after construction.
                coroutine.state = value
                return coroutine
            }
            else -> return WorkerCoroutine(
                state as DelegateWorker,
                ownerValue as WorkSpecInfo,
                targetValue as ForegroundUpdater,
                payloadValue as Context,
                completion,
                3,
            )
        }
    }

    /**
     * Casts input to the type the body expects (a flow emitter for variant 2, a scope context
     * otherwise), builds a fresh coroutine through create and runs it from label 0.
     */
    override fun invoke(input: Any?, completion: Any?): Any? {
        when (variant) {
            0 -> return (create(input as ScopeContext, completion as CoroutineContinuation) as WorkerCoroutine)
                .invokeSuspend(Unit)
            1 -> return (create(input as ScopeContext, completion as CoroutineContinuation) as WorkerCoroutine)
                .invokeSuspend(Unit)
            2 -> return (create(input as FlowEmitter, completion as CoroutineContinuation) as WorkerCoroutine)
                .invokeSuspend(Unit)
            else -> return (create(input as ScopeContext, completion as CoroutineContinuation) as WorkerCoroutine)
                .invokeSuspend(Unit)
        }
    }

    /**
     * Returning COROUTINE_SUSPENDED hands control back to the caller, and this method is called
     * again later with the resumed value as result.
     */
    override fun invokeSuspend(result: Any?): Any? {
        var outcome = result
        val currentVariant = variant
        val payloadValue = payload
        val targetValue = target
        val ownerValue = owner
        var noResult: Any? = null
        when (currentVariant) {
            0 -> {
                val suspended = CoroutineMarkers.COROUTINE_SUSPENDED
                val currentLabel = label
                // Label 1 means the wait suspended once and outcome holds its resumed value; any
                // higher label is reported as a resume without invoke.
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return noResult
                    }
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    val tracker = state as ConstraintsTracker
                    val spec = ownerValue as WorkSpecInfo
                    label = 1
                    // Label 1 is set before the call, so a suspended wait resumes in the label 1
                    // branch and reaches the same tail with the resumed value.
                    outcome = ConstraintWaits.awaitConstraintsNotMet(tracker, spec, this)
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                // Both paths meet here: the number is stored into the AtomicInteger before the
                // future is cancelled, so a result of 3 leaves it at 3 when cancel(true) runs.
                val reason = (outcome as Number).toInt()
                (targetValue as AtomicInteger).set(reason)
                (payloadValue as ListenableFuture<*>).cancel(true)
                noResult = Unit
                return noResult
            }
            // Variant 1 hands the whole job to ConstraintTrackingWorker.e and returns its result;
            // on the label 1 resume, the resumed value becomes the result.
            1 -> {
                val suspended = CoroutineMarkers.COROUTINE_SUSPENDED
                val currentLabel = label
                if (currentLabel != 0) {
                    if (currentLabel == 1) {
                        ResultChecks.throwOnFailure(outcome)
                    } else {
                        CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    val worker = targetValue as ConstraintTrackingWorker
                    val delegate = payloadValue as DelegateWorker
                    val tracker = state as ConstraintsTracker
                    val spec = ownerValue as WorkSpecInfo
                    label = 1
                    outcome = ConstraintTrackingWorker.e(worker, delegate, tracker, spec, this)
                    if (outcome === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            // Variant 2 uses label 1 after the loading emit, label 2 after collecting the request
            // flow and label 3 after the error emit; any exception from the request or its
            // collection becomes one ErrorState.
            2 -> {
                val secondaryText = payloadValue as String
                val primaryText = targetValue as String
                val repository = ownerValue as ApiRepository
                lateinit var collector: FlowEmitter
                // State is cleared before the label 3 emit, so the emitter is read back only for
                // labels 0 to 2.
                if (label != 3) collector = state as FlowEmitter
                val suspended = CoroutineMarkers.COROUTINE_SUSPENDED
                val currentLabel = label
                var failure: Exception? = null
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        if (currentLabel != 2) {
                            if (currentLabel == 3) {
                                ResultChecks.throwOnFailure(outcome)
                                noResult = Unit
                                return noResult
                            }
                            CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
                            return noResult
                        }
                        // A failed result from the request flow is caught instead of thrown, so it
                        // falls through to the error emit below.
                        try {
                            ResultChecks.throwOnFailure(outcome)
                            noResult = Unit
                            return noResult
                        } catch (e: Exception) {
                            failure = e
                        }
                    } else {
                        ResultChecks.throwOnFailure(outcome)
                    }
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    // State keeps the emitter across the suspension so the resumed call can read
                    // it back at the top of this branch.
                    state = collector
                    label = 1
                    if (collector.emit(LoadingState.INSTANCE, this) === suspended) {
                        return suspended
                    }
                }
                // Label 2 resumes here only after a failure; otherwise the request is sent.
                if (failure == null) {
                    // A missing user id throws into the catch below and is emitted as an
                    // ErrorState rather than propagated.
                    try {
                        val api = repository.api.value as ApiService
                        val userId = (repository.session.value as UserSession).currentUserId()
                        if (userId == null) {
                            throw Exception("Invalid user ID!")
                        }
                        val request = UserRequest(primaryText, secondaryText, userId)
                        val timestampText = System.currentTimeMillis().toString()
                        val timestamp = RequestTimestamp(timestampText)
                        val call = ApiRequestBlock(api, timestamp, request, null)
                        val flow = SuspendFlow(2, call)
                        val resultCollector = ResultCollector(collector, repository, primaryText, secondaryText)
                        state = collector
                        // A suspended collection resumes in the label 2 branch, which returns Unit
                        // or turns a failure into the error emit.
                        label = 2
                        if (flow.collect(resultCollector, this) === suspended) {
                            return suspended
                        }
                        noResult = Unit
                        return noResult
                    } catch (e: Exception) {
                        failure = e
                    }
                }
                // Every path here has a non-null failure; a null message still gives text, e.g.
                // "Unknown Error! Message: null".
                val message = "Unknown Error! Message: " + failure?.message
                val errorState = ErrorState(message)
                state = null
                label = 3
                if (collector.emit(errorState, this) === suspended) {
                    return suspended
                }
                noResult = Unit
                return noResult
            }
            else -> {
                val spec = ownerValue as WorkSpecInfo
                val worker = state as DelegateWorker
                val suspended = CoroutineMarkers.COROUTINE_SUSPENDED
                val currentLabel = label
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        if (currentLabel == 2) {
                            ResultChecks.throwOnFailure(outcome)
                            return outcome
                        }
                        CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                        return outcome
                    }
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    // The future comes from the delegate worker in state, and a suspended await
                    // resumes in the label 1 branch with the notice or null.
                    val future = worker.foregroundInfoFuture()
                    label = 1
                    outcome = ForegroundAwaiter.await(future, worker, this)
                    if (outcome === suspended) {
                        outcome = suspended
                        return outcome
                    }
                }
                // The nullable cast lets null through, so a missing notice leads to the failure
                // below rather than a cast error.
                val foregroundNotice = outcome as ForegroundNotice?
                if (foregroundNotice != null) {
                    WorkForegroundLog.marker
                    WorkLogger.get()
                    val updater = targetValue as ForegroundUpdater
                    val context = payloadValue as Context
                    val id: UUID = worker.params.id
                    val executor = updater.taskExecutor.serialExecutor as SerialTaskExecutor
                    val task = ForegroundStartTask(updater, id, foregroundNotice, context)
                    // The start task runs on the updater's serial executor; label 2 is set so the
                    // resumed value of its future is returned unchanged.
                    val future = FutureLauncher.launch(IndexedTask(19, executor, task))
                    label = 2
                    outcome = FutureSuspend.await(future, this)
                    if (outcome !== suspended) {
                        return outcome
                    }
                    outcome = suspended
                    return outcome
                }
                // Reached only when the delegate gave no notice, e.g. "Worker was marked important
                // (ExampleWorker) but did not provide ForegroundInfo".
                CoroutineErrors.fail(
                    "Worker was marked important (" + spec.workerClassName +
                        ") but did not provide ForegroundInfo"
                )
                outcome = null
                return outcome
            }
        }
    }

    /**
     * State stays null here, so this instance must go through create before invokeSuspend reads
     * the emitter from state.
     */
    constructor(
        repository: ApiRepository,
        primaryText: String,
        secondaryText: String,
        completion: CoroutineContinuation,
    ) : super(2, completion) {
        variant = 2
        owner = repository
        target = primaryText
        payload = secondaryText
    }

    /**
     * Used by create for variant 0 and the remaining variant; its argument order differs from the
     * field order.
     */
    constructor(
        stateValue: Any?,
        spec: WorkSpecInfo,
        targetValue: Any?,
        payloadValue: Any?,
        completion: CoroutineContinuation,
        variant: Int,
    ) : super(2, completion) {
        this.variant = variant
        state = stateValue
        owner = spec
        target = targetValue
        payload = payloadValue
    }
}
