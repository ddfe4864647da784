/*
 * Keeps the position, alpha, visibility and stage of an item shown on a stage. getWidth and
 * getHeight return 0 here, so subclasses override them to report a size. Subclasses add their own
 * cleanup by overriding doDispose, which dispose calls after marking the object disposed.
 */
package rs.lib.mp.graphics;

/**
 * Something shown on the stage: a position, visibility and alpha.
 */
public class DisplayObject {
    private float x;
    private float y;
    private float alpha = 1;
    private boolean isVisible = true;
    private boolean isDisposed;
    protected Stage stage;

    public void setStage(Stage stage) {
        this.stage = stage;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return 0;
    }

    public float getHeight() {
        return 0;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public boolean isDisposed() {
        return isDisposed;
    }

    public void dispose() {
        // The flag is set before doDispose, so overrides already see isDisposed as true.
        isDisposed = true;
        doDispose();
    }

    protected void doDispose() {
    }
}
