/*
 * An invokable object, so it can be passed wherever a no-argument callback is expected.
 */
package app.entrypoint

/**
 * Goes back one step through the dependencies' web content repository (the back handler).
 */
class BackAction(private val dependencies: EntryPointDependenciesImpl) : () -> Unit {
    override fun invoke() {
        dependencies.webContentRepository.handleBack()
    }
}
