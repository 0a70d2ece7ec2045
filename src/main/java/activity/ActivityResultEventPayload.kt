/*
 * Data carried by an activity result: request code, result code and optional returned Intent.
 */
package activity

import android.content.Intent

data class ActivityResultEventPayload(
    val requestCode: Int,
    val resultCode: Int,
    val data: Intent?
)
