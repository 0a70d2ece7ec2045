/*
 * Handles login and logout callbacks that name a return API by sending the user back to it. The
 * return API becomes an app URL, extended with the URL-encoded origin and referer URLs when they
 * are present. Its absolute form is then passed, together with the success or failure URL, to the
 * login URL state setter.
 */
package app.login

import android.content.Context

import app.entrypoint.LoginUrlStateSetter
import app.ui.UrlEncoder
import app.util.KgoUrlCreator

import renvitro.AppUrlConfig

class SessionLoginHandler(
    context: Context,
    navigator: LoginUrlStateSetter
) : LoginParamsHandler {
    private val navigator: (String, String?) -> Unit = navigator
    private val appContext: Context = context.applicationContext

    override fun canHandle(loginParams: LoginParams): Boolean =
        !loginParams.returnApi.isNullOrBlank() && listOf("login", "logout").contains(
            loginParams.loginAction
        )

    override fun handle(loginParams: LoginParams) {
        // This throws first, because the app URL, base URL and application id are read from
        // KgoUrlCreator right after.
        if (!KgoUrlCreator.isInitialized()) {
            throw Exception("KgoUrlCreator.init() must be called before calling create()")
        }
        val appUrl: AppUrlConfig? = loginParams.returnApi?.let {
            AppUrlConfig(
                url = it,
                appUrl = KgoUrlCreator.getAppUrl,
                baseUrl = KgoUrlCreator.getBaseUrl,
                applicationId = KgoUrlCreator.getApplicationId
            )
        }
        // When reached through the composite, canHandle already guarantees a non-blank return API,
        // so this return guards only direct calls.
        if (appUrl == null) return
        val encodedLoginFrom = loginParams.loginFromUrl?.let { UrlEncoder.encode(it) }
        encodedLoginFrom?.let {
            appUrl.addParameter("_kgologin_from_url", it)
        }
        val encodedReferer = loginParams.refererUrl?.let { UrlEncoder.encode(it) }
        encodedReferer?.let {
            appUrl.addParameter("_kgologin_referer_url", it)
        }
        // The URL is read only after both parameters are added, so the redirect URL includes them.
        val redirectUrl = appUrl.absoluteUrl

        navigator.invoke(
            redirectUrl,
            loginParams.loginUrlSuccessOrFailure
        )
    }
}
