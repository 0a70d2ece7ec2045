package app.entrypoint

/**
 * Zero-argument callback bound to the dependencies' web content repository.
 */
class ClearSessionAction(private val dependencies: EntryPointDependenciesImpl) : () -> Unit {
    override fun invoke() {
        dependencies.webContentRepository.handleBack()
    }
}
