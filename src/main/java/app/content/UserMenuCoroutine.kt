/*
 * Builds the toolbar's user menu button from the user menu API response. It picks a bundled icon
 * that matches the app theme, takes a title and remote icon URL from the response, and adds a
 * click listener tied to the menu state and presenter.
 */
package app.content

import app.api.UserMenuApiResponse
import app.api.UserMenuState
import app.badge.BadgeConfiguration
import app.theme.isDark
import app.toolbar.UserMenuButton
import app.usermenu.UserMenuClickListener
import com.blackboard.android.central.shu_uk.R
import app.util.KgoUrlCreator

class UserMenuCoroutine(
    private val initializer: Modo4ContentInitializer
) {
    suspend operator fun invoke(
        userMenuApiResponse: UserMenuApiResponse,
        userMenuState: UserMenuState,
        badgeConfiguration: BadgeConfiguration,
    ): UserMenuButton = initializer.run {
        val appearance = appRepository.appearance.value
        // A missing appearance, theme or color scheme counts as not dark, so the light icon is
        // used.
        val isDark = appearance?.theme?.colorScheme?.isDark() == true
        val icon = if (isDark) R.drawable.menu_user_dark else R.drawable.menu_user
        // displayName is used first, and name only when displayName is null.
        val title = userMenuApiResponse.displayName ?: userMenuApiResponse.name
        // Null when KgoUrlCreator cannot build a URL or the URL has no absolute form. The bundled
        // icon is passed to Icon either way.
        val iconUrl = KgoUrlCreator.create(userMenuApiResponse.iconUrl)?.absoluteUrl
        UserMenuButton(
            title,
            UserMenuButton.Icon(icon, iconUrl),
            badgeConfiguration,
            UserMenuClickListener(userMenuState, userMenuPresenter, userMenuApiResponse),
        )
    }
}
