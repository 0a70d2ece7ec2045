/*
 * Casts its argument to ViewGroup, throwing ClassCastException otherwise, and returns
 * ViewTree.findMatching's result for the stored predicate.
 */
package view.filter

import android.view.View
import android.view.ViewGroup
import views.ViewTree

class ChildViewFilter(private val predicate: (View) -> Boolean) : (Any?) -> Any? {
    override fun invoke(args: Any?): Any?
        = ViewTree.findMatching(args as ViewGroup, predicate)
}
