/*
 * Base box for parts of a YoStage that react to stage-model changes. While its content is visible
 * it keeps a listener on the model's onChange signal and forwards each event to doStageChange,
 * which subclasses override.
 */
package yo.lib.gl.stage;

import kotlin.jvm.internal.Intrinsics;

import rs.lib.mp.engine.sound.SoundManager;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.ui.box.Box;

import yo.lib.gl.stage.model.YoStageModel;

public class StagePartBox extends Box {
    protected YoStage yostage;
    /**
     * A single listener instance is kept so the very object that was added can later be removed
     * from onChange.
     */
    private final EventListener<Event> onStageModelChange;

    public StagePartBox(YoStage yostage) {
        Intrinsics.checkNotNullParameter(yostage, "yostage");
        this.onStageModelChange = new EventListener<Event>() {
            @Override
            public void onEvent(Event event) {
                StagePartBox.this.doStageChange(event);
            }
        };
        this.yostage = yostage;
    }

    public final YoStageModel getModel() {
        return this.yostage.getModel();
    }

    public final SoundManager getSoundManager() {
        return this.getModel().soundManager;
    }

    @Override
    public boolean isContentVisible() {
        return super.isContentVisible();
    }

    @Override
    protected void setContentVisible(boolean v) {
        // Skipping an unchanged value keeps the listener from being added twice or removed when it
        // is absent.
        if (super.isContentVisible() == v) {
            return;
        }
        super.setContentVisible(v);
        if (v) {
            this.getModel().onChange.add(this.onStageModelChange);
        } else {
            this.getModel().onChange.remove(this.onStageModelChange);
        }
    }

    /**
     * Empty by default, and reached only while content is visible.
     */
    protected void doStageChange(Event event) {
    }
}
