/*
 * Global layout listener that, on every layout pass, launches a LayoutTasks.LayoutJob for its view
 * in the given view scope through CoroutineCalls.launch. It never removes itself, so each pass
 * launches another job.
 */
package activity;

import android.view.View;
import android.view.ViewTreeObserver;

import scope.ViewScope;
import support.CoroutineCalls;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ViewScope scope;
    public final View view;

    public LayoutListener(ViewScope viewScope, View view) {
        this.scope = viewScope;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        View view = this.view;
        ViewScope viewScope = this.scope;
        CoroutineCalls.launch(viewScope, null, 0, new LayoutTasks.LayoutJob(viewScope, view, null), 3);
    }
}
