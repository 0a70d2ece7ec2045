/*
 * Runs a full app start under Robolectric and prints what happens instead of asserting. It starts
 * a SiteServer serving the stub site on port 8765 unless -Dserver=off, then launches
 * ModuleActivity either as the launcher or with -Durl as VIEW data. It pumps the main looper for
 * -Dwait milliseconds so asynchronous loading can settle. It then prints the visible toolbar
 * titles, web view URLs and texts, any showing dialog, every activity started in the meantime, and
 * the requests the server received.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import stubs.server.SiteServer;
import welbemex.tordelor.activity.ModuleActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the site server stand-in on the manifest's port, then the app in
 * Robolectric as Android starts it (the application from the manifest, then the launcher activity,
 * with -Durl=... as the intent's data), then what the screen shows.
 * Run with: mvn -B -q test -Dtest=StartProgram [-Durl=http://127.0.0.1:8765/news.html]
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    @Test
    public void start() throws Exception {
        // -Dserver=off: a start whose site can't be reached
        boolean off = "off".equals(System.getProperty("server"));
        // try-with-resources accepts a null resource and simply skips closing it, which the off
        // case relies on.
        try (SiteServer server = off ? null : new SiteServer(8765, Path.of("stubs/server/site"))) {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), ModuleActivity.class);
            String url = System.getProperty("url", "");
            if (!url.isEmpty()) {
                // A URL replaces the launcher intent entirely, so the launcher category and MAIN
                // action are not kept.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(RuntimeEnvironment.getApplication(), ModuleActivity.class);
            }
            ActivityController<ModuleActivity> controller = Robolectric.buildActivity(ModuleActivity.class, intent).setup();
            Activity activity = controller.get();
            // Long.getLong falls back to 5000 when -Dwait is absent or not a number. The loop
            // combines real sleeps with looper idling, so work finished on other threads has time
            // to post back to the main thread.
            long end = System.currentTimeMillis() + Long.getLong("wait", 5000);
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            print(activity);
            // The latest dialog may already be dismissed, hence the isShowing check.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog: " + shadowOf(dialog).getTitle());
            }
            Intent next;
            // getNextStartedActivity removes each recorded intent, so the loop drains them in
            // start order and then ends on null.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                System.out.println("started: " + next);
                // A screen of the app's own (the error screen) is shown too
                if (next.getComponent() != null && next.getComponent().getClassName().startsWith("welbemex.")) {
                    // Robolectric only records a started intent, so activities from the app's own
                    // package are built from that intent here and printed too.
                    print(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
                }
            }
            // With the server off, server is null and is not dereferenced.
            System.out.println("requests to the site: " + (off ? "none, the server is off" : server.requests));
        }
    }

    /**
     * Toolbars are printed even when hidden, while web views and texts only when shown and texts
     * only when non-empty. A toolbar's own title view is reached again in the walk and printed as
     * text too.
     */
    private static void print(Activity activity) {
        System.out.println("== Screen of " + activity.getClass().getSimpleName());
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        for (View view : views) {
            if (view instanceof Toolbar) {
                System.out.println("toolbar title: " + ((Toolbar) view).getTitle());
            } else if (view instanceof WebView && view.isShown()) {
                System.out.println("web view: " + shadowOf((WebView) view).getLastLoadedUrl());
            } else if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                System.out.println("text: " + ((TextView) view).getText() + (view.isSelected() ? " (selected)" : ""));
            }
        }
    }

    /**
     * Depth-first pre-order walk: each parent is added before its children, so the output follows
     * layout order.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
