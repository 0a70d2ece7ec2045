package site

import java.lang.ref.WeakReference

/** The site's colours as the legacy screens use them; style "dark" marks a dark toolbar. */
class SiteTheme(
    @JvmField val style: String?,
    @JvmField val titleTextColor: Int,
    @JvmField val primaryColor: Int,
    @JvmField val backgroundColor: Int
) {
    interface ThemeListener {
        fun onSiteThemeUpdated()
    }

    companion object {
        /** Told when AppSwitcher's site theme changes. */
        @JvmField
        val themeListeners = ArrayList<WeakReference<ThemeListener>>()
    }
}
