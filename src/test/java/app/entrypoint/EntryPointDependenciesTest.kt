/*
 * Checks that AppInjector returns one graph for the application and for its base context, and that
 * ComponentProvider returns the same one. It also checks that stop cancels work in the graph's
 * coroutine scope and that start leaves the graph with an active scope.
 */
package app.entrypoint

import android.app.Application
import app.util.AppInjector
import kgo.ComponentProvider
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EntryPointDependenciesTest {
    @Test
    fun oneGraphWhoseStopCancelsItsWorkAndStartReopensIt() {
        val app = RuntimeEnvironment.getApplication()
        val graph = AppInjector.getDependencies(app)
        assertSame(graph, ComponentProvider.get(app))
        assertSame(graph, AppInjector.getDependencies(app.baseContext))

        // awaitCancellation never ends on its own, so isCancelled can only come from stop.
        val work = graph.coroutineScope.launch { awaitCancellation() }
        graph.stop()
        assertTrue(work.isCancelled)
        graph.start()
        // graph.coroutineScope is read again after start, so the check covers whatever scope the
        // graph holds then.
        assertTrue(graph.coroutineScope.isActive)
    }
}
