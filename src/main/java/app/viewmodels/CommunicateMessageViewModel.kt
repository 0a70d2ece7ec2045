/*
 * Item view model for one communicate message. It exposes the title, the URL, the HTML text parsed
 * to Spanned and an age label. The label comes from a ticking flow mapped through mapToAgeLabels,
 * and it depends on the given clock.
 */
package app.viewmodels

import android.text.Html
import android.text.Spanned
import app.ui.emitTicks
import app.util.ResourceProvider
import app.util.toLiveData
import com.blackboard.android.central.shu_uk.R
import java.time.Clock
import java.time.Duration
import kotlinx.coroutines.flow.flow
import messages.CommunicateMessage

class CommunicateMessageViewModel(
    val communicateMessage: CommunicateMessage,
    val resourceProvider: ResourceProvider,
    val clock: Clock = Clock.systemUTC()
) : ListItemViewModel(R.layout.communicate_message_view_model) {
    val title = communicateMessage.title
    val url = communicateMessage.messageDetails.url
    val messageText: Spanned =
        Html.fromHtml(communicateMessage.messageDetails.text, Html.FROM_HTML_MODE_COMPACT)
    /**
     * A fixed Clock makes the label predictable, because the age is measured against it.
     */
    val ageLabel = ageLabelFlow().toLiveData()

    private fun ageLabelFlow() =
        flow {
            emitTicks(
                Duration.ZERO,
                Duration.ofMinutes(1)
            )
        }.mapToAgeLabels(this)
}
