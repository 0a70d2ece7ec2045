/*
 * Curried: given an owner, it returns a reader that fetches the selected tab's toolbar view model
 * only when that reader is invoked.
 */
package app.entrypoint

import app.toolbar.ToolbarViewModel
import content.viewmodel.ContentViewModel

val ToolbarViewModelProvider =
    { owner: EntryPointDependenciesImpl ->
        selectedTabToolbarViewModel(owner)
    }

/**
 * The toolbar state is read at call time. It throws if the provider returns null.
 */
private val selectedTabToolbarViewModel =
    { owner: EntryPointDependenciesImpl ->
        {
            (owner.contentViewModelProvider.get()!! as ContentViewModel).toolbarState.value as ToolbarViewModel
        }
    }
