/*
 * Checks that ViewModelInflater turns a ContentViewModel into a FrameLayout that shows a view for
 * its selected child. That view must be swapped when the selectedContent LiveData changes. The
 * host is set as the content of a started activity before inflation, and the inflated root is
 * attached to it.
 */
package ui

import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import content.viewmodel.ContentViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import usermenu.CloseMenuItemViewModel
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewModelInflaterTest {
    @Test
    fun aScreenPartShowsItsChildAndFollowsItsLiveData() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = FrameLayout(activity)
        activity.setContentView(host)
        val content = ContentViewModel()
        content.selectedContent.value = CloseMenuItemViewModel("First") {}

        val root = ViewModelInflater.inflate(host, content) as FrameLayout
        host.addView(root)
        // The first child is already present right after inflation, without idling the looper.
        assertEquals("First", (root.getChildAt(0) as TextView).text.toString())

        // The root must then hold exactly one child, so the old view is removed and not left
        // beside the new one. The 50 ms idle lets the posted update run.
        content.selectedContent.value = CloseMenuItemViewModel("Second") {}
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertEquals(1, root.childCount)
        assertEquals("Second", (root.getChildAt(0) as TextView).text.toString())
    }
}
