/*
 * Runnable that the application posts to the main handler when an activity saves its instance
 * state. When run, it calls onActivitySaveInstanceState2 on each non-null entry in
 * TordelorApplication.activityListeners.
 */
package welbemex.tordelor.application;

import android.app.Activity;
import android.os.Bundle;

import java.util.Iterator;

public final class ActivitySaveStateTask implements Runnable {
    public ActivitySaveStateTask(Activity activity, Bundle bundle) {
    }

    @Override
    public final void run() {
        Iterator<TordelorApplication.ActivityListener> it = TordelorApplication.activityListeners.iterator();
        while (it.hasNext()) {
            TordelorApplication.ActivityListener listener = it.next();
            if (listener != null) {
                listener.onActivitySaveInstanceState2();
            }
        }
    }
}
