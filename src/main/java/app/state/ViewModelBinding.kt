/*
 * Adapts Android data binding's ViewDataBinding to hand-written bindings. Setting the view model,
 * through the property or through setVariable, marks the binding dirty and requests a rebind. The
 * framework then calls executeBindings, which hands the view model to the subclass's bind. Within
 * bind, observe ties LiveData to numbered slots so that their changes also cause a rebind, and
 * showChild and showItems place nested view models into containers and lists.
 */
package app.state

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ViewModelAdapter
import app.viewmodels.ListItemViewModel
import ui.ViewModelInflater

/**
 * Base of the bindings that DataBinderMapperImpl builds for the bound layouts. It takes the view
 * model as the layout's variable, and [bind] sets the views from it again whenever the view model
 * or one of the LiveData that [observe] read changes.
 */
abstract class ViewModelBinding<VM : Any>(
    root: View,
    private val type: Class<VM>,
    liveDataCount: Int
) : ViewDataBinding(null as Any?, root, liveDataCount) {

    /**
     * Starts as true so that the first executeBindings binds; hasPendingBindings reports this
     * flag.
     */
    private var dirty = true

    var viewModel: VM? = null
        set(value) {
            field = value
            invalidateAll()
        }

    init {
        // Tags the root with this binding, so that DataBindingUtil.getBinding in showChild can
        // find the binding of a child already shown.
        setRootTag(root)
    }

    protected abstract fun bind(viewModel: VM)

    /** The view of the layout with [id]. */
    protected fun <T : View> view(id: Int): T = ViewCompat.requireViewById(root, id)

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != ListItemViewModel.BINDING_VARIABLE) return false
        // Class.cast throws ClassCastException for a value of another type; null passes and clears
        // the view model.
        viewModel = type.cast(value)
        return true
    }

    override fun invalidateAll() {
        dirty = true
        requestRebind()
    }

    override fun hasPendingBindings() = dirty

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        dirty = true
        // Returning true makes ViewDataBinding request a rebind for the LiveData change.
        return true
    }

    override fun executeBindings() {
        // Cleared before bind runs, so a change raised during binding marks the binding dirty
        // again. A null view model binds nothing and leaves the views as they are.
        dirty = false
        viewModel?.let { bind(it) }
    }

    /** The value of [liveData], which this binding observes in [slot] with its lifecycle owner. */
    protected fun <T> observe(slot: Int, liveData: LiveData<T>): T? {
        // The slot must be below the liveDataCount given to the constructor. Registering a
        // different LiveData in a slot replaces the one observed there before.
        updateLiveDataRegistration(slot, liveData)
        return liveData.value
    }

    /** Shows [child] in [container], inflated from its layout and bound to it; null empties it. */
    protected fun showChild(container: ViewGroup, child: ListItemViewModel?) {
        val shown = container.getChildAt(0)?.let { DataBindingUtil.getBinding<ViewModelBinding<*>>(it) }
        // The same view model, compared by identity, keeps the child view and its binding, and
        // only the first child is checked. An equal but distinct object is inflated again.
        if (shown != null && shown.viewModel === child) return
        container.removeAllViews()
        if (child != null) container.addView(ViewModelInflater.inflate(container, child))
    }

    /** Shows [items] as the rows of [list], each row bound to its view model. */
    protected fun showItems(list: RecyclerView, items: List<ListItemViewModel>) {
        val adapter = list.adapter as? ViewModelAdapter ?: ViewModelAdapter().also { list.adapter = it }
        // Compares the adapter's current list with the new one before replacing it, so the adapter
        // can animate the changes instead of redrawing every row.
        val changes = DiffUtil.calculateDiff(ViewModelAdapter.DiffCallback(adapter.items, items))
        // Set before dispatch, so the adapter already reports the new list when the notifications
        // arrive.
        adapter.items = items
        changes.dispatchUpdatesTo(adapter)
    }
}
