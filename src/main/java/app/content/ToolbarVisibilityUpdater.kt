/*
 * Reloads the current content only when its site settings turn on auto reload and the selected
 * pipeline has no error.
 */
package app.content

internal class ToolbarVisibilityUpdater(
    private val owner: ContentPipelineViewModel
) {

    suspend operator fun invoke() {
        // A selected index that is out of range finds no pipeline and counts as no error.
        val hasError = owner.currentPipelines.getOrNull(owner.pipelineState.value.selectedIndex)?.hasError == true
        val currentWebContent = owner.currentWebContent.value
        if (!hasError && currentWebContent != null && currentWebContent.siteConfig.settings?.autoReload == true) {
            currentWebContent.loadContent()
        }
    }
}
