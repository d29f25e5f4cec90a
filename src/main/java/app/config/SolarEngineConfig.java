/*
 * Immutable-leaning SDK settings object, filled from a mutable Builder whose public fields carry
 * the defaults. Builder.build passes the builder to the constructor, which reads each value once,
 * mostly through the Builder's static accessors, so later builder edits do not change scalar
 * settings. The List fields are assigned by reference, though, so later edits to those lists show
 * through. A few fields stay mutable after construction through setters, and the remote config is
 * created lazily on first request.
 */
package app.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.domain.CustomDomain;
import com.reyun.solar.engine.utils.SolarEngineUtils;

import com.reyun.solar.engine.config.RemoteConfig;

import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.X509TrustManager;

/**
 * These configs can be applied through method {@link SolarEngineSdk#initialize(Context,
 * String, SolarEngineConfig, InitializationCallback)}
 */
public final class SolarEngineConfig {
    /**
     * Set to true by Builder.enableDebug or by writing the builder's public field directly.
     */
    public final boolean isDebug;
    @Nullable public final X509TrustManager trustManager;
    @Nullable public final HostnameVerifier hostnameVerifier;
    /**
     * Not final, so setDebugModel can change it after build.
     */
    public boolean isDebugModel;
    public boolean enable2GReporting;
    /**
     * The field initializer runs before the constructor body, which then overwrites it with the
     * builder's value (also true by default).
     */
    public boolean isIpv6Enabled = true;
    public boolean isGdprArea;
    public final boolean isCoppaEnabled;
    @Nullable
    public RemoteConfig remoteConfig;
    public final boolean isKidsAppEnabled;

    public final boolean adPersonalizationEnabled;
    public final boolean adUserDataEnabled;
    @Nullable public final String fbAppId;
    /**
     * Raw List shared with the builder, not copied.
     */
    @Nullable public final List autoTrackEventTypes;
    @Nullable public final List partners;
    public final boolean enableDeferredDeeplink;
    public final boolean isSupportMultiProcess;
    public boolean isOaidEnabled = true;
    public boolean isAndroidIdEnabled = true;
    public boolean isImeiEnabled = true;

    // oaid失败后是否默认获取
    @Nullable
    public final Boolean disableOaidRetry;

    // gaid失败后是否默认获取
    @Nullable
    public final Boolean disableGaidRetry;
    /**
     * The constructor never assigns this, so it stays null until setAttributionListener is called.
     */
    public  AttributionListener attributionListener;

    /**
     * Reading each value at construction time fixes the scalar settings, so later builder changes
     * affect only configs built afterwards.
     */
    public SolarEngineConfig(Builder builder) {
        this.isDebug = Builder.isDebug(builder);
        this.trustManager = Builder.trustManager(builder);
        this.hostnameVerifier = Builder.hostnameVerifier(builder);
        this.isDebugModel = Builder.isDebugModel(builder);
        this.enable2GReporting = Builder.enable2GReporting(builder);
        this.isIpv6Enabled = Builder.isIpv6Enabled(builder);
        this.autoTrackEventTypes = Builder.autoTrackEventTypes(builder);
        this.isGdprArea = Builder.isGdprArea(builder);
        // A direct field read is equivalent to the static accessors, since the Builder fields are
        // public.
        this.isCoppaEnabled = builder.isCoppaEnabled;
        this.remoteConfig = Builder.remoteConfig(builder);
        this.isKidsAppEnabled = builder.isKidsAppEnabled;
        this.adPersonalizationEnabled = Builder.adPersonalizationEnabled(builder);
        this.adUserDataEnabled = Builder.adUserDataEnabled(builder);
        this.fbAppId = builder.fbAppId;
        this.enableDeferredDeeplink = builder.enableDeferredDeeplink;
        this.isSupportMultiProcess = Builder.isSupportMultiProcess(builder);
        this.isOaidEnabled = Builder.isOaidEnabled(builder);
        this.isAndroidIdEnabled = Builder.isAndroidIdEnabled(builder);
        this.isImeiEnabled  = Builder.isImeiEnabled(builder);
        // Assigned by reference, so this config and the builder point at the same list.
        partners=Builder.partners(builder);
        disableOaidRetry = Builder.disableOaidRetry(builder);
        disableGaidRetry = Builder.disableGaidRetry(builder);
    }

    public boolean isSupportMultiProcessFlag(){
        return this.isSupportMultiProcess;
    }

    public boolean isDeferredDeeplink() {
        return this.enableDeferredDeeplink;
    }

    /**
     * The first call made while remoteConfig is null stores a new default RemoteConfig, and later
     * calls return that same instance.
     */
    @NonNull
    public RemoteConfig getRemoteConfig() {
        if (remoteConfig == null) {
            this.remoteConfig = new RemoteConfig();
        }
        return remoteConfig;
    }

    /**
     * Changes the GDPR flag after build, because isGdprArea is not final.
     */
    public void setGdprArea(boolean isGdprArea) {
        this.isGdprArea = isGdprArea;
    }

    @Nullable
    public Boolean getDisableGaidRetry() {
        return disableGaidRetry;
    }

    @Nullable
    public List getPartners() {
        return partners;
    }

    /**
     * Settings are made by assigning the public fields directly, except enableDebug, which is the
     * only fluent setter. The static accessors below read these fields for the config constructor.
     */
    public static final class Builder {
        public boolean isDebug = false;
        @Nullable public X509TrustManager trustManager;
        @Nullable public HostnameVerifier hostnameVerifier;
        public boolean isDebugModel = false;
        public boolean enable2GReporting = false;
        /**
         * Defaults to true, so IPv6 stays on unless the field is cleared.
         */
        public boolean isIpv6Enabled = true;
        public boolean isGdprArea = false;
        public boolean isKidsAppEnabled = false;
        public boolean isCoppaEnabled = false;

        public boolean adPersonalizationEnabled = false;
        public boolean adUserDataEnabled = false;
        public String fbAppId;
        public boolean enableDeferredDeeplink = false;
        @Nullable public RemoteConfig remoteConfig;

        /**
         * Null means no partners were given, and getPartners then returns null.
         */
        @Nullable public List partners = null;
        public boolean isSupportMultiProcess = false;
        public boolean isOaidEnabled = true;
        public boolean isAndroidIdEnabled = true;
        public boolean isImeiEnabled = true;
        @Nullable
        public List autoTrackEventTypes;

        /**
         * Left null unless assigned, so the config can tell "unset" apart from false.
         */
        @Nullable
        public Boolean disableOaidRetry;
        @Nullable
        public Boolean disableGaidRetry;


        /**
         * Enables debug mode. Default: false
         */
        public Builder enableDebug() {
            // Returning this lets the call chain straight into build().
            this.isDebug = true;
            return this;
        }


        /**
         * 获取配置是否打开debug模式开关
         *
         * @return True if debugging is enabled, false otherwise.
         */
        public static boolean isDebug(Builder builder) {
            // Static, taking the builder as an argument, so the constructor reads each value
            // through these helpers.
            return builder.isDebug;
        }

        public static List autoTrackEventTypes(Builder builder) {
            return builder.autoTrackEventTypes;
        }

        public static boolean isDebugModel(Builder builder) {
            return builder.isDebugModel;
        }

        /**
         * The policy for sending request data to server via 2g network.
         */
        public static boolean enable2GReporting(Builder builder) {
            return builder.enable2GReporting;
        }

        public static boolean adUserDataEnabled(Builder builder) {
            return builder.adUserDataEnabled;
        }

        public static boolean isIpv6Enabled(Builder builder) {
            return builder.isIpv6Enabled;
        }

        public static boolean adPersonalizationEnabled(Builder builder) {
            return builder.adPersonalizationEnabled;
        }

        public static RemoteConfig remoteConfig(Builder builder) {
            return builder.remoteConfig;
        }

        public static List partners(Builder builder) {
            return builder.partners;
        }

        public static boolean isGdprArea(Builder builder) {
            return builder.isGdprArea;
        }

        public static boolean isSupportMultiProcess(Builder builder) {
            return builder.isSupportMultiProcess;
        }

        public static boolean isImeiEnabled(Builder builder){
            return builder.isImeiEnabled;
        }

        public static boolean isOaidEnabled(Builder builder) {
            return builder.isOaidEnabled;
        }

        public static boolean isAndroidIdEnabled(Builder builder) {
            return builder.isAndroidIdEnabled;
        }


        public static Boolean disableOaidRetry(Builder builder) {
            return builder.disableOaidRetry;
        }

        public static Boolean disableGaidRetry(Builder builder) {
            return builder.disableGaidRetry;
        }

        @Nullable
        public static HostnameVerifier hostnameVerifier(Builder builder) {
            return builder.hostnameVerifier;
        }

        @Nullable
        public static X509TrustManager trustManager(Builder builder) {
            return builder.trustManager;
        }

        /**
         * Each call makes a new config, so two builds from one builder have equal scalars but
         * share the same List objects.
         */
        public SolarEngineConfig build() {
            return new SolarEngineConfig(this);
        }
    }

    /**
     * Fixed at construction, unlike isDebugModel, which has a setter.
     */
    public boolean isDebug() {
        return isDebug;
    }

    /**
     * @return True if debugging is enabled, false otherwise.
     */

    public boolean isDebugModel() {
        return isDebugModel;
    }

    /**
     * Mutates the built config in place.
     */
    public void setDebugModel(boolean debugModel) {
        isDebugModel = debugModel;
    }

    public boolean is2GReporting() {
        return enable2GReporting;
    }

    /**
     * Overrides the builder's 2G reporting choice after build.
     */
    public void set2GReporting(boolean enable2GReporting) {
        this.enable2GReporting = enable2GReporting;
    }

    public boolean isIpv6Enabled() {
        return isIpv6Enabled;
    }

    public boolean isGdprArea() {
        return isGdprArea;
    }

    public boolean isCoppaEnabled() {
        return isCoppaEnabled;
    }

    public boolean isKidsAppEnabled() {
        return isKidsAppEnabled;
    }

    public boolean isAdUserDataEnabled() {
        return adUserDataEnabled;
    }

    /**
     * Null when the builder's fbAppId was never assigned.
     */
    @Nullable
    public String getFbAppId() {
        return fbAppId;
    }

    @Nullable
    public Boolean getDisableOaidRetry() {
        return disableOaidRetry;
    }

    public boolean isOaidEnabled() {
        return isOaidEnabled;
    }

    public boolean isAndroidIdEnabled() {
        return isAndroidIdEnabled;
    }

    /**
     * Defaults to true, coming from the builder's isImeiEnabled.
     */
    public boolean isImeiEnabled(){return isImeiEnabled;}

    /**
     * Returns null unless setAttributionListener has been called, since the builder carries no
     * listener.
     */
    public AttributionListener getAttributionListener(){
        return attributionListener;
    }

    /**
     * Always returns null in this class.
     */
    public CustomDomain getCustomDomain(){
        return null;
    }

    /** Whether a custom domain is set (settings then leave the hosts alone). */
    public boolean isCustomDomain() {
        // The result rests entirely on SolarEngineUtils.isCustomDomainEnabled applied to the null
        // from getCustomDomain.
        return SolarEngineUtils.isCustomDomainEnabled(getCustomDomain());
    }

    public void setAttributionListener(AttributionListener attributionListener){
        this.attributionListener = attributionListener;
    }
    /**
     * Prints the remoteConfig field rather than calling getRemoteConfig, so logging never triggers
     * the lazy creation and shows null until then.
     */
    @Override
    public String toString() {
        // The customDomain entry always prints null, and the lists print through their own
        // toString.
        return "SolarEngineConfig{" +
                "debug=" + isDebug +
                ", isDebugModel=" + isDebugModel +
                ", isEnable2GReporting=" + enable2GReporting +
                ", enableIPV6Address=" + isIpv6Enabled +
                ", isGDPRArea=" + isGdprArea +
                ", isCoppaEnabled=" + isCoppaEnabled +
                ", isKidsAppEnabled=" + isKidsAppEnabled +
                ", adPersonalizationEnabled=" + adPersonalizationEnabled +
                ", adUserDataEnabled=" + adUserDataEnabled +
                ", enableDeferredDeeplink=" + enableDeferredDeeplink +
                ", isSupportMultiProcess=" + isSupportMultiProcess +
                ", isOAIDEnabled=" + isOaidEnabled +
                ", isAndroidIDEnabled=" + isAndroidIdEnabled +
                ", isImeiEnabled=" + isImeiEnabled +
                ", isDisableOAIDRetry=" + disableOaidRetry +
                ", isDisableGAIDRetry=" + disableGaidRetry +
                ", fbAppID='" + fbAppId + '\'' +
                ", customDomain=" + getCustomDomain() +
                ", autoTrackEventTypeList=" + autoTrackEventTypes +
                ", remoteConfig=" + remoteConfig +
                ", partners=" + partners +
                '}';
    }
}
