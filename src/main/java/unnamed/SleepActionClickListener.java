/*
 * One click listener class serves several buttons on a sleep session screen, and the id given at
 * construction picks which action onClick runs against the shared fragment. The actions update or
 * delete the shown session through asynchronous Realm transactions, open a details screen, launch
 * the tracking settings or permission flow, hide the notes editor, and start or stop sleep
 * tracking. Several actions act only when the fragment's session id is positive, and Realm work is
 * skipped when no Realm is available.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import fm.slumber.sleep.meditation.stories.R;
import fm.slumber.sleep.meditation.stories.databinding.FragmentSleepSessionBinding;

import fm.slumber.sleep.meditation.stories.application.SlumberApplication;
import fm.slumber.sleep.meditation.stories.navigation.player.report.SleepTrackingDialog;

import io.realm.Realm;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;

import studios.slumber.common.Logger;

public final class SleepActionClickListener implements View.OnClickListener {
    public final int id;
    /**
     * Each listener reads the fragment's current state at click time, not at construction.
     */
    public final SleepSessionFragment fragment;

    public SleepActionClickListener(SleepSessionFragment sleepSessionFragment, int i) {
        this.id = i;
        this.fragment = sleepSessionFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        IBinder iBinder;
        // Each id selects one of the fragment's click actions.
        switch (this.id) {
            case 0:
                // Case 0 runs an asynchronous SessionUpdate with code 0 on the shown session, with
                // callback kind 1 and no success or error handler.
                SleepSessionFragment sleepSessionFragment = this.fragment;
                long j = sleepSessionFragment.sessionId;
                if (j > 0) {
                    SleepSessionStore realmContentSync = sleepSessionFragment.repository;
                    SessionUpdateCallback sessionUpdateCallback = new SessionUpdateCallback(sleepSessionFragment, 1);
                    Realm appRealm = realmContentSync.getRealm();
                    if (appRealm != null) {
                        appRealm.executeTransactionAsync(new SessionUpdate(realmContentSync, j, sessionUpdateCallback, 0), null, null);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                SleepSessionFragment sleepSessionFragment2 = this.fragment;
                FragmentActivity fragmentActivity = sleepSessionFragment2.getActivity();
                // Without an attached activity no dialog can be shown, so the click is ignored.
                if (fragmentActivity == null) {
                    return;
                }
                String string = sleepSessionFragment2.getString(R.string.deleteSleepSessionTitle);
                string.getClass();
                String string2 = sleepSessionFragment2.getString(R.string.deleteSleepSessionMessage);
                string2.getClass();
                String string3 = sleepSessionFragment2.getString(R.string.labelCancel);
                // Confirmed, the shown session is deleted and the report reads the sessions again.
                AlertDialogsKt.showAlertDialog(fragmentActivity, string, string2, sleepSessionFragment2.getString(R.string.labelDelete), string3, () -> {
                    // The Realm and session id are read when the user confirms, not when the
                    // dialog opens.
                    Realm realm = sleepSessionFragment2.repository.getRealm();
                    if (realm != null && sleepSessionFragment2.sessionId > 0) {
                        // reload is the success handler, so it runs only after the delete
                        // transaction commits.
                        realm.executeTransactionAsync(new SessionUpdate(sleepSessionFragment2.repository, sleepSessionFragment2.sessionId, null, 1), sleepSessionFragment2::reload, null);
                    }
                    return Unit.INSTANCE;
                }, null);
                return;
            case 2:
                SleepSessionFragment sleepSessionFragment3 = this.fragment;
                // The details screen gets the id under the argument key "sleepSessionId"; without
                // a session nothing happens.
                if (sleepSessionFragment3.sessionId > 0) {
                    NavController navController = NavHostFragment.findNavController(sleepSessionFragment3);
                    long sessionId = sleepSessionFragment3.sessionId;
                    navController.getClass();
                    Bundle bundle = new Bundle();
                    bundle.putLong("sleepSessionId", sessionId);
                    navController.navigate(R.id.id_0280, bundle, null);
                    return;
                }
                return;
            case 3:
                // Case 3 sends DISABLE to the settings launcher with no other checks.
                this.fragment.settingsLauncher.launch(TrackingAction.DISABLE);
                return;
            case 4:
                SleepSessionFragment sleepSessionFragment4 = this.fragment;
                Context c = SlumberApplication.appContext();
                SharedPreferences sharedPreferences = c.getSharedPreferences("com.midetec.slumber.preference_file_key", 0);
                sharedPreferences.getClass();
                // A stored count of 0 or 1 opens the system permission request; from 2 on, the
                // user is sent to settings with ENABLE instead.
                if (sharedPreferences.getLong("sleepTrackingPermissionRequestCountKey", 0L) < 2) {
                    sleepSessionFragment4.permissionLauncher.launch("android.permission.ACTIVITY_RECOGNITION");
                } else {
                    sleepSessionFragment4.settingsLauncher.launch(TrackingAction.ENABLE);
                }
                // The count rises by one on every click, whichever route ran; e.g. 1 becomes 2, so
                // the next click opens settings.
                long requestCount = sharedPreferences.getLong("sleepTrackingPermissionRequestCountKey", 0L) + 1;
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putLong("sleepTrackingPermissionRequestCountKey", requestCount);
                // The new count is also reported as a user property, as a string, before the edit
                // is applied.
                Logger.INSTANCE.updateUserProperties(c, MapsKt.mapOf(new Pair("sleepTrackingPermissionRequestCount", String.valueOf(requestCount))));
                // apply writes to disk in the background, but the preferences object shows the new
                // count at once.
                edit.apply();
                return;
            case 5:
                SleepSessionFragment sleepSessionFragment5 = this.fragment;
                Context context2 = sleepSessionFragment5.getContext();
                Object systemService = context2 != null ? context2.getSystemService("input_method") : null;
                systemService.getClass();
                InputMethodManager inputMethodManager = (InputMethodManager) systemService;
                Activity activity = sleepSessionFragment5.getActivity();
                if (activity != null) {
                    View currentFocus = activity.getCurrentFocus();
                    if (currentFocus != null) {
                        iBinder = currentFocus.getWindowToken();
                    } else {
                        iBinder = null;
                    }
                } else {
                    iBinder = null;
                }
                // After hiding the keyboard, the notes field loses focus and the input panel is
                // hidden (8 is View.GONE).
                inputMethodManager.hideSoftInputFromWindow(iBinder, 0);
                ((FragmentSleepSessionBinding) sleepSessionFragment5.getRequireBinding()).notesInput.clearFocus();
                ((FragmentSleepSessionBinding) sleepSessionFragment5.getRequireBinding()).inputPanel.setVisibility(8);
                return;
            case 6:
                SleepSessionFragment sleepSessionFragment6 = this.fragment;
                // A positive tracking start time selects the stop path; otherwise the click tries
                // to start tracking.
                if (SleepTrackingManager.sessionStartMillis > 0) {
                    // Read before stopTracking, so the report gets the start time seen here.
                    long stopped = SleepTrackingManager.sessionStartMillis;
                    SlumberApplication.instance.sleepTrackingManager().stopTracking();
                    // The stopped night gets its metrics as the wake-up report computes them.
                    SleepTrackingTabsKt.wakeupReport((SleepTrackingDialog) sleepSessionFragment6.requireParentFragment(), stopped);
                    ((FragmentSleepSessionBinding) sleepSessionFragment6.getRequireBinding()).sleepChart.invalidate();
                    return;
                } else if (Build.VERSION.SDK_INT >= 29) {
                    if (ContextCompat.checkSelfPermission(SlumberApplication.appContext(), "android.permission.ACTIVITY_RECOGNITION") == 0) {
                        SlumberApplication.instance.sleepTrackingManager().startTracking();
                        // After starting, a short toast (0 is LENGTH_SHORT) is shown and the
                        // screen navigates up.
                        Toast.makeText(sleepSessionFragment6.getActivity(), R.string.sleepTrackingStartedToast, 0).show();
                        NavHostFragment.findNavController(sleepSessionFragment6).navigateUp();
                        return;
                    }
                    return;
                } else {
                    return;
                }
            default:
                // Any other id runs the same asynchronous update as case 0, but with callback kind
                // 0.
                SleepSessionFragment sleepSessionFragment7 = this.fragment;
                long shownSessionId = sleepSessionFragment7.sessionId;
                if (shownSessionId > 0) {
                    SleepSessionStore realmContentSync2 = sleepSessionFragment7.repository;
                    SessionUpdateCallback sessionUpdateCallback2 = new SessionUpdateCallback(sleepSessionFragment7, 0);
                    Realm appRealm2 = realmContentSync2.getRealm();
                    if (appRealm2 != null) {
                        appRealm2.executeTransactionAsync(new SessionUpdate(realmContentSync2, shownSessionId, sessionUpdateCallback2, 0), null, null);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
