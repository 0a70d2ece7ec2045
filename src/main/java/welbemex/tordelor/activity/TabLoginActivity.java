/*
 * Opens the URL from the "LoginActivity" extra in a Custom Tab, or in the system browser when no
 * Custom Tabs package is found. The launched flag makes this one-shot: any later onResume, such as
 * returning from the tab, sets RESULT_CANCELED and finishes. The CustomTabsConnection created in
 * onCreate is bound in onStart and unbound in onStop, so onCreate must run before onStart uses it.
 */
package welbemex.tordelor.activity;

import app.util.KgoUrlCreator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import browser.CustomTabsPackage;

import com.blackboard.android.central.shu_uk.R;

import kotlin.jvm.functions.Function0;

import renvitro.MutableRenviTro;
import renvitro.AppUrlConfig;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.BundleCompat;
import androidx.core.content.ContextCompat;

import browser.CustomTabsConnection;
import browser.TabServiceConnection;

import logging.Logger;

import activity.ModuleLaunchable;

import app.ui.BrowserLauncher;

public class TabLoginActivity extends AppCompatActivity implements ModuleLaunchable {
    public CustomTabsConnection helper;
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Set once the browser is launched and never reset, so every later onResume of this instance
     * cancels and finishes.
     */
    public boolean launched = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        helper = new CustomTabsConnection();
    }


    @Override
    public final void onResume() {
        super.onResume();
        if (findViewById(R.id.loginLoader) != null) {
            findViewById(R.id.loginLoader).setVisibility(View.VISIBLE);
        }

        Bundle bundle = this.getIntent().getExtras();
        // Cancels when there are no extras, when there is no login URL extra, or when a tab was
        // already launched.
        if (bundle == null ||
                !bundle.containsKey("LoginActivity") ||
                launched) {
            setResult(Activity.RESULT_CANCELED, this.getIntent());
            finish();
            return;
        }

        Integer navigationColor = null;
        // The extra's key is the text of a string resource. When it is absent, the default navbar
        // colour resource is used.
        if (bundle.containsKey(this.getString(R.string.top_navigation_bar_theme_background_color))) {
            navigationColor = bundle.getInt(this.getString(R.string.top_navigation_bar_theme_background_color));
        }

        String urlString = bundle.getString("LoginActivity");

        Function0 getAppUrl = KgoUrlCreator.getAppUrl;
        if (!(getAppUrl != null && KgoUrlCreator.getBaseUrl != null)) {
            // The checked Exception escapes unchecked through rethrow, so onResume needs no throws
            // clause.
            throw rethrow(new Exception("KgoUrlCreator.init() must be called before calling create()"));
        }
        MutableRenviTro url = null;
        if (urlString != null) {
            url = new AppUrlConfig(urlString, getAppUrl, KgoUrlCreator.getBaseUrl,
                    KgoUrlCreator.getApplicationId);
        }

        if (url != null) {
            // The URL from the extra is replaced by the external URL of its AppUrlConfig before it
            // is opened.
            urlString = url.getExternalUrl();
        }


        Intent intent = new Intent(Intent.ACTION_VIEW);
        Bundle extras = new Bundle();
        // A session extra holding a null binder is added under the Custom Tabs session key; the
        // Custom Tabs protocol reads this key's presence to open the intent as a tab, even without
        // a session.
        BundleCompat.putBinder(extras, "android.support.customtabs.extra.SESSION", null);
        intent.putExtras(extras);

        intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR",
                navigationColor == null ? getResources().getColor(R.color.defaultNavbarBackgroundColor)
                        : navigationColor.intValue());

        intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);

        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);


        Logger.info("open tab");

        Uri uri = Uri.parse(urlString);

        String packageName = CustomTabsPackage.find(this);
        // When no package is found, the system browser opens the same URL, and the custom tab
        // intent built above is not used.
        if (packageName == null) {
            BrowserLauncher.launch(this, urlString);
            Logger.info("fallback to system browser for login!");
        } else {
            intent.setPackage(packageName);
            intent.setData(uri);
            ContextCompat.startActivity(this, intent, null);
        }
        // Set on both launch paths, so returning here by either route cancels.
        launched = true;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle newExtras = intent.getExtras();
        if (newExtras != null) {
            // Merging extras doesn't reset launched, so a new intent still leads to cancel on the
            // next resume of this instance.
            getIntent().putExtras(newExtras);
        }
        Logger.info("new tab activity intent");
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Pairs with the unbind in onStop, which clears the helper so the next onStart binds it
        // again.
        helper.bind(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        CustomTabsConnection connectionHelper = helper;
        TabServiceConnection connection = connectionHelper.connection;
        // Unbinds only when a connection is held. Clearing both fields afterwards means a second
        // onStop does not call unbindService again.
        if (connection != null) {
            unbindService(connection);
            connectionHelper.client = null;
            connectionHelper.connection = null;
        }
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
