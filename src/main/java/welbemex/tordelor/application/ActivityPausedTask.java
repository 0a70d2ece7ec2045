/*
 * Runnable that the application posts to the main handler when an activity pauses. When run, it
 * calls onActivityPaused2 on each non-null entry in TordelorApplication.activityListeners.
 */
package welbemex.tordelor.application;

import android.app.Activity;

import java.util.Iterator;

public final class ActivityPausedTask implements Runnable {
    public ActivityPausedTask(Activity activity) {
    }

    @Override
    public final void run() {
        Iterator<TordelorApplication.ActivityListener> it = TordelorApplication.activityListeners.iterator();
        while (it.hasNext()) {
            TordelorApplication.ActivityListener listener = it.next();
            if (listener != null) {
                listener.onActivityPaused2();
            }
        }
    }
}
