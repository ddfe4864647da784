/*
 * Drives a periodic tick with a Handler on the main looper. Enabling records the start time and
 * schedules the first tick after delay. Each tick reschedules itself before dispatching, so a
 * listener that disables the ticker cancels the next tick.
 */
package rs.lib.mp.time;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import rs.lib.mp.event.Signal;

/**
 * Ticks on the main thread every delay milliseconds while enabled; onTick gets the milliseconds
 * since the previous tick.
 */
public class Ticker {
    public final Signal<Long> onTick = new Signal<>();
    private final long delay;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private boolean isEnabled;
    private long lastTime;

    public Ticker(long delay) {
        this.delay = delay;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        if (isEnabled == enabled) {
            return;
        }
        isEnabled = enabled;
        // Drops any queued tick, which is what stops the loop on disable.
        handler.removeCallbacks(tick);
        if (enabled) {
            lastTime = SystemClock.uptimeMillis();
            handler.postDelayed(tick, delay);
        }
    }

    private void tick() {
        long now = SystemClock.uptimeMillis();
        // Measured on the uptime clock: a tick at 1016 after the last one at 1000 gives 16,
        // however late the handler actually ran.
        long delta = now - lastTime;
        lastTime = now;
        handler.postDelayed(tick, delay);
        onTick.dispatch(delta);
    }
}
