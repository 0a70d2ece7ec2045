/*
 * Reloads the content shown now, and does nothing when there is none.
 */
package app.content

internal class ToolbarReset(
    private val owner: ContentPipelineViewModel
) {

    suspend operator fun invoke() {
        owner.currentWebContent.value?.loadContent()

    }
}
