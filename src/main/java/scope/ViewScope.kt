package scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import util.RootViewState

/** The scope of a view's layout jobs: the producer of the root view's states. */
class ViewScope(val producer: ProducerScope<RootViewState>) : CoroutineScope by producer
