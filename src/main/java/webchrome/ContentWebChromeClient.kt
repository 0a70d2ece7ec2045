/*
 * Connects a WebView's chrome events to the app: it shows full-screen video, runs the file picker
 * with optional camera capture, answers geolocation prompts and sends page console output to
 * Logger. Full-screen views go through the injected attach function, and customViewCallback
 * carries the WebView's callback from onShowCustomView to onHideCustomView. A file pick first
 * passes a camera-permission gate in onShowFileChooser. launchMediaChooser then starts a chooser
 * activity with requestCode and suspends until MediaResultFlow yields a matching result from the
 * shared activityResult flow. deliverResult turns that result into the URI handed to the page.
 * Geolocation checks location providers, then the fine-location permission, before granting or
 * showing a dialog.
 */
package webchrome

import activity.ActivityLifecycleMonitor
import activity.ActivityResult
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.location.LocationManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.blackboard.android.central.shu_uk.R
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import logging.Logger
import permissions.PermissionDialogs
import permissions.PermissionHelper
import permissions.PermissionRequest
import privacy.audit.PreferencesProvider
import resources.ResourceProvider

/**
 * WebChromeClient that shows full screen video, offers a file chooser with camera capture,
 * answers geolocation prompts and forwards console messages to the log.
 */
class ContentWebChromeClient(
    coroutineScope: CoroutineScope,
    val resourceProvider: ResourceProvider,
    private val activityLifecycleMonitor: ActivityLifecycleMonitor,
    private val activityResult: Flow<ActivityResult>,
    viewGroupAttachFunction: (View?) -> Unit,
) : WebChromeClient(), MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener {
    /**
     * Gets the view to show full screen, or null to remove it; show, hide, media completion and
     * media error all go through it.
     */
    private val attachFunction: (View?) -> Unit
    /**
     * Holds the WebView's callback from show until hide. Clearing it after hide means a repeated
     * hide cannot call the callback twice.
     */
    var customViewCallback: CustomViewCallback? = null
    /**
     * The caller's scope with its dispatcher replaced by Main, so chooser coroutines start
     * activities and touch views on the main thread.
     */
    private val coroutineScope: CoroutineScope

    /**
     * The last URI handed to the page. It is only written with non-null values, so a cancelled
     * pick leaves the earlier value in place.
     */
    var pendingFileUri: Uri? = null
    /**
     * Read once from resources. The same value starts the chooser activity and filters results in
     * MediaResultFlow, so both ends always agree.
     */
    val requestCode: Int

    /**
     * Construct a new instance.
     *
     * @param viewGroupAttachFunction allows this class to add views without taking a hard dependency on content or
     * various layout mechanisms
     */
    init {
        this.attachFunction = viewGroupAttachFunction
        // Adding Dispatchers.Main overrides only the dispatcher; the given scope's Job still
        // governs cancellation of launched coroutines.
        this.coroutineScope = coroutineScope + Dispatchers.Main
        this.requestCode =
            resourceProvider.getInteger(R.integer.tordelor_content_web_chrome_client_request_code)
    }

    /**
     * Builds a chooser whose main target is the get-content picker and whose extra choices are the
     * resolved photo and video capture apps. It then suspends until the matching activity result
     * arrives and passes the camera file URI as a fallback.
     */
    private suspend fun showChooserForMediaOrCamera(
        activity: Activity,
        callback: ValueCallback<Array<Uri>>?,
    ) {
        val getContentIntent = createGetContentIntent()

        val intents = arrayListOf<Intent>()

        // Stays null when no camera app resolves or the temp file cannot be created. Camera
        // intents then still receive an "output" extra, but with a null value.
        var fileUri: Uri? = null
        val cameraIntents = resolveCaptureActivities(activity, Intent("android.media.action.IMAGE_CAPTURE"))
        if (!cameraIntents.isEmpty()) {
            // createTempFile adds its own unique part between prefix and suffix, so two picks in
            // the same millisecond still get different files.
            val filename = "camera_" + System.currentTimeMillis()
            try {
                // Photos go under filesDir/shared. The FileProvider authority below has to expose
                // this directory for getUriForFile to produce a URI.
                val dirShared =
                    File(activity.getFilesDir(), "shared")
                if (!dirShared.exists()) {
                    dirShared.mkdirs()
                }
                val imageFile =
                    File.createTempFile(filename, ".jpg", dirShared)
                Logger.debug("new file ok " + imageFile.absolutePath)
                // The authority is the application id plus ".FileAuthority" and must match the
                // provider declared for the app.
                fileUri = FileProvider.getUriForFile(
                    activity,
                    "${PreferencesProvider.getApplicationId()}.FileAuthority",
                    imageFile
                )
            } catch (e: IOException) {
                e.printStackTrace()
                Logger.error("file exception: " + e.message)
                fileUri = null
            }

            // Every resolved camera app gets the same output URI, so whichever one the user picks
            // writes into the one file passed to deliverResult.
            for (intent in cameraIntents) {
                intents.add(intent)
                // "output" is the key capture apps read as the destination for the full-size
                // image.
                intent.putExtra("output", fileUri)
            }
        }

        // Video capture intents get no output extra, so a recorded video can only come back
        // through the result's data URI.
        val videoCaptureIntents = resolveCaptureActivities(activity, Intent("android.media.action.VIDEO_CAPTURE"))
        for (intent in videoCaptureIntents) {
            intents.add(intent)
        }

        // The get-content intent is the chooser's main target and the capture intents are extra
        // entries. The title is set only when such entries exist.
        val chooserIntent = Intent("android.intent.action.CHOOSER")
        chooserIntent.putExtra("android.intent.extra.INTENT", getContentIntent)
        if (!intents.isEmpty()) {
            chooserIntent.putExtra(
                "android.intent.extra.TITLE",
                activity.getString(R.string.file_chooser_upload_media)
            )
            chooserIntent.putExtra(
                "android.intent.extra.INITIAL_INTENTS",
                intents.toTypedArray()
            )
        }

        // The activity is started before collection begins. The request code ties the result to
        // this call.
        ActivityCompat.startActivityForResult(activity, chooserIntent, this.requestCode, null)
        // Only results whose requestCode equals this.requestCode pass. If the flow emits results
        // with codes 7 and then requestCode, the first is skipped and first() returns the second
        // and stops collecting.
        val result = MediaResultFlow(activityResult.filterNotNull(), this).first()
        // fileUri is the fallback for camera apps that write to the output file but return no
        // data.
        deliverResult(result, callback, fileUri)
    }

    /**
     * Used when there is no camera or the camera permission is missing. It offers only the picker
     * and has no fallback URI, so a success without data gives null.
     */
    private suspend fun showGetContentChooser(activity: Activity, callback: ValueCallback<Array<Uri>>?) {
        val getContentIntent = createGetContentIntent()
        ActivityCompat.startActivityForResult(activity, getContentIntent, this.requestCode, null)
        val result = MediaResultFlow(activityResult.filterNotNull(), this).first()
        deliverResult(result, callback, null)
    }

    private fun createGetContentIntent(): Intent {
        val getContentIntent = Intent()
        val mimeTypes = arrayOf("image/*", "video/*")
        getContentIntent.setType("*/*")
        // EXTRA_MIME_TYPES narrows the type to images and videos, so the picker offers both
        // kinds of media.
        getContentIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        getContentIntent.setAction(Intent.ACTION_GET_CONTENT)
        return getContentIntent
    }

    /**
     * Returns one explicit copy of captureIntent for each activity that handles it, or an empty
     * list when none does.
     */
    private fun resolveCaptureActivities(activity: Activity, captureIntent: Intent): List<Intent> {
        // queryIntentActivities only runs once resolveActivity shows that at least one handler
        // exists.
        if (captureIntent.resolveActivity(activity.getPackageManager()) != null) {
            val resolveInfos =
                activity.getPackageManager().queryIntentActivities(captureIntent, 0)
            return resolveInfos.map { resolveInfo ->
                val packageName = resolveInfo.activityInfo.packageName
                // Copies the intent so each entry can get its own component without changing the
                // shared captureIntent.
                val intent = Intent(captureIntent)
                intent.setComponent(
                    ComponentName(
                        resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name
                    )
                )
                intent.setPackage(packageName)
                // grant read and write uri permission
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent
            }
        }

        return emptyList()
    }

    /**
     * On success the returned data URI wins over the camera file. A success with no data falls
     * back to possibleUri, the file the camera was asked to write. Any other result code answers
     * null.
     */
    fun deliverResult(
        result: ActivityResult,
        callback: ValueCallback<Array<Uri>>?,
        possibleUri: Uri?,
    ) {
        // Examples: RESULT_OK with data.data set to a content URI gives that URI; RESULT_OK with
        // null data gives possibleUri; RESULT_CANCELED gives null even when a camera file was
        // created.
        var uri: Uri? = possibleUri

        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                val intentUri = data.data
                uri = intentUri ?: uri
            }
        } else {
            uri = null
        }

        uri?.let { pendingFileUri = it }
        // A one-element array on success. Null tells the WebView the pick produced nothing, so the
        // page's input stays empty.
        callback?.onReceiveValue(uri?.let { arrayOf(it) })
    }

    /**
     * A spinner is shown only when an activity is current; null leaves the choice to the WebView.
     */
    override fun getVideoLoadingProgressView(): View? {
        val activity = activityLifecycleMonitor.currentActivity
        return if (activity != null) ProgressBar(activity) else null
    }

    override fun onCompletion(mediaPlayer: MediaPlayer?) {
        synchronized(this) {
        }
        // Removes the full-screen view but neither calls nor clears customViewCallback; only
        // onHideCustomView does that.
        attachFunction(null)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        val output = consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId()
        // ERROR and WARNING keep their severity. LOG, DEBUG, TIP and any other level go to debug.
        when (consoleMessage.messageLevel()) {
            ConsoleMessage.MessageLevel.ERROR -> Logger.error(output)
            ConsoleMessage.MessageLevel.LOG -> Logger.debug(output)
            ConsoleMessage.MessageLevel.DEBUG -> Logger.debug(output)
            ConsoleMessage.MessageLevel.TIP -> Logger.debug(output)
            ConsoleMessage.MessageLevel.WARNING -> Logger.warn(output)
            else -> Logger.debug(output)
        }
        // Returning true marks the message as handled, so the WebView does not log it a second
        // time.
        return true
    }

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?,
    ): Boolean {
        Logger.warn("onCreateWindow() not implemented yet")
        // Defers to the base class, whose default answers false, so no new window is opened.
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
    }

    override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        synchronized(this) {
        }
        attachFunction(null)
        // Under the MediaPlayer contract, false means the error was not handled, and the player
        // then invokes its completion listener.
        return false
    }

    /**
     * when a geolocation permissions prompt is shown, notify the webView callback with perm status
     *
     * @param permissionsCallback the callback to be invoked when a user selects something in the
     * permission dialog.
     */
    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        permissionsCallback: GeolocationPermissions.Callback?,
    ) {
        Logger.debug("geo show prompt")
        // Used only by the retry button of the permission warning. Both outcomes pass
        // retain=false, so the WebView does not remember the decision for the origin.
        val listener: PermissionRequest.Callback = object : PermissionRequest.Callback {
            override fun onDenied() {
                Logger.debug("perms denied")
                permissionsCallback?.invoke(origin, false, false)
            }


            override fun onGranted() {
                Logger.debug("perms granted")
                permissionsCallback?.invoke(origin, true, false)
            }
        }

        // With no usable activity the prompt is denied at once, so the page gets an answer instead
        // of waiting.
        val activity = activityLifecycleMonitor.currentActivity
        if (activity == null || activity.isFinishing) {
            permissionsCallback?.invoke(origin, false, false)
            return
        }

        val locationManager =
            activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Location counts as on when either GPS or the network provider is enabled. Any exception
        // while checking counts as off.
        var isLocationEnabled = true
        try {
            Logger.debug("GPS Provider enabled: " + locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) + " | Network provider enabled: " + locationManager.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER
            ))
            isLocationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER
            )
        } catch (e: Exception) {
            Logger.warn("error checking location availability " + e.message)
            isLocationEnabled = false
        }

        // check for location services
        if (!isLocationEnabled) {
            Logger.debug("Location services are disabled, show dialog.")
            // The retry action calls this method again with the same origin and callback, so every
            // check runs anew after the user changes settings.
            PermissionDialogs.showLocationDisabledDialog(
                activity,
                GeolocationClickListener(0, activity, permissionsCallback, origin) {
                    onGeolocationPermissionsShowPrompt(origin, permissionsCallback)
                }
            )
        } else if (ContextCompat.checkSelfPermission(
                activity, "android.permission.ACCESS_FINE_LOCATION"
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // if perms are not granted, show prompt(s)
            // show warning that perms needed to continue
            Logger.debug("Location permission is not enabled, show dialog.")
            val warningRetryClick = RequestPermissionClickListener(
                activity, listener, 1
            )
            val warningContinueClick = GeolocationClickListener(
                1, activity, permissionsCallback, origin
            )
            val warningBuilder: AlertDialog
            // True only when the app config exists and sets AppRequiresGeolocation. The body text
            // then depends on rationale: with rationale it is the retry text, without it the
            // no-retry text.
            val useRetryTitle =
                PreferencesProvider.getConfig() != null && PreferencesProvider.getConfig()?.getBoolean(
                        "AppRequiresGeolocation", false
                    ) == true

            if (useRetryTitle) {
                warningBuilder = PermissionDialogs.createDialog(
                    activity,
                    activity.getString(R.string.location_title),
                    activity.getString(
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                activity, "android.permission.ACCESS_FINE_LOCATION"
                            )) R.string.location_perm_rqrd_body else R.string.location_perm_rqrd_body_no_retry
                    )
                )
            } else {
                warningBuilder = PermissionDialogs.createDialog(
                    activity,
                    activity.getString(R.string.location_title),
                    activity.getString(R.string.location_perm_body)
                )
            }

            // for titled prompts, add a detail to the button.
            // akin to - you can retry or try to continue without...
            warningBuilder.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                activity.getString(R.string.btn_continue),
                warningContinueClick
            )

            // Rationale is true after an ordinary denial and false once the user has blocked
            // further requests. In that case the only useful positive action is opening system
            // settings.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, "android.permission.ACCESS_FINE_LOCATION"
                )
            ) {
                warningBuilder.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    activity.getString(R.string.common_retry),
                    warningRetryClick
                )
            } else {
                warningBuilder.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    activity.getString(R.string.common_settings),
                    PermissionDialogs.openSettingsListener
                )
            }

            // A touch outside does not dismiss the warning, so the dialog stays until a button is
            // used.
            warningBuilder.setCanceledOnTouchOutside(false)
            warningBuilder.show()
        } else {
            // perms allowed, no need for a prompt
            permissionsCallback?.invoke(origin, true, false)
            Logger.debug("Location permission is allowed and location services are enabled, no need for a prompt.")
        }
    }

    /**
     * hide video, lock orientation to portrait unless on a tablet
     */
    override fun onHideCustomView() {
        synchronized(this) {
        }
        // The WebView is told first, then the view is detached and the callback dropped.
        customViewCallback?.onCustomViewHidden()
        attachFunction(null)
        customViewCallback = null
        val activity = activityLifecycleMonitor.currentActivity
        // Phones go back to portrait after video; on a device whose is_tablet resource is true,
        // the orientation is left as it is.
        if (activity != null && !activity.resources.getBoolean(R.bool.is_tablet)) {
            try {
                // A failed orientation request is logged and the view stays hidden anyway.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            } catch (e: IllegalStateException) {
                Logger.warn("Unable to lock orientation, message: " + e.message)
            }
        }
    }

    /**
     * show the view for the video, unlock orientation.
     *
     * @param view           the view to show
     * @param viewCallback the callback to call when hiding the view. we call this in onHideCustomView()
     */
    override fun onShowCustomView(view: View?, viewCallback: CustomViewCallback?) {
        Logger.debug("onShowCustomView()")
        val activity = activityLifecycleMonitor.currentActivity
        if (activity != null) {
            try {
                // Unspecified lets the video rotate with the device while it is full screen.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            } catch (e: IllegalStateException) {
                Logger.warn("Unable to unlock orientation, message: " + e.message)
            }
        }

        // Kept so onHideCustomView can notify the WebView later.
        this.customViewCallback = viewCallback
        attachFunction(view)
    }

    /**
     * Shows the media chooser, asking for the camera permission first when the device has a camera.
     *
     * @param webView               our target webview
     * @param callback              receives the chosen uris
     * @param fileChooserParams
     * @return true if the device has a camera and the request is being handled
     */
    override fun onShowFileChooser(
        webView: WebView?,
        callback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?,
    ): Boolean {
        // Both outcomes open the chooser. launchMediaChooser checks the permission again and
        // offers only the picker when it is still missing.
        val permissionsCallback: PermissionRequest.Callback = object : PermissionRequest.Callback {
            override fun onDenied() {
                Logger.warn("user refused camera permissions")
                val activity = activityLifecycleMonitor.currentActivity
                if (activity == null) {
                    Logger.error("no activity, refused camera permissions")
                } else {
                    // show some info/control for camera perms
                    val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                        activity, "android.permission.CAMERA"
                    )
                    if (!shouldShowRationale) {
                        Logger.warn("show alert after permission refused")
                        Toast.makeText(activity, R.string.camera_disabled_body, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
                launchMediaChooser(callback)
            }


            override fun onGranted() {
                Logger.warn("permission granted, camera callback")
                launchMediaChooser(callback)
            }

        }

        // Without a current activity the request is declined by returning false, and the callback
        // is not called.
        val activity =
            this.activityLifecycleMonitor.currentActivity ?: return false

        var handled = false

        // Only devices with a camera take this path. Without one the method returns false and
        // shows no chooser.
        if (activity.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        ) {
            val preferences: SharedPreferences = PreferencesProvider.getAppPreferences()

            if (ContextCompat.checkSelfPermission(
                    activity, "android.permission.CAMERA"
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // A key named after the permission in app preferences selects the repeat-request
                // path; its absence selects the intro dialog.
                if (preferences.contains("android.permission.CAMERA")) {
                    // Previously asked and no rationale means further requests are blocked. A
                    // warning offers settings, and returning false leaves the callback uncalled.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            activity, "android.permission.CAMERA"
                        )
                    ) {
                        val warnBuilder = PermissionDialogs.createDialog(
                            activity,
                            activity.getString(R.string.camera_title),
                            activity.getString(R.string.camera_disabled_body)
                        )
                        warnBuilder.setButton(
                            DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.btn_continue), PermissionDialogs.dismissListener
                        )
                        warnBuilder.setButton(
                            DialogInterface.BUTTON_POSITIVE,
                            activity.getString(R.string.common_settings),
                            PermissionDialogs.openSettingsListener
                        )
                        warnBuilder.show()
                        Logger.debug("camera permission blocked, show warning")
                        return false
                    } else {
                        PermissionHelper.requestPermission(
                            activity, "android.permission.CAMERA", permissionsCallback
                        )
                        Logger.debug("camera permission request")
                    }
                } else {
                    // show dialog for camera perms
                    Logger.debug("first camera permission request")
                    // The intro dialog's click listener starts the permission request, which ends
                    // in permissionsCallback.
                    PermissionDialogs.showPermissionIntroDialog(
                        activity,
                        resourceProvider.getString(R.string.camera_title),
                        resourceProvider.getString(R.string.camera_intro),
                        RequestPermissionClickListener(
                            activity, permissionsCallback, 0
                        )
                    )
                }
            } else {
                launchMediaChooser(callback)
            }
            // Reported as handled even when the chooser waits on a dialog or a permission answer;
            // the callback is called later from there.
            handled = true
        }

        return handled
    }

    private fun launchMediaChooser(callback: ValueCallback<Array<Uri>>?) {
        Logger.info("camera/image file call, file chooser for params")
        // Each call starts its own coroutine; the chooser and its wait for a result run on the
        // main thread.
        coroutineScope.launch(Dispatchers.Main) {
            val activity = activityLifecycleMonitor.getActivity()
            val hasCameraFeature = activity.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

            // Example: a device with a camera but a denied permission still gets the picker alone,
            // with no capture options.
            if (!hasCameraFeature || ContextCompat.checkSelfPermission(
                    activity,
                    "android.permission.CAMERA"
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                showGetContentChooser(activity, callback)
                return@launch
            }

            showChooserForMediaOrCamera(activity, callback)
        }
    }

    companion object {
        init {
            logging.LogTag.of("TordelorContentWebChromeClient")
        }
    }
}
