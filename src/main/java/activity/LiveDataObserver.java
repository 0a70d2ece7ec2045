/*
 * Observer that forwards each LiveData change, unchanged, to its callback. Kind picks a branch,
 * but every branch invokes the callback with the new value and returns. Branch 0 also reads
 * ModuleActivity.DEFAULT_FLAGS, and the default branch reads NavbarBackground.siteLiveData, before
 * forwarding.
 */
package activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import welbemex.tordelor.activity.ModuleActivity;
import app.tordelor.theme.SiteTheme;
import app.ui.NavbarBackground;

public final class LiveDataObserver implements Observer {
    public final int kind;
    public final Function1 callback;

    public LiveDataObserver(int i2, Function1 function1) {
        this.kind = i2;
        this.callback = function1;
    }

    @Override
    public final void onChanged(Object obj) {
        // Any int kind is accepted; a value outside 0 to 7, for example 9, takes the default
        // branch.
        switch (this.kind) {
            case 0:
                int flags = ModuleActivity.DEFAULT_FLAGS;
                this.callback.invoke(obj);
                return;
            case 1:
                this.callback.invoke(obj);
                return;
            case 2:
                this.callback.invoke(obj);
                return;
            case 3:
                this.callback.invoke(obj);
                return;
            case 4:
                this.callback.invoke(obj);
                return;
            case 5:
                this.callback.invoke(obj);
                return;
            case 6:
                this.callback.invoke(obj);
                return;
            case 7:
                this.callback.invoke(obj);
                return;
            default:
                MutableLiveData<SiteTheme> siteLiveData = NavbarBackground.siteLiveData;
                this.callback.invoke(obj);
                return;
        }
    }
}
