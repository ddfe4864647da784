package rs.lib.mp.engine.render;

import android.content.Context;

import rs.lib.mp.graphics.Renderer;
import rs.lib.mp.thread.ThreadController;

/**
 * Stand-in for the host's stage renderer, which is not in this project: it draws nothing, its
 * render loop only counts the frames requested from it.
 */
public class StageRenderer extends Renderer {
    private final Surface surface = new Surface();
    private boolean isAnimationDisabled;

    public StageRenderer(Context context, ThreadController threadController, String stageName) {
        super(context, threadController, stageName);
    }

    public boolean isAnimationDisabled() {
        return isAnimationDisabled;
    }

    public void setAnimationDisabled(boolean animationDisabled) {
        isAnimationDisabled = animationDisabled;
    }

    public Surface getSurface() {
        return surface;
    }

    public static class Surface {
        private final RenderLoop renderLoop = new RenderLoop();

        public RenderLoop getRenderLoop() {
            return renderLoop;
        }
    }

    public static class RenderLoop {
        private int frameRequestCount;

        public void requestFrame() {
            frameRequestCount++;
        }

        public int getFrameRequestCount() {
            return frameRequestCount;
        }
    }
}
