/*
 * Holds a site's theme as colour ints and sizes, grouped by the part of the screen they style,
 * plus a process-wide list of weakly held listeners for theme changes. SiteTheme copies some
 * values out of its groups at construction (style, titleTextColor, primaryColor, backgroundColor)
 * as Java-visible fields and exposes others through getters. NavMetrics derives list-row colours
 * from theme JSON, falling back to resources, and scales its sizes from the base font size.
 * NavigationMenuStyle.fromResources uses NavMetrics without any theme.
 */
package app.tordelor.theme

import android.graphics.drawable.Drawable
import app.util.getFirstColor
import com.fasterxml.jackson.databind.JsonNode
import java.lang.ref.WeakReference
import resources.ResourceProvider
import welbemex.tordelor.R

/**
 * The site's theme, read from its siteconfig: page background, base font size, and the colours and
 * sizes of the navigation bar, tab bar, navigation menu and in-app browser bar.
 */
class SiteTheme(
    val bgColor: Int,
    val baseFontSize: Int,
    val navbar: NavbarStyle,
    val tabBar: TabBarStyle,
    val tabBarLayout: TabBarLayout,
    val navigationMenu: NavigationMenuStyle,
    val internalBrowser: BrowserControls
) {
    /** The in-app browser bar's colours. */
    val internalBrowserControl: BrowserControls get() = internalBrowser

    /** The navigation bar's icon style ("dark" or "light"). */
    @JvmField val style: String? = navbar.iconStyle

    /**
     * Copied from navbar.fg once at construction; NavbarStyle holds only vals, so the two stay
     * equal.
     */
    @JvmField val titleTextColor: Int = navbar.fg

    /** How the tabs (their pipelines) are shown: the tab bar. */
    val pipelineState: TabBarStyle get() = tabBar

    /** The navigation bar's colour scheme, its icon style. */
    val colorScheme: String? get() = style

    /**
     * The navigation bar's background, copied once at construction.
     */
    @JvmField val primaryColor: Int = navbar.bg

    /** The navigation menu's background. */
    @JvmField val backgroundColor: Int = navigationMenu.backgroundColor

    /** A screen that follows the theme: told when the site's theme changes. */
    interface ThemeListener {
        /**
         * Takes no arguments, so a listener reads the new values from wherever it gets the current
         * theme.
         */
        fun onSiteThemeUpdated()
    }

    companion object {
        /**
         * Each entry holds its listener weakly, so a registered screen can still be garbage
         * collected; the reference then yields null, and anything walking the list has to skip it.
         */
        @JvmField
        val themeListeners = ArrayList<WeakReference<ThemeListener>>()
    }
}

class NavbarStyle(val bg: Int, val fg: Int, val iconStyle: String?)

/**
 * badgeBg is the value that SiteThemeFlowSource emits for each theme.
 */
class TabBarStyle(val bg: Int, val border: Int, val activeIcon: Int, val inactiveIcon: Int, val badgeBg: Int, val badgeText: Int)

class TabBarLayout(
    val padding: Int, val textColor: Int, val secondaryTextColor: Int, val linkColor: Int, val backgroundColor: Int,
    val borderColor: Int, val accentColor: Int, val iconSize: Int, val fontSize: Int, val lineSpacing: Int,
    val textPadding: Int, val iconPadding: Int
)

class NavigationMenuStyle(
    val drawable: Drawable, val listPadding: Padding, val padding: Int, val textColor: Int, val secondaryTextColor: Int,
    val linkColor: Int, val backgroundColor: Int, val borderColor: Int, val accentColor: Int, val fontSize: Int,
    val lineSpacing: Int, val textPadding: Int, val iconPadding: Int, val iconSize: Int
) {
    companion object {
        /** The menu style of a site without a theme: resource colours, base font size 16. */
        fun fromResources(rp: ResourceProvider): NavigationMenuStyle {
            // With base 16, NavMetrics gives font 16, icon 16 * 3 / 2 = 24 and line spacing 16 / 4
            // = 4.
            val m = NavMetrics.defaults(rp, 16)
            // The menuPadding resource sets the left and right list padding; top and bottom are
            // fixed at 4.
            val listPadding = rp.getInteger(R.integer.menuPadding)
            return NavigationMenuStyle(
                rp.getMenuBackground(), Padding(listPadding, 4, listPadding, 4), m.padding, m.textColor,
                m.secondaryTextColor, m.linkColor, m.backgroundColor, m.borderColor, m.accentColor, m.fontSize,
                m.lineSpacing, m.textPadding, m.iconPadding, m.iconSize
            )
        }
    }
}

class BrowserControls(val back: Int, val forward: Int, val external: Int, val refresh: Int, val navBg: Int, val iconStyle: String?)

/**
 * The constructor order is left, top, right, bottom.
 */
class Padding(val left: Int, val top: Int, val right: Int, val bottom: Int)

/**
 * Colours and sizes of the list rows (tab bar and navigation menu). Colours come from the theme's
 * focal/nonfocal keys, else from resources; sizes follow the base font size.
 */
class NavMetrics(
    val padding: Int, val textColor: Int, val secondaryTextColor: Int, val linkColor: Int, val backgroundColor: Int,
    val borderColor: Int, val accentColor: Int, val iconSize: Int, val fontSize: Int, val lineSpacing: Int,
    val textPadding: Int, val iconPadding: Int
) {
    companion object {
        fun fromTheme(rp: ResourceProvider, theme: JsonNode?, baseFontSize: Int): NavMetrics {
            val padding = rp.getInteger(R.integer.menuPadding)
            return NavMetrics(
                padding,
                getFirstColor(theme, rp.getColor(R.color.defaultNavmenuTextColor), "nonfocal_text_color"),
                getFirstColor(theme, rp.getColor(R.color.defaultTabBarUnselectedItemColor), "nonfocal_secondary_text_color"),
                getFirstColor(theme, rp.getColor(R.color.defaultTabBarSelectedItemColor), "nonfocal_link_color"),
                getFirstColor(theme, rp.getColor(R.color.defaultNavmenuBackgroundColor), "navmenu_list_background_color", "nonfocal_background_color"),
                getFirstColor(theme, rp.getColor(R.color.defaultTabBarTopBorderColor), "focal_border_color"),
                getFirstColor(theme, rp.getColor(R.color.defaultTabBarBadgeBackgroundColor), "focal_accent_color"),
                baseFontSize * 3 / 2,
                baseFontSize,
                baseFontSize / 4,
                padding,
                padding / 2
            )
        }

        /**
         * Without theme JSON, every colour is the resource default.
         */
        fun defaults(rp: ResourceProvider, baseFontSize: Int) = fromTheme(rp, null, baseFontSize)
    }
}
