/*
 * Builds a UserMenuViewModel from a UserMenu response and checks its flattened rows and what
 * tapping a link does. The KgoUrlCreator suppliers are set before any link is tapped. Rows come
 * out as the section heading, then its links, then a close item at the end. Tapping a link closes
 * the popup whether or not it has a URL, but only a link with a URL is opened.
 */
package usermenu

import android.app.Application
import android.view.LayoutInflater
import android.widget.FrameLayout
import api.UserMenu
import app.content.ContentRequest
import app.entrypoint.menuLinkClickRef
import app.state.UserMenuSectionLinkViewBinding
import app.tordelor.api.MenuLink
import app.tordelor.theme.NavigationMenuStyle
import app.util.KgoUrlCreator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import resources.ResourceProvider
import welbemex.tordelor.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserMenuViewModelTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun rowsFromTheResponseAndALinkTapClosesThePopupAndOpensTheLink() {
        KgoUrlCreator.getAppUrl = { "http://site.test/index.html" }
        KgoUrlCreator.getBaseUrl = { "http://site.test/" }
        KgoUrlCreator.getApplicationId = { "app" }
        val opened = ArrayList<String>()
        // The same recorder is passed for all three of UserMenuLoader's callbacks, so whichever
        // one fires is recorded.
        val open: (ContentRequest) -> Unit = { opened.add(it.renviTro.originalUrl) }
        val rp = ResourceProvider(app)
        val menu = UserMenu("Guest", "Guest", null, listOf(
            UserMenu.Section("You", listOf(
                MenuLink("messages", "Messages", "Notices", "http://site.test/messages.html", null, null),
                MenuLink("campus", "Campuses", null, null, null, null)))), null)
        var closed = 0
        // The close lambda only counts calls, so the test can check how many taps closed the
        // popup.
        val vm = UserMenuViewModel(rp, menu, NavigationMenuStyle.default(rp), true,
            menuLinkClickRef(UserMenuLoader(open, open, open)), { closed++ }, null)

        assertEquals("Guest", vm.title)
        // The heading comes first, then each link in response order. Close menu is added although
        // the response has no such row.
        assertEquals(listOf("You", "Messages", "Campuses", "Close menu"), vm.items.map {
            when (it) {
                is SectionHeadingViewModel -> it.title
                is MenuLinkViewModel -> it.title
                is CloseMenuItemViewModel -> it.title
                else -> it
            }
        })

        val row = LayoutInflater.from(app).inflate(R.layout.user_menu_section_link_view_model, FrameLayout(app), false)
        val binding = UserMenuSectionLinkViewBinding(row)
        binding.viewModel = vm.items[1] as MenuLinkViewModel
        binding.executePendingBindings()
        // The tap goes through the inflated and bound row, so it also shows the layout wires its
        // click to the view model.
        row.performClick()
        // A link without a URL closes the popup and opens nothing.
        (vm.items[2] as MenuLinkViewModel).onClick()
        // Two closes and one open: each tap closes the popup, and only the link with a URL opens.
        assertEquals(2, closed)
        assertEquals(listOf("http://site.test/messages.html"), opened)
    }
}
