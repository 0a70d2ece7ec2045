/*
 * Pushes each reported size into the tabbed content view model's tab count.
 */
package app.content

internal class ContentSizeCollector(
    private val owner: ContentPipelineViewModel
) {
    operator fun invoke(size: Int) {
        owner.tabbedContentViewModel.tabCount.update(size)
    }
}
