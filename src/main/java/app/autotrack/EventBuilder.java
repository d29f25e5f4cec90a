/*
 * Every builder starts from newEvent, which gives the event a fresh SolarEngineTracker stage, a
 * random UUID id, the core's current session id, the current wall-clock time and the caller's
 * storable flag. Each public builder then adds its own underscore-prefixed properties. createEvent
 * is the only builder that can keep an id supplied by the caller. buildLogEvent is the only one
 * that swaps the stage, so its event is dispatched by LogTracker instead.
 */
package app.autotrack;

import app.ads.AdImpressionEventModel;
import app.autotrack.model.ViewTrackData;
import app.threads.SdkLogger;

import com.reyun.solar.engine.tracker.EventType;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Builds the SDK's events: each gets a new id, the current session and time, and the normal
 * reporting stage; it is ready to report at once (status 1).
 */
public final class EventBuilder {

    private static SolarEngineEvent newEvent(EventType type, boolean storable) {
        SolarEngineEvent event = new SolarEngineEvent(type, new SolarEngineTracker());
        event.setEventId(UUID.randomUUID().toString());
        // The session is taken when the event is built, not when it is sent.
        event.setSessionId(SolarEngineCore.getInstance().getSessionId());
        // Wall-clock milliseconds, so the value moves if the device clock is changed.
        event.setTimestamp(System.currentTimeMillis());
        event.setStorable(storable);
        event.setReady(true);
        event.setStatus(1);
        return event;
    }

    public static SolarEngineEvent buildAdImpressionEvent(AdImpressionEventModel model) {
        // Always storable, unlike the page-view, click and log builders, which take the flag from
        // the caller.
        SolarEngineEvent event = newEvent(EventType.TRACK_EVENT_TYPE_APPLICATION_IMPRESSION, true);
        event.putEventProperty("_ad_network_platform", model.adNetworkPlatform);
        event.putEventProperty("_mediation_platform", model.mediationPlatform);
        // adType is stored as an int and ecpm as a double, not as text.
        event.putEventProperty("_ad_type", model.adType);
        event.putEventProperty("_ad_network_app_id", model.adNetworkAppId);
        // The model's placement id is reported under the _ad_network_ad_id key.
        event.putEventProperty("_ad_network_ad_id", model.adNetworkPlacementId);
        event.putEventProperty("_ad_ecpm", model.ecpm);
        event.putEventProperty("_currency_type", model.currencyType);
        event.putEventProperty("_is_rendered", model.rendered);
        return event;
    }

    /** The install event of the SDK's first start on this install. */
    public static SolarEngineEvent buildInstallEvent() {
        return newEvent(EventType.TRACK_EVENT_TYPE_APPLICATION_INSTALL, true);
    }

    public static SolarEngineEvent buildAbTestShuntEvent(String experimentId, String groupId, int status) {
        SolarEngineEvent event = newEvent(EventType.TRACK_EVENT_TYPE_AB_TEST, true);
        event.putEventProperty("_experiment_id", experimentId);
        event.putEventProperty("_experiment_group_id", groupId);
        event.putEventProperty("_experiment_status", status);
        return event;
    }

    /** The page-view event of an auto-tracked activity. */
    public static SolarEngineEvent buildPageViewEvent(pagedata.PageInfo page, boolean storable) {
        SolarEngineEvent event = newEvent(EventType.TRACK_EVENT_TYPE_PAGE_VIEW, storable);
        event.putEventProperty("_page_name", page.pageName);
        event.putEventProperty("_page_title", page.pageTitle);
        return event;
    }

    /** An event of the given name: restored from the old event database (with its id), or the app's own. */
    public static SolarEngineEvent createEvent(String name, String eventId, JSONObject properties) {
        // The type is chosen from the name, and the name is then also set on the event, so it is
        // kept whatever type fromEventName picks.
        SolarEngineEvent event = newEvent(EventType.fromEventName(name), true);
        event.setEventName(name);
        // A null or empty id keeps the UUID from newEvent; a restored id such as "e-1" replaces
        // it.
        if (eventId != null && !eventId.isEmpty()) {
            event.setEventId(eventId);
        }
        if (properties != null) {
            Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // opt returns JSONObject.NULL for a JSON null, so such a key is copied with that
                // marker instead of being skipped.
                event.putEventProperty(key, properties.opt(key));
            }
        }
        return event;
    }

    /** An SDK log record event, for the log sink; the caller fills its custom properties. */
    public static SolarEngineEvent buildLogEvent(boolean storable) {
        SolarEngineEvent event = newEvent(EventType.TRACK_EVENT_TYPE_LOG, storable);
        // The LogTracker stage replaces the SolarEngineTracker set by newEvent, so dispatch sends
        // this event to the log sink.
        event.setTracker(new LogTracker());
        return event;
    }

    /** The click event of an auto-tracked view. */
    public static SolarEngineEvent buildViewClickEvent(ViewTrackData data, boolean storable) {
        SolarEngineEvent event = newEvent(EventType.TRACK_EVENT_TYPE_VIEW_CLICK, storable);
        event.putEventProperty("_element_type", data.getViewType());
        event.putEventProperty("_element_content", data.getViewText());
        event.putEventProperty("_element_id", data.getViewId());
        if (data.customProperties != null) {
            // Set only when the data has custom properties, so a plain click carries just the
            // three element fields.
            event.setCustomProperties(data.customProperties);
        }
        SdkLogger.logDebug("EventBuilder", "view click event " + data.getViewType());
        return event;
    }
}
