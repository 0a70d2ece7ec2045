/*
 * Maps an EntryPointDependenciesImpl to a bound reference to its requestNativeContentFromPlugin
 * method.
 */
package app.entrypoint

val NativeRequestDelegate =
    { owner: EntryPointDependenciesImpl ->
        pluginRequestRef(owner)
    }

private fun pluginRequestRef(
    owner: EntryPointDependenciesImpl
) = owner::requestNativeContentFromPlugin
