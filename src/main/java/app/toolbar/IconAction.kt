/*
 * A toolbar item wrapping an icon click action, which may be null.
 */
package app.toolbar

class IconAction(action: ui.IconClickAction?): ToolbarItem(action)
