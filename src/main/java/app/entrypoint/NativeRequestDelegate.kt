package app.entrypoint

val NativeRequestDelegate =
    { owner: EntryPointDependenciesImpl ->
        NativeRequestDelegateV2(owner)
    }

/**
 * This is a bound reference, so calls always go to this owner instance.
 */
private fun NativeRequestDelegateV2(
    owner: EntryPointDependenciesImpl
) = owner::requestNativeContentFromPlugin
