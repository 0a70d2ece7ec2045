/*
 * Shows the settings screen. It inflates the settings layout and commits a transaction that adds a
 * new SettingsFragment to R.id.settings_container from onCreate.
 */
package welbemex.tordelor.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.blackboard.android.central.shu_uk.R

import welbemex.tordelor.fragment.SettingsFragment

class SettingsActivity : AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        supportFragmentManager.beginTransaction()
            .add(R.id.settings_container, SettingsFragment())
            .commit()
    }
}
