/*
 * Publishes each GeneralApiResponse it receives by overwriting the value in the API client's
 * generalApiResponse holder.
 */
package app.entrypoint

class ApiResponseHandler(private val dependencies: EntryPointDependenciesImpl) : (GeneralApiResponse) -> Unit {
    override fun invoke(newGeneralApiResponse: GeneralApiResponse) {
        dependencies.apiClient.generalApiResponse.value = newGeneralApiResponse
    }
}
