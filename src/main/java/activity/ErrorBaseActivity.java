/*
 * Menu-bearing activity that returns a result instead of navigating. Back finishes with
 * RESULT_CANCELED, and a search finishes with result code 111 and the target's external URL in the
 * "url" extra. A drawer tap opens the tagged URL through UrlOpener. On creation it subscribes a
 * dispatcher to the navbar theme data, registers itself as a menu and theme listener, and applies
 * the current menus and theme at once. showMenu shows or hides the action bar and unlocks or locks
 * the drawer as a pair.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import renvitro.MutableRenviTro;
import logging.Logger;
import services.UrlOpener;
import site.AppSwitcher;
import app.tordelor.theme.SiteTheme;
import app.ui.NavbarBackground;
import viewmodel.ObserverDispatcher;

public class ErrorBaseActivity extends MenuActivity {
    public static final String ORIGINAL_RENVITRO_INTENT_KEY = "originalRenviTro";
    public static final String TAG = "u9.z";

    @Override
    public void menuClick(View drawerItem) {
        UrlOpener.open(this, super.getMenuTagRenviTro(drawerItem));
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The observer is bound to this activity's lifecycle and registered before super.onCreate
        // runs.
        NavbarBackground.siteLiveData.observe(this, new ObserverDispatcher(this, 9));
        super.onCreate(savedInstanceState);
        ArrayList<AppSwitcher.MenuListener> arrayList = AppSwitcher.menuListeners;
        // The contains check keeps this activity in the menu listener list at most once. The
        // current menus are applied only when it is first added, and a null menu just logs.
        if (!arrayList.contains(this)) {
            arrayList.add(this);
            navigationMenuUpdate(AppSwitcher.getNavigationMenu());
            userMenuUpdate(AppSwitcher.getUserMenu());
        }
        ArrayList<WeakReference<SiteTheme.ThemeListener>> themeListeners = SiteTheme.themeListeners;
        if (!themeListeners.contains(new WeakReference<>(this))) {
            themeListeners.add(new WeakReference<>(this));
            onSiteThemeUpdated();
        }
    }

    @Override
    public void runSearch(MutableRenviTro renviTro) {
        Intent intent = new Intent();
        intent.putExtra("url", renviTro.getExternalUrl());
        // Callers get 111 for a search, together with the URL extra, as opposed to RESULT_CANCELED
        // from back.
        setResult(111, intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        Logger.debug("plugin returnToApp");
        finish();
    }

    public void showMenu(boolean showMenu) {
        // Missing menu data is only logged; the show or hide still goes ahead.
        if (AppSwitcher.getNavigationMenu() == null || AppSwitcher.getUserMenu() == null) {
            Logger.error("menu data is not ready");
        }
        if (showMenu) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().show();
            }
            // LOCK_MODE_UNDEFINED returns the drawer to its default lock behaviour; hiding locks it
            // closed again.
            this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
        } else {
            supportInvalidateOptionsMenu();
            this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        }
    }
}
