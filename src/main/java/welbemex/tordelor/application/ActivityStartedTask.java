/*
 * Runnable that the application posts to the main handler when an activity starts. When run, it
 * calls onActivityStarted2 on each non-null entry in TordelorApplication.activityListeners.
 */
package welbemex.tordelor.application;

import android.app.Activity;

import java.util.Iterator;

public final class ActivityStartedTask implements Runnable {
    public ActivityStartedTask(Activity activity) {
    }

    @Override
    public final void run() {
        Iterator<TordelorApplication.ActivityListener> it = TordelorApplication.activityListeners.iterator();
        while (it.hasNext()) {
            TordelorApplication.ActivityListener listener = it.next();
            if (listener != null) {
                listener.onActivityStarted2();
            }
        }
    }
}
