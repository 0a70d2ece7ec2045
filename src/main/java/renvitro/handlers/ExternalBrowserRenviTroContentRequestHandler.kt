/*
 * Claims valid renviTro URLs of type web that carry _renvitro_externalbrowser=1, then does all the
 * work in a coroutine on coroutineScope, so handleContentRequest returns Success before anything
 * opens. The coroutine first suspends for an activity from activityFetcher and for the first value
 * of the toolbar color flow. It then branches on _renvitro_nativebrowser: a Custom Tabs launch,
 * nothing for the internal values, or a native app with a browser fallback. When that parameter is
 * absent or unmatched, it checks the external browser flag and then runs a MIME type test on the
 * URL path.
 */
package renvitro.handlers

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.MimeTypeMap
import app.content.WebContentRequest
import app.content.requesthandler.ContentRequestHandler
import app.content.result.ContentRequestResult
import app.launch.CustomTabsLifecycleCallbacks
import app.launch.NativeUrlLauncher
import logging.Logger
import app.ui.BrowserLauncher
import app.ui.UrlEncoder
import app.web.CustomTabsConnection
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.BundleCompat
import androidx.core.content.ContextCompat
import browser.CustomTabsPackage
import com.blackboard.android.central.shu_uk.R
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Opens web kgo URLs outside the app, as a custom tab, through a native app or in the browser,
 * depending on _renvitro_nativebrowser.
 */
class ExternalBrowserRenviTroContentRequestHandler(
    private val coroutineScope: CoroutineScope,
    private val activityFetcher: ActivityRequestFunction,
    private val topNavigationBarThemeBackgroundColor: Flow<Int?>
) : ContentRequestHandler {

    companion object {
        init {
            logging.LogTag.of("ExternalBrowserRenviTroContentRequestHandler")
        }
    }

    override fun canHandleContentRequest(
        contentRequest: WebContentRequest
    ): Boolean {
        // The parameter must be exactly "1". A missing parameter gives null, which the elvis turns
        // into false, and any other value, such as "true", also yields false.
        val canHandle = contentRequest.renviTro.isValid && contentRequest.renviTro.isType("web") &&
                contentRequest.renviTro.getParameter("_renvitro_externalbrowser")
                ?.let { it == "1" } ?: false
        Logger.log("canHandleContentRequest: $canHandle")
        return canHandle
    }

    override fun handleContentRequest(
        contentRequest: WebContentRequest
    ): ContentRequestResult {
        onHandleContentRequest(contentRequest)

        // Errors inside this coroutine are not reported back, so the returned Success only means
        // the work was scheduled.
        coroutineScope.launch {
            val activity = activityFetcher()
            val renviTro = contentRequest.renviTro
            // first() suspends until the flow emits. A null color is allowed and is replaced below
            // by the default navbar color resource.
            val themeBackgroundColor = topNavigationBarThemeBackgroundColor.first()

            Logger.log("open external type")
            if (renviTro.hasParameter("_renvitro_nativebrowser")) {
                val externalBrowserType = renviTro.getParameter("_renvitro_nativebrowser")
                when (externalBrowserType) {
                    "external_embedded" -> {

                        val embed = renviTro.externalUrl
                        Logger.log("new tab: $embed")

                        // A new connection is bound for each such request and passed, with the
                        // activity, to CustomTabsLifecycleCallbacks registered on the whole
                        // application, so those callbacks receive lifecycle events from every
                        // activity.
                        val customTabsConnection = CustomTabsConnection()
                        customTabsConnection.bind(activity)

                        activity.application
                            .registerActivityLifecycleCallbacks(
                                CustomTabsLifecycleCallbacks(
                                    activity,
                                    customTabsConnection
                                )
                            )
                        // A plain ACTION_VIEW intent is filled by hand with Custom Tabs extra
                        // keys. The session extra is put with a null binder so that the key is
                        // present even without a session.
                        val customTabsIntent = Intent(Intent.ACTION_VIEW)

                        val extras = Bundle()
                        BundleCompat.putBinder(extras, "android.support.customtabs.extra.SESSION", null)
                        customTabsIntent.putExtras(extras)

                        customTabsIntent.putExtra(
                            "android.support.customtabs.extra.TOOLBAR_COLOR",
                            themeBackgroundColor
                                ?: activity.resources.getColor(R.color.defaultNavbarBackgroundColor)
                        )
                        customTabsIntent.putExtra(
                            "android.support.customtabs.extra.TITLE_VISIBILITY",
                            CustomTabsIntent.SHOW_PAGE_TITLE
                        )
                        customTabsIntent.putExtra(
                            "android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS",
                            true
                        )

                        Logger.log("open tab")
                        val openUri = Uri.parse(embed)

                        // When no package that supports Custom Tabs is found, the URL goes to the
                        // system browser. Otherwise the intent is pinned to that package, so the
                        // tab opens there with the extras set above.
                        val packageName = CustomTabsPackage.find(activity)

                        if (packageName == null) {
                            BrowserLauncher.open(activity, embed)
                            Logger.log("fallback to system browser for login!")
                        } else {

                            customTabsIntent.setPackage(packageName)
                            customTabsIntent.data = openUri
                            ContextCompat.startActivity(activity, customTabsIntent, null)
                        }
                        // Returning here skips the external browser flag and the MIME checks
                        // below.
                        return@launch
                    }
                    "internal",
                    "internal_page" -> {
                        // do nothing, should use the internal browser
                        return@launch
                    }
                    "external_app" -> {
                        // The native app is tried only when _renvitro_nativeappreference is present.
                        // When the preference is absent, or the app cannot open the URL, the
                        // browser is used.
                        val hasPreference = renviTro.hasParameter("_renvitro_nativeappreference")
                        // The && short-circuits, so openNativeUrl is never called without the
                        // preference. A false return from it also leads to the browser.
                        if (hasPreference && NativeUrlLauncher.openNativeUrl(activity, renviTro)) {
                            // successfully opened
                            return@launch
                        }
                        BrowserLauncher.open(activity, contentRequest.renviTro.externalUrl)
                        return@launch
                    }
                }
                // any other value falls through to the external browser check below
            }

            // This is reached when _renvitro_nativebrowser is absent or has a value not matched
            // above. Nothing opens when this parameter is missing or is not exactly "1" and the
            // MIME test below fails.
            val value = renviTro.getParameter("_renvitro_externalbrowser")
            if ("1" == value) {
                // calling external browser
                Logger.log("calling external browser")
                BrowserLauncher.open(activity, contentRequest.renviTro.externalUrl)
            } else {
                // A null path becomes an empty string, for which getFileExtensionFromUrl yields an
                // empty extension, so nothing opens.
                val path: String = contentRequest.renviTro.path.orEmpty()
                val type: String?
                val mimeTypeMap = MimeTypeMap.getSingleton()
                val extension: String = MimeTypeMap.getFileExtensionFromUrl(path)
                // For example, the path /files/report.pdf gives the extension pdf and, from the
                // platform map, the type application/pdf. An unknown extension gives a null type.
                // The !! below depends on the isEmpty check just before it, and the lowercasing
                // uses the default locale.
                type = if (!TextUtils.isEmpty(extension)) {
                    mimeTypeMap.getMimeTypeFromExtension(extension)
                } else {
                    null
                }
                // open in the external browser when the path has a known MIME type
                // that is not one of the types listed in UrlEncoder.EXTERNAL_TYPES
                if (!TextUtils.isEmpty(extension) && !TextUtils.isEmpty(type) &&
                    !UrlEncoder.EXTERNAL_TYPES.contains(type!!.lowercase(Locale.getDefault())))
                {
                    Logger.log("type guess? $type")
                    Logger.log("calling external browser")
                    BrowserLauncher.open(activity, contentRequest.renviTro.externalUrl)
                }
            }
        }

        return ContentRequestResult.Success
    }
}
