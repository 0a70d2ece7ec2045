package usermenu

import app.tordelor.api.MenuLink
import config.AppConfig
import app.content.ContentRequest
import app.util.KgoUrlCreator

class UserMenuLoader(
  val onFailed: (ContentRequest) -> Unit,
  val onLoaded: (ContentRequest) -> Unit,
  val onCompleted: (ContentRequest) -> Unit
) {

  val siteSelectorKeys = setOf("__tordelor_selector_sitegroup", "__tordelor_selector_site", "__tordelor_settings")
  val authenticationKeys = setOf("_tordelor_login_login", "_tordelor_login_logout")

  /**
   * Opens a tapped link as a content request: a site selector or settings link through onFailed, a
   * login or logout link through onLoaded, any other through onCompleted. A link without a usable
   * URL does nothing.
   */
  fun onClickMenuLink(menuLink: MenuLink) {
    loadMenu(menuLink) { request ->
      when (menuLink.id) {
        in siteSelectorKeys -> onFailed(request)
        in authenticationKeys -> onLoaded(request)
        else -> onCompleted(request)
      }
    }
  }

  companion object {
    // Builds a request from the link's URL. The callback is skipped when linkUrl is null or toUrl
    // returns null.
    fun loadMenu(menuLink: MenuLink, callback: (ContentRequest) -> Unit) {
      val urlConfig = menuLink.linkUrl?.let { urlAsString -> KgoUrlCreator.create(urlAsString) }
      val request = urlConfig?.absoluteUrl?.let { url ->
        ContentRequest(urlConfig = urlConfig, appConfig = AppConfig(url), webPageContentRoute = null)
      }

      request?.let(callback)
    }
  }
}
