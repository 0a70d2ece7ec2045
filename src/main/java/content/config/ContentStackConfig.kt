/*
 * Works out how many entries of a tab's stack stay under an incoming request, from whether it is a
 * root page and where its navigation parent sits.
 */
package content.config

import app.content.ContentRequestHolder
import content.stack.isRoot
import renvitro.RenviTro

/** Where a request with a navigation parent goes in a tab's stack. */
class ContentStackConfig {
    /**
     * How many leading entries of [stack] stay below [request]: none for a root request, all for a
     * parent inside the app ("current", "internal") or one that is not on the stack, else those up to
     * and including the last entry showing the parent's URL.
     */
    fun countKeptEntries(request: ContentRequestHolder, navigationParent: String, stack: List<ContentRequestHolder>): Int {
        if (request.urlResolver.isRoot()) return 0
        if (navigationParent in RenviTro.UrlTypes.INTERNAL_NAVIGATION_PARENTS) return stack.size
        // Searches from the top and accepts either URL form: for stack [A, B, A] with parent A,
        // index 2 gives 3.
        val parent = stack.indexOfLast { navigationParent in listOf(it.urlResolver.absoluteUrl, it.urlResolver.originalUrl) }
        return if (parent < 0) stack.size else parent + 1
    }
}

