/*
 * Base class that pairs a view model with its layout resource; createView binds any subclass under
 * BINDING_VARIABLE, so each such layout needs a variable with that id.
 */
package app.viewmodels

import androidx.annotation.LayoutRes

/**
 * Base of every view model that a data-binding layout shows: [layoutId] is that layout, and its
 * binding takes the view model as the variable [BINDING_VARIABLE].
 */
open class ListItemViewModel(@LayoutRes val layoutId: Int) {
    companion object {
        /**
         * The `viewModel` variable of every bound layout. BR ids 1, 3 and 6 belong to the bindable
         * properties of activity.ActivityLifecycleMonitor.
         */
        const val BINDING_VARIABLE = 7
    }
}
