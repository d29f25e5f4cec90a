/*
 * Routes custom tracked events to partner reporters whose classes are loaded by reflection,
 * deciding per partner from a reporting strategy whether to forward now, skip the partner, or wait
 * for the attribution result. Events that must wait sit in pendingEvents, mirrored to
 * EventStorage, until fetchAttribution, the attribution callbacks or a 4-second timer set
 * attributedResult and flushPendingEvents replays them through dispatchEvent. attributedResult is
 * the state every path shares: UNDEFINED means wait, a result naming the same partner means
 * forward to it, and other settled values mean the partner is skipped. initialize must run first;
 * routeEvent does nothing until it completes.
 */
package partner.events;

import app.threads.NoOpLogger;

import app.threads.SdkLogger;

import ads.callback.AbstractEventReporter;

import ads.callback.EventReporter;

import android.content.Context;
import android.util.Pair;

import com.reyun.solar.engine.AdType;
import com.reyun.solar.engine.partner.AttributedResult;
import com.reyun.solar.engine.partner.PartnerEventType;
import com.reyun.solar.engine.partner.PartnerSDK;
import com.reyun.solar.engine.partner.Strategy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.autotrack.AttributionManager;

import app.autotrack.SolarEngineCore;
import app.autotrack.SolarEngineEvent;

import com.reyun.solar.engine.tracker.EventType;

import app.config.SolarEngineSdk;

public class PartnerManager {
    /**
     * Adapters keyed by PartnerSDK, put by initPartners for each listed partner, so a missing entry
     * reaches dispatchAdapters as null.
     */
    public static final Map partnerAdapters = new HashMap<>();

    /**
     * Lazily creates the shared instance under the class lock; executeStrategy and
     * flushPendingEvents reach the queue through it.
     */
    public static synchronized PartnerManager getInstance() {
        if (instance == null) {
            instance = new PartnerManager();
        }
        return instance;
    }

    public static PartnerManager instance;
    /**
     * Set only after initialize has loaded the queue, started attribution and created the
     * adapters; routeEvent drops events until then.
     */
    public boolean initialized = false;
    /**
     * Held weakly so the manager does not keep the Context alive; every save of the queue reads it
     * back from here.
     */
    public WeakReference contextRef;

    /**
     * Guarded by its own monitor; holds payloads waiting for an attribution result, oldest first,
     * and is saved through EventStorage whenever it changes.
     */
    public final List pendingEvents = new LinkedList();
    /**
     * Written by the parse, failure and timeout paths on other threads; volatile so
     * executeStrategy, which reads it without locking, sees the latest value.
     */
    public volatile AttributedResult attributedResult = AttributedResult.UNDEFINED;

    /**
     * A partner whose class cannot be found or instantiated is logged and left out of
     * partnerAdapters, so routeEvent builds no strategy for it.
     */
    private void initPartners(Context context, List list) {
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            PartnerSDK partnerSDK = (PartnerSDK) iterator.next();
            try {
                // The partner's info names its reporter, which the partner's plug-in brings.
                partnerAdapters.put(partnerSDK, Class.forName(PartnerSDK.getPartnerInfo(partnerSDK)).getDeclaredConstructor().newInstance());
            } catch (Exception e) {
                SdkLogger.logThrowable("SolarEnginePartnerManager", "no reporter for " + partnerSDK, e);
            }
        }
    }

    /**
     * Hands a custom event the SDK has tracked to routing: each listed partner gets it by
     * attribution, under its name, with the event's own properties.
     */
    public void routeEvent(SolarEngineEvent event) {
        // Events of any other type, and all events before initialize has finished, are dropped
        // here rather than queued.
        if (!initialized || event.getEventType() != EventType.TRACK_EVENT_TYPE_CUSTOM) {
            return;
        }
        try {
            // Only partners with a loaded adapter get an entry; for example, with just DUMMY
            // loaded the strategy string is {"DUMMY":"BY_ATTRIBUTION"}.
            JSONObject strategies = new JSONObject();
            for (Object partnerSDK : partnerAdapters.keySet()) {
                strategies.put(((PartnerSDK) partnerSDK).name(), Strategy.BY_ATTRIBUTION.name());
            }
            // The type is stored as its ordinal so flushPendingEvents can rebuild it after a
            // reload; the custom properties are re-parsed from text, giving the payload its own
            // object.
            dispatchEvent(PartnerEventType.EVENT, new JSONObject().put("SolarEngine_EventTypeName", PartnerEventType.EVENT.ordinal())
                    .put("SolarEngine_reporting_strategy", strategies.toString())
                    .put("properties_key", new JSONObject().put("_ectype_name", event.getEventName()))
                    .put("customProperties_key", new JSONObject(event.getEventProperties().toString())));
        } catch (JSONException e) {
            SdkLogger.logThrowable("SolarEnginePartnerManager", "routeEvent exception : ", e);
        }
    }

    /**
     * Maps a payload onto one typed report call of the adapter; each absent field becomes "" for
     * strings, -1 for numbers and AdType.OTHER for the ad type, and exceptions from parsing or the
     * adapter are logged, not thrown.
     */
    private void dispatchAdapters(EventReporter adapter, PartnerEventType partnerEventType, JSONObject eventData) {
        try {
            if (adapter == null) {
                SdkLogger.logError("SolarEnginePartnerManager", "dispatchAdapters, adapter is null");
                return;
            }
            SdkLogger.logDebug("SolarEnginePartnerManager", "eventType: " + partnerEventType.toString() + " adapter: " + adapter);
            // A payload without properties_key reaches no report method.
            if (eventData.has("properties_key")) {
                JSONObject properties = eventData.getJSONObject("properties_key");
                JSONObject customProperties = eventData.has("customProperties_key") ? eventData.getJSONObject("customProperties_key") : new JSONObject();
                // The branch follows the enum's declaration order, so reordering PartnerEventType
                // changes which method runs; ordinals above 8 report nothing.
                switch (partnerEventType.ordinal()) {
                    case 0:
                        // For example, properties {"_ad_type":1,"_ad_position":"top"} give
                        // reportAdClose(AdType.fromValue(1), "", "top", customProperties).
                        adapter.reportAdClose(properties.has("_ad_type") ? AdType.fromValue(properties.getInt("_ad_type")) : AdType.OTHER, properties.has("_ad_position_type") ? properties.getString("_ad_position_type") : "", properties.has("_ad_position") ? properties.getString("_ad_position") : "", customProperties);
                        return;
                    case 1:
                        adapter.reportAdShow(properties.has("_ad_type") ? AdType.fromValue(properties.getInt("_ad_type")) : AdType.OTHER, properties.has("_ad_position_type") ? properties.getString("_ad_position_type") : "", properties.has("_ad_position") ? properties.getString("_ad_position") : "", customProperties);
                        return;
                    case 2:
                        adapter.reportAdFill(properties.has("_ad_type") ? AdType.fromValue(properties.getInt("_ad_type")) : AdType.OTHER, properties.has("_ad_position_type") ? properties.getString("_ad_position_type") : "", properties.has("_ad_position") ? properties.getString("_ad_position") : "", properties.has("_result") ? properties.getString("_result") : "", customProperties);
                        return;
                    case 3:
                        adapter.reportAdReward(properties.has("_before_upgrade") ? properties.getInt("_before_upgrade") : -1, properties.has("_get_exp") ? properties.getInt("_get_exp") : -1, properties.has("_method") ? properties.getString("_method") : "", properties.has("_after_upgrade") ? properties.getInt("_after_upgrade") : -1, customProperties);
                        return;
                    case 4:
                        adapter.reportEvent(properties.has("_ectype_name") ? properties.getString("_ectype_name") : "", customProperties);
                        return;
                    case 5:
                        adapter.reportAdLoad(properties.has("_ectype_name") ? properties.getString("_ectype_name") : "", properties.has("_result") ? properties.getString("_result") : "", properties.has("_duration") ? properties.getInt("_duration") : -1, customProperties);
                        return;
                    case 6:
                        adapter.reportAdError(properties.has("_coin_type") ? properties.getString("_coin_type") : "", properties.has("_method") ? properties.getString("_method") : "", properties.has("_coin_num") ? properties.getInt("_coin_num") : -1, customProperties);
                        return;
                    case 7:
                        adapter.reportAdClick(properties.has("_coin_type") ? properties.getString("_coin_type") : "", properties.has("_method") ? properties.getString("_method") : "", properties.has("_coin_num") ? properties.getInt("_coin_num") : -1, customProperties);
                        return;
                    case 8:
                        adapter.reportAdRequest(properties.has("_level") ? properties.getInt("_level") : -1, properties.has("_coin_type") ? properties.getString("_coin_type") : "", properties.has("_coin_left") ? properties.getInt("_coin_left") : -1, customProperties);
                        return;
                    default:
                        return;
                }
            }
        } catch (Exception e) {
            // A field holding text that is not a number makes getInt throw, so the adapter is not
            // called for that payload.
            SdkLogger.logThrowable("SolarEnginePartnerManager", "_dispatchAdapters exception ", e);
        }
    }

    /**
     * Replays queued payloads through dispatchEvent, then drops them from the queue; synchronized
     * on the manager so two flushes from the timeout, callback or fetch paths run one after
     * another and the second sees the queue the first left.
     */
    private synchronized void flushPendingEvents() {
        List clone;
        synchronized (PartnerManager.getInstance().pendingEvents) {
            // The snapshot is taken under the queue lock but replayed outside it, so other threads
            // can keep queuing while the payloads are dispatched.
            clone = new ArrayList(pendingEvents);
        }
        Iterator it = clone.iterator();
        while (true) {
            if (it.hasNext()) {
                JSONObject eventData = (JSONObject) it.next();
                try {
                    // A payload missing its type key is logged and skipped, yet it is still
                    // removed with the rest of the snapshot below.
                    PartnerEventType eventType = PartnerEventType.fromInt(eventData.getInt("SolarEngine_EventTypeName"));
                    dispatchEvent(eventType, eventData);
                } catch (JSONException e) {
                    SdkLogger.logError("SolarEnginePartnerManager", "_serialize PendingEventData error: " + e);
                }
            } else {
                SdkLogger.logDebug("SolarEnginePartnerManager", "_handle PendingEventData, will delete cached event data.");
                synchronized (PartnerManager.getInstance().pendingEvents) {
                    // Only the snapshot's events leave the queue: those queued meanwhile, or queued
                    // again because no result is known yet, stay and are kept.
                    this.pendingEvents.subList(0, clone.size()).clear();
                    // An emptied queue is saved as null, which deletes the stored copy instead of
                    // writing "[]".
                    EventStorage.saveEventData((Context) this.contextRef.get(), this.pendingEvents.isEmpty() ? null : this.pendingEvents);
                }
                return;
            }
        }
    }

    /**
     * If the SDK already has attribution, the result is set and the queue replayed at once;
     * otherwise a callback and a 4-second timeout are armed to settle the result later.
     */
    private void fetchAttribution() {
        JSONObject attribution = SolarEngineSdk.getInstance().getAttribution();
        if (attribution != null) {
            parseAttribution(attribution);
            flushPendingEvents();
        } else {
            registerAttributionListener();
            scheduleTimeout();
        }
    }

    private synchronized void parseAttribution(JSONObject attribution) {
        if (attribution == null) {
            this.attributedResult = AttributedResult.UNDEFINED;
            SdkLogger.logDebug("SolarEnginePartnerManager", "_parse AttributeSDK,attribution is null");
        } else {
            // A missing channel_id leaves the result UNDEFINED, so conditionally reported events
            // keep queuing until the timer or the failure callback settles it.
            if (attribution.has("channel_id")) {
                String channelId = attribution.optString("channel_id");
                SdkLogger.logDebug("SolarEnginePartnerManager", "_parse AttributeSDK,channel_id: " + channelId);
                // For example, channel_id "-1" gives NORMAL, "514" gives
                // BYTEDANCE_RANGERS_APP_LOG, and any other value, such as "7", gives OTHER.
                this.attributedResult = Objects.equals(channelId, "514") ? AttributedResult.BYTEDANCE_RANGERS_APP_LOG : Objects.equals(channelId, "-1") ? AttributedResult.NORMAL : AttributedResult.OTHER;
            } else {
                SdkLogger.logDebug("SolarEnginePartnerManager", "_parse AttributeSDK,channel_id not exist");
                this.attributedResult = AttributedResult.UNDEFINED;
            }
            SdkLogger.logDebug("SolarEnginePartnerManager", "_parse AttributeSDK, attributedSDK: " + this.attributedResult);
        }
    }

    // Returns (report to SolarEngine, event was passed to the partner).
    private Pair executeStrategy(PartnerSDK partnerSDK, Strategy strategy, PartnerEventType partnerEventType, JSONObject eventData) {
        // Read once, so every branch below judges the same value even if another thread changes
        // the field meanwhile.
        AttributedResult attributedResult;
        try {
            attributedResult = PartnerManager.getInstance().attributedResult;
            // Branches on the strategy's ordinal: 0 forwards to the partner unconditionally, 1
            // never forwards, 2 decides by the attribution result; any other ordinal falls to the
            // final (true, false).
            switch (strategy.ordinal()) {
                case 0:
                    SdkLogger.logDebug("SolarEnginePartnerManager", "Event reported to " + partnerEventType + " with ALL strategy.");
                    dispatchAdapters((EventReporter) partnerAdapters.get(partnerSDK), partnerEventType, eventData);
                    return new Pair(true, true);
                case 1:
                    return new Pair(true, false);
                case 2:
                    SdkLogger.logDebug("SolarEnginePartnerManager", "Event conditionally reported to " + partnerEventType);
                    // While the result is unknown the payload is queued and the whole queue saved,
                    // so a restart reloads it in initialize; (false, false) makes dispatchEvent
                    // stop without reporting.
                    if (attributedResult == AttributedResult.UNDEFINED) {
                        SdkLogger.logDebug("SolarEnginePartnerManager", "Attribution result not available yet, adding event to pending queue");
                        synchronized (PartnerManager.getInstance().pendingEvents) {
                            PartnerManager.getInstance().pendingEvents.add(eventData);
                            EventStorage.saveEventData((Context) PartnerManager.getInstance().contextRef.get(), PartnerManager.getInstance().pendingEvents);
                        }
                        return new Pair(false, false);
                    }
                    // A settled result that names no partner, including a timeout, reports without
                    // calling the partner.
                    if (attributedResult == AttributedResult.UNKNOWN_TIMEOUT || attributedResult == AttributedResult.NORMAL || attributedResult == AttributedResult.OTHER) {
                        SdkLogger.logDebug("SolarEnginePartnerManager", "Not attributed to specified platform or timeout, reporting only to SE");
                        return new Pair(true, false);
                    }
                    // Forwarding needs the result and this strategy entry to name the same
                    // partner; with a DUMMY result, an entry for any other partner falls through
                    // to the error log and (true, false).
                    if (attributedResult == AttributedResult.BYTEDANCE_RANGERS_APP_LOG && partnerSDK == PartnerSDK.BYTEDANCE_RANGERS_APP_LOG) {
                        SdkLogger.logDebug("SolarEnginePartnerManager", "Attributed to ByteDance, reporting to both SE and ByteDance");
                        dispatchAdapters((EventReporter) partnerAdapters.get(partnerSDK), partnerEventType, eventData);
                        return new Pair(true, true);
                    }
                    if (attributedResult == AttributedResult.DUMMY && partnerSDK == PartnerSDK.DUMMY) {
                        SdkLogger.logDebug("SolarEnginePartnerManager", "Attributed to Dummy, reporting to both SE and Dummy");
                        dispatchAdapters((EventReporter) partnerAdapters.get(partnerSDK), partnerEventType, eventData);
                        return new Pair(true, true);
                    }
                    SdkLogger.logError("SolarEnginePartnerManager", "result is unknown");
                    break;
            }
        } catch (Exception e) {
            SdkLogger.logThrowable("SolarEnginePartnerManager", "_executeStrategy exception : ", e);
        }
        // Also reached on any exception, so a failing strategy still leaves the report flag true.
        return new Pair(true, false);
    }

    /**
     * Runs every partner's strategy and proceeds only if none asked to hold the event; a payload
     * with no strategy string skips the partner step entirely.
     */
    private void dispatchEvent(PartnerEventType partnerEventType, JSONObject eventData) {
        try {
            HashMap partnerResults = new HashMap();
            boolean hasStrategy = eventData.has("SolarEngine_reporting_strategy");
            boolean shouldReport = true;
            if (hasStrategy) {
                Map<PartnerSDK, Strategy> strategies = StrategyParser.parseStrategies(eventData.getString("SolarEngine_reporting_strategy"));
                shouldReport = true;
                for (Map.Entry<PartnerSDK, Strategy> entry : strategies.entrySet()) {
                    // For example, with two partners, (true, true) from one and (false, false)
                    // from the other leave shouldReport false, so nothing past the loop runs for
                    // this call.
                    Pair<Boolean, Boolean> result = executeStrategy(entry.getKey(), entry.getValue(), partnerEventType, eventData);
                    partnerResults.put(entry.getKey(), result.second);
                    if (!result.first) {
                        shouldReport = false;
                    }
                }
            } else {
                SdkLogger.logError("SolarEnginePartnerManager", "strategy_key not found in eventData");
            }
            if (!shouldReport) {
                return;
            }
            Map map = partnerAdapters;
            NoOpLogger.logWithLevel(map != null, "partnersMap is null");
            if (map == null) {
                SdkLogger.logDebug("SolarEnginePartnerManager", "partnersMap is null");
                return;
            }
            AbstractEventReporter solarEngineAdapter = (AbstractEventReporter) map.get(PartnerSDK.SOLAR_ENGINE);
            SdkLogger.logError("SolarEnginePartnerManager", "SolarEngine adapter is null");
        } catch (Exception e) {
            SdkLogger.logThrowable("SolarEnginePartnerManager", "_dispatchEvent exception : ", e);
        }
    }

    /**
     * Each call makes its own single-thread executor; the timeout runs on that thread 4 seconds
     * later.
     */
    private void scheduleTimeout() {
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
        timer.schedule(() -> {
            PartnerManager.this.onAttributionTimeout();
        }, 4L, TimeUnit.SECONDS);
        // The scheduled run still comes; the thread then ends.
        timer.shutdown();
    }

    private void registerAttributionListener() {
        SolarEngineCore.getInstance().getAttributionManager().addCallback(new AttributionManager.Callback() {
            @Override
            public void onSuccess(JSONObject attribution) {
                SdkLogger.logDebug("SolarEnginePartnerManager", "onAttributionSuccess");
                // Re-reads attribution from the SDK rather than using the argument; if that is
                // still null, another listener and timer are armed.
                PartnerManager.this.fetchAttribution();
            }

            @Override
            public void onFailure(int i) {
                // Failure settles the result as OTHER even if the timeout already set
                // UNKNOWN_TIMEOUT; both make conditional strategies skip the partner.
                synchronized (PartnerManager.this) { PartnerManager.this.attributedResult = AttributedResult.OTHER; }
                SdkLogger.logDebug("SolarEnginePartnerManager", "onAttributionFail, errorCode: " + i);
                // The queued ones go out now, as they would on the timeout.
                PartnerManager.this.flushPendingEvents();
            }
        });
    }

    /**
     * Acts only if nothing settled the result within 4 seconds, so an earlier success or failure
     * is not overwritten; replayed events then take the timeout branch and skip the partner under
     * conditional strategies.
     */
    private synchronized void onAttributionTimeout() {
        SdkLogger.logDebug("SolarEnginePartnerManager", "ScheduledExecutorService timeout, current attributedResult: " + this.attributedResult);
        if (this.attributedResult == AttributedResult.UNDEFINED) {
            this.attributedResult = AttributedResult.UNKNOWN_TIMEOUT;
            SdkLogger.logDebug("SolarEnginePartnerManager", "ScheduledExecutorService AttributedSDK.UNKNOWN_TIMEOUT");
            flushPendingEvents();
        }
    }

    /**
     * Once initialization has succeeded, later calls only log and return, even with a different
     * partner list.
     */
    public void initialize(Context context, List list) {
        if (initialized) {
            SdkLogger.logDebug("SolarEnginePartnerManager", "PartnerSDKs  has been initialized, should not initialize again");
            return;
        }
        try {
            // Set first because the fetch below may flush and save the queue through this
            // reference.
            this.contextRef = new WeakReference(context);
            List storedEvents = EventStorage.loadEventData(context);
            // Replaces the in-memory queue with the stored copy, so events still waiting at the
            // last run are replayed once attribution settles.
            synchronized (this.pendingEvents) {
                this.pendingEvents.clear();
                this.pendingEvents.addAll(storedEvents);
            }
            fetchAttribution();
            initPartners(context, list);
            // Stays false if any step above throws, so a later call retries the whole setup.
            this.initialized = true;
        } catch (Exception e) {
            SdkLogger.logThrowable("SolarEnginePartnerManager", "initialize PartnerSDKs", e);
        }
    }
}
