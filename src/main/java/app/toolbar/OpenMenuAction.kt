package app.toolbar

import content.viewmodel.ShowLoadingAction

/**
 * Toolbar item that runs a ShowLoadingAction when tapped; a null action leaves the item with
 * nothing to run.
 */
class OpenMenuAction(action: ShowLoadingAction?): ToolbarItem(action)
