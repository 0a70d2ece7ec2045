package androidx.activity;

import android.graphics.drawable.Drawable;

/**
 * Gives the toolbar's navigation icon back its own colours, for any style but dark. Posted with
 * runOnUiThread by MenuActivity.applyTheme.
 */
public final class b_2 implements Runnable {
    private final Drawable icon;

    public b_2(Drawable icon, int kind) {
        this.icon = icon;
    }

    @Override
    public void run() {
        icon.clearColorFilter();
    }
}
