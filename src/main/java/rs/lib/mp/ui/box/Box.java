/*
 * Keeps a list of children that share its stage, a size that starts out unset, and a clip
 * rectangle that it only stores. Layout is deferred: setSize and invalidate just mark the box, and
 * the next apply runs doLayout once. Content visibility is recomputed whenever the stage or
 * visibility changes. Subclasses react through doContentVisible, doContentPlay and
 * doBeforeChildrenDispose.
 */
package rs.lib.mp.ui.box;

import java.util.ArrayList;
import java.util.List;

import rs.lib.mp.graphics.DisplayObject;
import rs.lib.mp.graphics.Rectangle;
import rs.lib.mp.graphics.Stage;

/**
 * A display object holding children, laid out by doLayout on apply after an invalidate. Its
 * content is visible while it is visible and on a stage; it plays while setPlay(true).
 */
public class Box extends DisplayObject {
    public final List<DisplayObject> children = new ArrayList<>();
    /**
     * NaN means no size yet. Calling setSize with NaN again still counts as a change and
     * invalidates, because NaN never equals itself.
     */
    private float width = Float.NaN;
    private float height = Float.NaN;
    private boolean isInvalid;
    private boolean isContentVisible;
    private boolean isContentPlay;
    private Rectangle clipRect;

    public void addChild(DisplayObject child) {
        children.add(child);
        // The child takes this box's current stage, which may be null.
        child.setStage(stage);
    }

    public void removeChild(DisplayObject child) {
        children.remove(child);
        child.setStage(null);
    }

    @Override
    public void setStage(Stage stage) {
        super.setStage(stage);
        // Stage changes pass down the whole tree, so nested boxes update their content visibility
        // too.
        for (DisplayObject child : children) {
            child.setStage(stage);
        }
        setContentVisible(isVisible() && stage != null);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // For example, setVisible(true) before the box has a stage leaves the content hidden until
        // setStage gives it one.
        setContentVisible(visible && stage != null);
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    public void setSize(float width, float height) {
        // Equal sizes return early, so they do not trigger a needless layout.
        if (this.width == width && this.height == height) {
            return;
        }
        this.width = width;
        this.height = height;
        invalidate();
    }

    public void setClipRect(Rectangle clipRect) {
        this.clipRect = clipRect;
    }

    public Rectangle getClipRect() {
        return clipRect;
    }

    public void invalidate() {
        isInvalid = true;
    }

    public void apply() {
        // apply on a valid box does nothing, so several invalidations between applies lead to a
        // single doLayout.
        if (isInvalid) {
            isInvalid = false;
            doLayout();
        }
    }

    protected void doLayout() {
    }

    public boolean isContentVisible() {
        return isContentVisible;
    }

    protected void setContentVisible(boolean visible) {
        // The hook fires only on a real change.
        if (isContentVisible == visible) {
            return;
        }
        isContentVisible = visible;
        doContentVisible(visible);
    }

    protected void doContentVisible(boolean visible) {
    }

    public boolean isContentPlay() {
        return isContentPlay;
    }

    public void setPlay(boolean play) {
        // Repeated calls with the same value do not reach doContentPlay.
        if (isContentPlay == play) {
            return;
        }
        isContentPlay = play;
        doContentPlay(play);
    }

    protected void doContentPlay(boolean play) {
    }

    @Override
    public void dispose() {
        doBeforeChildrenDispose();
        // Iterates over a copy so the list may change while children are disposed; the list itself
        // is not cleared.
        for (DisplayObject child : new ArrayList<>(children)) {
            child.dispose();
        }
        // This sets isDisposed and runs doDispose only after every child has been disposed.
        super.dispose();
    }

    protected void doBeforeChildrenDispose() {
    }
}
