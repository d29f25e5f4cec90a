/*
 * Holds one tracked event: its type and tracker stage, identifiers, report and storage flags, and
 * three JSON property maps (custom, event and update). Each map is created empty on first access
 * inside its own lock, so its getter returns a non-null stored object. The put, has and remove
 * helpers go through those getters under the same lock. The put helpers drop null values and empty
 * keys, and they log JSON errors instead of throwing. Scalar fields have no locking; only status
 * and loaded are volatile.
 */
package app.autotrack;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.threads.SdkLogger;

import com.reyun.solar.engine.tracker.EventType;

import org.json.JSONObject;

/**
 * 自定义事件参数类
 */

public class SolarEngineEvent {

    // 事件依赖
    public EventDependencies dependencies;

    // 事件类型
    public final EventType eventType;

    // 事件名称
    public String eventName;

    // 存储的日志数量
    public int storedLogCount = -1;

    // 事件的自定义属性
    public volatile JSONObject customProperties;
    /**
     * Despite its position, this monitor guards updateProperties and is reached through
     * getUpdateLock; customProperties uses customLock below.
     */
    public final Object updateLock = new Object();

    // 事件的固有属性
    public volatile JSONObject eventProperties;
    /**
     * Guards eventProperties; the class synchronizes on this field directly, while outside code
     * reaches it through getEventLock.
     */
    public final Object eventLock = new Object();
    // 事件的实时属性
    public volatile JSONObject updateProperties;
    /**
     * Guards customProperties in every getter, setter and helper that touches it.
     */
    public final Object customLock = new Object();

    // 事件上报类型
    public int reportType = 2;

    // 存储的ID
    public String eventId;

    // 判断id
    public String checkId;

    // session_id
    public String sessionId;

    // 事件上报的时间戳
    public long timestamp;

    // 日志数量
    public int logCount;

    // 存储判断，默认值为true
    public boolean storable = true;

    // 事件是否就绪。默认值为false
    public boolean ready;

    // 事件加载状态。默认为false
    public volatile boolean loaded = false;

    // 事件优先级
    public int priority = 2;

    // 事件状态，默认0
    public volatile int status;

    // tracker 信息
    public TrackerStage tracker;

    /**
     * 构造方法
     */
    public SolarEngineEvent(EventType eventType,TrackerStage tracker) {
        // Only the type is fixed; the name stays unset until setEventName supplies one or
        // getEventName fills it in from the type.
        this.eventType = eventType;
        this.tracker = tracker;
    }

    /**
     * 获取事件类型
     */
    public EventType getEventType() {
        return eventType;
    }

    /**
     * 获取事件名称
     */
    public String getEventName(){
        // Null and empty names both fall through: after setEventName(""), this returns the type's
        // name and also stores it into eventName.
        if(!TextUtils.isEmpty(eventName)){
            return eventName;
        }
        // 使用 EventType的事件名称
        eventName = eventType.getEventName();
        return eventName;
    }
    /**
     * 返回当前状态
     */
    public int getStatus() {
        return status;
    }

    /**
     * 返回当前存储的日志数量
     */
    public int getStoredLogCount() {
        return storedLogCount;
    }

    /**
     * 返回customProperties
     */
    public JSONObject getCustomProperties() {
        // Creating the map under the lock stops two threads from each installing a fresh map and
        // losing the other's entries. The returned object is the stored one, so edits a caller
        // makes outside the lock are not covered by it.
        synchronized (getCustomLock()) {
            if (null == this.customProperties) {
                this.customProperties = new JSONObject();
            }
            return this.customProperties;
        }
    }

    /**
     * 返回eventProperties
     */
    public JSONObject getEventProperties() {
        synchronized (eventLock) {
            if (null == this.eventProperties) {
                this.eventProperties = new JSONObject();
            }
            return this.eventProperties;
        }
    }

    /**
     * Follows the same lazy pattern under updateLock, which putProperty, updateProperty,
     * hasUpdateProperty and removeUpdateProperty also take.
     */
    public JSONObject getUpdateProperties() {
        synchronized (getUpdateLock()) {
            if (null == this.updateProperties) {
                this.updateProperties = new JSONObject();
            }
            return this.updateProperties;
        }
    }
    /**
     * 更新事件名称
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * 更新事件优先级
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * 更新存储的日志数量
     */
    public void setStoredLogCount(int storedLogCount) {
        this.storedLogCount = storedLogCount;
    }

    /**
     * 更新状态
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 设置customProperties
     */
    public void setCustomProperties(JSONObject customProperties) {
        synchronized (getCustomLock()) {
            // Null is accepted; the next getCustomProperties call then creates a new empty map.
            this.customProperties = customProperties;
        }
    }

    public void setEventProperties(JSONObject eventProperties) {
        synchronized (eventLock) {
            this.eventProperties = eventProperties;
        }
    }

    public void setUpdateProperties(JSONObject updateProperties) {
        synchronized (getUpdateLock()) {
            this.updateProperties = updateProperties;
        }
    }

    /**
     * 设置dependencies
     */
    public void setDependencies(EventDependencies dependencies) {
        this.dependencies = dependencies;
    }

    /**
     * 返回dependencies
     */
    public EventDependencies getDependencies() {
        return this.dependencies;
    }

    /**
     * 返回存储判断
     */
    public boolean isStorable() {
        return storable;
    }

    /**
     * 更新存储判断
     */
    public void setStorable(boolean storable) {
        this.storable = storable;
    }

    /**
     * 是否就绪
     */
    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * 任务判断id
     */
    public String getCheckId() {
        return this.checkId;
    }

    public boolean isLoaded() {
        return loaded;
    }
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
    /**
     * 给customProperties添加值
     */
    public void putCustomProperty(@NonNull String key, @NonNull Object value) {
        // Despite the NonNull annotations, a null value or a null or empty key is ignored without
        // logging.
        if (null == value || TextUtils.isEmpty(key)) {
            return;
        }
        // The catch covers a JSONException from put, for example when the value is a Double that
        // is NaN or infinite.
        try {
            synchronized (getCustomLock()) {
                // Taking customLock again inside getCustomProperties works because Java monitors
                // are reentrant.
                getCustomProperties().put(key, value);
            }
        } catch (Exception e) {
            SdkLogger.logThrowable("SolarEngineEvent", "putPropertyCustom error", e);
        }
    }

    /**
     * 给eventProperties添加值
     */
    public void putEventProperty(@NonNull String key, @NonNull Object value) {
        if (null == value || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            synchronized (eventLock) {
                getEventProperties().put(key, value);
            }
        } catch (Exception e) {
            SdkLogger.logThrowable("SolarEngineEvent", "putPropertyEvent error", e);
        }
    }

    /**
     * 给updateProperties添加值
     */
    public void putProperty(@NonNull String key, @NonNull Object value) {
        // Behaves the same as updateProperty: both write into updateProperties under updateLock.
        if (null == value || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            synchronized (getUpdateLock()) {
                getUpdateProperties().put(key, value);
            }
        } catch (Exception e) {
            SdkLogger.logThrowable("SolarEngineEvent", "putProperty error", e);
        }
    }

    /**
     * 更新数据
     */
    public void updateProperty(@NonNull String key, @NonNull Object value) {
        if (null == value || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            synchronized (getUpdateLock()) {
                getUpdateProperties().put(key, value);
            }
        } catch (Exception e) {
            SdkLogger.logThrowable("SolarEngineEvent", "updateProperty error", e);
        }
    }


    /**
     * 判断当前的事件属性是否包含某些属性
     */
    public boolean hasCustomProperty(@NonNull String key){
        // An empty key returns false at once; otherwise the lookup goes through the getter, so
        // asking about a key creates an empty map if none existed.
        if(TextUtils.isEmpty(key)){
            return false;
        }
        synchronized (getCustomLock()){
            return this.getCustomProperties().has(key);
        }
    }


    public void setTracker(TrackerStage tracker) {
        this.tracker = tracker;
    }

    public TrackerStage getTracker() {
        return tracker;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getReportType() {
        return reportType;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void removeCustomProperty(@NonNull String key){
        if(TextUtils.isEmpty(key)){
            return;
        }
        synchronized (getCustomLock()){
            // Because this goes through the getter, removing from an event with no custom map
            // leaves an empty map behind.
            if(this.getCustomProperties().has(key)){
                this.getCustomProperties().remove(key);
            }
        }
    }
    public void removeUpdateProperty(@NonNull String key){
        if(TextUtils.isEmpty(key)){
            return;
        }
        synchronized (getUpdateLock()){
            if(this.getUpdateProperties().has(key)){
                this.getUpdateProperties().remove(key);
            }
        }
    }

    public int getPriority() {
        return priority;
    }

    public void setLogCount(int logCount) {
        this.logCount = logCount;
    }

    public int getLogCount() {
        return logCount;
    }


    public boolean hasUpdateProperty(@NonNull String key){
        if(TextUtils.isEmpty(key)){
            return false;
        }
        synchronized (getUpdateLock()){
            // Like hasCustomProperty, this can create an empty update map as a side effect.
            return this.getUpdateProperties().has(key);
        }
    }

    /**
     * The tracker must be non-null here, because its class name is read without a check.
     */
    @NonNull
    @Override
    public String toString() {
        // Calls getEventName, so printing an unnamed event fills in eventName as a side effect.
        return "\n" +
                "SolarEngineEvent name = " +
                getEventName() +
                ", type = " +
                getEventType().getEventName() +
                ", eventID = " +
                getEventId() +
                ", sessionID = " +
                getSessionId() +
                ", timestamp = " +
                getTimestamp() +
                ", checkID = " +
                getCheckId() +
                ", logCount = " +
                getStoredLogCount() +
                ", priority = " +
                getPriority() +
                ", status = " +
                getStatus() +
                ", isReady = " +
                isReady() +
                ", eventReportType = " +
                getReportType() +
                " ,tracker = " +
                getTracker().getClass().getSimpleName() +
                ", isStorage = " +
                isStorable();
    }

    /**
     * Returning the monitors lets outside code hold the same lock the class uses across several
     * property operations.
     */
    public Object getUpdateLock() {
        return updateLock;
    }

    public Object getEventLock() {
        return eventLock;
    }

    public Object getCustomLock() {
        return customLock;
    }
}
