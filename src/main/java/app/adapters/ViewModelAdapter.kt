package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.databinding.e
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.n_2
import app.viewmodels.ListItemViewModel

class ViewModelAdapter :
    RecyclerView.Adapter<BindingViewHolder>() {
    /**
     * Assigning new items does not notify the adapter, so callers must dispatch the changes
     * themselves.
     */
    var items =
        emptyList<ListItemViewModel>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder {
        val bindingHolder = e.b<ViewDataBinding>(parent)
        // The new binding gets the same lifecycle owner as bindingHolder, or none when
        // bindingHolder is null.
        val childViewModel = bindingHolder?.lifecycleOwner
        return e.c<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            viewType,
            parent
        ).apply {
            lifecycleOwner = childViewModel
        }.let { BindingViewHolder(it) }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The layout id is also the view type, so onCreateViewHolder inflates it directly.
        return items[position].layoutId
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        position: Int
    ) {
        holder.binding.run {
            v(items[position])
            m()
        }
    }

    class DiffCallback(
        val old: List<ListItemViewModel>,
        val newItems: List<ListItemViewModel>
    ) : n_2.b_2() {
        override fun d() = old.size

        override fun c() = newItems.size

        /**
         * Equal items count as both the same item and the same content.
         */
        override fun a(oldItemPosition: Int, newItemPosition: Int) =
            b(oldItemPosition, newItemPosition)

        /**
         * getOrNull turns an out-of-range position into null, so two out-of-range positions
         * compare equal.
         */
        override fun b(oldItemPosition: Int, newItemPosition: Int) =
            old.getOrNull(oldItemPosition) == newItems.getOrNull(newItemPosition)
    }
}
