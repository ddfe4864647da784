/*
 * Loads a landscape in two steps. doInit checks the folder and, if it exists, adds a
 * LoadFileLandscapeTask as this compound task's child. When that child finishes successfully, its
 * callback builds a PhotoLandscape from the two bitmaps into the public landscape field. On any
 * failure landscape stays null, so callers must check it before use.
 */
package yo.lib.gl.stage.landscape;

import rs.lib.mp.RsError;
import rs.lib.mp.task.CompoundTask;
import rs.lib.mp.task.TaskEvent;

import yo.lib.gl.stage.YoStage;
import yo.lib.gl.stage.landscape.photo.LoadFileLandscapeTask;
import yo.lib.gl.stage.landscape.photo.PhotoLandscape;

/**
 * Loads a photo landscape from its folder into landscape; a missing folder, photo or mask fails
 * the load.
 */
public class LandscapeLoadTask extends CompoundTask {
    public Landscape landscape;
    private final YoStage yoStage;
    private final LandscapeInfo info;

    public LandscapeLoadTask(YoStage yoStage, LandscapeInfo info) {
        this.yoStage = yoStage;
        this.info = info;
        setName("LandscapeLoadTask, id=" + info.id);
    }

    @Override
    protected void doInit() {
        // isDirectory is also false for a path that exists but is a plain file.
        if (!info.dir.isDirectory()) {
            errorFinish(new RsError("error", "No landscape folder " + info.dir));
            // Returning here means no child is added after the error finish.
            return;
        }
        LoadFileLandscapeTask fileTask = new LoadFileLandscapeTask(info.getDefaultView());
        fileTask.onFinishCallback = new Callback() {
            @Override
            public void onFinish(TaskEvent event) {
                // A failed file load leaves landscape null; this callback does nothing else.
                if (fileTask.isSuccess()) {
                    landscape = new PhotoLandscape(yoStage, info, fileTask.getPictureBitmap(), fileTask.getMaskBitmap());
                }
            }
        };
        add(fileTask);
    }
}
