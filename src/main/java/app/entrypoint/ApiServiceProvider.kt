/*
 * Returns the dependencies' current apiService every time it is called.
 */
package app.entrypoint

class ApiServiceProvider(private val dependencies: EntryPointDependenciesImpl) : () -> ApiService {
    override fun invoke(): ApiService {
        return dependencies.apiService
    }
}
