/*
 * Mutable holder for one OAID lookup: the value, its limit state, two durations and the attempt
 * count.
 */
package app.oaid;

public class OaidData {
    public volatile long allDuration;
    public volatile int attemptTimes;
    public volatile long currentDuration;
    public volatile String limitState;
    public volatile String oaid;
}
