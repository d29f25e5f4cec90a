/*
 * Keeps a static table of endpoint settings keyed by an integer type, each with a base URL, an
 * optional TCP host, port 80 and a request path chosen by type. The first getInstance call fills
 * the table through registerDefaults, which reads the debug flag from SolarEngineCore, so that
 * core's init params must be ready first. The three setters change entries in place, ignore null
 * input, refuse changes while customDomainInUse is true, and never add a new type. Lookups return
 * null for types that were never registered.
 */
package app.autotrack;

import app.threads.ClientUtils;
import app.threads.SdkLogger;
import app.tracking.TrackerCallback;

import java.util.HashMap;
import java.util.Map;

public class DomainNameManager {

    /**
     * Static and shared across instances; registering an existing type replaces its entry and
     * drops any earlier setter changes to it.
     */
    public static final Map<Integer, DomainConfig> domains = new HashMap<>();
    public static boolean customDomainInUse = false;
    public static volatile DomainNameManager instance;

    public DomainNameManager() {
        init();
    }

    public static DomainNameManager getInstance() {
        if (instance == null) {
            synchronized (DomainNameManager.class) {
                if (instance == null) {
                    instance = new DomainNameManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册所有默认域名配置
     */
    private void registerDefaults() {
        // Types 1 to 9 are registered; several share a base URL and differ only by the path picked
        // in registerDomain. Type 7 gets an empty URL.
        DomainNameManager.registerDomain(1, "https://rule.sdk.example/", "tcp-rule.sdk.example");
        DomainNameManager.registerDomain(5, "https://rule.sdk.example/", "tcp-rule.sdk.example");
        DomainNameManager.registerDomain(8, "http://adshow.sdk.example/", null);
        DomainNameManager.registerDomain(9, "http://adshow.sdk.example/", null);
        // Debug mode changes only the TCP host for types 2 and 3.
        if (SolarEngineCore.getInstance().getInitParamsObj().isDebugModel()) {
            DomainNameManager.registerDomain(2, "https://api-receiver.sdk.example/", "tcp-receiver.sdk.example");
            DomainNameManager.registerDomain(3, "https://api-receiver.sdk.example/", "tcp-receiver.sdk.example");
        } else {
            DomainNameManager.registerDomain(2, "https://api-receiver.sdk.example/", "tcp-gateway.sdk.example");
            DomainNameManager.registerDomain(3, "https://api-receiver.sdk.example/", "tcp-gateway.sdk.example");
        }
        DomainNameManager.registerDomain(4, "https://api-receiver.sdk.example/", "tcp-receiver.sdk.example");
        DomainNameManager.registerDomain(6, "https://api-receiver.sdk.example/", null);
        DomainNameManager.registerDomain(7, "", null);
    }

    /**
     * 初始化方法
     */
    private void init() {
        registerDefaults();
    }

    /**
     * 注册一个域名配置
     */
    public static void registerDomain(int type, String url, String tcpHost) {
        // Port is always 80 here, whatever the URL scheme.
        DomainConfig domain = new DomainConfig(type, url, tcpHost, 80);
        String path;
        switch (type) {
            case 1:
                path = "rule/config/global/info";
                break;
            case 2:
                // The debug flag is read at registration time, so a later change to it does not
                // affect a stored path until the type is registered again.
                if (SolarEngineCore.getInstance().getInitParamsObj().isDebugModel()) {
                    path = "datareceiver/receive/v1/debugApi";
                } else {
                    path = "datareceiver/receive/v1/api";
                }
                break;
            case 3:
                path = "datareceiver/receive/v1/api";
                break;
            case 6:
                path = "receiver/api/sdk/deeplink";
                break;
            case 4:
                path = "receiver/api/sdk/attr/v3";
                break;
            case 8:
                path = "api/adshow";
                break;
            case 5:
                path = "rule/config/get";
                break;
            case 9:
                path = "api/sdk_settings";
                break;
            case 7:
                path = "getSeAdd";
                break;
            // Unknown types are still stored, with a null path.
            default:
                path = null;
                break;
        }
        domain.setPath(path);
        domains.put(type, domain);
    }

    /**
     * 设置domain类型的url
     */
    public void setHttpDomain(int type, String url) {
        if (url == null) {
            return;
        }
        // While customDomainInUse is set, all three setters refuse changes.
        if (customDomainInUse) {
            SdkLogger.logError("DomainNameManager", "isCustomDomainName no support Setting !");
            return;
        }
        // Only updates an existing entry; a missing type is logged, not created.
        DomainConfig domain = getDomain(type);
        if (domain != null) {
            domain.setUrl(url);
        } else {
            SdkLogger.logError("DomainNameManager", "updateHttpDomainFromSetting not found type: " + type);
        }
    }

    /**
     * When ClientUtils.isNotNull rejects the listener, throw null raises a NullPointerException;
     * otherwise the result is true, so false is never returned.
     */
    public boolean isValidListener(TrackerCallback listener) {
        if (!ClientUtils.isNotNull(listener)) {
            throw null;
        } else {
            return true;
        }
    }

    /**
     * 获取指定类型的域名配置
     */
    public DomainConfig getDomain(int type) {
        return domains.get(type);
    }

    /**
     * 设置指定类型的path
     */
    public void setDomainPath(int type, String path) {
        // Unlike the other setters, a missing type here is ignored without a log entry.
        if (path == null) {
            return;
        }
        if (customDomainInUse) {
            SdkLogger.logError("DomainNameManager", "isCustomDomainName no support Setting !");
            return;
        }
        DomainConfig domain = getDomain(type);
        if (domain != null) {
            domain.setPath(path);
        }
    }

    /**
     * Same check as isValidListener without a result: rejection ends in a NullPointerException.
     */
    public void checkListener(TrackerCallback listener) {
        if (!ClientUtils.isNotNull(listener)) {
            throw null;
        }
    }

    /**
     * 设置domain类型的tcpHost
     */
    public void setTcpHost(int type, String tcpHost) {
        if (tcpHost == null) {
            return;
        }
        if (customDomainInUse) {
            SdkLogger.logError("DomainNameManager", "isCustomDomainName no support Setting !");
            return;
        }
        DomainConfig domain = getDomain(type);
        if (domain != null) {
            domain.setTcpHost(tcpHost);
        } else {
            SdkLogger.logError("DomainNameManager", "updateTcpHostFromSetting not found type: " + type);
        }
    }

    /**
     * 域名配置内部类
     */
    public static class DomainConfig {
        /**
         * Only type is final; url, tcpHost and path are changed through the setters with no
         * locking.
         */
        public final int type;
        public String url;
        public String tcpHost;
        public String path;
        /**
         * Set only by the constructor, so entries made by registerDomain always carry 80.
         */
        public int port;

        public DomainConfig(int type, String url, String tcpHost, int port) {
            this.type = type;
            this.url = url;
            this.tcpHost = tcpHost;
            this.port = port;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getUrl() {
            return url;
        }

        public int getPort() {
            return port;
        }

        public void setTcpHost(String tcpHost) {
            this.tcpHost = tcpHost;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTcpHost() {
            return tcpHost;
        }
    }
}
