package app.toolbar

import content.viewmodel.HideLoadingAction

/**
 * Toolbar item that runs a HideLoadingAction when tapped; a null action leaves the item with
 * nothing to run.
 */
class CloseMenuAction(action: HideLoadingAction?): ToolbarItem(action)
