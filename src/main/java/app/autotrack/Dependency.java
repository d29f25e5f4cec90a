/*
 * Holds a named prerequisite that has a ready flag and an optional target key. Listeners register
 * under a tag, and notifyDependents calls each one's onConfigReady with this dependency.
 * Subclasses define apply, which acts on an event. The listener map is created lazily, and
 * creation, insertion, iteration and clearing all synchronize on the same lock object.
 */
package app.autotrack;

import java.util.concurrent.ConcurrentHashMap;

public abstract class Dependency {
    /**
     * Stays null until the first addDependent call, and both notifyDependents and clearDependents
     * treat null as having nothing to do.
     */
    public ConcurrentHashMap<String, DependencyListener> dependents;
    public boolean ready;
    public final String name;
    public final String target;
    public final Object lock = new Object();

    public Dependency(String name, String target, boolean ready) {
        this.name = name;
        this.target = target;
        this.ready = ready;
    }

    public Dependency(String name, boolean ready) {
        this.name = name;
        this.target = "";
        this.ready = ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public String getTarget() {
        return target;
    }

    public abstract void apply(SolarEngineEvent event);

    public void addDependent(String listenerTag, DependencyListener listener) {
        synchronized (lock) {
            if (dependents == null) {
                dependents = new ConcurrentHashMap<>();
            }
            // The first listener registered under a tag wins, and a later registration with the
            // same tag is ignored.
            if (!dependents.containsKey(listenerTag)) {
                dependents.put(listenerTag, listener);
            }
        }
    }

    public void notifyDependents() {
        // This check runs before the lock is taken, so a null or empty map returns without
        // locking.
        if (dependents == null || dependents.isEmpty()) return;

        synchronized (lock) {
            for (DependencyListener listener : dependents.values()) {
                if (listener != null) {
                    listener.onConfigReady(this);
                }
            }
        }
    }

    public boolean isReady() {
        return ready;
    }

    public String getName() {
        return name;
    }

    public void clearDependents() {
        if (dependents == null) return;

        synchronized (lock) {
            dependents.clear();
        }
    }

    @Override
    public String toString() {
        return "isReady = " + ready + ", dependencyTarget = " + target + ", dependencyName = " + name;
    }
}
