package app.toolbar

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.annotation.ColorInt
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

/** Applies the given [color] as tintMode to the [drawable]. */
internal fun applyTint(drawable: Drawable, @ColorInt color: Int) {
    // On Android 10 (Q) and later the filter comes from BlendModeColorFilterCompat; a null result
    // removes any filter.
    drawable.colorFilter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP)
    } else {
        // SRC_ATOP paints the colour only where the drawable is already opaque, so its shape stays
        // the same.
        PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }
}
