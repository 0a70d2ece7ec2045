/*
 * Mirrors a label's text into the title LiveData, using an empty string for a null label.
 */
package content.viewmodel

import androidx.lifecycle.MediatorLiveData
import webchrome.Label

class TitleObserver(
    private val titleLive: MediatorLiveData<String>
) : (Label?) -> Unit {

    override fun invoke(label: Label?) {
        titleLive.value = label?.text ?: ""
    }
}
