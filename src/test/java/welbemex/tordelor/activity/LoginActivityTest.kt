package welbemex.tordelor.activity

import android.content.Intent
import app.util.AppInjector
import login.LoginRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @Test
    fun sessionLoginStoresTheLoginAndOpensTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, LoginActivity::class.java)
            .putExtra("_kgologin_status", "1")
            .putExtra("_kgologin_action", "login")
            .putExtra("_kgologin_authority", "campus")
            .putExtra("_kgologin_return_api", "http://127.0.0.1:8765/tordelor/loginreturn")
            .putExtra("_kgologin_success_url", "http://127.0.0.1:8765/welcome.html")
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()

        assertEquals(
            LoginRequest("http://127.0.0.1:8765/tordelor/loginreturn?_renvitro_type=web", "http://127.0.0.1:8765/welcome.html"),
            AppInjector.getDependencies(app).loginState.value
        )
        assertEquals(ModuleActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
