/*
 * Holds a switch and two host names, receiver and rule; isEnabled returns the switch as it stands.
 */
package app.domain;

/**
 * A custom domain for the SDK's hosts; in use when enabled.
 */
public class CustomDomain {
    public boolean enable;
    public String receiverDomain;
    public String ruleDomain;

    public boolean isEnabled() {
        return enable;
    }
}
