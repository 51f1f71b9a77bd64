/*
 * Pairs an enabled flag with a count in one public, mutable holder.
 */
package app.widget.battery.model;

public class BatteryState {
    public boolean enabled;
    public int count;

    public BatteryState(boolean enabled, int count) {
        this.enabled = enabled;
        this.count = count;
    }
}
