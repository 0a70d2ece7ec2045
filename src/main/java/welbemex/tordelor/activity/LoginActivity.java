/*
 * Acts as a pass-through screen. On each resume it copies the intent extras into a string map and
 * builds LoginParams from it. The file loader handles those params when it says it can. The screen
 * then starts ModuleActivity and finishes with a fade. onNewIntent merges new extras into the held
 * intent, so the next onResume reads them.
 */
package welbemex.tordelor.activity;

import app.util.AppInjector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blackboard.android.central.shu_uk.R;

import app.login.LoginParams;
import app.login.LoginParamsHandler;

import java.util.LinkedHashMap;
import java.util.Map;

import welbemex.tordelor.application.TordelorApplication;

import logging.Logger;

import activity.LoginBaseActivity;
import activity.ModuleLaunchable;

import app.entrypoint.Dependencies;

import privacy.audit.PreferencesProvider;

public class LoginActivity extends LoginBaseActivity implements ModuleLaunchable {

  /**
   * Resolved when the activity is constructed, from the static application instance. onResume
   * looks the dependencies up again through getApplication().
   */
  public final Dependencies injector = AppInjector.INSTANCE.getDependencies(TordelorApplication.instance);
  public static final int DEFAULT_FLAG = 0;

  @Override
  public final void finish() {
    super.finish();
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
  }

  @Override
  public final void onResume() {
    // Preferences are refreshed before the base resume runs.
    PreferencesProvider.refresh();
    super.onResume();
    Logger.info("resume login activity");

    if (findViewById(R.id.loginLoader) != null) {
      findViewById(R.id.loginLoader).setVisibility(View.VISIBLE);
    }

    Map<String,String> stringExtras = new LinkedHashMap<>();
    // The launching intent must have extras; keySet is called on this bundle without a null check.
    Bundle bundle = getIntent().getExtras();
    for(String key : bundle.keySet()) {
      Object value = bundle.get(key);
      // Every value is converted with toString, and a null value is kept as a null entry.
      // LinkedHashMap keeps the bundle's key order.
      stringExtras.put(key, value != null ? value.toString() : null);
    }
    LoginParams params = LoginParams.Companion.fromMap(stringExtras, null);
    LoginParamsHandler fileParamsHandler =
        AppInjector.INSTANCE.getDependencies(getApplication()).getFileLoader();
    if(fileParamsHandler.canHandle(params)) {
      fileParamsHandler.handle(params);
    }

    // ModuleActivity is started whether or not the file loader handled the params.
    Intent intent = new Intent(this, ModuleActivity.class);
    startActivity(intent);
    finish();
  }

  @Override
  public final void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    Bundle newExtras = intent.getExtras();
    if (newExtras != null) {
      // Keys in the new intent overwrite same-named keys already held; other keys are kept.
      getIntent().putExtras(newExtras);
    }
    Logger.info("new intent");
  }
}
