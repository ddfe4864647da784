/*
 * Tests YoStage's landscape handling with a real StageRenderer and a new MomentModel per test,
 * since the fields are instance fields. It covers fitting and clipping a photo landscape, swapping
 * stub and photo landscapes with change events, the initial zoom animation, model changes reaching
 * stage parts, and YoStageLandscapeSelectTask loading from a folder, failing, or being cancelled.
 * Helpers build 100x75 blank bitmaps in memory or as PNG files in the cache folder.
 */
package yo.lib.gl.stage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rs.lib.mp.RsThreads;
import rs.lib.mp.engine.render.StageRenderer;
import rs.lib.mp.engine.sound.SoundManager;
import rs.lib.mp.engine.sound.SoundPool;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.task.TaskTest;
import yo.lib.gl.stage.landscape.Landscape;
import yo.lib.gl.stage.landscape.LandscapeInfo;
import yo.lib.gl.stage.landscape.photo.PhotoLandscape;
import yo.lib.mp.model.location.moment.MomentModel;

@RunWith(RobolectricTestRunner.class)
public class YoStageTest {
    private final MomentModel moment = new MomentModel();
    private final StageRenderer renderer = new StageRenderer(RuntimeEnvironment.getApplication(), RsThreads.getMain(), "stage");
    private final YoStage stage = new YoStage(moment, renderer, new SoundManager());

    /**
     * One blank 100x75 bitmap and a copy of it, given to the landscape as its two images, with
     * info id "p".
     */
    private PhotoLandscape photo() {
        Bitmap b = Bitmap.createBitmap(100, 75, Bitmap.Config.ARGB_8888);
        return new PhotoLandscape(stage, new LandscapeInfo("p", null), b, b.copy(b.getConfig(), false));
    }

    /**
     * Writes blank 100x75 photo.png and mask.png into cache/land; the mkdirs result is ignored
     * because the folder may already exist, and later calls overwrite the files.
     */
    private File folder() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "land");
        dir.mkdirs();
        for (String name : List.of("photo.png", "mask.png")) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(100, 75, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return dir;
    }

    /**
     * The listener is added at call time, so only later changes are recorded.
     */
    private List<LandscapeChangeEvent> events() {
        List<LandscapeChangeEvent> events = new ArrayList<>();
        EventListener<Event> listener = e -> events.add((LandscapeChangeEvent) e);
        stage.onLandscapeChange.add(listener);
        return events;
    }

    @Test
    public void stageShowsLandscapeCentredAndClipped() {
        List<LandscapeChangeEvent> events = events();
        // With animation off the landscape sits at its fitted scale straight away.
        renderer.setAnimationDisabled(true);
        stage.setSize(800, 800);
        stage.setPlay(true);
        PhotoLandscape landscape = photo();
        stage.setLandscape(landscape);
        // Fitting 100x75 into 800x800: scale 800 / 100 = 8, height 75 * 8 = 600, centred at y =
        // (800 - 600) / 2 = 100, and the clip rect matches.
        assertEquals(600, landscape.getHeight(), 0);
        assertEquals(100, landscape.getY(), 0);
        assertEquals(600, stage.getClipRect().height, 0);
        assertEquals(100, stage.getClipRect().y, 0);
        assertEquals(8, landscape.getView().getTransform().scale, 0);
        assertSame(landscape, events.get(0).newLandscape);
        // Content plays because setPlay(true) came before the landscape was set.
        assertTrue(landscape.isContentPlay());
        stage.setParallaxRotation(0.1f, 0.2f);
        // The second setParallaxRotation argument becomes the view's y rotation.
        assertEquals(0.2f, landscape.getView().getParallaxRotation().y, 0);
        assertTrue(stage.getModel().ticker30.isEnabled());
        SoundPool pool = stage.getSoundPool();
        // Stage dispose disposes the landscape, releases the sound pool and disables ticker30.
        stage.dispose();
        assertTrue(landscape.isDisposed());
        assertTrue(pool.isReleased());
        assertFalse(stage.getModel().ticker30.isEnabled());
    }

    @Test
    public void stubIsReusedAndOldLandscapeDisposed() {
        stage.setStubLandscape();
        Landscape stub = stage.getLandscape();
        List<LandscapeChangeEvent> events = events();
        PhotoLandscape first = photo();
        stage.setLandscape(first);
        // The stub is detached but not disposed when replaced, so it can be shown again; a
        // replaced photo landscape is disposed.
        assertFalse(stub.isDisposed());
        assertFalse(stub.isAttached());
        assertSame(stub, events.get(0).oldLandscape);
        stage.setLandscape(photo());
        assertTrue(first.isDisposed());
        stage.closeLandscape();
        assertSame(stub, stage.getLandscape());
        // Three changes: stub to first, first to second, second back to stub.
        assertEquals(3, events.size());
    }

    @Test
    public void zoomsInThenAnimatesBack() {
        stage.setSize(800, 800);
        stage.setPlay(true);
        PhotoLandscape landscape = photo();
        stage.setLandscape(landscape);
        // With animation on, the view starts zoomed to 8.4, which is 1.05 times the fitted 8.
        assertEquals(8.4, landscape.getView().getTransform().scale, 1e-4);
        shadowOf(Looper.getMainLooper()).idleFor(800, TimeUnit.MILLISECONDS);
        float scale = landscape.getView().getTransform().scale;
        // After 800 ms the zoom is partway back, strictly between 8 and 8.4; one more second
        // brings it exactly to 8.
        assertTrue(scale > 8 && scale < 8.4);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(8, landscape.getView().getTransform().scale, 0);
    }

    @Test
    public void stagePartFollowsModelOnlyWhileVisible() {
        int[] changes = {0};
        // Counts doStageChange calls made for model changes.
        StagePartBox part = new StagePartBox(stage) {
            @Override
            protected void doStageChange(Event event) {
                changes[0]++;
            }
        };
        stage.addChild(part);
        moment.reportChange();
        moment.reportChange();
        part.setVisible(false);
        // Hidden parts get no change, so only the first two reportChange calls count.
        moment.reportChange();
        assertEquals(2, changes[0]);
    }

    @Test
    public void selectTaskInstallsLoadedLandscape() throws Exception {
        // The folder path serves as the landscape id.
        String id = folder().getPath();
        YoStageLandscapeSelectTask task = new YoStageLandscapeSelectTask(stage, id);
        task.start();
        TaskTest.idleUntil(task::isFinished);
        assertTrue(task.isSuccess());
        assertEquals(id, stage.getLandscape().info.id);
        // Installing the loaded landscape leads to exactly one frame request.
        assertEquals(1, renderer.getSurface().getRenderLoop().getFrameRequestCount());
    }

    @Test
    public void selectRefusesHashFailsToStubCancelChangesNothing() throws Exception {
        // The id "#1" is refused in the constructor.
        assertThrows(IllegalArgumentException.class, () -> new YoStageLandscapeSelectTask(stage, "#1"));
        PhotoLandscape shown = photo();
        stage.setLandscape(shown);
        YoStageLandscapeSelectTask failed = new YoStageLandscapeSelectTask(stage, "/no/such/landscape");
        failed.start();
        TaskTest.idleUntil(failed::isFinished);
        assertNotNull(failed.getError());
        // A failed load leaves an error on the task and puts the stub on the stage, the same
        // instance requestStubLandscape returns.
        assertSame(stage.requestStubLandscape(), stage.getLandscape());

        stage.setLandscape(shown = photo());
        YoStageLandscapeSelectTask cancelled = new YoStageLandscapeSelectTask(stage, folder().getPath());
        cancelled.start();
        cancelled.cancel();
        // The real sleep lets background loading run past the cancel, and idle runs anything it
        // posted; the cancelled select must still install nothing.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, stage.getLandscape());
        assertEquals(1, renderer.getSurface().getRenderLoop().getFrameRequestCount());
    }
}
