package app.content

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** The app's login state: where its prompts run. */
class LoginStateHandler(val context: Context, val coroutineScope: CoroutineScope)
