package activity;

import android.content.ContextWrapper;

import di.ServiceComponent;
import kotlin.jvm.functions.Function0;
import welbemex.tordelor.application.TordelorApplication;

public final class ValueProvider implements Function0 {
    public final int kind;
    public final ContextWrapper wrapper;

    public ValueProvider(ContextWrapper contextWrapper, int i2) {
        this.kind = i2;
        this.wrapper = contextWrapper;
    }

    @Override
    public final Object invoke() {
        int i2 = this.kind;
        ContextWrapper contextWrapper = this.wrapper;
        switch (i2) {
            case 0:
                throw null;
            default:
                // For this kind the wrapper must be the TordelorApplication, or the cast fails. The
                // factory is called on each invoke with the application and its preferences.
                TordelorApplication tordelorApplication = (TordelorApplication) contextWrapper;
                return ServiceComponent.ServiceFactory.create(tordelorApplication, tordelorApplication.preferences);
        }
    }
}
