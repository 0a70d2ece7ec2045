/*
 * Shows the user menu as a popup dropped below the host activity's anchor view. On invoke it
 * launches on the presenter's scope and awaits the host activity. It then builds a popup window
 * and resolves a style. If the navigation response has a config, it also builds a themed footer.
 * The view model and view are created and shown on the main dispatcher. Footer link clicks and the
 * close row both dismiss the window.
 */
package usermenu

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import api.NavigationResponse
import api.UserMenu
import binding.createView
import com.blackboard.android.central.shu_uk.R
import display.shouldShowCloseButton
import content.viewmodel.FooterTheme
import content.viewmodel.NavigationFooterViewModel
import content.viewmodel.ThemedMenuFooter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import style.MenuStyle

class UserMenuPresentAction(
  private val response: NavigationResponse?,
  private val presenter: UserMenuPresenter,
  private val userMenuResponse: UserMenu
) : () -> Unit {

  override fun invoke() {
    val userMenu = response?.config

    presenter.coroutineScope.launch {
      val host = presenter.loadMenuResponse()

      val anchorView = host.findViewById<View>(R.id.anchor)

      // Without an anchor there is nothing to drop the popup below, so nothing is shown.
      if (anchorView == null) return@launch

      val window = PopupWindow().apply {
        width = presenter.resourceProvider.getDimension(R.dimen.user_menu_width).toInt()
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable lets the popup take key input, such as back to dismiss it.
        isFocusable = true
      }
      // A null style from the provider falls back to MenuStyle.default.
      val style = (presenter.menuStyleProvider.invoke() ?: MenuStyle.default(presenter.resourceProvider))

      val footer = userMenu?.let {
        // The footer gets the same background, link and text colours as the menu.
        NavigationFooterViewModel(
          ThemedMenuFooter(
            it,
            FooterTheme(
              backgroundColor = style.backgroundColor,
              linkColor = style.linkColor,
              textColor = style.textColor
            )
          ),
          onLinkClick = {
            presenter.onItemClick(it)
            window.dismiss()
          })
      }

      // Building views and showing the popup happen on the main thread.
      withContext(Dispatchers.Main) {
        val vm = UserMenuViewModel(
            resourceProvider = presenter.resourceProvider,
            userMenu = userMenuResponse,
            style = style,
            showCloseButton = shouldShowCloseButton(host),
            onClickLink = presenter.onLinkClick,
            onClose = { window.dismiss() },
          footer = footer
        )

        val view = createView(host, vm.layoutId, vm, null, null)

        window.contentView = view
        window.showAsDropDown(anchorView)
      }
    }
  }
}
