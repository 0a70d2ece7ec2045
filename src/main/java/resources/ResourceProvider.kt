package resources

import android.content.Context
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes

/** The app's resources for code that holds no Context of its own. */
class ResourceProvider(private val context: Context) {
    fun getInteger(@IntegerRes id: Int): Int = context.resources.getInteger(id)

    fun getString(@StringRes id: Int): String = context.getString(id)

    fun format(@StringRes id: Int, vararg args: Any): String = context.getString(id, *args)
}
