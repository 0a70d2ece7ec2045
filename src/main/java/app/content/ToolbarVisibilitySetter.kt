/*
 * Stores the inverse of the given flag as the menu visibility.
 */
package app.content

import app.toolbar.ToolbarViewModel

internal class ToolbarVisibilitySetter(private val toolbar: ToolbarViewModel) {
    suspend operator fun invoke(boolean: Boolean) = toolbar.menuVisible.setValue(!boolean)
}
