/*
 * Base activity that builds a side drawer and toolbar menus from menu and theme state shared
 * through AppSwitcher. onCreate inflates the layout, which a "LayoutResource" extra can choose,
 * wires a DrawerToggle and locks the drawer closed. Menu updates fill the drawer list and the
 * anchor view's tag, and Picasso loads their icons into the toolbar and into the drawer layout's
 * tag. onPrepareOptionsMenu reads those tags to build the profile item, while theme updates
 * recolour views and publish the theme to NavbarBackground.siteLiveData. Missing menus are fetched
 * on AsyncTasks, and finish cancels image loads and unregisters the menu listener.
 */
package activity;

import android.app.ActivityManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.blackboard.android.central.shu_uk.R;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Locale;

import app.tordelor.api.MenuLink;
import app.util.KgoUrlCreator;
import privacy.audit.PreferencesProvider;
import renvitro.MutableRenviTro;
import logging.Logger;
import menus.MenuData;
import welbemex.tordelor.views.Toolbar;
import requests.MenuRequest;
import site.AppSwitcher;
import app.tordelor.theme.SiteTheme;
import snackbars.LoaderSnackbar;
import app.ui.NavbarBackground;

public abstract class MenuActivity extends LoginBaseActivity implements AppSwitcher.MenuListener, SiteTheme.ThemeListener {
    public static final String TAG = "w";
    public static final float MENU_WIDTH = 280.0f;
    public DrawerLayout drawerLayout;
    public ListView drawerList;
    public DrawerToggle drawerToggle;
    public View leftDrawer;
    public Bundle extras;
    /**
     * Set to the first options item on every onPrepareOptionsMenu, and null until the menu is
     * first prepared.
     */
    public MenuItem userMenuItem;
    /**
     * Holds the last loader built by showBottomLoader, so a second loader is not shown while one
     * is visible.
     */
    public LoaderSnackbar snackbar;
    public Toolbar toolbar;
    /**
     * Avatar target: the loaded bitmap is stored as a drawable in the drawer layout's tag under
     * R.id.drawer_layout, where onPrepareOptionsMenu picks it up as the profile icon. The redraw
     * afterwards is what makes it appear. Targets are kept as fields because Picasso holds only a
     * weak reference to a Target.
     */
    public final Target userMenuCallback = new Target() {
        @Override
        public final void onPrepareLoad(Drawable drawable) {
        }

        @Override
        public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
            Logger.error("picasso profile usermenu callback fail");
        }

        @Override
        public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom source) {
            MenuActivity menuActivity = MenuActivity.this;
            menuActivity.drawerLayout.setTag(R.id.drawer_layout, new BitmapDrawable(menuActivity.getResources(), bitmap));
            menuActivity.supportInvalidateOptionsMenu();
        }
    };
    /**
     * Navigation icon target: the bitmap replaces the toolbar's navigation icon directly. A
     * failure only logs and leaves the current icon in place.
     */
    public final Target navTargetCallback = new Target() {
        @Override
        public final void onPrepareLoad(Drawable drawable) {
        }

        @Override
        public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
            Logger.error("picasso profile navtarget callback fail");
        }

        @Override
        public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom source) {
            MenuActivity menuActivity = MenuActivity.this;
            menuActivity.toolbar.setNavigationIcon(new BitmapDrawable(menuActivity.getResources(), bitmap));
        }
    };

    /**
     * The icon is restyled only when there is a toolbar with a navigation icon. siteLiveData
     * receives the theme on every path, even when it is null.
     */
    public final void applyTheme(SiteTheme theme) {
        Drawable navigationIcon = getToolbar() != null ? getToolbar().getNavigationIcon() : null;
        if (navigationIcon != null) {
            if (theme != null) {
                String str = theme.style;
                // The style is compared in the English locale, ignoring case, so "Dark" or "DARK"
                // tints the icon white. Any other style, a null style or a null theme falls
                // through to dark grey.
                if (str != null ? str.toLowerCase(Locale.ENGLISH).equals("dark") : false) {
                    // Tinting is posted to the UI thread, but siteLiveData.setValue runs on the
                    // calling thread, which LiveData requires to be the main thread.
                    runOnUiThread(() -> navigationIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
                    NavbarBackground.siteLiveData.setValue(theme);
                    return;
                }
            }
            runOnUiThread(() -> navigationIcon.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP));
        }
        NavbarBackground.siteLiveData.setValue(theme);
    }

    @Override
    public void finish() {
        super.finish();
        // Cancelling pending loads keeps a late bitmap from being applied after the activity has
        // finished.
        Picasso.get().cancelRequest(this.userMenuCallback);
        Picasso.get().cancelRequest(this.navTargetCallback);
        // Only the menu listener is removed here; theme listeners are left registered.
        AppSwitcher.menuListeners.remove(this);
    }

    public MutableRenviTro getMenuTagRenviTro(View view) {
        if (view.getTag() != null) {
            throw null;
        }
        // The drawer closes, and then the URL that setupNavigationMenu stored under
        // R.id.left_drawer_list is returned; it is null for links that have no URL.
        this.drawerLayout.closeDrawer(this.leftDrawer);
        return (MutableRenviTro) view.getTag(R.id.left_drawer_list);
    }

    public LoaderSnackbar getSnackbar() {
        return this.snackbar;
    }

    public Toolbar getToolbar() {
        return this.toolbar;
    }

    @Override
    public void navigationMenuUpdate(MenuData menu) {
        Logger.debug("Updating the navigation menu");
        // Null data is logged and ignored, so the drawer keeps its previous rows.
        if (menu != null) {
            setupNavigationMenu(menu);
            supportInvalidateOptionsMenu();
            return;
        }
        Logger.debug("navigationMenuUpdate received null data");
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        DrawerToggle drawerToggle = this.drawerToggle;
        // drawerToggle stays null until onCreate assigns it.
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(configuration);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getResources().getDrawable(R.drawable.menu_user_legacy).getIntrinsicHeight();
        Bundle extras = getIntent().getExtras();
        this.extras = extras;
        // For example, an intent whose LayoutResource extra holds some layout id inflates that
        // layout instead of activity_module. That layout must still contain drawer_layout,
        // left_drawer, left_drawer_list and left_drawer_empty, because those views are used below
        // without null checks.
        if (extras == null || !extras.containsKey("LayoutResource")) {
            setContentView(R.layout.activity_module);
        } else {
            setContentView(extras.getInt("LayoutResource"));
            Logger.info("reading layout extra in menu activity");
        }
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.leftDrawer = findViewById(R.id.left_drawer);
        ListView listView = (ListView) findViewById(R.id.left_drawer_list);
        this.drawerList = listView;
        listView.setEmptyView(findViewById(R.id.left_drawer_empty));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar = toolbar;
        // The toolbar is optional. When present it starts invisible with the
        // action bar hidden.
        if (toolbar != null) {
            toolbar.setVisibility(View.INVISIBLE);
            setSupportActionBar(this.toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        }
        // The toggle is created even when the toolbar is null, in which case it receives null.
        DrawerToggle drawerToggle = new DrawerToggle(this, this, this.drawerLayout, this.toolbar);
        this.drawerToggle = drawerToggle;
        this.drawerLayout.addDrawerListener(drawerToggle);
        // Locked closed, the drawer stays shut until showMenu unlocks it.
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item 0 of this resource is the one onPrepareOptionsMenu treats as the profile item.
        getMenuInflater().inflate(R.menu.menu_module_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        super.onOptionsItemSelected(menuItem);
        int itemId = menuItem.getItemId();
        boolean handled = false;
        // Any item other than the profile item goes to the drawer toggle, and its result is
        // returned as the handled flag.
        if (itemId != R.id.menu_profile) {
            handled = this.drawerToggle.onOptionsItemSelected(menuItem);
            return handled;
        }
        // A profile tap closes an open drawer and fetches a missing menu. The navigation menu
        // comes first, and the user menu is fetched only once navigation exists. The method
        // returns false either way.
        if (menuItem.getItemId() == R.id.menu_profile) {
            if (this.drawerLayout.isDrawerOpen(this.leftDrawer)) {
                this.drawerLayout.closeDrawer(this.leftDrawer);
            }
            if (AppSwitcher.getNavigationMenu() == null) {
                new ProfileMenuTask().execute(new Void[0]);
            } else if (AppSwitcher.getUserMenu() == null) {
                new UserMenuTask().execute(new Void[0]);
            }
        }
        return false;
    }

    @Override
    public final void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        DrawerToggle drawerToggle = this.drawerToggle;
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
        // A theme that is already known is applied at start; a null theme is skipped.
        if (AppSwitcher.getSiteTheme() != null) {
            applyTheme(AppSwitcher.getSiteTheme());
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // getItem(0) requires the inflated menu to have at least one item.
        this.userMenuItem = menu.getItem(0);
        // setupUserMenu leaves the user menu in the anchor's tag, and its presence is what enables
        // the profile item.
        if (findViewById(R.id.anchor).getTag() != null) {
            MenuData userMenu = (MenuData) findViewById(R.id.anchor).getTag();
            this.userMenuItem.setEnabled(true);
            MenuItem menuItem = this.userMenuItem;
            String title = userMenu.getShortTitle();
            // The short title is preferred, with the full title as fallback; whichever is chosen
            // also becomes the content description.
            if (title == null) {
                title = userMenu.getTitle();
            }
            menuItem.setTitle(title);
            MenuItemCompat.setContentDescription(menuItem, title);
            // Icon priority is the loaded avatar from the drawer tag, then a themed placeholder:
            // menu_user_dark for a dark style, and menu_user for any other style or when there is
            // no theme.
            if (this.drawerLayout.getTag(R.id.drawer_layout) != null) {
                this.userMenuItem.setIcon((Drawable) this.drawerLayout.getTag(R.id.drawer_layout));
            } else {
                SiteTheme theme = AppSwitcher.getSiteTheme();
                if (theme != null) {
                    String str = theme.style;
                    if (str != null ? str.toLowerCase(Locale.ENGLISH).equals("dark") : false) {
                        this.userMenuItem.setIcon(R.drawable.menu_user_dark);
                    } else {
                        this.userMenuItem.setIcon(R.drawable.menu_user);
                    }
                } else {
                    this.userMenuItem.setIcon(R.drawable.menu_user);
                }
            }
            MenuItem menuItem2 = this.userMenuItem;
            if (menuItem2 != null && menuItem2.getIcon() != null) {
                this.userMenuItem.getIcon().invalidateSelf();
            }
        } else if (AppSwitcher.getNavigationMenu() == null) {
            this.userMenuItem.setEnabled(false);
            Logger.debug("Navigation menu data is null, disabling user menu");
        }
        ListView listView = this.drawerList;
        if (listView != null) {
            listView.invalidate();
        }
        // Returning true keeps the options menu displayed.
        this.leftDrawer.invalidate();
        return true;
    }

    @Override
    public void onSiteThemeUpdated() {
        Logger.debug("Theme changed, updating app");
        SiteTheme theme = AppSwitcher.getSiteTheme();
        // applyTheme runs even without a toolbar or theme; only the recolouring below needs both
        // of them.
        applyTheme(theme);
        if (this.toolbar == null || theme == null) {
            Logger.warn("No action bar, no change");
            return;
        }
        NavbarBackground.siteLiveData.setValue(theme);
        this.toolbar.setTitleTextColor(theme.titleTextColor);
        // A null title becomes an empty string, and the task description takes the theme's primary
        // colour.
        setTaskDescription(new ActivityManager.TaskDescription((String) (getTitle() == null ? "" : getTitle().toString()), (Bitmap) null, theme.primaryColor));
        this.drawerLayout.setBackgroundColor(theme.backgroundColor);
        this.leftDrawer.setBackgroundColor(theme.backgroundColor);
        this.drawerList.setBackgroundColor(theme.backgroundColor);
        // Menus already loaded are applied again, which rebuilds the drawer rows and reloads the
        // icons; null menus are skipped.
        if (AppSwitcher.getNavigationMenu() != null) {
            navigationMenuUpdate(AppSwitcher.getNavigationMenu());
        }
        if (AppSwitcher.getUserMenu() != null) {
            userMenuUpdate(AppSwitcher.getUserMenu());
        }
        // The toolbar and options menu are redrawn on the UI thread, so the profile placeholder
        // can switch to match the new style.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Logger.debug("Invalidating menus");
                MenuActivity menuActivity = MenuActivity.this;
                menuActivity.toolbar.invalidate();
                menuActivity.supportInvalidateOptionsMenu();
            }
        });
    }

    /**
     * One drawer row per link, carrying its URL under R.id.left_drawer_list; a tap goes to
     * menuClick. The menu's icon, if any, becomes the toolbar's navigation icon.
     */
    public void setupNavigationMenu(MenuData menuData) {
        Logger.debug("Setting up navigation menu");
        // The adapter wraps the menu's links list, so the rows follow its order.
        this.drawerList.setAdapter(new ArrayAdapter<MenuLink>(this, android.R.layout.simple_list_item_1, menuData.getLinks()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                MenuLink link = getItem(position);
                row.setText(link.getTitle());
                // Every bind sets the URL tag and click listener again, because a recycled row
                // still carries the tag from its previous position.
                row.setTag(R.id.left_drawer_list, link.getLinkUrl() == null ? null : KgoUrlCreator.create(link.getLinkUrl()));
                row.setOnClickListener(MenuActivity.this::menuClick);
                return row;
            }
        });
        loadIcon(menuData, this.navTargetCallback);
    }

    /** The user menu goes on the anchor, where the profile item reads it, with its avatar. */
    public void setupUserMenu(MenuData menu) {
        findViewById(R.id.anchor).setTag(menu);
        loadIcon(menu, this.userMenuCallback);
    }

    private void loadIcon(MenuData menu, Target target) {
        // With no icon URL nothing is loaded, and the current icon stays.
        MutableRenviTro icon = menu.getIconUrl() == null ? null : KgoUrlCreator.create(menu.getIconUrl());
        if (icon != null) {
            // The absolute URL is loaded, and the bitmap arrives later through the target's
            // callbacks.
            Picasso.get().load(icon.getAbsoluteUrl()).into(target);
        }
    }

    public abstract void runSearch(MutableRenviTro url);

    public abstract void menuClick(View view);

    public void showBottomLoader() {
        // The default duration is LENGTH_INDEFINITE, so the loader stays until dismissed.
        showBottomLoader(LoaderSnackbar.DEFAULT_DURATION);
    }

    @Override
    public void userMenuUpdate(MenuData menu) {
        Logger.debug("Updating the user menu");
        // Null data is only logged, which leaves the anchor tag and any loaded avatar unchanged.
        if (menu != null) {
            setupUserMenu(menu);
            supportInvalidateOptionsMenu();
            return;
        }
        Logger.debug("userMenuUpdate received null data");
    }

    /**
     * Static, so it holds no reference to an activity while running. A navigation menu request is
     * sent off the main thread only when preferences are initialised; otherwise it does nothing.
     */
    public static final class ProfileMenuTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final Void doInBackground(Void[] voidArr) {
            if (PreferencesProvider.isInitialized()) {
                new MenuRequest("navigation").send();
                Logger.debug("Fetch navigation menu");
            }
            return null;
        }
    }

    /**
     * Same as ProfileMenuTask, but it requests the "user" menu.
     */
    public static final class UserMenuTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final Void doInBackground(Void[] voidArr) {
            if (PreferencesProvider.isInitialized()) {
                new MenuRequest("user").send();
                Logger.debug("Fetch user menu");
            }
            return null;
        }
    }

    public void showBottomLoader(int duration) {
        // A finishing activity, or a loader that is already shown, skips the call. Otherwise a new
        // LoaderSnackbar replaces the stored one.
        if (!isFinishing()) {
            BaseTransientBottomBar bar = snackbar;
            if (bar != null) {
                boolean shown = bar.isShown();
                if (shown) {
                    Logger.debug("skip show loader");
                    return;
                }
            }
            FrameLayout layout = (FrameLayout) findViewById(R.id.content_frame);
            // The view is inflated against the content frame for its layout params but not
            // attached, because the false flag leaves attaching to the snackbar.
            View view = LayoutInflater.from(layout.getContext()).inflate(R.layout.snackbar_loader, layout, false);
            LoaderSnackbar loader = new LoaderSnackbar(layout, view, new LoaderSnackbar.ContentCallback(view));
            loader.setDuration(duration);
            snackbar = loader;
            // The loader view's padding is set to zero before the bar is shown.
            loader.getView().setPadding(0, 0, 0, 0);
            snackbar.show();
            return;
        }
        Logger.debug("skip show loader");
    }
}
