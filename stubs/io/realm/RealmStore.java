// Stand-in for a Realm database file: the in-memory tables that every Realm opened on one configuration shares.
package io.realm;

import io.realm.annotations.PrimaryKey;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/** Tables of stored objects, one list per class, in insertion order. */
final class RealmStore {
    /**
     * Stores live only in this map, so their contents last as long as the process, while Realm
     * keeps its data in files on disk that outlive it.
     */
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    final ReentrantLock writeLock = new ReentrantLock();
    final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    /** Counts creations, deletions, commits and rollbacks, so live results know when to run their query again. */
    volatile long version;
    int openInstances;

    /** The store for a configuration's path, created empty on first use. */
    static synchronized RealmStore open(RealmConfiguration configuration) {
        RealmStore store = STORES.get(configuration.getPath());
        if (store == null) {
            // A new store starts with no tables; unlike Realm, nothing here copies in a configured
            // asset file, compares schema versions or runs the migration.
            store = new RealmStore();
            STORES.put(configuration.getPath(), store);
        }
        store.openInstances++;
        return store;
    }

    static synchronized boolean delete(RealmConfiguration configuration) {
        RealmStore store = STORES.get(configuration.getPath());
        if (store != null && store.openInstances > 0) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. "
                    + "Remember to close() all the instances of the Realm before deleting its file: " + configuration.getPath());
        }
        return STORES.remove(configuration.getPath()) != null;
    }

    static synchronized void close(RealmStore store) {
        store.openInstances--;
    }

    /** The stored fields of a class and its superclasses: not static, not transient, not RealmObject's own. */
    static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    /** The stored field with this name; IllegalArgumentException when the class has none. */
    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Class " + clazz.getName() + " needs a constructor without arguments.", e);
        }
    }

    synchronized List<RealmModel> table(Class<?> clazz) {
        List<RealmModel> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    synchronized List<RealmModel> rows(Class<?> clazz) {
        List<RealmModel> table = tables.get(clazz);
        return table == null ? new ArrayList<RealmModel>() : new ArrayList<>(table);
    }

    /** What a transaction may undo: each table's rows and each row's field values. */
    @SuppressWarnings("unchecked")
    synchronized Map<Object, Object> snapshot() {
        Map<Object, Object> state = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<RealmModel>> entry : tables.entrySet()) {
            state.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            for (RealmModel row : entry.getValue()) {
                List<Field> fields = fields(row.getClass());
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    Object value = get(fields.get(i), row);
                    values[i] = value instanceof RealmList ? new SavedList((RealmList<Object>) value) : value;
                }
                state.put(row, values);
            }
        }
        return state;
    }

    @SuppressWarnings("unchecked")
    synchronized void restore(Map<Object, Object> state) {
        for (List<RealmModel> table : tables.values()) {
            for (RealmModel row : table) {
                if (!state.containsKey(row) && row instanceof RealmObject) {
                    ((RealmObject) row).removed = true;
                }
            }
        }
        tables.clear();
        for (Map.Entry<Object, Object> entry : state.entrySet()) {
            if (entry.getKey() instanceof Class) {
                tables.put((Class<?>) entry.getKey(), (List<RealmModel>) entry.getValue());
                continue;
            }
            Object row = entry.getKey();
            List<Field> fields = fields(row.getClass());
            Object[] values = (Object[]) entry.getValue();
            for (int i = 0; i < values.length; i++) {
                Object value = values[i];
                if (value instanceof SavedList) {
                    SavedList saved = (SavedList) value;
                    saved.list.clear();
                    saved.list.addAll(saved.items);
                    value = saved.list;
                }
                set(fields.get(i), row, value);
            }
            if (row instanceof RealmObject) {
                ((RealmObject) row).removed = false;
            }
        }
        version++;
    }

    /** A list field as it was when the transaction began. */
    private static final class SavedList {
        final RealmList<Object> list;
        final List<Object> items;

        SavedList(RealmList<Object> list) {
            this.list = list;
            items = new ArrayList<>(list);
        }
    }
}
