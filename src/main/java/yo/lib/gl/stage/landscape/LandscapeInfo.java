package yo.lib.gl.stage.landscape;

import java.io.File;

/**
 * A photo landscape: its id and the folder that holds its photo.png and mask.png.
 */
public class LandscapeInfo {
    public final String id;
    public final File dir;
    private final LandscapeViewInfo defaultView = new LandscapeViewInfo(this);

    public LandscapeInfo(String id, File dir) {
        this.id = id;
        this.dir = dir;
    }

    public LandscapeViewInfo getDefaultView() {
        return defaultView;
    }
}
