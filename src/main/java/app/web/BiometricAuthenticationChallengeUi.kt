/*
 * Stand-in: the biometric challenge screen is a sign-in service that is not rebuilt here. The link
 * handler factory can make one (its builder is never called); it shows nothing.
 */
package app.web

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Holds only its constructor values and declares no behaviour, so building one shows nothing and
 * calls neither callback.
 */
class BiometricAuthenticationChallengeUi(
    val activity: AppCompatActivity,
    val coroutineScope: CoroutineScope,
    val challengeTitle: String,
    val successCallback: (Any?) -> Unit,
    val failureCallback: (Any?) -> Unit
)
