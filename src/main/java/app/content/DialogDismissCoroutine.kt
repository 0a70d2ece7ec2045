package app.content

import app.config.UrlConfig

class DialogDismissCoroutine(
    private val initializer: Modo4ContentInitializer
) {
    /**
     * currentDialog is cleared after dismiss(), so a later call finds nothing; with no dialog only the
     * null assignment runs.
     */
    suspend operator fun invoke(value: UrlConfig): Unit = initializer.run {
        val presenter = dialogPresenter
        presenter.currentDialog?.dismiss()
        presenter.currentDialog = null
    }
}
