/*
 * A toolbar item whose action is any nullable no-argument function.
 */
package app.toolbar

class LazyAction(action: (() -> Unit)?): ToolbarItem(action)
