package activity;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import java.util.HashSet;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppInjector;
import core.PluginRegistry;
import logging.Logger;
import welbemex.tordelor.application.TordelorApplication;
import plugin.BackgroundService;
import plugin.ServicePlugin;
import ui.PermissionHelper;

public class LoginBaseActivity extends AppCompatActivity {
    public static final String TAG = "r";

    /**
     * The toast is posted to the current activity's UI thread so background callbacks can call
     * this.
     */
    public static void showToastErrorFromCallback(final int messageResId) {
        TordelorApplication.instance.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Toast.makeText(TordelorApplication.instance, messageResId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also published to the app's activity results after normal handling.
        AppInjector.INSTANCE.getDependencies(this).activityResults().publish(new ActivityResultEventPayload(requestCode, resultCode, data));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setStatusBarColor(Color.BLACK);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.debug("permission result in SUPER!!!");
        PermissionHelper.handleResult(requestCode, grantResults);
    }

    @Override
    public final void onStart() {
        super.onStart();
        HashSet<ServicePlugin> bindings = PluginRegistry.servicePlugins;
        // Bindings whose service is still null are skipped. Every non-null service must implement
        // BackgroundService, or the cast fails.
        if (bindings.size() > 0) {
            for (ServicePlugin binding : bindings) {
                Service service = binding.service;
                if (service != null) {
                    ((BackgroundService) service).onActivityStarted();
                }
            }
        }
    }
}
