/*
 * Builds the drawer's toolbar toggle for the older screens, passing the drawer_open and
 * drawer_close strings that describe the toggle to accessibility services as the drawer opens and
 * closes.
 */
package base;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import welbemex.tordelor.R;

/** The drawer toggle of the legacy screens, with their open/close descriptions. */
public class ActionBarToggle extends ActionBarDrawerToggle {
    public ActionBarToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
    }
}
