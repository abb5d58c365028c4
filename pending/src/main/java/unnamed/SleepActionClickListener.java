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

import androidx.fragment.app.FragmentActivity;

import fm.slumber.sleep.meditation.stories.application.SlumberApplication;

import kotlin.Pair;

import studios.slumber.common.Logger;

public final class SleepActionClickListener implements View.OnClickListener {
    public final int id;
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
                SleepSessionFragment sleepSessionFragment = this.fragment;
                long j = sleepSessionFragment.sessionId;
                if (j > 0) {
                    RealmContentSync realmContentSync = sleepSessionFragment.repository;
                    SessionUpdateCallback sessionUpdateCallback = new SessionUpdateCallback(sleepSessionFragment, 1);
                    AppRealm appRealm = realmContentSync.realm;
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
                if (fragmentActivity == null) {
                    return;
                }
                String string = sleepSessionFragment2.getString(2131886119);
                string.getClass();
                String string2 = sleepSessionFragment2.getString(2131886291);
                string2.getClass();
                String string3 = sleepSessionFragment2.getString(2131886315);
                ShortcutUtils.showDialog(fragmentActivity, string, string2, sleepSessionFragment2.getString(2131886341), string3, null, new ActionFunction(20, sleepSessionFragment2), null, 176);
                return;
            case 2:
                SleepSessionFragment sleepSessionFragment3 = this.fragment;
                if (sleepSessionFragment3.sessionId > 0) {
                    NavigationController navController = NavigationUtils.findNavController(sleepSessionFragment3);
                    long j2 = sleepSessionFragment3.sessionId;
                    navController.getClass();
                    Bundle bundle = new Bundle();
                    bundle.putLong("sleepSessionId", j2);
                    navController.navigate(2131231360, bundle, null);
                    return;
                }
                return;
            case 3:
                this.fragment.settingsLauncher.launch(TrackingAction.DISABLE);
                return;
            case 4:
                SleepSessionFragment sleepSessionFragment4 = this.fragment;
                SlumberApplication slumberApplication = SlumberApplication.instance;
                Context c = AppContext.getContext();
                SharedPreferences sharedPreferences = c.getSharedPreferences("com.midetec.slumber.preference_file_key", 0);
                sharedPreferences.getClass();
                if (sharedPreferences.getLong("sleepTrackingPermissionRequestCountKey", 0L) < 2) {
                    sleepSessionFragment4.permissionLauncher.launch("android.permission.ACTIVITY_RECOGNITION");
                } else {
                    sleepSessionFragment4.settingsLauncher.launch(TrackingAction.ENABLE);
                }
                long j3 = sharedPreferences.getLong("sleepTrackingPermissionRequestCountKey", 0L) + 1;
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putLong("sleepTrackingPermissionRequestCountKey", j3);
                Logger.INSTANCE.updateUserProperties(c, MapFactory.mapOf(new Pair("sleepTrackingPermissionRequestCount", String.valueOf(j3))));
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
                inputMethodManager.hideSoftInputFromWindow(iBinder, 0);
                ((SleepSessionBinding) sleepSessionFragment5.getRequireBinding()).inputField.clearFocus();
                ((SleepSessionBinding) sleepSessionFragment5.getRequireBinding()).inputPanel.setVisibility(8);
                return;
            case 6:
                SleepSessionFragment sleepSessionFragment6 = this.fragment;
                if (SleepTrackingManager.sessionStartMillis > 0) {
                    SlumberApplication slumberApplication2 = SlumberApplication.instance;
                    AppContext.getServices().getSleepTracker().stopTracking();
                    AppContext.getServices().getSessionManager().endSession(new SessionEndCallback(sleepSessionFragment6, true, 0));
                    ((SleepSessionBinding) sleepSessionFragment6.getRequireBinding()).graphView.invalidate();
                    return;
                } else if (Build.VERSION.SDK_INT >= 29) {
                    SlumberApplication slumberApplication3 = SlumberApplication.instance;
                    if (ViewModelScopes.checkSelfPermission(AppContext.getContext(), "android.permission.ACTIVITY_RECOGNITION") == 0) {
                        AppContext.getServices().getSleepTracker().startTracking();
                        Toast.makeText(sleepSessionFragment6.getActivity(), 2131886448, 0).show();
                        NavigationUtils.findNavController(sleepSessionFragment6).navigateUp();
                        return;
                    }
                    return;
                } else {
                    return;
                }
            default:
                SleepSessionFragment sleepSessionFragment7 = this.fragment;
                long j4 = sleepSessionFragment7.sessionId;
                if (j4 > 0) {
                    RealmContentSync realmContentSync2 = sleepSessionFragment7.repository;
                    SessionUpdateCallback sessionUpdateCallback2 = new SessionUpdateCallback(sleepSessionFragment7, 0);
                    AppRealm appRealm2 = realmContentSync2.realm;
                    if (appRealm2 != null) {
                        appRealm2.executeTransactionAsync(new SessionUpdate(realmContentSync2, j4, sessionUpdateCallback2, 0), null, null);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
