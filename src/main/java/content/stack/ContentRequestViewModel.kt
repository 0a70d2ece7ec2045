/*
 * Base for the view models in a tab's stack: each takes its coroutine scope from the EntryConfig
 * the tab passes in, and each subclass supplies its request holder through holder().
 */
package content.stack

import app.content.ContentRequestHolder
import kotlinx.coroutines.CoroutineScope

/** The view model of one request in a tab: a page or native content, living in its own scope. */
sealed class ContentRequestViewModel(holder: ContentRequestHolder, config: EntryConfig) {
    val coroutineScope: CoroutineScope = config.coroutineScope

    abstract fun holder(): ContentRequestHolder
}

/** The stack entries' name for their base. */
typealias StackEntryBase = ContentRequestViewModel

/** What an entry gets from its tab: the scope its work runs in. */
class EntryConfig(val coroutineScope: CoroutineScope)
