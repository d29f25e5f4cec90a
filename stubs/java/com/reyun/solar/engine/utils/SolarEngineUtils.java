// Stand-in for the SolarEngine SDK's com.reyun.solar.engine.utils.SolarEngineUtils (the SDK is not
// served): process and install facts, the request headers and common params, and the network stacks
// for each domain type of DomainNameManager. Requests go over HTTP: the SDK's TCP framing is not
// known here, so no socket stack is made.
package com.reyun.solar.engine.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.autotrack.DomainNameManager;
import app.autotrack.SolarEngineCore;
import app.domain.CustomDomain;
import network.stack.NetworkStackManager;

import org.json.JSONObject;

/**
 * Static helpers whose only state is the recorded process facts, which setProcessInfo only writes.
 * PACKAGE_TYPE fixes the package checks, so isChinaPackage is always false here and
 * isPrivacyRestricted always true. Stacks come from DomainNameManager's config for a type; an
 * unknown type yields null, and createEventStackManager passes that result to the builder as it
 * is.
 */
public final class SolarEngineUtils {
    /** This build's package type (overseas). */
    public static final String PACKAGE_TYPE = "vg";

    private static volatile String processName;
    private static volatile boolean mainProcess = true;

    /** Whether this is the China package, where the GDPR/COPPA/kids gates do not apply. */
    public static boolean isChinaPackage() {
        return "cn".equals(PACKAGE_TYPE);
    }

    /** Whether the privacy gates (GDPR, COPPA, kids apps) apply to this package. */
    public static boolean isPrivacyRestricted() {
        return !isChinaPackage();
    }

    /** Whether a custom domain is set. */
    public static boolean isCustomDomainEnabled(CustomDomain customDomain) {
        return customDomain != null && customDomain.isEnabled();
    }

    public static boolean isSocketEnabled() {
        return false;
    }

    public static NetworkStackManager.NetworkStack createHttpStack(int type, int timeoutMs) {
        DomainNameManager.DomainConfig domain = DomainNameManager.getInstance().getDomain(type);
        if (domain == null) {
            return null;
        }
        NetworkStackManager.NetworkStack stack =
                new NetworkStackManager.NetworkStack(domain.getUrl(), domain.getPath(), domain.getPort());
        stack.setTimeout(timeoutMs);
        return stack;
    }

    /** A socket stack for the type's TCP host, or null while sockets are off. */
    public static NetworkStackManager.NetworkStack createTcpStack(int type, int timeoutMs) {
        if (!isSocketEnabled()) {
            return null;
        }
        return createHttpStack(type, timeoutMs);
    }

    /** The stacks that event and log batches go over (domain type 2). */
    public static NetworkStackManager createEventStackManager() {
        return new NetworkStackManager.StackBuilder()
                .addNetworkStack(createHttpStack(2, 30000), true).build();
    }

    /** The headers of the settings request. */
    public static Map getRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("sdk-version", "1.3.1.2");
        headers.put("sdk-package-type", PACKAGE_TYPE);
        return headers;
    }

    /** The query params every attribution request carries; callers add their own. */
    public static Map getCommonParams() {
        Map<String, String> params = new HashMap<>();
        SolarEngineCore core = SolarEngineCore.getInstance();
        params.put("appkey", core.getAppId() == null ? "" : core.getAppId());
        params.put("sdk_version", "1.3.1.2");
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    /** The app's first install time, 0 when unknown. */
    public static long getFirstInstallTime() {
        try {
            Context context = SolarEngineCore.getInstance().getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The app's running processes. */
    public static List getRunningProcesses(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        return processes == null ? new ArrayList<>() : processes;
    }

    /** Whether the process with this pid is the app's main process (named as the package). */
    public static boolean isMainProcess(List processes, int pid, String packageName) {
        String name = getProcessName(processes, pid, null);
        // A pid missing from the list counts as the main process, because the lookup then falls
        // back to null.
        return name == null || name.equals(packageName);
    }

    /** The name of the process with this pid, or the fallback when it is not listed. */
    public static String getProcessName(List processes, int pid, String fallback) {
        for (Object item : processes) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) item;
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return fallback;
    }

    /** Records the process the SDK runs in. */
    public static void setProcessInfo(boolean isMainProcess, String name) {
        mainProcess = isMainProcess;
        processName = name;
    }

    /** The app's install facts: version and install and update times. */
    public static JSONObject getInstallInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("_app_version", packageInfo.versionName == null ? "" : packageInfo.versionName);
            info.put("_first_install_time", packageInfo.firstInstallTime);
            info.put("_last_update_time", packageInfo.lastUpdateTime);
        } catch (Exception ignored) {
            // an unknown package leaves the object empty
        }
        return info;
    }
}
