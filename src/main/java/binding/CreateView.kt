/*
 * Builds one data-bound view for a ListItemViewModel.
 */
package binding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.viewmodels.ListItemViewModel

/**
 * Inflates [layoutId] for [context] (not attached to [parent]), binds [viewModel] to it and returns
 * its root. The binding observes with [lifecycleOwner], or else with the context when it is one.
 */
fun createView(
    context: Context,
    @LayoutRes layoutId: Int,
    viewModel: ListItemViewModel,
    parent: ViewGroup?,
    lifecycleOwner: LifecycleOwner?
): View {
    val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), layoutId, parent, false)
    // Without any lifecycle owner, LiveData expressions in the layout are not observed and do not
    // update.
    binding.lifecycleOwner = lifecycleOwner ?: context as? LifecycleOwner
    binding.setVariable(ListItemViewModel.BINDING_VARIABLE, viewModel)
    // Applies the bindings now, so the returned root already shows the view model's data instead
    // of waiting for the next frame.
    binding.executePendingBindings()
    return binding.root
}
