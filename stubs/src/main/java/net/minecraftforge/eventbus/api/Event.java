// Stand-in for Forge's Event: base of all events, with a cancel flag (no priorities, no results).
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() {
        // Always false: unlike Forge's Event, this stub has no setCanceled.
        return canceled;
    }
}
