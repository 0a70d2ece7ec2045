package activity

import android.content.Intent

/**
 * Result of startActivityForResult, matched to its request by requestCode.
 */
data class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?)
