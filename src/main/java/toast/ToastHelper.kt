/*
 * Uses the injector's context; call it from a thread with a Looper.
 */
package toast

import android.widget.Toast
import app.util.AppInjector

/** Shows a short toast in the running application. */
object ToastHelper {
    fun show(text: String) = Toast.makeText(AppInjector.context(), text, Toast.LENGTH_SHORT).show()
}
