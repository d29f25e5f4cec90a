/*
 * Holds the process-wide analytics state and runs SDK startup in two phases. preInit opens the
 * preference store, runs any queued pending-init tasks and writes a pre-init marker. init then
 * checks, on the caller's thread, that the context, app id and that marker are present. It works
 * out the process, session, uuid and first-start state, and starts initInBackground on a fresh
 * single-thread executor. That background pass starts the task executor, the partner SDKs, the
 * device reads, the lifecycle callbacks, remote config and attribution. Success comes only when
 * the "sdk_init" dependency reports ready: onDependencyReady marks the SDK initialized, calls the
 * callback with 0, and then drains the events that dispatchEvent queued in mainTasks before that
 * point. Every failure path goes through onInitFailed with a numeric code.
 */
package app.autotrack;

import app.threads.PackageUtils;

import trackconfig.AutoTrackConfig;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.reyun.solar.engine.config.RemoteConfig;
import com.reyun.solar.engine.core.DeviceInfoManager;
import com.reyun.solar.engine.core.EventProperty;
import com.reyun.solar.engine.utils.SharedPreferenceManager;
import com.reyun.solar.engine.utils.SolarEngineUtils;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import app.oaid.OaidManager;

import network.stack.RequestManagerHolder;
import network.stack.NetworkStackManager;

import org.json.JSONObject;

import app.config.ConfigOptions;
import app.config.AttributionListener;
import app.config.InitializationCallback;
import app.config.SdkMarker;
import app.config.SolarEngineConfig;
import app.config.AbstractSdkComponent;

import app.threads.ThreadPools;
import app.threads.SdkLogger;
import app.threads.TaskExecutor;
import app.threads.DatabaseRestorer;
import app.threads.AmazonIdManager;

import app.tracker2.EventProcessor;
import app.tracker2.SolarEventListener;
import app.tracker2.EventSink;
import app.tracker2.TrackConfig;

import app.gaid.GaidManager;

import app.appset.AppSetIdManager;

import request.RequestManager;

import install.referrer.InstallReferrerManager;

import partner.events.PartnerManager;

import setting.SettingManager;

import remoteconfig.RemoteConfigManager;

import storage.CurrentActivityHolder;
import app.storage.PresetPropertyStore;

import datacollect.DataCollector;

import timer.TimerStarter;

import timeout.TimeoutChecker;

/**
 * Process-wide SDK state, reached through getInstance(). init() does the checks that can fail fast
 * on the caller's thread and hands the rest to initInBackground(). Most lazy getters use
 * double-checked locking on the class monitor with volatile fields. getEventPropertyRegistry,
 * getUserProperty, getDeviceInfoManager, getEventTracker and getActivityTracker create their
 * object without a lock.
 */
public class SolarEngineCore {

    /**
     * Application context, set by init once the passed context is known to be non-null; the event
     * and log sinks are created with it.
     */
    public Context context;
    /**
     * Decided in init from the running-process list and this pid; it controls session ownership
     * and whether lifecycle callbacks are registered.
     */
    public boolean mainProcess;
    volatile public EventTracker eventTracker;
    volatile public DeviceInfoManager deviceInfoManager;
    volatile public NetworkStackManager eventStack;
    public String accountId;
    public EventDependencies sdkInitDependency;
    public SolarEngineConfig initParams;
    volatile public EventSink logSender;
    /**
     * Raw-typed queue of Runnables filled by dispatchEvent while the SDK is not yet initialized,
     * and emptied by dispatchMainTasks after success.
     */
    public CopyOnWriteArrayList mainTasks;
    public String visitorId;
    volatile public AttributionManager attributionManager;
    volatile public EventSink eventSender;
    /**
     * True only when the preference "is_first_sdk_start" is still missing or true; init clears the
     * preference at once, so later process starts see false and send no install event.
     */
    public boolean firstSdkStart = false;
    volatile public DependencyManager dependencyManager;
    public CurrentActivityHolder activityTracker;
    public String packageName;
    public String sessionId;
    public String cachedId;
    public String processName;
    /**
     * Fresh random value on every init, also stored under "UUID"; getVisitorId uses the stored
     * copy as its last fallback.
     */
    public String uuid;
    public JSONObject installInfo;
    /**
     * Null means not computed yet; isLogEnabled fills it on first use, and it is never recomputed
     * after that.
     */
    public Boolean logEnabled;
    /**
     * Null means not computed yet; it is filled from the "disableReportEvent" setting on first
     * read and cached for the life of the process.
     */
    public Boolean eventReportEnabled;
    volatile public DataCollector dataCollector;
    volatile public EventPropertyRegistry eventPropertyRegistry;
    /**
     * Set by init from the config; isGdprAreaFlag falls back to the config only while this is
     * still null.
     */
    public Boolean gdprAreaFlag;
    /**
     * Both flags may be null before the first init; isInitializing and isInitialized treat null as
     * false.
     */
    volatile public AtomicBoolean initInProgress;
    volatile public AtomicBoolean initSucceeded;
    volatile public TaskExecutor taskExecutor;
    /**
     * Work queued by addPendingInit; it runs synchronously right after the preference store is
     * loaded, in either preInit or init.
     */
    public CopyOnWriteArrayList initTasks;
    /**
     * Milliseconds measured with elapsedRealtime over the synchronous part of init only; the
     * background work is not included.
     */
    public long initTimeCost = 0;
    /**
     * Makes sure the ready handler is attached to the "sdk_init" dependency only once per process,
     * even if initInBackground runs again after a failed attempt.
     */
    public boolean eventInitStarted = false;
    /**
     * Keeps registerLifecycle from adding a second set of activity callbacks.
     */
    public boolean lifecycleRegistered = false;
    volatile public DistinctIdCache distinctIdCache;
    volatile public EventProperty userProperty;
    /**
     * Replaced on every init call before any result can be reported, so success or failure goes to
     * the callback of the most recent init call.
     */
    public InitCallbackGuard initCallback;
    /**
     * Guards handleAttribution so the attribution callback is registered only once.
     */
    public boolean attributionStarted = false;
    public String appId;

    /**
     * Static cache; a value of zero or less means not loaded, so getInstallTime will query again.
     */
    public static long cachedInstallTime;



    /**
     * Only writes diagnostics; any exception is caught here, so logging can never turn a good init
     * into a failure.
     */
    private void logInitParams(SolarEngineConfig params, String uuid) {
        try {
            SdkLogger.logDebug("Init", "packageName = " + packageName + " isMainProcess = " + mainProcess + " processName = " + processName + " " +
                    "isSDKFirstStart = " + firstSdkStart + " sdkVersion = 1.3.1.2 packageType = vg");
            SdkLogger.logDebug("Init", "isEnableImei = " + params.isImeiEnabled());
            SdkLogger.logDebug("Init", "isEnableAndroidID = " + params.isAndroidIdEnabled());
            SdkLogger.logDebug("Init", "isEnableOAID = " + params.isOaidEnabled());
            SdkLogger.logDebug("Init", "isDebugModel = " + params.isDebugModel());
            SdkLogger.logDebug("Init", "isDeferredDelayDeeplink = " + params.isDeferredDeeplink());
            SdkLogger.logDebug("Init", "isSupportMultiProcess = " + params.isSupportMultiProcessFlag());
            SdkLogger.logDebug("Init", "isDebug = " + params.isDebug());
            SdkLogger.logDebug("Init", "isRemoteConfigEnable = " + params.getRemoteConfig().isEnabled());
            SdkLogger.logDebug("Init", "sessionID = " + sessionId);
            SdkLogger.logDebug("Init", "uuid = " + uuid);
            SdkLogger.logDebug("Init", "isEnableAutoTrack = " + AutoTrackConfig.getInstance().isAutoTrackEnabled());
            SdkLogger.logDebug("Init", "isAutoTrackAppClick = " + AutoTrackConfig.getInstance().isAutoTrackAppClick());
            SdkLogger.logDebug("Init", "isFirstDay = " + FirstDayManager.getInstance().checkFirstDay());
            SdkLogger.logDebug("Init", "distinctID = " + getDistinctIdCache().getDistinctId());
            SdkLogger.logDebug("Init", "isSupportIDLib = " + OaidManager.getInstance().isLibraryAvailable());
            SdkLogger.logDebug("Init", "isAppExitTimeout = " + isAppExitTimeout());
            SdkLogger.logDebug("Init", "isSupportAppSetId = " + AppSetIdManager.getInstance().isAvailable());
            // The GDPR, COPPA and kids-app flags have no effect in the China package (see
            // canReportIds), so there they are only warned about when set, and the method returns
            // before the normal debug lines.
            if (SolarEngineUtils.isChinaPackage()) {
                if (isGdprArea()) {
                    SdkLogger.logWarn("Init", "Warning isGDPRArea = " + String.valueOf(isGdprArea()) + ", CN invalid configuration");
                }
                if (isCoppaEnabled()) {
                    SdkLogger.logWarn("Init", "Warning isCoppaEnabled = " + String.valueOf(isCoppaEnabled()) + ", CN invalid configuration");
                }
                if (isKidsAppEnabled()) {
                    SdkLogger.logWarn("Init", "Warning isKidsAppEnabled = " + String.valueOf(isKidsAppEnabled()) + ", CN invalid configuration");
                }
                return;
            }
            SdkLogger.logDebug("Init", "isGDPRArea = " + isGdprArea());
            SdkLogger.logDebug("Init", "isCoppaEnabled = " + isCoppaEnabled());
            SdkLogger.logDebug("Init", "isKidsAppEnabled = " + isKidsAppEnabled());
        } catch (Exception e) {
            SdkLogger.logThrowable("Init", "logMessageByInit error", e);
        }

    }

    /**
     * getLogSender may create the log sink here; when logging is disabled it returns null and
     * there is nothing to flush.
     */
    private void flushLogSender() {
        EventSink logSink = getLogSender();
        if (logSink == null) {
            return;
        }
        logSink.flush();
    }

    /**
     * Shared settings for both sinks; only the event sink (isEventTask true) gets a listener, and
     * both current callers pass a null processor.
     */
    private TrackConfig buildEventConfig(EventProcessor processor, RequestManager requestManager, boolean isEventTask) {
        // In debug mode every event flushes at once (bulk size 1). Otherwise the flushBulkSize
        // setting applies, defaulting to 5. A polling setting of 5 gives 5 * 1000 = 5000 ms. At
        // most 200 reports per row.
        int flushSize = getInitParamsObj().isDebugModel() ? 1 : SettingManager.getInstance().getSettingInt("flushBulkSize", 5);
        return new TrackConfig.Builder().setProcessor(processor).setRequestManager(requestManager).setBulkSize(flushSize).setListener(isEventTask ? new SolarEventListener() : null)
                .setPollingInterval(SettingManager.getInstance().getSettingInt("eventPollingInterval", 5) * 1000).setMaxRetryCount(200).build();
    }

    /**
     * Runs at most once per process; the persisted "install_send" flag tells the attribution
     * manager that the install event already went out in an earlier run.
     */
    private void handleAttribution() {
        if (attributionStarted) {
            SdkLogger.logError("SolarEngine", "repeat call handlerAttribution !");
            return;
        }
        attributionStarted = true;
        getAttributionManager().register(createAttributionCallback());
        if (SharedPreferenceManager.getInstance().getBoolean("install_send", false)) {
            getAttributionManager().setInstallSent(true);
        }
    }

    /**
     * A new executor on each call keeps init non-blocking for its caller; anything
     * initInBackground throws is caught there and reported as failure code 105.
     */
    private void initAsync(Context context, SolarEngineConfig params, String uuid) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> this.initInBackground(params, context, uuid));
        // The queued init still runs; the thread then ends.
        executor.shutdown();
    }

    /**
     * The config map is not used. onInitSuccess runs before the drain, so once initSucceeded is
     * true any new dispatchEvent goes straight to the tracker pool instead of into a queue that
     * has already been emptied.
     */
    private void onDependencyReady(ConcurrentHashMap config) {
        SdkLogger.logDebug("Init", "init dependency success");
        onInitSuccess();
        dispatchMainTasks();
    }

    /**
     * Iteration walks a snapshot of the CopyOnWriteArrayList, so removing inside the loop is
     * allowed; tasks run on the caller's thread, and a task that throws stops the loop and passes
     * the exception up to preInit or init.
     */
    private void runInitTasks() {
        if (initTasks != null && !initTasks.isEmpty()) {
            for (Runnable runnable : (CopyOnWriteArrayList<Runnable>) initTasks) {
                runnable.run();
                initTasks.remove(runnable);
            }
        }
    }

    /**
     * preInit writes this key and init reads it; both build it from the context they were given.
     */
    private String buildPreInitKey(Context context) {
        return "is_pre_init-" + PackageUtils.getKeySuffix(context);

    }

    /**
     * The listener is read from the current config each time a result arrives, so a config
     * replaced by a later init is picked up; with no listener the result is only logged.
     */
    public static AttributionManager.Callback createAttributionCallback() {
        return new AttributionManager.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                AttributionListener listener = getInstance().getInitParamsObj().getAttributionListener();
                if (listener != null) {
                    listener.onAttributionReceived(data);
                } else {
                    SdkLogger.logDebug("AttributionManager", "OnAttributionCallback onAttributionSuccess.");
                }
            }

            @Override
            public void onFailure(int i) {
                AttributionListener listener = getInstance().getInitParamsObj().getAttributionListener();
                if (listener != null) {
                    listener.onAttributionError(i);
                } else {
                    SdkLogger.logDebug("AttributionManager", "OnAttributionCallback onAttributionFail.");
                }
            }
        };
    }

    /**
     * Overwrites any stored "UUID", so the fallback in getVisitorId always reflects the latest
     * init.
     */
    private String generateUuid() {
        String uuid = UUID.randomUUID().toString();
        SharedPreferenceManager.getInstance().putString("UUID", uuid);
        return uuid;
    }

    // The main process owns the session; other processes reuse the stored one.
    private String loadSessionId(boolean isNewSession) {
        String existingSessionId =
                SharedPreferenceManager.getInstance().getString("session_id", "");
        if (isMainProcess()) {
            if (!TextUtils.isEmpty(existingSessionId)) {
                // A stored session created by a secondary process (flag false) is left alone here,
                // and the in-memory sessionId stays as it was. A main-process session is replaced
                // when a new session is asked for or the app-exit timeout has passed; otherwise it
                // is adopted only if nothing is held in memory yet.
                if (SharedPreferenceManager.getInstance().getBoolean("session_id_by_main_process", true)) {
                    if (isNewSession || isAppExitTimeout()) {
                        createNewSession(true);
                    } else if (TextUtils.isEmpty(sessionId)) {
                        sessionId = existingSessionId;
                    }
                }
            } else {
                createNewSession(true);
            }
        } else if (TextUtils.isEmpty(existingSessionId)) {
            // A secondary process with no stored session makes one and marks it as not owned by
            // the main process.
            createNewSession(false);
        } else {
            sessionId = existingSessionId;
        }
        return sessionId;
    }

    /**
     * "remote_config_init" is marked ready on both branches; if initialize throws, the exception
     * is only logged and the dependency is not marked from here.
     */
    private void handleRemoteConfig() {
        try {
            if (getRemoteConfig().isEnabled()) {
                RemoteConfigManager.getInstance().initialize();
                getInstance().getDependencyManager().markReady("remote_config_init");
                SdkLogger.logDebug("SolarEngine", "rcInitialize success");
            } else {
                getDependencyManager().markReady("remote_config_init");
            }
        } catch (Exception e) {
            SdkLogger.logThrowable("SolarEngine", "handlerRemoteConfig exception : ", e);
        }
    }

    private void initInBackground(SolarEngineConfig params, Context context, String uuid) {
        try {
            SdkLogger.logDebug("SolarEngine", "initByThread called .");
            // The distinct id is loaded before anything reads it, for example logInitParams and
            // getVisitorId.
            getDistinctIdCache().load();
            DomainHelper domainHelper = DomainHelper.getInstance();
            params.getCustomDomain();
            domainHelper.setCustomDomain(null);
            DomainHelper checkHelper = DomainHelper.getInstance();
            params.getCustomDomain();
            // A failed domain check ends init with code 110 before the task executor or any sink
            // is started.
            if (!checkHelper.isDomainValid(null)) {
                onInitFailed(110);
                return;
            }
            // The task executor starts before the senders are flushed and before the partner and
            // device work below is queued.
            getTaskExecutor().start();
            flushEventSender();
            initPartnerSdks(context, params);
            getDependencyManager().setDebugModel(params.isDebugModel());
            sdkInitDependency = getDependencyManager().getDependency("sdk_init");
            // The ready handler is bound to the uuid of the first background run only; a retry
            // after failure keeps that first registration.
            if (!eventInitStarted) {
                eventInitStarted = true;
                // This handler is the only route to onInitSuccess, so init never reports success
                // until "sdk_init" becomes ready.
                sdkInitDependency.setOnReady(uuid, map -> onDependencyReady(map));
            }
            InstallReferrerManager.getInstance().init(context);
            getDataCollector().init(context);
            ForegroundDetector.getInstance().onForeground();
            getDeviceInfoManager().readAndroidId(context);
            getDeviceInfoManager().readDeviceInfo(context);
            getDeviceInfoManager().readUserAgent(context);
            // Only has an effect in the main process, and only the first time.
            registerLifecycle(context);
            handleRemoteConfig();
            new TimerStarter().start();
            new DatabaseRestorer(context).startRestore();
            flushLogSender();
            // The attribution callback is registered before the install event is dispatched, so it
            // is in place when the install report is handled.
            handleAttribution();
            // a first start reports the install; once it is sent, SolarEventListener asks for attribution
            if (firstSdkStart) {
                // Unless the SDK already counts as initialized, dispatchEvent queues this in
                // mainTasks, and it runs only after the success path drains the queue.
                dispatchEvent(EventBuilder.buildInstallEvent());
            }
            // Called for its side effect of creating the current-activity holder.
            getActivityTracker();
            logInitParams(params, uuid);
        } catch (Exception e) {
            SdkLogger.logThrowable("Init", "init exception", e);
            // Any exception in the steps above ends init with code 105, and onInitFailed clears
            // the in-progress flag so init can be called again.
            onInitFailed(105);
        }
    }

    /**
     * Does nothing when no partners are configured; Throwable is caught so that even an Error
     * raised by a partner SDK cannot stop the rest of initInBackground.
     */
    public static void initPartnerSdks(Context context, SolarEngineConfig config) {
        if (config.getPartners() != null && !config.getPartners().isEmpty()) {
            try {
                PartnerManager.getInstance().initialize(context, config.getPartners());
            } catch (Throwable th) {
                SdkLogger.logThrowable("SE.%s", "Error in initializePartnerSDKs", th);
            }
        }
    }

    private void flushEventSender() {
        EventSink eventSink = getEventSender();
        if (eventSink != null) {
            eventSink.flush();
        }
    }

    /**
     * The context must be an Application because of the cast; initInBackground passes
     * getContext(), the application context saved by init. TimeoutChecker is given the
     * exit-timeout result as it stands at registration.
     */
    public static void registerLifecycle(Context context) {
        if (getInstance().isMainProcess()) {
            if (!getInstance().lifecycleRegistered) {
                getInstance().lifecycleRegistered = true;
                ((Application) context).registerActivityLifecycleCallbacks(new AutoTrackManager());
                new TimeoutChecker(SolarEngineCore.getInstance().isAppExitTimeout());
            }
        }
    }

    public volatile static SolarEngineCore instance;

    /**
     * Double-checked locking on the class monitor; instance is volatile, so a thread never sees a
     * half-built object.
     */
    public static SolarEngineCore getInstance() {
        if (instance == null) {
            synchronized (SolarEngineCore.class) {
                if (instance == null) {
                    instance = new SolarEngineCore();
                }
            }
        }
        return instance;
    }

    /**
     * The stored flag records whether the main process made this session, and loadSessionId reads
     * it later to decide whether the main process may replace or adopt it.
     */
    private void createNewSession(boolean isMainProcessSession) {
        sessionId = UUID.randomUUID().toString();
        SharedPreferenceManager.getInstance().putString(
                "session_id", sessionId
        );
        SharedPreferenceManager.getInstance().putBoolean(
                "session_id_by_main_process", isMainProcessSession
        );
    }

    /**
     * In the China package, IDs may always be reported. Otherwise any one of
     * GDPR, COPPA or kids-app blocks them.
     */
    public boolean canReportIds() {
        if (SolarEngineUtils.isChinaPackage()) {
            return true;
        }
        return !(isGdprArea() || isCoppaEnabled() || isKidsAppEnabled());
    }

    public String getCachedId() {
        return cachedId;
    }

    /**
     * Created once under the class monitor by the utility factory.
     */
    public NetworkStackManager getEventStack() {
        if (eventStack == null) {
            synchronized (SolarEngineCore.class) {
                if (eventStack == null) {
                    eventStack = SolarEngineUtils.createEventStackManager();
                }
            }
        }
        return eventStack;
    }

    public SdkMarker getOptionalConfig() {
        return null;
    }

    /**
     * Reads the fields directly instead of the getters, so it wakes only the components that
     * already exist and never creates a sink.
     */
    public void resumeTimers() {
        SdkLogger.logDebug("SolarEngine", "resumeAllTimers invoked");
        if (eventSender != null) {
            eventSender.getTrackManager().getEventReporter().onAppForeground();
        }
        if (logSender != null) {
            logSender.getTrackManager().getEventReporter().onAppForeground();
        }
        if (attributionManager != null) {
            attributionManager.onAppForeground();
        }
    }

    /**
     * Loads lazily through the non-forcing path, so a stored session can be reused.
     */
    public String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = loadSessionId(false);
        }
        return sessionId;
    }

    public boolean isFirstSdkStart() {
        return firstSdkStart;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Requires init to have stored the params. Trace: with disableRecordLog at 0, no custom
     * domain, event reporting on and debug mode off, the result is true; any one of these failing
     * gives false. The result is cached from then on.
     */
    public boolean isLogEnabled() {
        if (logEnabled == null) {
            SettingManager settingManager = SettingManager.getInstance();
            boolean enabled = false;
            if (settingManager.getSettingInt("disableRecordLog", 0) == 0) {
                getInitParamsObj().getCustomDomain();
                if (!SolarEngineUtils.isCustomDomainEnabled(null)
                        && isEventReportEnabled()
                        && !getInitParamsObj().isDebugModel()) {
                    enabled = true;
                }
            }
            logEnabled = enabled;
        }
        return logEnabled;
    }

    /**
     * Resets both flags so that a later init call is not turned away as a duplicate, then passes
     * the failure code to the current callback.
     */
    public void onInitFailed(int reason) {
        if (initSucceeded == null) {
            initSucceeded = new AtomicBoolean();
        }
        initSucceeded.set(false);
        if (initInProgress == null) {
            initInProgress = new AtomicBoolean();
        }
        initInProgress.set(false);
        SdkLogger.logDebug("Init", "checkCallbackStatus callback init failed by code = " + reason);
        initCallback.onResult(reason);
    }

    public DataCollector getDataCollector() {
        if (this.dataCollector == null) {
            synchronized (SolarEngineCore.class) {
                if (this.dataCollector == null) {
                    this.dataCollector = new DataCollector();
                }
            }
        }
        return this.dataCollector;
    }

    public EventPropertyRegistry getEventPropertyRegistry() {
        if (eventPropertyRegistry == null) {
            eventPropertyRegistry = new EventPropertyRegistry();
        }
        return eventPropertyRegistry;
    }

    public boolean isCoppaEnabled() {
        return initParams.isCoppaEnabled();
    }

    public String getProcessName() {
        return processName;
    }

    public AbstractSdkComponent getLegacyConfig() {
        return null;
    }

    public ConfigOptions getUserDataConfig() {
        return null;
    }

    /**
     * Goes through getDataCollector, which creates the collector if needed.
     */
    public void setGaid(String gaid) { getGaidManager().setGaid(gaid); }

    /**
     * The setting is read once; a later change to "disableReportEvent" has no effect in this
     * process.
     */
    public boolean isEventReportEnabled() {
        if (eventReportEnabled == null) {
            eventReportEnabled = !SettingManager.getInstance().getSettingBoolean("disableReportEvent", false);
        }
        return eventReportEnabled;
    }

    public void setGdprAreaFlag(Boolean value) {
        gdprAreaFlag = value;
    }

    /**
     * Takes the forcing path: in the main process it always makes a new session, while a secondary
     * process that has a stored session keeps using it.
     */
    public void refreshSessionId() {
        sessionId = loadSessionId(true);
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The list itself is created without a lock; once it exists, adding to it is thread-safe.
     */
    public void addMainTask(Runnable task) {
        if (mainTasks == null) {
            mainTasks = new CopyOnWriteArrayList();
        }
        mainTasks.add(task);
    }

    public TaskExecutor getTaskExecutor() {
        if (taskExecutor == null) {
            synchronized (SolarEngineCore.class) {
                if (taskExecutor == null) {
                    taskExecutor = new TaskExecutor();
                }
            }
        }
        return taskExecutor;
    }

    public DependencyManager getDependencyManager() {
        if (dependencyManager == null) {
            synchronized (SolarEngineCore.class) {
                if (dependencyManager == null) {
                    dependencyManager = new DependencyManager();
                }
            }
        }
        return dependencyManager;
    }

    /**
     * Property store under the name "se_user_property", created on first use.
     */
    public EventProperty getUserProperty() {
        if (userProperty == null) {
            userProperty = new EventProperty("se_user_property");
        }
        return userProperty;
    }

    /**
     * Returns null while logging is disabled. It uses the fallback request manager and no
     * listener, unlike the event sink.
     */
    public EventSink getLogSender() {
        if (logSender == null && isLogEnabled()) {
            synchronized (SolarEngineCore.class) {
                if (logSender == null) {
                    TrackConfig buildEventConfig = buildEventConfig(null, RequestManagerHolder.getFallbackManager(), false);
                    logSender = EventSink.createSink("se_log", context, buildEventConfig);
                }
            }
        }
        return logSender;
    }

    public RemoteConfig getRemoteConfig() {
        return initParams.getRemoteConfig();
    }

    /**
     * While the value is empty, every call reads "account_id" from preferences again.
     */
    public String getAccountId() {
        if (!TextUtils.isEmpty(accountId)) {
            return accountId;
        }
        accountId =
                SharedPreferenceManager.getInstance().getString(
                        "account_id", ""
                );
        return accountId;
    }

    public boolean isMainProcess() {
        return mainProcess;
    }

    /**
     * True once the shared preference manager has been initialized, whether by preInit or by init.
     */
    public boolean isPreferencesLoaded() {
        return SharedPreferenceManager.getInstance().isInitialized();
    }

    /**
     * True only after onInitSuccess; it is false again after any onInitFailed.
     */
    public boolean isInitialized() {
        return initSucceeded != null && initSucceeded.get();
    }

    /**
     * Mirrors resumeTimers: only components that already exist are sent to the background.
     */
    public void pauseTimers() {
        SdkLogger.logDebug("SolarEngine", "pauseAllTimers invoked");
        if (eventSender != null) {
            eventSender.getTrackManager().getEventReporter().onAppBackground();
        }
        if (logSender != null) {
            logSender.getTrackManager().getEventReporter().onAppBackground();
        }
        if (attributionManager != null) {
            attributionManager.onAppBackground();
        }
    }

    /**
     * Each queued task goes to the common pool, not the tracker pool, and is removed from the
     * list; the loop walks a snapshot.
     */
    public void dispatchMainTasks() {
        if (mainTasks != null && !mainTasks.isEmpty()) {
            for (Runnable runnable : (CopyOnWriteArrayList<Runnable>) mainTasks) {
                ThreadPools.executeCommon(runnable);
                mainTasks.remove(runnable);
            }
        }
    }

    public JSONObject getInstallInfo() {
        return installInfo;
    }

    public DeviceInfoManager getDeviceInfoManager() {
        if (deviceInfoManager == null) {
            deviceInfoManager = new DeviceInfoManager();
        }
        return deviceInfoManager;
    }

    public boolean isKidsAppEnabled() {
        return initParams.isKidsAppEnabled();
    }

    public DistinctIdCache getDistinctIdCache() {
        if (distinctIdCache == null) {
            synchronized (SolarEngineCore.class) {
                if (distinctIdCache == null) {
                    distinctIdCache = new DistinctIdCache();
                }
            }
        }
        return distinctIdCache;
    }

    /**
     * A null id is stored as an empty string. PresetPropertyStore receives only non-empty ids.
     */
    public void setVisitorId(String id) {
        visitorId = id;
        SharedPreferenceManager.getInstance().putString("visitor_id", (id == null ? "" : id));
        if (!TextUtils.isEmpty(id)) {
            PresetPropertyStore.put("_visitor_id", id);
        }
    }

    public long getInitTimeCost() {
        return initTimeCost;
    }

    public EventTracker getEventTracker() {
        if (eventTracker == null) {
            eventTracker = new EventTracker();
        }
        return this.eventTracker;
    }

    /**
     * If the utility returns zero or less, nothing is cached and the next call queries again.
     */
    public long getInstallTime() {
        if (cachedInstallTime <= 0) {
            cachedInstallTime = SolarEngineUtils.getFirstInstallTime();
        }
        return cachedInstallTime;
    }

    public boolean isGdprArea() {
        return initParams.isGdprArea();
    }

    /**
     * Tasks queued here run on the next preference load in preInit or init; one queued after both
     * have run waits for the next such call.
     */
    public void addPendingInit(Runnable task) {
        if (initTasks == null) {
            initTasks = new CopyOnWriteArrayList();
        }
        initTasks.add(task);
    }

    /**
     * Fallback order: the in-memory visitor id, the stored "visitor_id", the distinct id, the
     * Android ID, then the stored "UUID". Only the first two are kept in visitorId; a fallback
     * value is returned without being saved.
     */
    public String getVisitorId() {
        if (!TextUtils.isEmpty(visitorId)) {
            return visitorId;
        }
        visitorId = SharedPreferenceManager.getInstance().getString("visitor_id", "");
        if (!TextUtils.isEmpty(visitorId)) {
            return visitorId;
        }
        String fallbackId = getDistinctIdCache().getDistinctId();
        if (TextUtils.isEmpty(fallbackId)) {
            fallbackId = getDeviceInfoManager().getAndroidId(getContext());
            if (TextUtils.isEmpty(fallbackId)) {
                fallbackId = SharedPreferenceManager.getInstance().getString("UUID", "");
            }
        }
        return fallbackId;
    }

    /**
     * init always sets the flag, so after init this returns that value; the config is consulted
     * only if the flag is still null.
     */
    public boolean isGdprAreaFlag() {
        if (gdprAreaFlag == null) {
            gdprAreaFlag = this.initParams.isGdprArea();
        }
        return gdprAreaFlag;
    }

    /**
     * Must come before init, which rejects the call with code 101 unless the marker written here
     * exists. The second argument plays the same role for the preference store as appId does in
     * init.
     */
    public void preInit(Context appContext, String adId) {
        if (appContext == null || TextUtils.isEmpty(adId)) {
            SdkLogger.logWarn("SolarEngine", "solar engine sdk preInit failed!");
            return;
        }
        SharedPreferenceManager.getInstance().init(appContext, adId);
        SharedPreferenceManager.getInstance().load();
        runInitTasks();
        SharedPreferenceManager.getInstance().putBoolean(buildPreInitKey(appContext), true);
        SdkLogger.logDebug("SolarEngine", "solar engine sdk preInit success!");
    }

    public AttributionManager getAttributionManager() {
        if (attributionManager == null) {
            synchronized (SolarEngineCore.class) {
                if (attributionManager == null) {
                    attributionManager = new AttributionManager();
                }
            }
        }
        return attributionManager;
    }

    public boolean isInitializing() {
        return initInProgress != null && initInProgress.get();
    }

    public Context getContext() {
        return this.context;
    }

    public CurrentActivityHolder getActivityTracker() {
        if (activityTracker == null) {
            activityTracker = new CurrentActivityHolder();
        }
        return activityTracker;
    }

    /**
     * Null events are ignored. Before init succeeds the work is queued and later run on the common
     * pool; after success it runs on the tracker pool.
     */
    public void dispatchEvent(SolarEngineEvent event) {
        if (event != null) {
            Runnable runnable = () -> event.getTracker().process(event);
            if (isInitialized()) {
                ThreadPools.executeTracker(runnable);
            } else {
                addMainTask(runnable);
            }
        }
    }


    public GaidManager getGaidManager() {
        return getDataCollector().getGaidManager();
    }

    /**
     * Does nothing unless the "sdk_init" dependency exists and reports ready; on success the
     * callback receives 0.
     */
    public void onInitSuccess() {
        if (sdkInitDependency != null && sdkInitDependency.isReady()) {
            if (initSucceeded == null) {
                initSucceeded = new AtomicBoolean();
            }
            initSucceeded.set(true);
            if (initInProgress == null) {
                initInProgress = new AtomicBoolean();
            }
            initInProgress.set(false);
            SdkLogger.logDebug("Init", "will eject SDK initiate success callback");
            initCallback.onResult(0);
        }
    }

    public SolarEngineConfig getInitParamsObj() {
        return initParams;
    }

    /**
     * When no exit time has been stored, the default of 0 means the elapsed time is measured from
     * the epoch.
     */
    public boolean isAppExitTimeout() {
        long lastExitTime = SharedPreferenceManager.getInstance().getLong("app_exit_time", 0L);
        return System.currentTimeMillis() - lastExitTime > TimeoutChecker.APP_EXIT_TIMEOUT;
    }

    /**
     * Re-reads the device identifiers only when canReportIds allows it; otherwise it only logs and
     * returns.
     */
    public void reCheckIds() {
        SdkLogger.logDebug("SolarEngine", "reCheckID invoked");
        if (!canReportIds()) {
            SdkLogger.logDebug("SolarEngine", "reCheckID isCanReportIDs is false, not request IDs");
            return;
        }
        getDeviceInfoManager().readAndroidId(getContext());
        getGaidManager().init(getContext());
        OaidManager.getInstance().init(getContext());
        AmazonIdManager.getInstance().init(getContext());
        AppSetIdManager.getInstance().init(getContext());
    }

    /**
     * Returns null while event reporting is disabled. It uses the default request manager with the
     * event listener attached, so install handling can follow on from a sent report.
     */
    public EventSink getEventSender() {
        if (eventSender == null && isEventReportEnabled()) {
            synchronized (SolarEngineCore.class) {
                if (eventSender == null) {
                    TrackConfig buildEventConfig = buildEventConfig(null, RequestManagerHolder.getDefaultManager(), true);
                    eventSender = EventSink.createSink("se_event", context, buildEventConfig);
                }
            }
        }
        return eventSender;
    }

    public void init(Context context, String appId, SolarEngineConfig params, InitializationCallback callback) {
        boolean debugEnabled = params.isDebug();
        SdkLogger.init(debugEnabled, context);
        SdkLogger.setDebugFlag(new AtomicBoolean(debugEnabled));
        this.initCallback = new InitCallbackGuard(callback);

        // A repeat call after success gets code 0 again on the new callback and starts no new
        // work.
        if (isInitialized()) {
            SdkLogger.logDebug("Init", "Initialization of SolarEngineSDK has already been completed. Please avoid repeated initialization.");
            initCallback.onResult(0);
            return;
        }

        // A concurrent call returns without a callback of its own, but initCallback was already
        // replaced above, so the final result of the running init goes to this newer callback.
        if (isInitializing()) {
            SdkLogger.logDebug("Init", "solar engine sdk is initializing");
            return;
        }

        long startTime = SystemClock.elapsedRealtime();
        // Set before validation; each early failure below clears it again through onInitFailed.
        initInProgress = new AtomicBoolean(true);

        if (context == null) {
            SdkLogger.logError("Init", "context can not be null");
            onInitFailed(103);
            return;
        }
        this.context = context.getApplicationContext();

        // The preference store is opened and the pending-init tasks are run before appId is
        // validated, so this happens even when the call fails with code 102 below.
        SharedPreferenceManager.getInstance().init(getContext(), appId);
        SharedPreferenceManager.getInstance().load();
        runInitTasks();

        if (TextUtils.isEmpty(appId)) {
            SdkLogger.logError("Init", "advertiserID appID userId or token can not be empty");
            onInitFailed(102);
            return;
        }

        this.appId = appId;
        // This reads the marker that preInit writes; without it init fails with code 101.
        if (!SharedPreferenceManager.getInstance().getBoolean(buildPreInitKey(context), false)) {
            SdkLogger.logError("Init", "please preInit first !");
            onInitFailed(101);
            return;
        }

        initParams = params;
        new ContextInitializer().init(context);
        packageName = context.getPackageName();

        List processes = SolarEngineUtils.getRunningProcesses(context);
        mainProcess = SolarEngineUtils.isMainProcess(processes, android.os.Process.myPid(), packageName);
        // The session is loaded only after mainProcess is known, because loadSessionId branches on
        // isMainProcess.
        sessionId = loadSessionId(false);
        uuid = generateUuid();

        setGdprAreaFlag(params.isGdprArea());
        installInfo = SolarEngineUtils.getInstallInfo(context);

        // The preference is read before it is cleared, so only the first init ever sees true.
        firstSdkStart = SharedPreferenceManager.getInstance().getBoolean(
                "is_first_sdk_start", true
        );
        if (firstSdkStart) {
            SharedPreferenceManager.getInstance().putBoolean("is_first_sdk_start", false);
        }

        processName = SolarEngineUtils.getProcessName(processes, android.os.Process.myPid(), packageName);
        // The clock stops here, before settings are loaded and the background work starts.
        initTimeCost = SystemClock.elapsedRealtime() - startTime;
        SolarEngineUtils.setProcessInfo(isMainProcess(), processName);

        SettingManager settingManager = SettingManager.getInstance();
        params.getCustomDomain();
        settingManager.loadSettings(SolarEngineUtils.isCustomDomainEnabled(null));

        // Hands the rest to the background thread; init returns before the outcome is known, and
        // the callback reports it later.
        initAsync(getContext(), params, uuid);
    }


}
