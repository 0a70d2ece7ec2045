/*
 * Marks that no toolbar item is chosen; its action does nothing.
 */
package app.toolbar

object NoItem: ToolbarItem({})
