/*
 * Shows a list of item view models in a RecyclerView through data binding. Each item's layoutId is
 * its view type, onCreateViewHolder inflates that layout, and onBindViewHolder puts the item into
 * the binding variable. The nested DiffCallback compares an old and a new list by equality.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil
import app.viewmodels.ListItemViewModel

class ViewModelAdapter :
    RecyclerView.Adapter<BindingViewHolder>() {
    var items =
        emptyList<ListItemViewModel>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder {
        // The result may be null, so the lifecycle owner read below is nullable too.
        val parentBinding = DataBindingUtil.findBinding<ViewDataBinding>(parent)
        // The new binding gets the same lifecycle owner as parentBinding, or none when
        // parentBinding is null.
        val parentLifecycleOwner = parentBinding?.lifecycleOwner
        // viewType is inflated as a layout resource, which works only because getItemViewType
        // returns layoutId; RecyclerView attaches the view itself.
        return DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            viewType,
            parent, false
        ).apply {
            lifecycleOwner = parentLifecycleOwner
        }.let { BindingViewHolder(it) }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Items with the same layout share one pool of recycled holders.
        return items[position].layoutId
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        position: Int
    ) {
        holder.binding.run {
            // executePendingBindings applies the new item at once, so a recycled view doesn't
            // briefly show its previous item.
            setVariable(ListItemViewModel.BINDING_VARIABLE, items[position])
            executePendingBindings()
        }
    }

    class DiffCallback(
        val old: List<ListItemViewModel>,
        val newItems: List<ListItemViewModel>
    ) : DiffUtil.Callback() {
        override fun getOldListSize() = old.size

        override fun getNewListSize() = newItems.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            areItemsTheSame(oldItemPosition, newItemPosition)

        /**
         * getOrNull turns an out-of-range position into null, and content is judged by the same
         * equality test.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            old.getOrNull(oldItemPosition) == newItems.getOrNull(newItemPosition)
    }
}
