package app.web

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope

/**
 * The biometric challenge screen, a sign-in service. The link handler factory can make one (its
 * builder is never called); it shows nothing.
 */
class BiometricAuthenticationChallengeUi(
    val activity: AppCompatActivity,
    val coroutineScope: CoroutineScope,
    val challengeTitle: String,
    val successCallback: (Any?) -> Unit,
    val failureCallback: (Any?) -> Unit
)
