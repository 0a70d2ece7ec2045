/*
 * Builds a package request for a string, using packageIntentFactory and the app's package name.
 */
package app.entrypoint

fun packageRequestLambda(deps: EntryPointDependenciesImpl): (String) -> Any? = {
    deps.packageIntentFactory.create(it, deps.appContext.packageName)
}
