// Stand-in for io.realm.Realm: opens an in-memory store per configuration; objects, queries and write transactions on it.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One open view of a store. Every instance on the same configuration sees the same objects; a write
 * transaction holds the store's lock, and cancelling it (or an exception in
 * {@link #executeTransaction}) restores the objects as they were when it began.
 */
public class Realm {
    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "RealmAsyncTransaction");
        thread.setDaemon(true);
        return thread;
    });

    final RealmStore store;
    private final RealmConfiguration configuration;
    private Map<Object, Object> undo;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        store = RealmStore.open(configuration);
    }

    /** Must run before any configuration is built; keeps the application context for file paths. */
    public static synchronized void init(Context context) {
        if (applicationContext == null) {
            if (context == null) {
                throw new IllegalArgumentException("Non-null context required.");
            }
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(configuration);
    }

    /** Deletes the store of a configuration; throws while an instance on it is open. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        return RealmStore.delete(configuration);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.getPath();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        if (!closed) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            closed = true;
            RealmStore.close(store);
        }
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (undo == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private void checkClass(Class<?> clazz) {
        if (!configuration.hasClass(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm.");
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        checkClass(clazz);
        return new RealmQuery<>(this, clazz);
    }

    /** Creates and stores an object with this primary key; a key already stored is refused. */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        checkClass(clazz);
        Field key = RealmStore.primaryKey(clazz);
        if (key == null) {
            throw new IllegalStateException(clazz.getSimpleName() + " does not have a primary key.");
        }
        for (RealmModel row : store.rows(clazz)) {
            if (RealmQuery.same(RealmStore.get(key, row), primaryKeyValue)) {
                throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue + " .");
            }
        }
        E object = RealmStore.newInstance(clazz);
        RealmStore.set(key, object, key.getType() == long.class || key.getType() == Long.class
                ? Long.valueOf(((Number) primaryKeyValue).longValue()) : primaryKeyValue);
        return add(object);
    }

    /** Creates and stores an object of a class without a primary key. */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkInTransaction();
        checkClass(clazz);
        if (RealmStore.primaryKey(clazz) != null) {
            throw new IllegalStateException(clazz.getSimpleName() + " has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        return add(RealmStore.newInstance(clazz));
    }

    private <E extends RealmModel> E add(E object) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).store = store;
        }
        synchronized (store) {
            store.table(object.getClass()).add(object);
            store.version++;
        }
        return object;
    }

    /** An unmanaged deep copy of a stored object: later changes to either side leave the other alone. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        checkOpen();
        if (!RealmObject.isManaged(object) || !RealmObject.isValid(object)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return copy(object);
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        E copy = (E) RealmStore.newInstance(object.getClass());
        for (Field field : RealmStore.fields(object.getClass())) {
            Object value = RealmStore.get(field, object);
            if (value instanceof RealmModel) {
                value = copy(value);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (List<Object>) value) {
                    list.add(item instanceof RealmModel ? copy(item) : item);
                }
                value = list;
            }
            RealmStore.set(field, copy, value);
        }
        return copy;
    }

    public boolean isInTransaction() {
        return undo != null;
    }

    /** Waits for the store's write lock, then records what a cancel would restore. */
    public void beginTransaction() {
        checkOpen();
        if (undo != null) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.writeLock.lock();
        undo = store.snapshot();
    }

    public void commitTransaction() {
        checkInTransaction();
        undo = null;
        synchronized (store) {
            store.version++;
        }
        store.writeLock.unlock();
    }

    /** Restores every object and table as it was when the transaction began. */
    public void cancelTransaction() {
        checkInTransaction();
        store.restore(undo);
        undo = null;
        store.writeLock.unlock();
    }

    /** Runs the transaction and commits it; on an exception it is cancelled and the exception rethrown. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof Error) {
                throw (Error) e;
            }
            throw new IllegalStateException(e);
        }
        if (isInTransaction()) {
            commitTransaction();
        }
    }

    /**
     * Runs the transaction on a background thread with its own instance; then onSuccess, or onError
     * with the exception, runs on this thread's looper. A failure with no onError is rethrown there.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Your Realm is opened from a thread without a Looper. Async transaction callback must be invoked on a thread with a Looper.");
        }
        final Handler handler = new Handler(looper);
        final RealmConfiguration asyncConfiguration = configuration;
        ASYNC.execute(() -> {
            Throwable failure = null;
            Realm realm = getInstance(asyncConfiguration);
            try {
                realm.executeTransaction(transaction);
            } catch (Throwable e) {
                failure = e;
            } finally {
                realm.close();
            }
            final Throwable error = failure;
            handler.post(() -> {
                if (error == null) {
                    if (onSuccess != null) {
                        onSuccess.onSuccess();
                    }
                } else if (onError != null) {
                    onError.onError(error);
                } else {
                    throw new IllegalStateException("Async transaction failed", error);
                }
            });
        });
    }

    /** Work done inside a write transaction. */
    public interface Transaction {
        void execute(Realm realm);

        /** Told when an async transaction has committed. */
        interface OnSuccess {
            void onSuccess();
        }

        /** Told when an async transaction failed and was cancelled. */
        interface OnError {
            void onError(Throwable error);
        }
    }
}
