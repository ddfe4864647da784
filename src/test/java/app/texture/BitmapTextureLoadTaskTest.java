/*
 * Tests BitmapTextureLoadTask under Robolectric. It covers loading by asset path through the
 * factory and by resource, direct and scaled. It also covers failure on a missing asset or a
 * disposed renderer, and a cancelled request ending without a bitmap or a "cancelled" log.
 */
package app.texture;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import rs.lib.android.resource.ScaledResourceLocator;
import rs.lib.mp.RsThreads;
import rs.lib.mp.graphics.Renderer;
import rs.lib.mp.resource.DirectResourceLocator;
import rs.lib.mp.task.Task;
import rs.lib.mp.task.TaskTest;

@RunWith(RobolectricTestRunner.class)
public class BitmapTextureLoadTaskTest {
    private final Renderer renderer = new Renderer(RuntimeEnvironment.getApplication(), RsThreads.getMain(), "stage");

    /**
     * Starts the task, waits until it finishes and returns its texture.
     */
    private BitmapTexture load(Task task) throws Exception {
        task.start();
        TaskTest.idleUntil(task::isFinished);
        return ((BitmapTextureLoadTask) task).getBitmapTexture();
    }

    @Test
    public void loadsByPathAndByResource() throws Exception {
        var texture = new BitmapTexture(renderer.getTextureManager(), "landscape/sky/sky.png", 0);
        load(new BitmapTextureLoadTask.BitmapTextureLoadTaskFactory(texture).create());
        // The sky asset loads as 16 by 8.
        assertEquals(16, texture.getWidth(), 0);
        assertEquals(8, texture.getHeight(), 0);

        // A platform drawable is used, so the test needs no resource of its own.
        int id = android.R.drawable.ic_delete;
        var direct = load(new BitmapTextureLoadTask(renderer, new DirectResourceLocator(id), 0));
        var scaled = load(new BitmapTextureLoadTask(renderer, new ScaledResourceLocator(id, 0.5f), 0));
        assertTrue(direct.getWidth() > 1);
        // A 0.5 scale halves the width, with 0.5 tolerance for rounding. For example, a direct
        // width of 40 expects a scaled width of 20.
        assertEquals(direct.getWidth() / 2, scaled.getWidth(), 0.5);
    }

    @Test
    public void failsOnMissingAssetOrDeadRenderer() throws Exception {
        var missing = new BitmapTextureLoadTask(renderer, "none.png", -1);
        assertNull(load(missing).getBitmap());
        assertNotNull(missing.getError());

        var task = new BitmapTextureLoadTask(renderer, "landscape/sky/sky.png", -1);
        task.start();
        // The renderer is disposed after start, while the request is still pending.
        renderer.dispose();
        assertNull(load(task).getBitmap());
        assertNotNull(task.getError());
    }

    @Test
    public void cancelDropsRequest() throws Exception {
        var task = new BitmapTextureLoadTask(renderer, "landscape/sky/sky.png", -1);
        task.start();
        task.cancel();
        assertTrue(task.isCancelled());
        // Requests run in order: this one ends after it.
        load(new BitmapTextureLoadTask(renderer, "landscape/sky/star.png", -1));
        // The cancelled request ends without a bitmap.
        assertNull(task.getBitmapTexture().getBitmap());
        // It also leaves no log line under the "yo" tag that mentions "cancelled".
        assertTrue(ShadowLog.getLogsForTag("yo").stream().noneMatch(l -> l.msg.contains("cancelled")));
    }
}
