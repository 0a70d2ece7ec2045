/*
 * Application subclass that sets up process-wide state at startup and relays activity lifecycle
 * events to registered listeners. onCreate copies manifest meta-data into static fields, makes
 * sure installation and session IDs exist, and plants either a Parse-backed or a no-push Timber
 * tree. It then ties WebView timer pausing to the flows of activities starting and stopping,
 * discovers plugins declared on manifest components, and runs a one-time legacy preference
 * migration. Each lifecycle callback posts a matching task to the main-thread handler only when
 * activityListeners is non-empty, so listeners run after the callback returns. The static instance
 * and meta-data fields are read by other code and are assigned during onCreate.
 */
package welbemex.tordelor.application;

import activity.ActivityLifecycleMonitor;
import activity.ActivityWebViewPauseResume;
import activity.ValueProvider;
import activity.ResumeWebViewTimers;
import activity.PauseWebViewTimers;
import activity.OrientationLocker;
import config.ConfigLoader;
import config.ImageConfig;
import app.entrypoint.Dependencies;
import app.entrypoint.EntryPointDependencies;
import app.jsonmap.StringMapHolder;
import app.util.AppInjector;
import app.util.KgoUrlCreator;
import observable.ListenerSet;
import observable.ValueHolder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.parse.Parse;

import requests.RequestTracker;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import session.NoPushSetup;
import session.PushRegistry;
import session.PushSetup;
import session.SessionSetup;
import session.SessionStore;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import tracking.SessionTracker;

import plugin.ActivityPlugin;
import plugin.BackgroundService;
import plugin.PluginServiceConnection;
import plugin.ServicePlugin;
import plugin.StartablePlugin;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharedFlow;

import site.AppSwitcher;

import privacy.audit.AppOpsAuditor;
import core.BaseUrlProvider;
import core.DefaultConfig;
import core.PluginRegistry;
import privacy.audit.PreferencesProvider;
import core.StringProvider;

import com.google.firebase.FirebaseApp;

import com.squareup.picasso.Picasso;

import timber.log.Timber;

import cookies.SessionCookies;

import registry.Registry;

public class TordelorApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Copy of the manifest TordelorURL value, set in onCreate. When it is null or empty,
     * getTordelorUrl reads the meta-data again instead.
     */
    public static String tordelorUrl;
    /**
     * These strings are copied from manifest meta-data in onCreate and are left unassigned when
     * the meta-data bundle cannot be read.
     */
    public static String gcmSenderId;
    public static String appVersionName;
    public static String telcharBuildIdentifier;
    /**
     * Assigned in onCreate after the API 30 auditing block and null before that, so getTordelorUrl
     * and getMetaDataString must not run earlier.
     */
    @SuppressLint("StaticFieldLeak")
    public static TordelorApplication instance;
    /**
     * WebView user agent, filled once in onCreate only while it is still null, so later onCreate
     * runs in the same process reuse it.
     */
    public static String userAgent;
    /**
     * Listeners for lifecycle events. The posted tasks walk this list when they run, not when they
     * are posted, so a listener added in between still receives the event.
     */
    public static final ArrayList<ActivityListener> activityListeners = new ArrayList<>();
    /**
     * Main-looper handler created when the class initializes. Every lifecycle task is posted here,
     * so listener calls always happen on the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Last resumed AppCompatActivity. It is cleared only in onTerminate.
     */
    public AppCompatActivity currentActivity;
    public FirebaseApp firebaseApp;
    public ActivityLifecycleMonitor activityMonitor;
    public SessionStore preferences;
    /**
     * Same handler object as the static mainHandler, reachable through the instance.
     */
    public final Handler handler = mainHandler;
    public Dependencies serviceLocator;
    public final ListenerSet eventBus = new ListenerSet<>();
    public final StringMapHolder sessionState;

    /**
     * Builds sessionState around a new ValueHolder of string maps, so the holder exists before
     * onCreate runs.
     */
    public TordelorApplication() {
        new LinkedHashSet<>();
        ValueHolder<Map<String, String>> sessionValues = new ValueHolder<>();
        this.sessionState = new StringMapHolder(sessionValues);
    }

    /**
     * Returns true only when the connectivity service exists, reports an active network, and that
     * network is connected. A missing service or no active network gives false.
     */
    public static boolean isNetworkAvailable(ContextWrapper contextWrapper) {
        ConnectivityManager connectivityManager = (ConnectivityManager) contextWrapper.getSystemService("connectivity");
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Reads application-level manifest meta-data. Returns null when the
     * package lookup fails, there is no meta-data, or the key is absent.
     */
    public final String getMetaDataString(String key) {
        Bundle bundle;
        // The package manager comes from the static instance, so this needs onCreate to have
        // assigned it first.
        TordelorApplication tordelorApplication = instance;
        String packageName = getPackageName();
        try {
            bundle = tordelorApplication.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
            bundle = null;
        }
        if (bundle != null) {
            // Bundle.getString yields null both for a missing key and for a value stored as a
            // non-string type.
            return bundle.getString(key);
        }
        return null;
    }

    /**
     * Prefers the stored URL, trimmed. For example, a stored value of "  a  " returns "a". A null
     * or empty stored value falls back to the TordelorURL meta-data, which is returned untrimmed.
     */
    public static String getTordelorUrl() {
        return TextUtils.isEmpty(tordelorUrl) ? instance.getMetaDataString("TordelorURL") : tordelorUrl.trim();
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        ArrayList<ActivityListener> listeners = activityListeners;
        // The size check avoids allocating and posting a task when nobody is listening. The other
        // callbacks below follow the same pattern.
        if (listeners.size() > 0) {
            // Posting defers the listener calls until after this callback has returned and the
            // main thread is free.
            mainHandler.post(new ActivityCreatedTask(activity, bundle));
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        ArrayList<ActivityListener> listeners = activityListeners;
        if (listeners.size() > 0) {
            mainHandler.post(new ActivityDestroyedTask(activity));
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        ArrayList<ActivityListener> listeners = activityListeners;
        if (listeners.size() > 0) {
            mainHandler.post(new ActivityPausedTask(activity));
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Only AppCompatActivity activities are tracked. Resuming an activity of another type leaves the
        // previous one in currentActivity. The field is not cleared on pause or destroy, only in
        // onTerminate.
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity appActivity = (AppCompatActivity) activity;
            if (appActivity != null) {
                this.currentActivity = appActivity;
            }
        } else {
            Timber.d("Failed to set current activity, current activity is not an instance of AppCompatActivity.");
        }

        // currentActivity is updated synchronously above, before listeners learn of the resume
        // through the posted task.
        ArrayList<ActivityListener> listeners = activityListeners;
        if (listeners.size() > 0) {
            mainHandler.post(new ActivityResumedTask(activity));
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        ArrayList<ActivityListener> listeners = activityListeners;
        if (listeners.size() > 0) {
            mainHandler.post(new ActivitySaveStateTask(activity, bundle));
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        ArrayList<ActivityListener> listeners = activityListeners;
        if (listeners.size() > 0) {
            mainHandler.post(new ActivityStartedTask(activity));
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        ArrayList<ActivityListener> listeners = activityListeners;
        if (listeners.size() > 0) {
            mainHandler.post(new ActivityStoppedTask(activity));
        }
    }

    /**
     * Step order matters here. instance is set before anything that reads the meta-data helpers,
     * and activityMonitor is registered before this class. serviceLocator is stopped before
     * plugins load and started again near the end.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        AppOpsAuditor appOpsAuditor = new AppOpsAuditor(this);
        // setOnOpNotedCallback exists only from API 30 (Android R), so older devices skip
        // data-access auditing entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Timber.tag("DataAccessAuditing");
            Timber.w("starting DataAccessAuditing");
            Context appContext = appOpsAuditor.appContext;
            // If no AppOpsManager is available, no callback is registered. Otherwise the callback
            // runs on the app context's main executor.
            AppOpsManager appOpsManager = ContextCompat.getSystemService(appContext, AppOpsManager.class);
            if (appOpsManager != null) {
                appOpsManager.setOnOpNotedCallback(appContext.getMainExecutor(),
                        (AppOpsManager.OnOpNotedCallback) appOpsAuditor.callbackLazy.getValue());
            }
        }
        instance = this;
        // The session cookie is removed on each process start while SessionCookies.LOCK is held.
        synchronized (SessionCookies.LOCK) {
            SessionCookies.getInstance().removeSessionCookie();
        }
        Bundle bundle = null;
        // If the lookup fails, bundle stays null. The static fields below are then left
        // unassigned, and the Parse values stay null, which selects NoPushSetup.
        try {
            bundle = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }
        String parseApplicationId = null;
        String parseClientKey = null;
        String parseServerUrl = null;
        if (bundle != null) {
            tordelorUrl = bundle.getString("TordelorURL");
            gcmSenderId = bundle.getString("GCMSenderId");
            bundle.getString("NativeAppSlug");
            appVersionName = bundle.getString("AppVersionName");
            telcharBuildIdentifier = bundle.getString("TelcharBuildIdentifier");
            parseApplicationId = bundle.getString("ParseApplicationId");
            parseClientKey = bundle.getString("ParseClientKey");
            parseServerUrl = bundle.getString("ParseServerUrl");
        }
        AppInjector appInjector = AppInjector.INSTANCE;
        EntryPointDependencies entryPointDependencies = appInjector.getDependencies(this);
        this.serviceLocator = entryPointDependencies;
        this.activityMonitor = entryPointDependencies.getActivityMonitor();
        SessionStore navigationState = this.serviceLocator.getNavigationState();
        this.preferences = navigationState;
        // installation_id is generated only when absent, so it survives across launches once
        // written.
        String installationId = navigationState.prefsHolder.get().getString("installation_id", null);
        if (installationId == null) {
            SessionStore sessionStore = this.preferences;
            String uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor edit = sessionStore.prefsHolder.get().edit();
            if (uuid != null) {
                edit.putString("installation_id", uuid);
            } else {
                edit.remove("installation_id");
            }
            edit.apply();
        }
        // session_id is likewise created only when missing, but through setSessionId rather than a
        // direct editor call.
        if (this.preferences.prefsHolder.get().getString("session_id", null) == null) {
            this.preferences.setSessionId(UUID.randomUUID().toString());
        }
        PushRegistry pushRegistry;
        // The shared PushRegistry is created lazily under AppInjector.LOCK, so callers using that
        // lock get a single instance.
        synchronized (AppInjector.LOCK) {
            pushRegistry = AppInjector.pushRegistry;
            if (pushRegistry == null) {
                pushRegistry = new PushRegistry();
                AppInjector.pushRegistry = pushRegistry;
            }
        }

        boolean hasParseApplicationId = true;
        if (parseApplicationId == null || parseApplicationId.trim().isEmpty()) {
            hasParseApplicationId = false;
        }
        // Parse is initialized only when the application ID and server URL are non-blank and a
        // client key is present; an empty key still passes. For example, ID "abc", key "", and
        // server "  " fails on the blank server and plants NoPushSetup.
        if (!hasParseApplicationId || parseClientKey == null || parseServerUrl == null || parseServerUrl.trim().isEmpty()) {
            Timber.plant(new NoPushSetup());
        } else {
            Parse.initialize(new Parse.Configuration.Builder(this).applicationId(parseApplicationId).clientKey(parseClientKey).server(parseServerUrl).build());
            Timber.plant(new PushSetup(this, new ValueProvider(this, 1), pushRegistry));
        }
        new SessionTracker(this);
        // Registered before this class registers itself below, so activityMonitor receives each
        // lifecycle event first, since Android calls callbacks in registration order.
        registerActivityLifecycleCallbacks(this.activityMonitor);
        new OrientationLocker(this.activityMonitor);
        ActivityWebViewPauseResume activityWebViewPauseResume = new ActivityWebViewPauseResume(this.activityMonitor);
        ActivityLifecycleMonitor activityLifecycleMonitor = activityWebViewPauseResume.activityLifecycleMonitor;
        // Collects the monitor's started-activities flow on the helper's dispatcher and runs
        // ResumeWebViewTimers for each emission. The stopped-activities flow below is paired with
        // PauseWebViewTimers in the same way.
        FlowKt.launchIn(
                FlowKt.onEach(activityLifecycleMonitor.startedActivitiesFlow, new ResumeWebViewTimers(activityWebViewPauseResume, null)),
                activityWebViewPauseResume.dispatcher);

        SharedFlow activityStateFlow = activityLifecycleMonitor.stoppedActivitiesFlow;
        PauseWebViewTimers pauseWebViewTimers = new PauseWebViewTimers(activityWebViewPauseResume, null);

        FlowKt.launchIn(
                FlowKt.onEach(activityStateFlow, pauseWebViewTimers),
                activityWebViewPauseResume.dispatcher);
        Registry.config = new DefaultConfig();
        KgoUrlCreator.getAppUrl = new StringProvider(0);
        KgoUrlCreator.getBaseUrl = new BaseUrlProvider(1);
        KgoUrlCreator.getApplicationId = new StringProvider(1);
        // The service locator stays stopped while plugins, Firebase and Picasso are set up. It is
        // started again after them.
        this.serviceLocator.stop();
        registerActivityLifecycleCallbacks(this);
        Timber.d("Loading plugins...");
        // Only components with com.welbemex.PluginName meta-data become plugins; the rest are
        // skipped. A class that cannot be loaded is logged and skipped. A later plugin with the
        // same name replaces the earlier map entry.
        HashMap<String, ActivityPlugin> activityPlugins = PluginRegistry.activityPlugins;
        // Relies on instance, which was assigned earlier in this method.
        Context context = instance;
        PackageInfo packageInfo = null;
        try {
            // One lookup returns activities, services and their meta-data. On failure, packageInfo
            // stays null and all plugin discovery below is skipped, including SYNC_START_CLASS
            // plugins.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException exception) {
            Timber.e(exception.getMessage());
        }
        if (packageInfo != null) {
            ActivityInfo[] activityInfos = packageInfo.activities;
            for (ActivityInfo activityInfo : activityInfos) {
                ActivityPlugin activityPlugin;
                Bundle activityMetaData = activityInfo.metaData;
                if (activityMetaData == null || activityMetaData.getString("com.welbemex.PluginName") == null) {
                    activityPlugin = null;
                } else {
                    String pluginName = activityInfo.metaData.getString("com.welbemex.PluginName");
                    // get() also accepts non-string values: android:value="2" is stored as an
                    // integer, which getString would return as null. A missing version stays null,
                    // as in the service branch below, which uses getString.
                    String pluginVersion = Objects.toString(activityInfo.metaData.get("com.welbemex.PluginVersion"), null);
                    try {
                        // The plugin keeps the loaded class, name and version. Its name is then
                        // used as the activityPlugins key.
                        activityPlugin = new ActivityPlugin(Class.forName(activityInfo.name), pluginName, pluginVersion);
                    } catch (ClassNotFoundException exception) {
                        Timber.w("Could not initialize plugin for component: " + activityInfo.name);
                        activityPlugin = null;
                    }
                }
                if (activityPlugin != null) {
                    activityPlugins.put(activityPlugin.name, activityPlugin);
                    StringBuilder sb = new StringBuilder();
                    sb.append("Plugin mgr: Plugin activity: ");
                    sb.append(activityPlugin.name);
                    sb.append(" ");
                    sb.append(activityPlugin.clazz.getName());
                    Timber.d(sb.toString());
                }
            }
            ServiceInfo[] serviceInfos = packageInfo.services;
            if (serviceInfos != null) {
                for (ServiceInfo serviceInfo : serviceInfos) {
                    ServicePlugin servicePlugin;
                    Bundle serviceMetaData = serviceInfo.metaData;
                    if (serviceMetaData == null || serviceMetaData.getString("com.welbemex.PluginName") == null) {
                        servicePlugin = null;
                    } else {
                        String pluginName = serviceInfo.metaData.getString("com.welbemex.PluginName");
                        String pluginVersion = serviceInfo.metaData.getString("com.welbemex.PluginVersion");
                        try {
                            // asSubclass throws ClassCastException when the loaded class does not
                            // extend Service.
                            servicePlugin = new ServicePlugin(Class.forName(serviceInfo.name).asSubclass(Service.class), pluginName, pluginVersion);
                        } catch (ClassNotFoundException exception) {
                            Timber.w("Could not initialize plugin for component: " + serviceInfo.name);
                            servicePlugin = null;
                        }
                    }
                    if (servicePlugin != null) {
                        // The connection is created once per plugin and reused. With
                        // BIND_AUTO_CREATE, every plugin service is bound at startup and
                        // created if needed.
                        if (servicePlugin.connection == null) {
                            servicePlugin.connection = new PluginServiceConnection(servicePlugin);
                        }
                        Class<?> serviceClass = servicePlugin.clazz;
                        // Binding happens for every loaded service plugin, whatever its type, so
                        // each one is created at startup if it is not already running.
                        context.bindService(new Intent(context, serviceClass), servicePlugin.connection, Context.BIND_AUTO_CREATE);
                        // Only BackgroundService subclasses join servicePlugins. Every bound
                        // plugin is still indexed in servicesByName by its simple class name.
                        if (BackgroundService.class.isAssignableFrom(serviceClass)) {
                            PluginRegistry.servicePlugins.add(servicePlugin);
                        }
                        PluginRegistry.servicesByName.put(serviceClass.getSimpleName(), servicePlugin);
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("Plugin svc: ");
                        sb2.append(servicePlugin.name);
                        sb2.append(" ");
                        sb2.append(serviceClass.getName());
                        Timber.d(sb2.toString());
                    }
                }
            }
            try {
                // This is a second application meta-data lookup, reached only when packageInfo was
                // found.
                Bundle applicationMetaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (applicationMetaData != null) {
                    for (String metaDataKey : applicationMetaData.keySet()) {
                        // Any key whose name contains SYNC_START_CLASS names a class to start, so
                        // several such keys can each start a plugin.
                        if (metaDataKey.contains("SYNC_START_CLASS")) {
                            String className = applicationMetaData.getString(metaDataKey);
                            Timber.d("Found entry for SyncStartPlugin: " + className);
                            if (className != null) {
                                // Calls the first public constructor with no arguments and casts
                                // the result to StartablePlugin. start then runs synchronously
                                // inside onCreate on the main thread.
                                StartablePlugin startablePlugin = (StartablePlugin) Class.forName(className).getConstructors()[0].newInstance();
                                Timber.d("Created SyncStartPlugin: " + startablePlugin);
                                startablePlugin.start();
                                Timber.d("Starting SyncStartPlugin is complete: " + startablePlugin);
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
                // The catch sits outside the loop, so any failure (a bad cast, a constructor
                // needing arguments, or a throwing start) is logged and stops the scan. Any later
                // SYNC_START_CLASS entries are then not started.
                Timber.e(throwable, "Error creating SyncStartPlugin");
            }
        }

        Timber.d("Finished loading plugins");
        try {
            // Turns off remote debugging of WebView contents. A RuntimeException here is printed
            // and startup continues.
            WebView.setWebContentsDebuggingEnabled(false);
        } catch (RuntimeException exception) {
            exception.printStackTrace();
        }

        if (userAgent == null) {
            // Creating a WebView reads its default user agent string, and the result is cached in
            // the static field.
            userAgent = new WebView(this).getSettings().getUserAgentString();
        }

        Timber.d("Checking if legacy preference migrations need to run.");
        // Migration state is kept in the prefix's GlobalPrefs file under
        // RanLegacyPreferenceMigrations. Mode 0 is MODE_PRIVATE.
        SharedPreferences loadGlobalPreferences = instance.getSharedPreferences(PreferencesProvider.getPreferencesPrefix() + ".GlobalPrefs", 0);
        boolean ranBlackboxMigration;
        if (loadGlobalPreferences != null) {
            ranBlackboxMigration = loadGlobalPreferences.getBoolean("RanLegacyPreferenceMigrations", false);
            Timber.d("Load from persistent global storage: | Key: RanLegacyPreferenceMigrations | Value: " + ranBlackboxMigration);
        } else {
            ranBlackboxMigration = false;
        }
        // Runs once per install. It copies LastRootServer from the old AppPrefs file into
        // PreferencesProvider when the key exists, then records the flag even if there was nothing
        // to copy.
        if (!ranBlackboxMigration) {
            Timber.d("Legacy preference migrations have not run yet, running now.");
            SharedPreferences loadAppPreferences = instance.getSharedPreferences(PreferencesProvider.getPreferencesPrefix() + ".AppPrefs", 0);
            if (loadAppPreferences != null) {
                String lastRootServerKey = "LastRootServer";
                if (loadAppPreferences.contains(lastRootServerKey)) {
                    Timber.d("Migrating '" + lastRootServerKey + "' (" + loadAppPreferences.getString(lastRootServerKey, null) + ") to new app preferences.");
                    PreferencesProvider.setLastRootServer(loadAppPreferences.getString(lastRootServerKey, null));
                }
            }

            SharedPreferences globalPreferences = instance.getSharedPreferences(PreferencesProvider.getPreferencesPrefix() + ".GlobalPrefs", 0);
            if (globalPreferences != null) {
                SharedPreferences.Editor globalEditor = globalPreferences.edit();
                String key = "RanLegacyPreferenceMigrations";
                // apply writes asynchronously, so the flag may reach disk after onCreate returns.
                globalEditor.putBoolean(key, true);
                globalEditor.apply();
                Timber.d("Saved to persistent global storage: | Key: RanLegacyPreferenceMigrations | Value: true");
            }
        }

        try {
            // A stored last root server, whether migrated above or saved earlier, wins over the
            // manifest URL. A malformed URL is only printed, and startup goes on without an
            // AppSwitcher.
            if (PreferencesProvider.getLastRootServer() != null) {
                new AppSwitcher(PreferencesProvider.getLastRootServer());
            } else {
                new AppSwitcher(getTordelorUrl());
            }
        } catch (MalformedURLException exception) {
            exception.printStackTrace();
        }
        // initializeApp returns null when no Firebase options can be loaded from resources. In
        // that case the failure is only logged.
        this.firebaseApp = FirebaseApp.initializeApp(this);
        if (this.firebaseApp == null) {
            Timber.d("Could not initialize FirebaseApp.");
        }

        try {
            // Picasso throws if a singleton is already set, for example when another component set
            // it first. That exception and any other are logged and startup goes on.
            Picasso.setSingletonInstance(new ImageConfig().build());
        } catch (Exception exception) {
            Timber.d("Exception calling Picasso.setSingletonInstance: " + exception.toString());
        }

        // These final steps use the monitor and store obtained near the top of onCreate and run
        // after the service locator has restarted.
        this.serviceLocator.start();
        new SessionSetup(this.activityMonitor, this.preferences);
        new RequestTracker(PreferencesProvider.getCurrentSite(), new BaseUrlProvider(0));
        Timber.d("end app create, site object set");
    }

    @Override
    public final void onTerminate() {
        // Android calls onTerminate only in emulated process environments, not on real devices, so
        // this cleanup cannot be relied on.
        super.onTerminate();
        ConfigLoader.reset(this, null);
        this.currentActivity = null;
    }

    /**
     * Argument-free callbacks that the posted tasks invoke on the main thread. Implementations
     * learn which kind of event happened but not which activity it concerned.
     */
    public interface ActivityListener {
        void onActivityPaused2();

        void onActivityStarted2();

        void onActivityStopped2();

        void onActivitySaveInstanceState2();

        void onActivityDestroyed2();

        void onActivityResumed2();

        void onActivityCreated2();
    }
}
