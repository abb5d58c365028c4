package studios.slumber.common.extensions

import unnamed.KeyValueStore
import unnamed.LiveValue

fun <T> LiveValue<T>.postValueIfNull(value: T) {
    if (this.value == null) postValue(value)
}

fun <T> LiveValue<T>.postValueIfDifferent(value: T) {
    // The comparison uses equals, not identity.
    if (this.value != value) postValue(value)
}

fun <T> LiveValue<T>.setValueIfDifferent(value: T) {
    if (this.value != value) setValue(value)
}

fun <T> KeyValueStore.update(key: String, value: T) {
    // The argument order is value first, then key.
    if (get(key) != value) put(value, key)
}
