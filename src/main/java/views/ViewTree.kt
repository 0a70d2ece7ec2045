/*
 * Searches a view hierarchy with a predicate and hands the recursive step to ChildViewFilter.
 */
package views

import android.view.View
import android.view.ViewGroup
import view.filter.ChildViewFilter
import view.filter.ViewGroupPredicate
import view.filter.ViewPredicate

/**
 * Every view at any depth under this group that matches predicate; the group itself is not tested.
 */
fun ViewGroup.findViews(predicate: (View) -> Boolean): List<View> = ViewTree.findMatching(this, predicate)

object ViewTree {
    /**
     * The matching children come first, then the matches found under each child group, in child order.
     */
    fun findMatching(group: ViewGroup, predicate: (View) -> Boolean): List<View> {
        // The children are listed once per call, before any predicate runs.
        val children = (0 until group.childCount).map(group::getChildAt)
        // ViewPredicate's result is compared with true, so a null result counts as no match.
        val matches = ViewPredicate(predicate)
        val search = ChildViewFilter(predicate)
        // The cast is unchecked, so a wrong element type fails only where an element is used.
        @Suppress("UNCHECKED_CAST")
        return children.filter { matches(it) == true } +
            children.filter { ViewGroupPredicate.instance(it) }.flatMap { search(it) as List<View> }
    }
}
