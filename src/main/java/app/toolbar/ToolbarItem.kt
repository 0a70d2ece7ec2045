/*
 * Sealed base of toolbar items, each carrying an optional no-argument action.
 */
package app.toolbar

sealed class ToolbarItem(val action: (() -> Unit)?)
