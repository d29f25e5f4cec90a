/*
 * Two concurrent maps hold the state: the parts by name and the pending listeners by tag. Every
 * change that could complete the gate calls fireIfReady: markReady, a new listener or a part's
 * onConfigReady. When the gate is ready, fireIfReady notifies the dependents and then drains the
 * listeners.
 */
package app.autotrack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A named gate. Without parts it is ready once marked ready; with parts (other gates) it is ready
 * when all of them are. Listeners set with setOnReady run once, when it becomes ready (at once if it
 * already is), with a snapshot of its parts. Applying it to an event applies each part.
 */
public class EventDependencies extends Dependency implements DependencyListener {
    public final ConcurrentHashMap<String, Dependency> dependencies = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, MapConsumer> readyListeners = new ConcurrentHashMap<>();

    public EventDependencies(String name) {
        super(name, false);
    }

    public void addDependency(Dependency dependency) {
        // A part with the same name replaces the earlier one, and the part records this gate as
        // one of its dependents.
        dependencies.put(dependency.getName(), dependency);
        dependency.addDependent(getName(), this);
    }

    public Map<String, Dependency> getDependencies() {
        return dependencies;
    }

    @Override
    public boolean isReady() {
        // Only a gate without parts uses its own flag. Once it has parts, the flag is ignored, so
        // markReady on a composite does not force it to be ready.
        if (dependencies.isEmpty()) {
            return super.isReady();
        }
        for (Dependency dependency : dependencies.values()) {
            if (!dependency.isReady()) {
                return false;
            }
        }
        return true;
    }

    public void markReady() {
        setReady(true);
        fireIfReady();
    }

    public void setOnReady(String tag, MapConsumer consumer) {
        // Setting the same tag twice before the gate is ready keeps only the latest listener.
        readyListeners.put(tag, consumer);
        fireIfReady();
    }

    @Override
    public void onConfigReady(Dependency dependency) {
        fireIfReady();
    }

    private void fireIfReady() {
        if (!isReady()) {
            return;
        }
        notifyDependents();
        for (String tag : readyListeners.keySet()) {
            // remove hands each listener to only one caller, so two threads firing at the same
            // time cannot run it twice.
            MapConsumer consumer = readyListeners.remove(tag);
            if (consumer != null) {
                // Each listener gets a copy of the parts map, so parts added later do not appear
                // in it.
                consumer.accept(new ConcurrentHashMap(dependencies));
            }
        }
    }

    @Override
    public void apply(SolarEngineEvent event) {
        for (Dependency dependency : dependencies.values()) {
            dependency.apply(event);
        }
    }
}
