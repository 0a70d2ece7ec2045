/*
 * Fills a message row's four text views. Only the age label is observed, in the single slot; the
 * other texts are read once per bind.
 */
package app.state

import android.view.View
import android.widget.TextView
import app.viewmodels.CommunicateMessageViewModel
import welbemex.tordelor.R

/** A message row: title, age label (kept current), message text and its link. */
class CommunicateMessageViewBinding(root: View) :
    ViewModelBinding<CommunicateMessageViewModel>(root, CommunicateMessageViewModel::class.java, 1) {
    private val title: TextView = view(R.id.communicate_message_title)
    private val age: TextView = view(R.id.communicate_message_age)
    private val text: TextView = view(R.id.communicate_message_text)
    private val url: TextView = view(R.id.communicate_message_url)

    override fun bind(viewModel: CommunicateMessageViewModel) {
        title.text = viewModel.title
        // Observed in slot 0, so the label can change while the row is shown.
        age.text = observe(0, viewModel.ageLabel)
        text.text = viewModel.messageText
        // The URL is shown as plain text; no click listener is set here.
        url.text = viewModel.url
    }
}
