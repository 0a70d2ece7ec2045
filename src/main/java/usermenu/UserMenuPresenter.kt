/*
 * Bundles what UserMenuPresentAction needs: a coroutine scope, resources, a suspend call returning
 * the host activity, link and footer click handlers, and an optional style source.
 */
package usermenu

import androidx.appcompat.app.AppCompatActivity
import app.tordelor.api.MenuLink
import renvitro.RenviTro
import kotlinx.coroutines.CoroutineScope
import resources.ResourceProvider
import style.MenuStyle

class UserMenuPresenter(
  val coroutineScope: CoroutineScope,
  val resourceProvider: ResourceProvider,
  val loadMenuResponse: suspend () -> AppCompatActivity,
  val onLinkClick: (MenuLink) -> Unit,
  val menuStyleProvider: () -> MenuStyle?,
  val onItemClick: (RenviTro) -> Unit
)
