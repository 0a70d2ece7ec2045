/*
 * Merges two LiveData into one that hides the source's value.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** The source's value while [shown] holds true, else null; follows both. */
fun <T> whileShown(source: LiveData<T>, shown: LiveData<out Boolean?>): LiveData<T?> =
    MediatorLiveData<T?>().apply {
        // Any shown value other than true, including null, gives null.
        addSource(source) { value = if (shown.value == true) it else null }
        // When shown turns true, the source's current value is published again.
        addSource(shown) { value = if (it == true) source.value else null }
    }
