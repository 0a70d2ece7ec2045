package app.entrypoint

import app.config.LoginConfig
import app.content.WebContentRequest
import renvitro.RenviTro

class RedirectToLoginFunction(private val deps: EntryPointDependenciesImpl) : (RenviTro) -> Unit {
    override fun invoke(attemptedTarget: RenviTro) {
        val request = WebContentRequest(attemptedTarget, LoginConfig(attemptedTarget.absoluteUrl))
        // Prefers the user content handler while it shows a dialog, then the content router while
        // there is an activity; headerPresenter is the fallback.
        if (deps.userContentHandler.dialog != null) {
            deps.userContentHandler.handle(request)
        } else if (deps.activityMonitor.currentActivity != null) {
            deps.contentRouter.handle(request)
        } else {
            deps.headerPresenter.handle(request)
        }
    }
}
