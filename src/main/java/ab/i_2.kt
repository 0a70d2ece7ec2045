package ab

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

object i_2 {
    /** Marks a lazy value that is not computed yet (u8.g_2). */
    val l = Any()

    /** The source's value while [shown] holds true, else null; follows both. */
    fun <T> z(source: LiveData<T>, shown: LiveData<out Boolean?>): LiveData<T?> =
        MediatorLiveData<T?>().apply {
            addSource(source) { value = if (shown.value == true) it else null }
            addSource(shown) { value = if (it == true) source.value else null }
        }
}
