/*
 * Lambda that calls ServiceFactory.create with the app context and navigation state on each
 * invocation.
 */
package app.entrypoint

import di.ServiceComponent.ServiceFactory

fun serviceProviderLambda(deps: EntryPointDependenciesImpl) = {
    ServiceFactory.create(deps.appContext, deps.navigationState)
}
