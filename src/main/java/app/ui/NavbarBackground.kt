package app.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import app.navbar.NavbarConfig
import app.site.Site
import kotlinx.coroutines.CompletableDeferred
import s8.r_2
import s8.u_2
import s8.z

object NavbarBackground {

  val siteLiveData = MutableLiveData<NavbarConfig>()
  val showingSiteHome = MutableLiveData(false)

  val currentSite = MutableLiveData<Site?>()

  /**
   * Only c completes the deferred; a and b leave it pending, so the await below waits until c
   * runs.
   */
  private class BackgroundImageTarget(private val deferred: CompletableDeferred<Bitmap>): z {
    override fun c(bitmap: Bitmap, from: r_2.c_2) {
      deferred.complete(bitmap)
    }

    override fun a(drawable: Drawable?) {}
    override fun b() {}
  }

  /**
   * switchMap drops the previous site's block when currentSite changes; a null site emits nothing.
   */
  val backgroundImage: LiveData<Bitmap> = Transformations.switchMap(currentSite) { site ->
    liveData {
      if (site == null) {
        return@liveData
      } else {

        val deferred = CompletableDeferred<Bitmap>()

        val target = BackgroundImageTarget(deferred)

        u_2(r_2.e(), site.backgroundImageUri()).d(target)

        emit(deferred.await())

      }
    }
  }

  init {

    val combinedBitmap = MediatorLiveData<Bitmap?>()

    // The bitmap passes through only while showingSiteHome is true.
    combinedBitmap.addSource(backgroundImage) { bitmap ->
      val siteCondition = if (showingSiteHome.value == true) bitmap else null

      combinedBitmap.value = siteCondition
    }

    combinedBitmap.addSource(showingSiteHome) { showingHome ->

      val bitmap = backgroundImage.value
      // When not showing home, a present bitmap becomes null; otherwise the current bitmap, which
      // may be null, is kept.
      val condition = if (bitmap != null) !showingHome else false

      combinedBitmap.value = if (condition) null else bitmap

    }

    val hideBackground = MediatorLiveData<Boolean>()

    hideBackground.addSource(showingSiteHome) {
      // Hidden when not on the site home or when no site is set.
      hideBackground.value = !it || currentSite.value == null
    }

  }

}
