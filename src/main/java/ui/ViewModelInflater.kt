package ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.viewmodels.ListItemViewModel

object ViewModelInflater {
    /**
     * Inflates the layout of [viewModel] for [parent] without attaching it, binds the view model
     * to it and returns its root. The binding observes with the lifecycle owner of the nearest
     * binding above [parent], or else of the view tree.
     */
    fun inflate(parent: ViewGroup, viewModel: ListItemViewModel): View {
        // attachToParent is false, so the caller adds the view itself, while parent still supplies
        // the layout params.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context), viewModel.layoutId, parent, false
        )
        // With no binding above parent and no view tree owner, the lifecycle owner stays null and
        // LiveData values are not observed.
        binding.lifecycleOwner = DataBindingUtil.findBinding<ViewDataBinding>(parent)?.lifecycleOwner
            ?: parent.findViewTreeLifecycleOwner()
        binding.setVariable(ListItemViewModel.BINDING_VARIABLE, viewModel)
        // Running the pending bindings now means the returned view already shows the model's
        // values before its first layout.
        binding.executePendingBindings()
        return binding.root
    }
}
