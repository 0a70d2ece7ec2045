/*
 * Subclasses implement onActivityStarted; onBind hands out a LocalBinder whose getService returns
 * this very instance, so a connection in the same process can call the service directly. Each bind
 * call builds a new binder.
 */
package plugin;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * A plugin service that stays bound while the app runs and is told each time an activity of the
 * app starts.
 */
public abstract class BackgroundService extends Service {
    public abstract void onActivityStarted();

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    /** Hands the bound service to its connection in this process. */
    public final class LocalBinder extends Binder {
        public BackgroundService getService() {
            return BackgroundService.this;
        }
    }
}
