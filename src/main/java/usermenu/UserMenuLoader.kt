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
