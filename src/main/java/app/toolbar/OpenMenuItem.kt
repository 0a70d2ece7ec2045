package app.toolbar

import content.viewmodel.OpenMenuAction

/**
 * Toolbar item that runs an OpenMenuAction when tapped; a null action leaves the item with
 * nothing to run.
 */
class OpenMenuItem(action: OpenMenuAction?): ToolbarItem(action)
