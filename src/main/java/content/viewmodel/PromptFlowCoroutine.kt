/*
 * Collects the view model's content updates and, for each one, shows an indefinite prompt whose
 * action reloads the content.
 */
package content.viewmodel

import com.blackboard.android.central.shu_uk.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import message.PromptDialog
import app.config.ContentUpdate

class PromptFlowCoroutine(
    private val viewModel: WebViewViewModel
) {
    suspend fun run(scope: CoroutineScope) {
        // collect suspends until the flow completes or the coroutine is cancelled, so run does not
        // return while updates can still arrive.
        viewModel.contentUpdates.collect(PromptFlowCollector(viewModel))
    }

    class PromptFlowCollector(
        private val viewModel: WebViewViewModel
    ) : FlowCollector<ContentUpdate> {
        /**
         * The update value itself is not read; each emission shows the same prompt again.
         */
        override suspend fun emit(value: ContentUpdate) {
            showUpdatePrompt()
        }

        private suspend fun showUpdatePrompt() {
            // The action's label is the reload string, and choosing it calls loadContent through
            // ReloadAction.
            val action = PromptDialog.PromptAction(
                viewModel.resourceProvider.getString(R.string.reload),
                ReloadAction(viewModel)
            )
            val message = viewModel.resourceProvider.getString(R.string.updateScreen)
            // The value returned by show replaces whatever updatePrompt held before, so only the
            // latest prompt's handle is kept.
            viewModel.updatePrompt =
                viewModel.transientMessageHelper.show(
                    PromptDialog.PromptRequest(
                        message,
                        duration = PromptDialog.Indefinite,
                        action = action
                    )
                )
        }
    }
}
