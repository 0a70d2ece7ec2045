/*
 * Paints the toolbar of the owning screen with each new site theme; owner must be an Activity, or
 * the cast throws.
 */
package viewmodel

import android.app.Activity
import android.view.View
import androidx.lifecycle.Observer
import app.tordelor.theme.SiteTheme
import welbemex.tordelor.R

/**
 * Observes the site theme for a legacy screen (kind 9, the error screen): its toolbar takes the
 * theme's primary colour.
 */
class ObserverDispatcher(private val owner: Any, private val kind: Int) : Observer<SiteTheme?> {
    override fun onChanged(value: SiteTheme?) {
        // A null theme leaves the toolbar as it is, and a screen without a toolbar view is
        // skipped.
        val theme = value ?: return
        (owner as Activity).findViewById<View>(R.id.toolbar)?.setBackgroundColor(theme.primaryColor)
    }
}
