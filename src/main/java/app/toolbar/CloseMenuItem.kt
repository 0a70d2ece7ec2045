package app.toolbar

import content.viewmodel.CloseMenuAction

/**
 * Toolbar item that runs a CloseMenuAction when tapped; a null action leaves the item with
 * nothing to run.
 */
class CloseMenuItem(action: CloseMenuAction?): ToolbarItem(action)
