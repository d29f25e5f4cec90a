/*
 * Builds the gate table once, in the constructor. sdk_init is a composite of five leaf gates, and
 * five more leaf gates stand alone. gate() creates any missing name on demand, so marking or
 * scheduling an unknown name adds a gate instead of failing. Timeouts run on one scheduler thread
 * named SE_DEPENDENCY_TIMER.
 */
package app.autotrack;

import app.threads.SdkLogger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's named readiness gates. Each step of init releases its gate with markReady when it is
 * done (or has failed); a gate started with scheduleTask is released by itself after its timeout.
 * "sdk_init" is ready when remote config, the first GAID and OAID tries, the App Set id and the
 * Google install referrer are all done; init reports success then.
 */
public class DependencyManager {
    public final ConcurrentHashMap<String, EventDependencies> gates = new ConcurrentHashMap<>();
    public final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(
            r -> new Thread(r, "SE_DEPENDENCY_TIMER"));
    public volatile boolean debugModel;

    public DependencyManager() {
        EventDependencies sdkInit = new EventDependencies("sdk_init");
        for (String name : new String[]{"remote_config_init", "gaid_first_call", "oaid_first_call",
                "appset_id", "google_install_referrer"}) {
            // addDependency also registers sdk_init with each part through addDependent.
            sdkInit.addDependency(gate(name));
        }
        gates.put("sdk_init", sdkInit);
        for (String name : new String[]{"gaid", "oaid", "meta_install_referrer", "install_track", "install_report"}) {
            gate(name);
        }
    }

    private EventDependencies gate(String name) {
        // computeIfAbsent makes lookup-or-create atomic, so two threads asking for the same name
        // share one gate.
        return gates.computeIfAbsent(name, EventDependencies::new);
    }

    public void setDebugModel(boolean debugModel) {
        this.debugModel = debugModel;
    }

    public EventDependencies getDependency(String name) {
        // Returns null for a name that was never created; unlike gate, it adds nothing.
        return gates.get(name);
    }

    public void markReady(String name) {
        if (debugModel) {
            SdkLogger.logDebug("DependencyManager", "dependency ready: " + name);
        }
        gate(name).markReady();
    }

    /** Starts a gate that is released after timeoutMs unless it is marked ready before. */
    public void scheduleTask(String name, long timeoutMs) {
        EventDependencies dependency = gate(name);
        // Resetting the gate first means that an earlier markReady no longer counts. The gate must
        // be marked again or time out.
        dependency.setReady(false);
        timer.schedule(() -> {
            // For example, with scheduleTask("gaid", 3000) and markReady at 1000 ms, the timer
            // finds the gate ready at 3000 ms and does nothing.
            if (!dependency.isReady()) {
                SdkLogger.logDebug("DependencyManager", "dependency timed out: " + name);
                dependency.markReady();
            }
        }, timeoutMs, TimeUnit.MILLISECONDS);
    }
}
