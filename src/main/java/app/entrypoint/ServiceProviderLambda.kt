package app.entrypoint

import service.ServiceFactory

/**
 * Each call creates a new service, reading deps.context and deps.configuration at that moment.
 */
fun serviceProviderLambda(deps: EntryPointDependenciesImpl) = {
    ServiceFactory.create(deps.context, deps.configuration)
}
