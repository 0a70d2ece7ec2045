/*
 * Handles login actions by opening the success or failure URL from the parameters. That URL is
 * resolved with the app URL, base URL and application id held by KgoUrlCreator, then passed to the
 * first-tab loader as a content request. When the parameters carry no such URL, a short error
 * toast is shown instead.
 */
package app.login

import android.content.Context
import android.widget.Toast

import app.config.RequestConfig
import app.content.ContentRequest
import app.entrypoint.FirstTabContentLoader
import app.util.KgoUrlCreator

import com.blackboard.android.central.shu_uk.R

import renvitro.AppUrlConfig

class LoginRedirectHandler(
    context: Context,
    onNavigate: FirstTabContentLoader
) : LoginParamsHandler {
    private val onNavigate: (ContentRequest) -> Unit = onNavigate
    /**
     * Keeping the application context means the handler holds no shorter-lived context, such as an
     * activity.
     */
    private val appContext: Context = context.applicationContext
    override fun canHandle(loginParams: LoginParams): Boolean =
        loginParams.loginAction == "login"

    override fun handle(loginParams: LoginParams) {
        // This check throws even when no URL is present, before any KgoUrlCreator value is read.
        if (!KgoUrlCreator.isInitialized()) {
            throw Exception("KgoUrlCreator.init() must be called before calling create()")
        }
        val appUrl: AppUrlConfig? = loginParams.loginUrlSuccessOrFailure?.let {
            AppUrlConfig(
                url = it,
                appUrl = KgoUrlCreator.getAppUrl,
                baseUrl = KgoUrlCreator.getBaseUrl,
                applicationId = KgoUrlCreator.getApplicationId
            )
        }
        if (appUrl == null) {
            Toast.makeText(appContext, R.string.generic_error_description, Toast.LENGTH_SHORT).show()
        } else {
            val kgoUri = appUrl.internalUri
            // A Referer header is added only when the parameters carry a referer URL; otherwise
            // headers is null.
            val config = RequestConfig(
                url = kgoUri,
                headers = loginParams.refererUrl?.let { mapOf("Referer" to it) }
            )
            onNavigate.invoke(ContentRequest(appUrl, config))
        }
    }
}
