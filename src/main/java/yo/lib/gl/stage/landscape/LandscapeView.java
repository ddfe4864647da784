package yo.lib.gl.stage.landscape;

import rs.lib.mp.event.EventListener;
import rs.lib.mp.graphics.Point;
import rs.lib.mp.ui.box.Box;

import yo.lib.gl.stage.model.YoStageModel;

/**
 * What a landscape shows: its parallax rotation and its transform, which it can animate on the
 * model's ticker.
 */
public class LandscapeView extends Box {
    public LandscapeTransform defaultTransform;
    private LandscapeTransform transform;
    private final Point parallaxRotation = new Point(0, 0);
    private final YoStageModel model;
    private EventListener<Long> onTick;

    public LandscapeView(YoStageModel model) {
        this.model = model;
    }

    public boolean isOwnParallaxAnimation() {
        return false;
    }

    public void setParallaxRotation(float x, float y) {
        parallaxRotation.x = x;
        parallaxRotation.y = y;
    }

    public Point getParallaxRotation() {
        return parallaxRotation;
    }

    public boolean isReadyToTransform() {
        return transform != null;
    }

    public LandscapeTransform getTransform() {
        return transform;
    }

    public void assignTransform(LandscapeTransform transform) {
        this.transform = new LandscapeTransform(transform);
    }

    /**
     * Moves the transform to the target on the model's ticker, while the model plays; speed is
     * the share of the way covered per millisecond.
     */
    public void animateTransform(LandscapeTransform target, float speed) {
        stopAnimation();
        LandscapeTransform from = new LandscapeTransform(transform);
        float[] progress = {0};
        onTick = delta -> {
            progress[0] = Math.min(1, progress[0] + delta * speed);
            transform.scale = from.scale + (target.scale - from.scale) * progress[0];
            if (progress[0] == 1) {
                stopAnimation();
            }
        };
        model.ticker30.onTick.add(onTick);
    }

    private void stopAnimation() {
        if (onTick != null) {
            model.ticker30.onTick.remove(onTick);
            onTick = null;
        }
    }

    @Override
    protected void doDispose() {
        stopAnimation();
    }
}
