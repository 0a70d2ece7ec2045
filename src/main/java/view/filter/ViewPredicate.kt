/*
 * Adapts a typed View predicate to an untyped function by casting its argument first.
 */
package view.filter

import android.view.View

class ViewPredicate(private val predicate: (View) -> Boolean) : (Any?) -> Any? {
    override fun invoke(args: Any?): Any? = predicate(args as View)
}
