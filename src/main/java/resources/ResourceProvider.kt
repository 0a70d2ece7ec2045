/*
 * Each method reads the given resource id through the Context held from construction; an id that
 * does not exist throws Resources.NotFoundException.
 */
package resources

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import welbemex.tordelor.R

/** The app's resources for code that holds no Context of its own. */
class ResourceProvider(private val context: Context) {
    fun getInteger(@IntegerRes id: Int): Int = context.resources.getInteger(id)

    fun getDimension(@DimenRes id: Int): Float = context.resources.getDimension(id)

    fun getString(@StringRes id: Int): String = context.getString(id)

    /**
     * args fill the string's format placeholders, as Context.getString with arguments does.
     */
    fun format(@StringRes id: Int, vararg args: Any): String = context.getString(id, *args)

    /**
     * ContextCompat picks the right platform call for the API level.
     */
    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    /** A new copy of the navigation menu's background, so a colour filter on it tints only that copy. */
    fun getMenuBackground(): Drawable = ContextCompat.getDrawable(context, R.drawable.menu_background)!!.mutate()
}
