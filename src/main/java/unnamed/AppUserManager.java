/*
 * View model that records app-usage counters in user preferences when it is built. It also applies
 * a new app user id across the purchase, logging, backup and support-contact services. Preferences
 * come from a lazily created UserPreferences, and each counter write is mirrored to Logger as a
 * user property. setAppUserId ends by switching the configured flag to true, and observers read
 * that flag through the read-only configuredFlow.
 */
package unnamed;

import android.app.Application;
import android.app.backup.BackupManager;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModelKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import studios.slumber.common.CommonUtils;
import studios.slumber.common.Logger;
import studios.slumber.common.extensions.CoroutinesExtensionsKt;
import studios.slumber.common.purchases.domain.PurchaseTools;
import studios.slumber.common.quick_action.ActionDefinitionExtensionsKt;

public final class AppUserManager extends ApplicationViewModel {
    public final Application application;
    public final MutableStateFlow configured;
    public final StateFlow configuredFlow;
    public final Lazy secondLazy;
    public final Lazy userDefaultsLazy;

    public AppUserManager(Application application) {
        super(application);
        this.application = application;
        // Both lazies take this instance and a selector. The preferences object is built on the
        // first getUserDefaults call, which happens later in this constructor.
        this.userDefaultsLazy = LazyKt.lazy(new UserManagerInitializer(this, 0));
        this.secondLazy = LazyKt.lazy(new UserManagerInitializer(this, 1));
        MutableStateFlow configuredState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.configured = configuredState;
        this.configuredFlow = FlowKt.asStateFlow(configuredState);
        UserPreferences userDefaults = getUserDefaults();
        long currentTimeMillis = System.currentTimeMillis();
        // The install date is written only when it is absent or non-positive, and it is committed
        // synchronously; later launches keep the first value.
        if (userDefaults.getInstallDate() <= 0) {
            SharedPreferences.Editor edit = userDefaults.prefs.edit();
            edit.putLong("installDateKey", currentTimeMillis);
            Logger.INSTANCE.updateUserProperties(userDefaults.context, MapsKt.mapOf(new Pair("installDate", String.valueOf(currentTimeMillis))));
            edit.commit();
        }
        UserPreferences userDefaults2 = getUserDefaults();
        // Example: a stored count of 3 is written back as 4. The first launch stores 1, since the
        // default is 0.
        int i = userDefaults2.prefs.getInt("numberOfLaunchesKey", 0) + 1;
        SharedPreferences.Editor edit2 = userDefaults2.prefs.edit();
        edit2.putInt("numberOfLaunchesKey", i);
        Logger.INSTANCE.updateUserProperties(userDefaults2.context, MapsKt.mapOf(new Pair("numberOfLaunches", String.valueOf(i))));
        edit2.commit();
        UserPreferences userDefaults3 = getUserDefaults();
        long currentTimeMillis2 = System.currentTimeMillis();
        SharedPreferences.Editor edit3 = userDefaults3.prefs.edit();
        edit3.putLong("lastTimeAppOpenedKey", currentTimeMillis2);
        Logger.INSTANCE.updateUserProperties(userDefaults3.context, MapsKt.mapOf(new Pair("lastTimeAppOpenTimestamp", String.valueOf(currentTimeMillis2))));
        // The last-opened time uses apply, so it is written asynchronously, unlike the two commits
        // above.
        edit3.apply();
    }

    public final String describeUserId() {
        // A missing history prints as the text null.
        return getUserDefaults().getAppUserId() + ". History: " + getUserDefaults().prefs.getString("appUserIdHistoryKey", null);
    }

    public final UserPreferences getUserDefaults() {
        return (UserPreferences) this.userDefaultsLazy.getValue();
    }

    public final void setAppUserId(String userId) {
        UserPreferences userDefaults = getUserDefaults();
        SharedPreferences.Editor edit = userDefaults.prefs.edit();
        edit.putString("appUserIdKey", userId);
        // Committed synchronously, so the stored id is persisted before the calls below run.
        edit.commit();
        PurchaseTools.INSTANCE.configure(this.application, PurchaseSettings.config, PurchaseCallback.INSTANCE);
        CommonUtils.INSTANCE.updateUserId(userId, true);
        // The user-property update runs on an IO coroutine tied to the view model's scope, so it
        // is cancelled when the view model is cleared.
        CoroutinesExtensionsKt.launchIO(ViewModelKt.getViewModelScope(this), new UserPropertiesUpdater(this));
        ActionDefinitionExtensionsKt.addContactUsAction(this.application, userId, "1.14.1", 4533, "support@app.example", "Nightly Feedback - Android");
        // Tells the platform backup service that this package's data changed, so the new id can be
        // included in a backup.
        BackupManager.dataChanged(this.application.getPackageName());
        MutableStateFlow mutableStateFlow = this.configured;
        Object value;
        // Retries until the flag is switched to true atomically.
        do {
            value = mutableStateFlow.getValue();
        } while (!mutableStateFlow.compareAndSet(value, Boolean.TRUE));
    }
}
