/*
 * Logs every app-op access the platform reports to the callback as a Timber warning carrying the
 * op name and some context. Synchronous notes capture a stack trace when the callback runs, while
 * asynchronous ones log the message that comes with the op. The callback is created lazily, and on
 * API levels below 30 reading the lazy value throws instead.
 */
package privacy.audit

import android.app.AppOpsManager
import android.app.AsyncNotedAppOp
import android.app.SyncNotedAppOp
import android.content.Context
import android.os.Build
import java.io.PrintWriter
import java.io.StringWriter
import timber.log.Timber

class AppOpsAuditor(context: Context) {
    inner class OpNotedCallback : AppOpsManager.OnOpNotedCallback() {
        override fun onNoted(op: SyncNotedAppOp) {
            reportAccess("onNoted", op.op, stackTraceOf())
        }

        override fun onSelfNoted(op: SyncNotedAppOp) {
            reportAccess("onSelfNoted", op.op, stackTraceOf())
        }

        override fun onAsyncNoted(asyncOp: AsyncNotedAppOp) {
            // Logs the op's own message in place of a stack trace.
            reportAccess("onAsyncNoted", asyncOp.op, asyncOp.message)
        }

        fun reportAccess(
            callbackName: String,
            op: String,
            stackTrace: String
        ) {
            val usage = "Private data accessed - noted in $callbackName callback function."

            val accessInfo = "Operation: $op\n" +
                "Stack trace:\n$stackTrace"

            // tag the next message on every registered logger
            Timber.tag("DataAccessAuditing")
            Timber.w("$usage\n$accessInfo")
        }

        fun stackTraceOf(): String {
            // A new Throwable records the current thread's call stack at the moment the callback
            // runs.
            val e = Throwable()
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            e.printStackTrace(pw)
            // Flush before reading so that any buffered output reaches the StringWriter.
            pw.flush()

            return sw.toString()
        }
    }

    @JvmField
    val appContext = context.applicationContext

    @JvmField
    val callbackLazy = lazy {
        if (Build.VERSION.SDK_INT >= 30) {
            return@lazy OpNotedCallback()
        } else {
            throw Exception("Attempting to create OnOpNotedCallback on version of " +
                "Android that does not support this API.")
        }
    }
}
