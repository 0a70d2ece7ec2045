/*
 * Forwards to ModuleActivity each time it resumes, then finishes. A non-empty url extra is passed
 * on under "url" and under "NotificationActivity", together with a STATE marker. Without it,
 * ModuleActivity is opened with no extras.
 */
package welbemex.tordelor.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import logging.Logger;

/**
 * Generates an intent that will open ModuleActivity for the URL given in the intent extras.
 */
public class NotificationActivity extends AppCompatActivity {
    @Override
    public final void onResume() {
        super.onResume();

        Bundle bundle = this.getIntent().getExtras();
        String url = null;
        if (null != bundle) {
            // The "" default turns a missing url key into an empty string, which the check below
            // handles like a null url.
            url = bundle.getString("url", "");
        }

        if (null == bundle || null == url || url.isEmpty()) {
            Intent nativeIntent = new Intent(this, ModuleActivity.class);
            Logger.warn("notification activity did not send url to open");
            startActivity(nativeIntent);
            finish();
            return;
        }

        Logger.info("Opening URL for active app: " + url);

        Intent nativeIntent = new Intent(this, ModuleActivity.class);
        nativeIntent.putExtra("url", url);
        nativeIntent.putExtra("NotificationActivity", url);
        nativeIntent.putExtra("STATE", "STATE_NOTIFICATION_RECEIVED");
        startActivity(nativeIntent);
        finish();
    }
}
