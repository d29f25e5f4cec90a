/*
 * Dependency whose apply ignores the event and sets the shared-preference flag "install_send" to
 * true, which LogReporter later copies into its payload.
 */
package app.autotrack;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

public class InstallSendDependency extends Dependency {

    public InstallSendDependency(String name, String target, boolean ready) {
        super(name, target, ready);
    }

    public InstallSendDependency(String name, boolean ready) {
        super(name, ready);
    }

    @Override
    public void apply(SolarEngineEvent event) {
         SharedPreferenceManager.getInstance().putBoolean("install_send", true);
    }
}
