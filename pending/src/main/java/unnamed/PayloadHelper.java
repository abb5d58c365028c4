/*
 * A multi-purpose adapter that holds a single delegate object whose runtime type is fixed by the
 * constructor used. Each method casts the delegate to the one type it expects, so a method only
 * works on an instance built for it. Otherwise it throws ClassCastException. One group of methods
 * reads message fields from a Bundle, falling back from one key prefix to another and parsing JSON
 * arrays, integers and localized strings. Keyset methods lock on this instance so that drawing a
 * key id and inserting the key stay consistent. Other methods forward callbacks to a continuation,
 * a content provider client, preferences, a stream or a receiver.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.datastore.core.CorruptionException;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkDatabase;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import fm.slumber.sleep.meditation.stories.presentation.onboarding.OnboardingPaywallFragment;

import j$.util.DesugarCollections;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.MissingFormatArgumentException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.HttpException;

import studios.slumber.common.purchases.domain.PurchaseEventListener;
import studios.slumber.common.purchases.domain.PurchaseResult;

public final class PayloadHelper implements CursorSource, ValueProvider, ClassResolver2, CallbackListener, PurchaseEventListener, ProgressListener, ChainedOperation, LoaderFactory, SessionObserver {
    /**
     * Every constructor sets this. apply takes its sort branch only for 2 and otherwise calls the
     * wrapped function.
     */
    public final int type;
    public Object delegate;

    /**
     * When this call creates the no-backup marker file and the preferences already hold entries,
     * they are cleared. If the marker already exists, stored values are kept.
     */
    public PayloadHelper(Context context) {
        type = 28;
        SharedPreferences sharedPref = context.getSharedPreferences("com.google.android.gms.appid", 0);
        this.delegate = sharedPref;

        File settingsFile = new File(context.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup");
        if (!settingsFile.exists()) {
            boolean created;
            try {
                created = settingsFile.createNewFile();
            } catch (IOException e) {
                // An IOException while creating the marker leaves the preferences untouched and
                // ends construction early.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    String message = e.getMessage();
                }
                return;
            }
            // False means the file appeared after the exists check, so nothing is cleared.
            if (!created) return;

            // Stored values are cleared once, when the marker file is first created.
            boolean empty;
            // Locks on the same monitor as clearSharedPrefs.
            synchronized (this) {
                empty = sharedPref.getAll().isEmpty();
            }
            if (!empty) {
                clearSharedPrefs();
            }
        }
    }

    /**
     * Linear scan of the current key list. Locks are reentrant, so generateNewKeyId and buildKey
     * can call this while already holding the monitor.
     */
    public boolean hasKeyId(int i) {
        synchronized (this) {
            Iterator iterator = DesugarCollections.unmodifiableList(((KeysetMessage) ((KeysetBuilder) this.delegate).instance).getKeyList()).iterator();
            while (iterator.hasNext()) {
                if (((KeysetKey) iterator.next()).getKeyId() == i) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * New key material comes from the registry, and buildKey then gives it a fresh id and the
     * template's prefix type.
     */
    public KeysetKey createKey(KeyTemplateMessage template) throws GeneralSecurityException {
        KeysetKey buildKey;
        synchronized (this) {
            buildKey = buildKey(KeyRegistry.newKeyData(template), template.getOutputPrefixType());
        }
        return buildKey;
    }

    /**
     * Keeps drawing ids until one is not in the keyset. For example, if 7 is drawn and a key
     * already uses 7, another id is drawn.
     */
    public int generateNewKeyId() {
        synchronized (this) {
            int keyId = KeyIdGenerator.next();
            while (hasKeyId(keyId)) {
                keyId = KeyIdGenerator.next();
            }
            return keyId;
        }
    }

    /**
     * The delegate stays null until it is assigned from outside.
     */
    public PayloadHelper(int type, boolean flag) {
        this.type = type;
    }

    public PayloadHelper(InputStream inputStream, BufferPool bufferPool) {
        this.type = 4;
        RecyclableBufferedInputStream bufferedStream = new RecyclableBufferedInputStream(inputStream, bufferPool);
        this.delegate = bufferedStream;
        // Marks the start of the stream, so getAndReset can rewind as long as no more than this
        // many bytes have been read.
        bufferedStream.mark(5242880);
    }

    public PayloadHelper(int type) {
        this.type = type;
        switch (type) {
            case 13:
                this.delegate = new HashMap<>();
                return;
            case 24:
                this.delegate = new AtomicLong();
                return;
            // Every code other than 13 and 24 gets a LinkedHashMap with zero initial capacity and
            // a 0.75 load factor. Iteration then runs from least to most recently accessed entry.
            default:
                // Access-ordered map
                this.delegate = new LinkedHashMap<>(0, 0.75F, true);
                return;
        }
    }

    public PayloadHelper(DatabaseOpenHelper databaseHolder) {
        this.type = 29;
        // getClass() throws NullPointerException on a null argument before anything is stored. The
        // same check appears in the WorkDatabase constructor.
        databaseHolder.getClass();
        this.delegate = databaseHolder;
    }

    public PayloadHelper(WorkDatabase workDatabase) {
        this.type = 3;
        workDatabase.getClass();
        this.delegate = workDatabase;
    }

    public PayloadHelper(View materialButton) {
        this.type = 27;
        // On API 30 and later the modern delegate is used and its view field is also set. Older
        // versions get a TaggedDelegate.
        if (Build.VERSION.SDK_INT >= 30) {
            ModernViewDelegate viewDelegate = new ModernViewDelegate(27, materialButton);
            viewDelegate.view = materialButton;
            this.delegate = viewDelegate;
            return;
        }
        this.delegate = new TaggedDelegate(27, materialButton);
    }

    public PayloadHelper(int type, Object delegate) {
        this.type = type;
        this.delegate = delegate;
    }

    public PayloadHelper(Bundle bundle) {
        this.type = 14;
        if (bundle == null) {
            ArgumentErrors.throwParameterIsNull("data");
            // Throwing after the helper call tells the compiler this branch never falls through to
            // the copy.
            throw null;
        }
        // Stores a copy, so later changes to the caller's bundle are not seen here.
        this.delegate = new Bundle(bundle);
    }

    public PayloadHelper(Context context, Uri uri) {
        this.type = 1;
        // This may be null when no provider matches the URI. query and close both check for that.
        this.delegate = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    public static void stripGcmPrefix(String key) {
        if (key.startsWith("gcm.n.")) {
            String extractedKey = key.substring(6);
        }
    }

    /**
     * Checks the short key first and then its long-prefix form. Either key holding "1" gives true,
     * and any other value or a missing key gives false.
     */
    public static boolean hasNotificationFlag(Bundle bundle) {
        if ("1".equals(bundle.getString("gcm.n.e"))) {
            return true;
        } else {
            String key = "gcm.n.e";
            String replacedKey = key.replace("gcm.n.", "gcm.notification.");
            return ("1".equals(bundle.getString(replacedKey)));
        }
    }

    @Override
    public Object apply(Object o) {
        // Case 2 sorts the given list in place with the comparator and returns that same list.
        // Every other code passes the argument as a one-element array to the wrapped function.
        switch (type) {
            case 2: {
                List list = (List) o;
                Collections.sort(list, (ItemComparator) this.delegate);
                return list;
            }
            default:
                return ((ArrayFunction) ((FunctionHolder) this.delegate).function).apply(new Object[]{o});
        }
    }

    public Bundle filterExtras() {
        // Iterates one copy while removing from a second copy, so removal never disturbs the
        // iterator. The delegate bundle is left unchanged.
        Iterator it = new Bundle((Bundle) delegate).keySet().iterator();
        Bundle bundle = new Bundle((Bundle) delegate);
        while (it.hasNext()) {
            String next = (String) it.next();
            // A key survives only if it starts with the prefix checked here or is exactly "from".
            if (!next.startsWith("google.c.a.") && !next.equals("from")) {
                bundle.remove(next);
            }
        }
        return bundle;
    }

    /**
     * Expects exactly three elements: a color string, then two ints. A missing or unparseable
     * value, any other length, or a color equal to the rejected constant gives null.
     * Color.parseColor throws IllegalArgumentException for bad strings, and that lands in the same
     * catch.
     */
    public int[] getLightSettings() {
        JSONArray jsonArray = getJsonArray("gcm.n.light_settings");
        int[] invalid = null;
        if (jsonArray == null) {
            return null;
        }
        int[] settings = new int[3];
        try {
            if (jsonArray.length() == 3) {
                int parseColor = Color.parseColor(jsonArray.optString(0));
                if (parseColor != -16777216) {
                    settings[0] = parseColor;
                    settings[1] = jsonArray.optInt(1);
                    settings[2] = jsonArray.optInt(2);
                    return settings;
                }
                throw new IllegalArgumentException("Transparent color is invalid");
            }
            throw new JSONException("lightSettings don't have all three fields");
        } catch (IllegalArgumentException | JSONException e) {
            String arrayText = jsonArray.toString();
            return invalid;
        }
    }

    /**
     * Reads the key plus "_loc_args". Each element goes through optString, so non-string elements
     * become their string form.
     */
    public Object[] getLocalizedArgs(String key) {
        JSONArray jsonArray = getJsonArray(key.concat("_loc_args"));
        if (jsonArray == null) {
            return null;
        }
        int length = jsonArray.length();
        String[] args = new String[length];
        for (int i = 0; i < length; i++) {
            args[i] = jsonArray.optString(i);
        }
        return args;
    }

    public String getLocalizationKey(String key) {
        return getValue(key.concat("_loc_key"));
    }

    /**
     * A literal value wins. Otherwise the localization key is looked up as a string resource in
     * packageName and formatted with the localized args if there are any. A missing resource or
     * too few format arguments gives null.
     */
    public String getLocalizedString(Resources resources, String packageName, String key) {
        String value = getValue(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        String localizationKey = getLocalizationKey(key);
        if (TextUtils.isEmpty(localizationKey)) {
            return null;
        }
        int identifier = resources.getIdentifier(localizationKey, "string", packageName);
        if (identifier == 0) {
            stripGcmPrefix(key + "_loc_key");
            return null;
        }
        Object[] localizedArgs = getLocalizedArgs(key);
        if (localizedArgs == null) {
            return resources.getString(identifier);
        }
        try {
            return resources.getString(identifier, localizedArgs);
        } catch (MissingFormatArgumentException unused) {
            Object[] args = localizedArgs;
            stripGcmPrefix(key);
            Arrays.toString(args);
            return null;
        }
    }

    public String getValue(String key) {
        Bundle bundle = (Bundle) this.delegate;
        // The fallback applies only when the exact key is absent and starts with the short prefix.
        // For example, if "gcm.n.title" is absent but "gcm.notification.title" is present, the
        // latter is read. If neither is present, getString returns null.
        if (!bundle.containsKey(key) && key.startsWith("gcm.n.")) {
            String altKey;
            if (!key.startsWith("gcm.n.")) {
                altKey = key;
            } else {
                altKey = key.replace("gcm.n.", "gcm.notification.");
            }
            if (bundle.containsKey(altKey)) {
                key = altKey;
            }
        }
        return bundle.getString(key);
    }

    /**
     * Needs more than one element. For example, [0, 250] gives {0, 250}, while a one-element array
     * or unparseable JSON gives null.
     */
    public long[] getVibrateTimings() {
        JSONArray jsonArray = getJsonArray("gcm.n.vibrate_timings");
        if (jsonArray == null) {
            return null;
        }
        try {
            if (jsonArray.length() > 1) {
                long[] timings = new long[jsonArray.length()];
                for (int i = 0; i < timings.length; i++) {
                    timings[i] = jsonArray.optLong(i);
                }
                return timings;
            }
            throw new JSONException("vibrateTimings have invalid length");
        } catch (JSONException | NumberFormatException unused) {
            String arrayText = jsonArray.toString();
            return null;
        }
    }

    public void removeChildAt(int i) {
        RecyclerView recyclerView = (RecyclerView) this.delegate;
        View childAt = recyclerView.getChildAt(i);
        // A missing child skips the detach notice, but removeViewAt still runs with the same
        // index.
        if (childAt != null) {
            recyclerView.dispatchChildDetached(childAt);
            childAt.clearAnimation();
        }
        recyclerView.removeViewAt(i);
    }

    /**
     * Nested classes resolve recursively: for Outer.Inner, Outer is resolved first and "Inner" is
     * then looked up in its inner-classes scope. A class without a declaring class is looked up
     * through the package fragment of its name's parent.
     */
    public ClassDescriptor2 resolveDeclaredType(JavaClassRef javaClass) {
        JavaClassRef outerClass;
        javaClass.getClass();
        ClassId3 fqName = javaClass.getFqName();
        Class cls = javaClass.klass.getDeclaringClass();
        if (cls != null) {
            outerClass = new JavaClassRef(cls);
        } else {
            outerClass = null;
        }
        if (outerClass != null) {
            // Nested classes are looked up in the scope of their resolved outer class
            ClassDescriptor2 resolveDeclaredType = resolveDeclaredType(outerClass);
            ProtoSchema proto = null;
            if (resolveDeclaredType != null) {
                proto = resolveDeclaredType.getInnerClassesScope();
            }
            Classifier classifier = proto != null ? proto.getContributedClassifier(javaClass.getName(), LookupSource.FROM_JAVA_LOADER) : null;
            if (classifier instanceof ClassDescriptor2) {
                return (ClassDescriptor2) classifier;
            }
            return null;
        }
        else if (fqName != null) {
            // Only the first package fragment is searched. With no fragment, the result is null.
            PackageFragmentNode fragment = (PackageFragmentNode) CollectionsKt.firstOrNull(ListWrapper.toList(((LazyPackageFragmentProvider) this.delegate).getPackageFragment(fqName.parent())));
            if (fragment != null) {
                JavaPackageScope scope = fragment.scope.javaScope;
                scope.getClass();
                return scope.findClassifier(javaClass.getName(), javaClass);
            }
        }

        return null;
    }

    /**
     * Targets the first key with this id. It must be ENABLED to become primary; otherwise, or when
     * no key matches, GeneralSecurityException is thrown. The builder's copyOnWrite is called
     * before the change, as in addKey and buildKey.
     */
    public void setPrimaryKeyId(int i) throws GeneralSecurityException {
        synchronized (this) {
            int index = 0;
            while (index < ((KeysetMessage) ((KeysetBuilder) this.delegate).instance).getKeyCount()) {
                if (((KeysetMessage) ((KeysetBuilder) this.delegate).instance).getKey(index).getKeyId() == i) {
                    if (((KeysetMessage) ((KeysetBuilder) this.delegate).instance).getKey(index).getStatus().equals(KeyStatus.ENABLED)) {
                        MessageBuilder builder = (KeysetBuilder) this.delegate;
                        builder.copyOnWrite();
                        KeysetMessage.setPrimaryKeyId((KeysetMessage) builder.instance, i);
                        return;
                    } else {
                        throw new GeneralSecurityException("cannot set key as primary because it's not enabled: " + i);
                    }
                } else {
                    index++;
                }
            }
            throw new GeneralSecurityException("key not found: " + i);
        }
    }

    @Override
    public ModelDataLoader buildResourceLoader(ClassDescriptorContext context) {
        // Pairs the Resources delegate with a loader that the context builds for Uri to
        // InputStream.
        return new ResourceIdLoader((Resources) this.delegate, context.build(Uri.class, InputStream.class));
    }

    /**
     * Creating and appending under one lock keeps another synchronized call on this instance from
     * taking the same id in between.
     */
    public void addKey(KeyTemplateMessage template) throws GeneralSecurityException {
        synchronized (this) {
            KeysetKey createKey = createKey(template);
            MessageBuilder keyBuilder = (KeysetBuilder) this.delegate;
            keyBuilder.copyOnWrite();
            KeysetMessage.addKey((KeysetMessage) keyBuilder.instance, createKey);
        }
    }

    @Override
    public void b() {
        ((RecyclableBufferedInputStream) this.delegate).j();
    }

    /**
     * An id is drawn before the prefix type is checked. A key with UNKNOWN_PREFIX is rejected;
     * otherwise an enabled key is built with the data, the id and the prefix type.
     */
    public KeysetKey buildKey(KeyDataMessage keyData, OutputPrefix prefixType) throws GeneralSecurityException {
        KeysetKey key;
        synchronized (this) {
            int generateNewKeyId = generateNewKeyId();
            if (prefixType != OutputPrefix.UNKNOWN_PREFIX) {
                MessageBuilder builder = KeysetKey.newBuilder();
                builder.copyOnWrite();
                KeysetKey.setKeyData((KeysetKey) builder.instance, keyData);
                builder.copyOnWrite();
                KeysetKey.setKeyId((KeysetKey) builder.instance, generateNewKeyId);
                builder.copyOnWrite();
                KeysetKey.enable((KeysetKey) builder.instance);
                builder.copyOnWrite();
                KeysetKey.setOutputPrefixType((KeysetKey) builder.instance, prefixType);
                key = (KeysetKey) builder.build();
            } else {
                throw new GeneralSecurityException("unknown output prefix type");
            }
        }
        return key;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
        Cursor cursor = null;
        if (((ContentProviderClient) this.delegate) == null) {
            return null;
        }
        try {
            // The selection is always "query = ?", so selectionArgs fills that single placeholder.
            // A RemoteException gives a null cursor.
            cursor = ((ContentProviderClient) this.delegate).query(uri, projection, "query = ?", selectionArgs, null, null);
        } catch (RemoteException unused) {
        }
        return cursor;
    }

    @Override
    public void close() {
        try {
            if (((ContentProviderClient) this.delegate) != null) {
                if (((ContentProviderClient) this.delegate) instanceof AutoCloseable) {
                    ((AutoCloseable) ((ContentProviderClient) this.delegate)).close();
                } else if (((ContentProviderClient) this.delegate) instanceof ExecutorService) {
                    ExecutorCloser.closeExecutor((ExecutorService) ((ContentProviderClient) this.delegate));
                } else {
                    ((ContentProviderClient) this.delegate).release();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onResponse(ApiCall call, ApiResponse response) {
        // A successful response resumes the continuation with its body. Any other status resumes
        // it with a failure holding an HttpException built from the response.
        if (response.raw.isSuccessful) {
            ResultValueCompanion companion = ResultValue.Companion;
            ((ResumableContinuation) this.delegate).resumeWith(response.body);
            return;
        }
        ResultValueCompanion companion2 = ResultValue.Companion;
        ((ResumableContinuation) this.delegate).resumeWith(new ResultFailure(new HttpException(response)));
    }

    @Override
    public void onFailure(ApiCall call, Throwable error) {
        ResultValueCompanion companion = ResultValue.Companion;
        ((ResumableContinuation) this.delegate).resumeWith(new ResultFailure(error));
    }

    @Override
    public Object handleCorruption(CorruptionException corruptionException) {
        // Returns whatever the wrapped function produces for the exception.
        return ((Function1) this.delegate).invoke(corruptionException);
    }

    public Transform negateOffset(Transform transform) {
        // An identity transform comes back unchanged. Any other transform is wrapped with the
        // negated offset, so an offset of 12 becomes -12.
        if (transform instanceof IdentityTransform) {
            return transform;
        }
        return new OffsetTransform(-((OffsetSource) this.delegate).getOffset(), transform);
    }

    @Override
    public Object getAndReset() throws IOException {
        RecyclableBufferedInputStream stream = (RecyclableBufferedInputStream) this.delegate;
        // Rewinds to the mark set in the constructor and hands back the same stream.
        stream.reset();
        return stream;
    }

    @Override
    public void reportResult(int i, Object data) {
        // Codes outside the listed ones keep an empty name. For example, 9 gives "" with no log.
        String resultName = "";
        switch (i) {
            case 1:
                resultName = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                resultName = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                resultName = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                resultName = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                resultName = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                resultName = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                resultName = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                resultName = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                resultName = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                resultName = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Only codes 6, 7 and 8 are logged as errors, and for them data must be a Throwable or
        // null, or the cast fails. The result code is set for every code.
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", resultName, (Throwable) data);
        }
        ProfileInstallReceiver profileInstallReceiver = (ProfileInstallReceiver) this.delegate;
        profileInstallReceiver.setResultCode(i);
    }

    public void clearSharedPrefs() {
        synchronized (this) {
            SharedPreferences.Editor edit = ((SharedPreferences) this.delegate).edit();
            // commit writes synchronously before the lock is released.
            edit.clear().commit();
        }
    }

    @Override
    public Connection openConnection(String name) {
        name.getClass();
        // Each call wraps the helper's database in a new DatabaseHolder.
        return new DatabaseHolder(((DatabaseOpenHelper) this.delegate).getDatabase());
    }

    public boolean getBoolean(String key) {
        String value = getValue(key);
        // True for "1" or any case of "true"; a missing value gives false.
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    public Integer getInteger(String key) {
        String value = getValue(key);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // For example, "42" gives 42, while "4.2" falls into the catch and gives null, as does
            // a missing value.
            return Integer.valueOf(Integer.parseInt(value));
        } catch (NumberFormatException unused) {
            stripGcmPrefix(key);
            return null;
        }
    }

    public JSONArray getJsonArray(String key) {
        String value = getValue(key);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // An empty or missing value gives null, and malformed JSON also gives null instead of
            // throwing.
            return new JSONArray(value);
        } catch (JSONException unused) {
            stripGcmPrefix(key);
            return null;
        }
    }

    @Override
    public void onResult(PurchaseResult purchaseResult) {
        purchaseResult.getClass();
        OnboardingPaywallFragment onboardingPaywallFragment = (OnboardingPaywallFragment) this.delegate;
        // The failure message is shown first, and then the paywall's loading state is set back to
        // false.
        PurchaseResultMessages.showPurchaseFailure(purchaseResult, onboardingPaywallFragment.getActivity());
        ObservableValue loading = (ObservableValue) onboardingPaywallFragment.getPaywallViewModel().loadingState.getValue();
        Boolean bool = Boolean.FALSE;
        loading.update(bool);
    }

    public ContextHolder buildKeysetHandle() {
        ContextHolder handle;
        synchronized (this) {
            // The keyset is built under the lock, so the handle never sees a half-applied add or
            // primary change.
            handle = ContextHolder.fromKeyset((KeysetMessage) ((KeysetBuilder) this.delegate).build());
        }
        return handle;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
