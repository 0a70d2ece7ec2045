/*
 * Acts as a dialog button listener whose behaviour is picked by kind at construction, with target
 * and argument cast to whatever that kind needs. Kind 0 clears a holder's pending field and
 * completes a deferred with Unit, which releases whoever is awaiting the dialog. Any other kind
 * parses the argument string into an AppUrlConfig, using the URL settings that KgoUrlCreator holds
 * statically. When the parsed path ends with one of two fixed endpoints, a request built from the
 * URL's internal parameters goes to the model's onResponse callback. Every failure is rethrown
 * unchecked.
 */
package activity;

import android.content.DialogInterface;

import java.util.List;
import java.util.Map;

import app.util.KgoUrlCreator;
import renvitro.AppUrlConfig;
import kotlin.Unit;
import kotlin.text.StringsKt;
import model.UrlModel;
import app.tordelor.api.LocateSiteRequest;
import app.tordelor.api.HelloRequest;
import kotlinx.coroutines.CompletableDeferred;

public final class ClickDispatcher implements DialogInterface.OnClickListener {
    /**
     * Value 0 selects the holder and deferred case; every other value selects URL handling.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public ClickDispatcher(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        try {
            AppUrlConfig opt = null;
            // kind selects which dialog action this listener performs
            switch (this.kind) {
                case 0:
                    Holder holder = (Holder) this.target;
                    CompletableDeferred sink = (CompletableDeferred) this.argument;
                    // The pending reference is dropped before the deferred completes, so any code
                    // resumed by the completion already sees it as null.
                    holder.pending = null;
                    sink.complete(Unit.INSTANCE);
                    return;
                default:
                    UrlModel urlModel = (UrlModel) this.target;
                    String input = (String) this.argument;
                    // Both the app URL and the base URL must be set first, or an Exception is
                    // thrown and rethrown by the catch. The application id is not checked here.
                    if (!(KgoUrlCreator.getAppUrl != null && KgoUrlCreator.getBaseUrl != null)) {
                        throw new Exception("RenviTroCreator.init() must be called before calling create()");
                    }
                    // A null argument leaves opt null, so nothing is dispatched.
                    if (input != null) {
                        opt = new AppUrlConfig(input, KgoUrlCreator.getAppUrl, KgoUrlCreator.getBaseUrl, KgoUrlCreator.getApplicationId);
                    }
                    if (opt != null) {
                        String path = opt.getPath();
                        // The suffix match is case-sensitive because ignoreCase is false:
                        // "/a/tordelor/hello.json" matches, but "/a/Tordelor/hello.json" does not.
                        if (path != null && StringsKt.endsWith(path, "/tordelor/hello.json", false)) {
                            Map<String, List<String>> parameters = opt.getInternalParameters();
                            urlModel.onResponse.invoke(new HelloRequest(parameters));
                        } else {
                            String path2 = opt.getPath();
                            // A path that matches neither endpoint is ignored without any
                            // callback.
                            if (path2 != null && StringsKt.endsWith(path2, "/tordelor/locatesite.json", false)) {
                                Map<String, List<String>> parameters = opt.getInternalParameters();
                                urlModel.onResponse.invoke(new LocateSiteRequest(parameters));
                            }
                        }
                    }
                    return;
            }
        } catch (Throwable th) {
            // Checked exceptions leave onClick, which declares none, through rethrow. That method
            // always throws, so the outer throw is never reached.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not,
        // propagates unchanged.
        throw (T) thrown;
    }
}
