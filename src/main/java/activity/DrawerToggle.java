/*
 * Drawer toggle for MenuActivity that asks its owner to redraw the options menu when the drawer
 * closes, and also when it opens if navigation menu data already exists.
 */
package activity;

import android.app.Activity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import base.ActionBarToggle;
import welbemex.tordelor.views.Toolbar;
import site.AppSwitcher;

public final class DrawerToggle extends ActionBarToggle {
    public final MenuActivity owner;

    public DrawerToggle(MenuActivity menuActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar);
        this.owner = menuActivity;
    }

    @Override
    public final void onDrawerOpened(View view) {
        // Draws the indicator open and sets the open description.
        super.onDrawerOpened(view);
        // When no navigation menu has been loaded, opening the drawer starts a background fetch
        // and skips the options redraw.
        if (AppSwitcher.getNavigationMenu() == null) {
            new MenuActivity.ProfileMenuTask().execute(new Void[0]);
        } else {
            this.owner.supportInvalidateOptionsMenu();
        }
    }

    @Override
    public final void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        this.owner.supportInvalidateOptionsMenu();
    }
}
