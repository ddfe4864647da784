package yo.lib.gl.stage.landscape;

import yo.lib.gl.stage.YoStage;

/**
 * The stub: sky only, no photo and no transform. The stage shows it when it has no landscape.
 */
public class SkyLandscape extends Landscape {
    public SkyLandscape(YoStage yoStage) {
        super(yoStage);
    }
}
