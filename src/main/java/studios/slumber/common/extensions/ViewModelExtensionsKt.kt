/*
 * Writes to LiveData and SavedStateHandle that skip the update when the current value already
 * equals the new one.
 */
package studios.slumber.common.extensions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

fun <T> MutableLiveData<T>.postValueIfNull(value: T) {
    // Pending posts aren't seen, so two quick calls can both post.
    if (this.value == null) postValue(value)
}

fun <T> MutableLiveData<T>.postValueIfDifferent(value: T) {
    if (this.value != value) postValue(value)
}

fun <T> MutableLiveData<T>.setValueIfDifferent(value: T) {
    if (this.value != value) setValue(value)
}

fun <T> SavedStateHandle.update(key: String, value: T) {
    if (get<T>(key) != value) set(key, value)
}
