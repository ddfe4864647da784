package yo.lib.gl.stage.landscape;

import rs.lib.mp.ui.box.Box;

import yo.lib.gl.stage.YoStage;

/**
 * A landscape on the stage: a box holding its view, sized by its viewport.
 */
public class Landscape extends Box {
    public LandscapeInfo info;
    protected final YoStage yoStage;
    protected final LandscapeView view;
    private boolean isAttached;

    public Landscape(YoStage yoStage) {
        this.yoStage = yoStage;
        view = new LandscapeView(yoStage.getModel());
        addChild(view);
    }

    public void attach(LandscapeInfo info) {
        this.info = info;
        isAttached = true;
    }

    public void detach() {
        isAttached = false;
    }

    public boolean isAttached() {
        return isAttached;
    }

    /**
     * Sizes the landscape to the viewport; a photo landscape keeps its photo's aspect instead.
     */
    public void setViewport(int width, int height) {
        setSize(width, height);
    }

    public LandscapeView getView() {
        return view;
    }

    /**
     * Called when the stage has shown this landscape, just before onLandscapeChange.
     */
    public void opened() {
    }

    @Override
    protected void doLayout() {
        view.setSize(getWidth(), getHeight());
        view.apply();
    }
}
