package app.entrypoint

import app.config.LoginConfig
import app.content.WebContentRequest
import renvitro.RenviTro

class RedirectToLoginFunction(private val receiver: EntryPointDependenciesImpl) : (RenviTro) -> Unit {
    override fun invoke(attemptedTarget: RenviTro) {
        val entryPointDependencies = receiver
        val it = WebContentRequest(attemptedTarget, LoginConfig(attemptedTarget.absoluteUrl))
        // Prefers the user content handler, then the activity monitor, whichever has an activity;
        // headerPresenter is the fallback.
        if (entryPointDependencies.userContentHandler.dialog != null) {
            entryPointDependencies.userContentHandler.handle(it)
        } else if (entryPointDependencies.activityMonitor.currentActivity != null) {
            entryPointDependencies.contentRouter.handle(it)
        } else {
            entryPointDependencies.headerPresenter.handle(it)
        }
    }
}
