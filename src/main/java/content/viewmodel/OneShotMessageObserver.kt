package content.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.ui.UiEvent

internal class OneShotMessageObserver(
    private val messageLive: MediatorLiveData<String>
) : (UiEvent<String>) -> Unit {

    override fun invoke(event: UiEvent<String>) {

        // The content is delivered only once, to whoever claims the event first
        val message = event.content.takeIf { event.handled.compareAndSet(false, true) }
        // Null means the event was already claimed, so the message is dropped and not shown twice.
        if (message != null) {
            messageLive.value = message
        }
    }
}
