/*
 * Loads one landscape by id and installs it on the given YoStage when loading ends. doInit builds
 * a LandscapeLoadTask from the factory, hooks a finish callback and adds it as a child. The
 * callback sets the stage's preview flag, swaps the landscape in and asks the render loop for a
 * frame.
 */
package yo.lib.gl.stage;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import rs.lib.mp.MpLogger;

import rs.lib.mp.CrashReporter;
import rs.lib.mp.task.CompoundTask;
import rs.lib.mp.task.Task;
import rs.lib.mp.task.TaskEvent;

import yo.lib.gl.stage.landscape.Landscape;
import yo.lib.gl.stage.landscape.LandscapeLoadTask;
import yo.lib.gl.stage.landscape.LandscapeLoadTaskFactory;

public final class YoStageLandscapeSelectTask extends CompoundTask {
    private final YoStage yostage;
    private final String landscapeId;
    private LandscapeLoadTask landscapeLoadTask;
    private final Task.Callback onLoadFinish;
    /**
     * Read only when the load finishes, so it must be set before then to take effect.
     */
    public boolean preview;

    public YoStageLandscapeSelectTask(YoStage yostage, String landscapeId) {
        Intrinsics.checkNotNullParameter(yostage, "yostage");
        Intrinsics.checkNotNullParameter(landscapeId, "landscapeId");
        this.onLoadFinish = new Task.Callback() {
            @Override
            public void onFinish(TaskEvent event) {
                Intrinsics.checkNotNullParameter(event, "event");
                LandscapeLoadTask task = YoStageLandscapeSelectTask.this.landscapeLoadTask;
                if (task == null) {
                    // Reported rather than thrown, and the stage is left unchanged.
                    CrashReporter.Companion.reportError(new IllegalStateException("landscapeLoadTask is null"));
                    return;
                }
                // A cancelled load leaves the stage as it was.
                if (task.isCancelled()) {
                    YoStageLandscapeSelectTask.this.landscapeLoadTask = null;
                    return;
                }
                // The stage counts as previewing only when a preview was asked for and the load
                // succeeded. If task.landscape is null, setLandscapeOrNull shows the stub instead.
                yostage.landscapePreview = preview && task.isSuccess();
                Landscape landscape = task.landscape;
                yostage.setLandscapeOrNull(landscape);
                landscapeLoadTask = null;
                // Asks for a frame so the swapped landscape is drawn right away.
                yostage.getRenderer().getSurface().getRenderLoop().requestFrame();
            }
        };
        this.yostage = yostage;
        // Ids starting with "#" are rejected, and the id is recorded with the crash reporter
        // before the throw.
        if (StringsKt.startsWith(landscapeId, "#", false)) {
            CrashReporter.Companion.setString("landscapeId", landscapeId);
            throw new IllegalArgumentException("unexpected landscape id");
        }
        this.landscapeId = landscapeId;
        this.setName("YoStageLandscapeSelectTask, landscapeId=" + landscapeId);
    }

    public final String getLandscapeId() {
        return this.landscapeId;
    }

    @Override
    protected void doInit() {
        String landscapeId = this.landscapeId;
        if (landscapeId == null) {
            MpLogger.debug("YoStageLandscapeSelectTask.doInit(), landscapeId=null, skipped");
        } else {
            YoStage stage = this.yostage;
            // The load task is created here rather than in the constructor, and becomes a child so
            // it runs as part of this compound task.
            LandscapeLoadTask task = LandscapeLoadTaskFactory.build(stage, landscapeId);
            this.landscapeLoadTask = task;
            task.onFinishCallback = this.onLoadFinish;
            this.add(task);
        }
    }
}
