/*
 * Reads the title from the theme of the session's current page, and gives null when either the
 * page or its theme is missing.
 */
package app.entrypoint

class CurrentPageTitleProvider(private val owner: EntryPointDependencies) : Function0<String?> {
    override fun invoke(): String? {
        val controller = owner.getSessionController()
        val currentPage = controller.currentPage.value
        return currentPage?.theme?.title
    }
}
