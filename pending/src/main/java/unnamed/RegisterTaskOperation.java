/*
 * Adapts an ApiCall to the TaskOperation contract and reports its outcome through a TaskSource.
 * The feature list, the auto-resolve flag and the method key all come from the ApiCall. execute
 * runs the call against the connection's client together with the task source and maps any failure
 * onto that source. setResult registers the task in the tracker's pending map and attaches a
 * CallbackAdapter2 to the task.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

import java.util.Map;

public final class RegisterTaskOperation extends TaskOperation {

  public final TaskSource taskSource;
  public final ExceptionMapper resultCallback;

  public final ApiCall feature;

  public RegisterTaskOperation(int requiredFeatures, ApiCall regRequest, TaskSource taskCompletionSource, ExceptionMapper resultCallback) {
    super(requiredFeatures);
    this.taskSource = taskCompletionSource;
    this.feature = regRequest;
    this.resultCallback = resultCallback;

    // Operations of kind 2 may not use auto-resolving calls; the throw that follows the error call
    // makes sure the constructor never completes in that case.
    if (requiredFeatures == 2 && regRequest.autoResolveMissingFeatures) {
      ArgumentErrors.illegalArgument( "Best-effort write calls cannot pass methods that should auto-resolve missing features.");
      throw null;
    }
  }

  @Override public Feature[] getRequiredFeatures(ClientConnection callerInfo) {
    return (Feature[]) feature.features;
  }

  @Override public boolean shouldAutoResolveMissingFeatures(ClientConnection callerInfo) { return feature.autoResolveMissingFeatures; }

  @Override public int getMethodKey(ClientConnection callerInfo) { return feature.methodKey; }

  @Override public void failWithStatus(Status status) {
    // A status whose i is set becomes a ResolvableApiException, and any other status becomes an
    // ApiException; either way the exception goes to the task.
    ApiException e = status.i != null ? new ResolvableApiException(status)
                                      : new ApiException(status);
    this.taskSource.trySetException(e);
  }

  @Override public final void failWithException(Exception exception) {
    this.taskSource.trySetException(exception);
  }

  /**
   * Records the task and its complete flag in tracker.pendingTasks, then adds a completion
   * listener bound to the same tracker and task.
   */
  @Override public void setResult(CallbackAdapter2 tracker, boolean complete) {
    ((Map) tracker.pendingTasks).put(taskSource, Boolean.valueOf( complete));
    TaskSource taskCompletionSource = taskSource;
    taskCompletionSource.task.addOnCompleteListener(new CallbackAdapter2(tracker, taskCompletionSource));
  }

  @Override public void execute(ClientConnection callerInfo) {
    TaskSource source = taskSource;

    // The order of the catch clauses matters. DeadObjectException extends RemoteException, so it
    // is caught first and rethrown unchecked, which lets it escape execute instead of failing the
    // task. Other remote errors become a Status, and runtime errors go straight to the task.
    try {
      feature.doExecute(callerInfo.client, source);
    } catch (DeadObjectException e) {
      // rethrow never returns; the throw keyword here only satisfies the compiler's flow analysis.
      throw rethrow(e);
    } catch (RemoteException e) {
      failWithStatus(toStatus(e));
    } catch (RuntimeException e) {
      source.trySetException(e);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Type erasure makes this cast unchecked, so a checked exception passes through without a
    // throws clause.
    throw (T) thrown;
  }
}
