/*
 * Checks DataBinderMapperImpl on two cases. A view tagged for another layout makes it throw an
 * IllegalArgumentException, whose message names the expected layout and the tag it received. A
 * layout id outside its table gives null.
 */
package welbemex.tordelor

import android.app.Application
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataBinderMapperImplTest {
    private val mapper = DataBinderMapperImpl()
    private val view = TextView(RuntimeEnvironment.getApplication())

    @Test
    fun aViewTaggedForAnotherLayoutIsRefused() {
        // This tag names a different layout from the one passed to getDataBinder below.
        view.tag = "layout/splash_view_model_0"
        val error = assertThrows(IllegalArgumentException::class.java) {
            mapper.getDataBinder(null, view, R.layout.close_user_menu_view_model)
        }
        assertEquals("The tag for close_user_menu_view_model is invalid. Received: layout/splash_view_model_0", error.message)
        // A layout that is not in the table is not this mapper's to bind.
        assertNull(mapper.getDataBinder(null, view, R.layout.abc_action_menu_item_layout))
    }
}
