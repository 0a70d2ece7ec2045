/*
 * Accepts a request when its URL needs login or its config is a LoginConfig. Handling returns
 * Success at once and does the work in a coroutine on the given scope: it awaits the activity,
 * puts the absolute URL in the intent under LoginActivity, adds the first colour the flow emits
 * when it is not null, then starts the activity.
 */
package renvitro.handlers

import android.content.Intent
import app.config.LoginConfig
import app.content.WebContentRequest
import app.content.requesthandler.ContentRequestHandler
import app.content.result.ContentRequestResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import welbemex.tordelor.R
import welbemex.tordelor.activity.TabLoginActivity

/**
 * Opens kgo URLs that need login, and login requests, in TabLoginActivity's Custom Tab with the
 * theme's navigation bar color.
 */
class LoginRenviTroContentRequestHandler(
    private val coroutineScope: CoroutineScope,
    private val activityFetcher: ActivityRequestFunction,
    private val topNavigationBarThemeBackgroundColor: Flow<Int?>
) : ContentRequestHandler {

    override fun canHandleContentRequest(contentRequest: WebContentRequest): Boolean =
        contentRequest.renviTro.needsLogin() || contentRequest.config is LoginConfig

    override fun handleContentRequest(contentRequest: WebContentRequest): ContentRequestResult {
        onHandleContentRequest(contentRequest)
        // Success comes back before anything starts; if the scope is cancelled first, the login
        // screen never opens.
        coroutineScope.launch {
            val activity = activityFetcher()
            val intent = Intent(activity, TabLoginActivity::class.java)
                .putExtra("LoginActivity", contentRequest.renviTro.absoluteUrl)
            // Without a theme color TabLoginActivity takes its default one.
            topNavigationBarThemeBackgroundColor.first()?.let {
                // The extra's key is a string resource, so it is resolved through the activity.
                intent.putExtra(activity.getString(R.string.top_navigation_bar_theme_background_color), it)
            }
            activity.startActivity(intent)
        }
        return ContentRequestResult.Success
    }
}
