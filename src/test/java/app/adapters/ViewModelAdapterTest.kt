/*
 * Checks that ViewModelAdapter shows a CloseMenuItemViewModel as a TextView row with its title and
 * runs its callback when the row is clicked. It then checks that replacing the items and
 * dispatching a DiffUtil result rebinds that row with the new title. Layout only happens when the
 * main looper is idled.
 */
package app.adapters

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import usermenu.CloseMenuItemViewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewModelAdapterTest {
    @Test
    fun aRowShowsItsViewModelAndFollowsNewItems() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            // With no animator, getChildAt(0) after the update is the rebound row, not a view kept
            // back for a change animation.
            itemAnimator = null
        }
        activity.setContentView(list)
        var closed = 0
        val adapter = ViewModelAdapter()
        list.adapter = adapter
        val first = listOf(CloseMenuItemViewModel("Close") { closed++ })
        adapter.items = first
        // The row exists only after this notification and the idle that follows it.
        adapter.notifyDataSetChanged()
        shadowOf(Looper.getMainLooper()).idle()

        val row = list.getChildAt(0) as TextView
        assertEquals("Close", row.text.toString())
        row.performClick()
        assertEquals(1, closed)

        val next = listOf(CloseMenuItemViewModel("Done") {})
        // The diff is computed from the old and new lists before items is replaced. It is
        // dispatched after, so the rebind reads "Done"; dispatching before the swap would bind the
        // old item.
        val changes = DiffUtil.calculateDiff(ViewModelAdapter.DiffCallback(first, next))
        adapter.items = next
        changes.dispatchUpdatesTo(adapter)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Done", (list.getChildAt(0) as TextView).text.toString())
    }
}
