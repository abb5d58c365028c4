// Stand-in for io.realm.RealmQuery: filters and sorts the stored objects of one class by their field values.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/** A query over one stored class: equality conditions (all must hold), then sort keys. */
public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> conditionFields = new ArrayList<>();
    private final List<Object> conditionValues = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        conditionFields.add(RealmStore.field(clazz, fieldName));
        conditionValues.add(value);
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /** Adds a sort key; keys added earlier take precedence. Nulls come first in ascending order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        final Field field = RealmStore.field(clazz, fieldName);
        Comparator<Object> key = (a, b) -> {
            Comparable x = (Comparable) RealmStore.get(field, a);
            Comparable y = (Comparable) RealmStore.get(field, b);
            return x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
        };
        if (sortOrder == Sort.DESCENDING) {
            key = key.reversed();
        }
        order = order == null ? key : order.thenComparing(key);
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(realm, this);
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The stored objects that meet every condition, in sort order (else insertion order). */
    @SuppressWarnings("unchecked")
    List<E> run() {
        realm.checkOpen();
        List<E> rows = new ArrayList<>();
        for (RealmModel row : realm.store.rows(clazz)) {
            if (matches(row)) {
                rows.add((E) row);
            }
        }
        if (order != null) {
            rows.sort((Comparator<E>) order);
        }
        return rows;
    }

    private boolean matches(Object row) {
        for (int i = 0; i < conditionFields.size(); i++) {
            if (!same(RealmStore.get(conditionFields.get(i), row), conditionValues.get(i))) {
                return false;
            }
        }
        return true;
    }

    /** Equal values; whole numbers compare by value whatever their boxed type. */
    static boolean same(Object value, Object wanted) {
        return value instanceof Number && wanted instanceof Number
                ? ((Number) value).longValue() == ((Number) wanted).longValue()
                : Objects.equals(value, wanted);
    }
}
