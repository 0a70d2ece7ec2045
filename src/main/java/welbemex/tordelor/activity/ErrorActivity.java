package welbemex.tordelor.activity;

import app.util.KgoUrlCreator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.blackboard.android.central.shu_uk.R;

import kotlin.jvm.functions.Function0;

import renvitro.RenviTro;
import renvitro.MutableRenviTro;
import renvitro.AppUrlConfig;

import welbemex.tordelor.application.TordelorApplication;

import site.AppSwitcher;

import logging.Logger;

import activity.ErrorBaseActivity;

import app.ui.UrlDecoder;
import app.ui.UrlEncoder;

import privacy.audit.PreferencesProvider;

public class ErrorActivity extends ErrorBaseActivity {

    @Override
    public void menuClick(View v) {
        super.menuClick(v);
        // Closes the error screen after the base class has handled the menu click.
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The drawer opens only once the site's menus are known.
        showMenu(AppSwitcher.getNavigationMenu() != null);

        // The launching intent must carry extras, because containsKey is called on this bundle
        // unguarded. Without an error_title extra, the title view keeps its layout text.
        Bundle bundle = getIntent().getExtras();

        TextView titleView = (TextView) findViewById(R.id.errorActivityTitleText);
        Intent intent = getIntent();
        if (bundle.containsKey("error_title")) {
            titleView.setText(bundle.getString("error_title"));
        }

        TextView descriptionView = (TextView) findViewById(R.id.errorActivityDescriptionText);
        if (bundle.containsKey("error_message")) {
            descriptionView.setText(bundle.getString("error_message"));
        } else {
            // The description view is hidden rather than left empty when no message is given.
            descriptionView.setVisibility(View.GONE);
        }

        // The WebView stays in its layout state unless HTML is supplied; only then is it given
        // clients and made visible.
        String html = intent.getStringExtra("error_html");
        if (html != null) {
            WebView contentView = (WebView) findViewById(R.id.errorActivityDescriptionWebView);
            contentView.setWebViewClient(new ResetServerWebViewClient());
            contentView.setWebChromeClient(new TitleChromeClient());
            contentView.setVisibility(View.VISIBLE);

            // The base URL and history URL are both null, and the HTML is loaded as UTF-8
            // text/html.
            contentView.loadDataWithBaseURL(
                    null,
                    html,
                    "text/html",
                    "utf-8",
                    null);
        }
    }

    @Override
    public final void runSearch(MutableRenviTro renviTro) {
        super.runSearch(renviTro);
        finish();
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final class ResetServerWebViewClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView wv, String url) {
            final Uri uri = Uri.parse(url);
            final String scheme = uri.getScheme();
            final String host = uri.getHost();
            if (!(scheme != null && scheme.equals("kgonative") && "resetserver".equals(host))) {
                return true;
            }

            // Forget the last root server
            SharedPreferences preferences = PreferencesProvider.getAppPreferences();
            // With no preferences available, the stored value is left in place and the reset still
            // goes on.
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.remove("LastRootServer");
                editor.apply();
            }

            String tordelorUrl = TordelorApplication.getTordelorUrl();
            Function0 getAppUrl = KgoUrlCreator.getAppUrl;
            // Both suppliers must be set before a MutableRenviTro is built. Otherwise the checked
            // Exception escapes unchecked through rethrow.
            if (!(getAppUrl != null && KgoUrlCreator.getBaseUrl != null)) {
                // This fires before tordelorUrl is checked, so a missing supplier throws even when
                // there is no URL to switch to.
                throw rethrow(new Exception("KgoUrlCreator.init() must be called before calling create()"));
            }
            MutableRenviTro appRenviTro = null;
            // A null tordelorUrl leaves appRenviTro null, so no switch happens and the link is
            // still consumed.
            if (tordelorUrl != null) {
                appRenviTro = new AppUrlConfig(tordelorUrl, getAppUrl, KgoUrlCreator.getBaseUrl,
                        KgoUrlCreator.getApplicationId);
            }

            if (appRenviTro != null) {
                String appUrl;
                if (appRenviTro.getOriginalUrl() != null) {
                    // Decoding and then encoding the original URL normalizes its escaping. Without
                    // an original URL, the current tordelor URL is used as is.
                    appUrl = UrlEncoder.encode(UrlDecoder.decode(appRenviTro.getOriginalUrl()));
                } else {
                    appUrl = TordelorApplication.getTordelorUrl();
                }
                Logger.info("Switching app URL to: " + appUrl);
                try {
                    // The AppSwitcher is constructed with appUrl and then the static switchApp is
                    // called; the instance itself is not kept. Any exception from either call is
                    // only logged, and the link is still consumed.
                    new AppSwitcher(appUrl);
                    AppSwitcher.switchApp();
                } catch (Exception e) {
                    Logger.info("Exception switching apps: " + e.toString());
                }
            }

            return true;
        }
    }

    public final class TitleChromeClient extends WebChromeClient {
        @Override
        public final void onReceivedTitle(WebView view, String title) {
            // Null or empty titles are ignored, so the current action bar title stays.
            if (title != null && title.length() > 0) {
                ErrorActivity.this.getSupportActionBar().setTitle(title);
            }
        }
    }
}
