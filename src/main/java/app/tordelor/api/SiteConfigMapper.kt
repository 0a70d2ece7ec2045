/*
 * Turns a site configuration JSON string into the app's theme wrapper. The string is parsed and
 * validated as a siteconfig response. The theme object inside it is then read key by key, with
 * each lookup paired with a resource default. A response without a theme gets a theme built only
 * from resource defaults. The navbar image, navigation group links and navigation bar flag are
 * read alongside it and returned together with the theme.
 */
package app.tordelor.api

import app.tordelor.theme.BrowserControls
import app.tordelor.theme.NavMetrics
import app.tordelor.theme.NavbarStyle
import app.tordelor.theme.NavigationMenuStyle
import app.tordelor.theme.Padding
import app.tordelor.theme.SiteTheme
import app.tordelor.theme.TabBarLayout
import app.tordelor.theme.TabBarStyle
import app.util.JsonUtils
import app.util.getFirstColor
import app.util.parseDimension
import app.util.parseHexColor
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import com.blackboard.android.central.shu_uk.R

/**
 * Used as a function from response text to wrapper; the sequencer supplies only the resource
 * provider behind every default below.
 */
internal class SiteConfigMapper(private val sequencer: ApiSequencer) : (String) -> SiteThemeWrapper {
    override fun invoke(it: String): SiteThemeWrapper {
        val rp = sequencer.resourceProvider
        // JsonUtils.parseJson turns the text into a node tree that the lookups below index by key.
        val node = JsonUtils.parseJson(it)
        // Validation runs before any key is read, so the lookups below only happen once it
        // returns.
        ApiResponseValidator.validate(node, "siteconfig")
        val response = node["response"]

        // With a theme object present, every style is built from its keys.
        val theme: SiteTheme = response["theme"]?.let { t ->
            val baseFontSize = t["base_font_size"].parseDimension(16, 16)
            // Several tab bar colors give getFirstColor a second key after the tab-bar-specific
            // one; all four browser control colors read navbar_text_color, each with its own
            // default.
            val scheme = SiteTheme(
                bgColor = t.findValue("body_background_color").parseHexColor(rp.getColor(R.color.bodyBackground)),
                baseFontSize = baseFontSize,
                navbar = NavbarStyle(
                    bg = getFirstColor(t, rp.getColor(R.color.defaultNavbarBackgroundColor), "navbar_background_color"),
                    fg = getFirstColor(t, rp.getColor(R.color.defaultNavmenuTextColor), "navbar_text_color"),
                    iconStyle = JsonUtils.getString("navbar_icon_style", t)
                ),
                tabBar = TabBarStyle(
                    bg = getFirstColor(t, rp.getColor(R.color.defaultTabBarBackgroundColor), "tab_bar_background_color", "nonfocal_background_color"),
                    border = getFirstColor(t, rp.getColor(R.color.defaultTabBarTopBorderColor), "tab_bar_border_color", "focal_border_color"),
                    activeIcon = getFirstColor(t, rp.getColor(R.color.defaultTabBarSelectedItemColor), "tab_bar_item_selected_color", "nonfocal_link_color"),
                    inactiveIcon = getFirstColor(t, rp.getColor(R.color.defaultTabBarUnselectedItemColor), "tab_bar_item_color", "nonfocal_secondary_text_color"),
                    badgeBg = getFirstColor(t, rp.getColor(R.color.defaultTabBarBadgeBackgroundColor), "tab_bar_badge_background_color"),
                    badgeText = getFirstColor(t, rp.getColor(R.color.defaultTabBarBadgeTextColor), "tab_bar_badge_text_color")
                ),
                tabBarLayout = NavMetrics.fromTheme(rp, t, baseFontSize).let { metrics ->
                    TabBarLayout(
                        metrics.padding,
                        metrics.textColor,
                        metrics.secondaryTextColor,
                        metrics.linkColor,
                        metrics.backgroundColor,
                        metrics.borderColor,
                        metrics.accentColor,
                        metrics.iconSize,
                        metrics.fontSize,
                        metrics.lineSpacing,
                        metrics.textPadding,
                        metrics.iconPadding
                    )
                },
                navigationMenu = run {
                    // A second fromTheme call with the same inputs as the tab bar layout, not a
                    // reuse of that result.
                    val metrics = NavMetrics.fromTheme(rp, t, baseFontSize)
                    val navigationMenuBackgroundColor = t["navmenu_list_background_color"].parseHexColor(rp.getColor(R.color.defaultNavmenuBackgroundColor))
                    val drawable = rp.getMenuBackground()
                    // MULTIPLY scales each drawable channel by the menu background color, so white
                    // areas take that color and darker areas stay darker.
                    drawable.colorFilter =
                        PorterDuffColorFilter(navigationMenuBackgroundColor, PorterDuff.Mode.MULTIPLY)
                    // The resource value fills the first and third Padding positions; the second
                    // and fourth are fixed at 4.
                    val listPadding = rp.getInteger(R.integer.menuPadding)
                    // iconSize comes last here but after accentColor in TabBarLayout; arguments
                    // are positional, so each list must follow its own constructor.
                    NavigationMenuStyle(
                        drawable,
                        Padding(listPadding, 4, listPadding, 4),
                        metrics.padding,
                        metrics.textColor,
                        metrics.secondaryTextColor,
                        metrics.linkColor,
                        metrics.backgroundColor,
                        metrics.borderColor,
                        metrics.accentColor,
                        metrics.fontSize,
                        metrics.lineSpacing,
                        metrics.textPadding,
                        metrics.iconPadding,
                        metrics.iconSize
                    )
                },
                internalBrowser = BrowserControls(
                    back = getFirstColor(t, rp.getColor(R.color.defaultInternalBrowserControlBackButtonColor), "navbar_text_color"),
                    forward = getFirstColor(t, rp.getColor(R.color.defaultInternalBrowserControlForwardButtonColor), "navbar_text_color"),
                    external = getFirstColor(t, rp.getColor(R.color.defaultInternalBrowserControlExternalButtonColor), "navbar_text_color"),
                    refresh = getFirstColor(t, rp.getColor(R.color.defaultInternalBrowserControlRefreshButtonColor), "navbar_text_color"),
                    navBg = getFirstColor(
                        t,
                        rp.getColor(R.color.defaultNavbarBackgroundColor),
                        "navbar_background_color"
                    ),
                    iconStyle = JsonUtils.getString("navbar_icon_style", t)
                )
            )
            // scheme is the let result; the default theme after the elvis is built only when
            // response has no theme, with base size 16, null icon styles and the menu from
            // NavigationMenuStyle.fromResources.
            scheme
        } ?: SiteTheme(
            bgColor = rp.getColor(R.color.bodyBackground),
            baseFontSize = 16,
            navbar = NavbarStyle(
                bg = rp.getColor(R.color.defaultNavbarBackgroundColor),
                fg = rp.getColor(R.color.defaultNavmenuTextColor),
                iconStyle = null
            ),
            tabBar = TabBarStyle(
                bg = rp.getColor(R.color.defaultTabBarBackgroundColor),
                border = rp.getColor(R.color.defaultTabBarTopBorderColor),
                activeIcon = rp.getColor(R.color.defaultTabBarSelectedItemColor),
                inactiveIcon = rp.getColor(R.color.defaultTabBarUnselectedItemColor),
                badgeBg = rp.getColor(R.color.defaultTabBarBadgeBackgroundColor),
                badgeText = rp.getColor(R.color.defaultTabBarBadgeTextColor)
            ),
            tabBarLayout = NavMetrics.defaults(rp, 16).let { metrics ->
                TabBarLayout(
                    metrics.padding,
                    metrics.textColor,
                    metrics.secondaryTextColor,
                    metrics.linkColor,
                    metrics.backgroundColor,
                    metrics.borderColor,
                    metrics.accentColor,
                    metrics.iconSize,
                    metrics.fontSize,
                    metrics.lineSpacing,
                    metrics.textPadding,
                    metrics.iconPadding
                )
            },
            navigationMenu = NavigationMenuStyle.fromResources(rp),
            internalBrowser = BrowserControls(
                back = rp.getColor(R.color.defaultInternalBrowserControlBackButtonColor),
                forward = rp.getColor(R.color.defaultInternalBrowserControlForwardButtonColor),
                external = rp.getColor(R.color.defaultInternalBrowserControlExternalButtonColor),
                refresh = rp.getColor(R.color.defaultInternalBrowserControlRefreshButtonColor),
                navBg = rp.getColor(R.color.defaultNavbarBackgroundColor),
                iconStyle = null
            )
        )

        // Read from the response rather than the theme, so it is taken with or without a theme.
        val navbarImage = JsonUtils.getString("navbarImage", response)
        // Each group link is parsed by NavigationGroupLinkParser and the pairs become a map; on a
        // duplicate key toMap keeps the last pair.
        val linked = JsonUtils.getList(response["navigationGroupLinks"], NavigationGroupLinkParser).toMap()
        // A missing flag counts as false.
        val hasNav = JsonUtils.getBoolean("siteHomeHasNavigationBar", response) ?: false

        // The wrapper always holds a theme, from JSON or defaults.
        return SiteThemeWrapper(theme, navbarImage, linked, hasNav)
    }
}
