/*
 * Helpers for the platform JobScheduler, logged under a WorkManager tag. One fetches the
 * scheduler, scoped to a fixed namespace on SDK 34 and later; the other lists its pending jobs,
 * returning null instead of throwing.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;

import java.util.List;

public abstract class SystemJobSchedulerUtils {
    public static final String TAG = androidx.work.Logger.tagWithPrefix("SystemJobScheduler");

    public static final List getPendingJobs(JobScheduler jobScheduler) {
        try {
            List<JobInfo> allPendingJobs = jobScheduler.getAllPendingJobs();
            return allPendingJobs;
        } catch (Throwable th) {
            androidx.work.Logger.get().error(TAG, "getAllPendingJobs() is not reliable on this device.", th);
            // Any Throwable from the platform call is logged and turned into null, so callers must
            // handle null as well as an empty list.
            return null;
        }
    }

    public static final JobScheduler getJobScheduler(Context context) {
        Object systemService = context.getSystemService("jobscheduler");
        JobScheduler jobScheduler = (JobScheduler) systemService;
        return Build.VERSION.SDK_INT >= 34 ? jobScheduler.forNamespace("androidx.work.systemjobscheduler") : jobScheduler;
    }
}
