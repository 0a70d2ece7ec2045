/*
 * Puts a Picasso image on a toolbar menu item. The placeholder is shown while the image loads. A
 * loaded bitmap becomes a drawable that is tinted black or left unfiltered, depending on tintIcon.
 * A failure leaves the current icon as it was. Both the success and failure callbacks clear the
 * toolbar tag stored under toolbar_user_menu_picasso_target.
 */
package app.toolbar

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.MenuItem
import com.blackboard.android.central.shu_uk.R
import welbemex.tordelor.views.Toolbar
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class MenuIconTarget(private val toolbar: Toolbar,
                     private val menuItem: MenuItem,
                     private val tintIcon: Boolean) : Target {
    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        menuItem.setIcon(placeHolderDrawable)
    }

    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
        // Drop the image target kept on the toolbar
        toolbar.setTag(R.id.toolbar_user_menu_picasso_target, null)
    }

    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
        val drawable = if (bitmap != null) {
            BitmapDrawable(toolbar.resources, bitmap).also {
                if (tintIcon) {
                    applyTint(it, Color.BLACK)
                } else {
                    it.clearColorFilter()
                }
            }
        } else {
            // A null bitmap removes the menu item's icon.
            null
        }

        menuItem.setIcon(drawable)
        toolbar.setTag(R.id.toolbar_user_menu_picasso_target, null)
    }
}
