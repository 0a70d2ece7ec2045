/*
 * Singleton holding the navbar, site and home-page LiveData, and turning the current site into a
 * background bitmap. Each new currentSite value starts a Picasso load of that site's background
 * image URI. A Target completes a CompletableDeferred with the result, and the awaited bitmap, or
 * null on failure, is emitted as backgroundImage.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import app.navbar.NavbarConfig
import app.site.Site
import kotlinx.coroutines.CompletableDeferred
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

object NavbarBackground {

  @JvmField
  val siteLiveData = MutableLiveData<NavbarConfig>()
  val showingSiteHome = MutableLiveData(false)

  val currentSite = MutableLiveData<Site?>()

  /**
   * onBitmapLoaded completes the deferred with the bitmap and onBitmapFailed with null, so a site
   * whose image fails shows none; onPrepareLoad leaves it pending.
   */
  private class BackgroundImageTarget(private val deferred: CompletableDeferred<Bitmap?>): Target {
    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
      deferred.complete(bitmap)
    }

    override fun onPrepareLoad(drawable: Drawable?) {}
    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
      deferred.complete(null)
    }
  }

  /**
   * switchMap detaches the previous site's liveData whenever currentSite changes, so only the
   * newest site's result reaches observers.
   */
  val backgroundImage: LiveData<Bitmap?> = currentSite.switchMap { site ->
    liveData {
      // A null site emits nothing, so backgroundImage keeps whatever bitmap it last held.
      if (site == null) {
        return@liveData
      } else {

        val deferred = CompletableDeferred<Bitmap?>()

        val target = BackgroundImageTarget(deferred)

        Picasso.get().load(site.backgroundImageUri()).into(target)

        // Suspends until the target completes the deferred; a load that never calls back leaves
        // this waiting.
        emit(deferred.await())

      }
    }
  }

  init {

    val combinedBitmap = MediatorLiveData<Bitmap?>()

    combinedBitmap.addSource(backgroundImage) { bitmap ->
      val siteCondition = if (showingSiteHome.value == true) bitmap else null

      combinedBitmap.value = siteCondition
    }

    combinedBitmap.addSource(showingSiteHome) { showingHome ->

      val bitmap = backgroundImage.value
      val condition = if (bitmap != null) !showingHome else false

      combinedBitmap.value = if (condition) null else bitmap

    }

    val hideBackground = MediatorLiveData<Boolean>()

    hideBackground.addSource(showingSiteHome) {
      hideBackground.value = !it || currentSite.value == null
    }

  }

}
