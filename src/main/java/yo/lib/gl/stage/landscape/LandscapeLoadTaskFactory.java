package yo.lib.gl.stage.landscape;

import java.io.File;

import yo.lib.gl.stage.YoStage;

public final class LandscapeLoadTaskFactory {
    /**
     * The id is the path of the landscape's folder.
     */
    public static LandscapeLoadTask build(YoStage yoStage, String id) {
        return new LandscapeLoadTask(yoStage, new LandscapeInfo(id, new File(id)));
    }
}
