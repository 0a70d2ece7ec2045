package androidx.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import app.toolbar.DrawableTintKt;

/**
 * Tints the toolbar's navigation icon white, for a site with the dark style. Posted with
 * runOnUiThread by MenuActivity.applyTheme.
 */
public final class g_2 implements Runnable {
    private final Drawable icon;

    public g_2(Drawable icon, int kind) {
        this.icon = icon;
    }

    @Override
    public void run() {
        DrawableTintKt.applyTint(icon, Color.WHITE);
    }
}
