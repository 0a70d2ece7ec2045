package app.entrypoint

import app.toolbar.ToolbarViewModel
import content.viewmodel.ContentViewModel

val ContentRepositoryProvider =
    { owner: EntryPointDependenciesImpl ->
        ContentRepositoryProviderV2(owner)
    }

/**
 * The toolbar state is read at call time. It throws if the provider returns null.
 */
private val ContentRepositoryProviderV2 =
    { owner: EntryPointDependenciesImpl ->
        {
            (owner.contentViewModelProvider.get()!! as ContentViewModel).toolbarState.value as ToolbarViewModel
        }
    }
