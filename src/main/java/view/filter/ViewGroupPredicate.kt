/*
 * Untyped function returning true only for ViewGroup arguments; null yields false.
 */
package view.filter

import android.view.ViewGroup

class ViewGroupPredicate : (Any?) -> Any? {
    override fun invoke(args: Any?) = args is ViewGroup

    companion object {
        @JvmField
        val instance = ViewGroupPredicate()
    }
}
