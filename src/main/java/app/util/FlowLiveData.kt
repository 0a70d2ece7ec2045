package app.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.Flow

/** The flow as LiveData: collected on the main thread while the LiveData is observed. */
fun <T> Flow<T>.toLiveData(): LiveData<T> = asLiveData()
