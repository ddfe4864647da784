/*
 * Forwards each MomentModel change through its own onChange signal. It does this with a listener
 * added in the constructor and removed in dispose. ticker30 runs only while setPlay(true) is in
 * effect; dispose disables it and detaches the moment listener.
 */
package yo.lib.gl.stage.model;

import rs.lib.mp.engine.sound.SoundManager;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.event.Signal;
import rs.lib.mp.time.Ticker;

import yo.lib.mp.model.location.moment.MomentModel;

/**
 * The stage's model: passes on the moment's changes, and runs ticker30 (about 30 ticks a second)
 * while it plays.
 */
public final class YoStageModel {
    public final MomentModel momentModel;
    public final SoundManager soundManager;
    public final Signal<Event> onChange = new Signal<>();
    /**
     * A 33 ms period gives about 30 ticks a second (1000 / 33 ≈ 30.3).
     */
    public final Ticker ticker30 = new Ticker(33);
    /**
     * The listener is kept in a field so dispose can remove this exact instance; a new lambda
     * would not match it.
     */
    private final EventListener<Event> onMomentChange = event -> onChange.dispatch(event);

    public YoStageModel(MomentModel momentModel, SoundManager soundManager) {
        this.momentModel = momentModel;
        this.soundManager = soundManager;
        momentModel.onChange.add(onMomentChange);
    }

    public void setPlay(boolean play) {
        ticker30.setEnabled(play);
    }

    public void dispose() {
        ticker30.setEnabled(false);
        // After this call, moment changes no longer reach onChange.
        momentModel.onChange.remove(onMomentChange);
    }
}
