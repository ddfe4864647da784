/*
 * Checks CoreTexturesController's load task lifecycle. The same task comes back from repeated
 * requests, even after a dispose before it starts. Once run, it loads the sky atlas and six effect
 * textures, and a later dispose clears the load task and disposes all of those textures.
 */
package yo.lib.gl.stage;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rs.lib.mp.RsThreads;
import rs.lib.mp.graphics.Renderer;
import rs.lib.mp.task.TaskTest;

@RunWith(RobolectricTestRunner.class)
public class CoreTexturesControllerTest {

    @Test
    public void loadsAndDisposeReleases() throws Exception {
        var c = new CoreTexturesController(new Renderer(RuntimeEnvironment.getApplication(), RsThreads.getMain(), "stage"));
        var task = c.requestLoadTask();
        // Dispose before the task has started must not drop it; the next request returns the same
        // task.
        c.dispose();
        assertSame(task, c.requestLoadTask());

        task.start();
        TaskTest.idleUntil(task::isFinished);
        assertTrue(task.isSuccess());
        var sky = c.getSkyAtlasTask().getAtlas().getTexture();
        // The loaded sky atlas texture is 16 wide.
        assertEquals(16, sky.getWidth(), 0);
        var textures = List.of(c.getOvercastTextureTask(), c.getStarTextureTask(), c.getWaveTextureTask(),
                c.getRainTextureTask(), c.getSnowTextureTask(), c.getRainbowTextureTask());
        c.dispose();
        // After a load, dispose clears the load task.
        assertNull(c.getLoadTask());
        assertTrue(sky.isDisposed());
        for (var t : textures) {
            // Each texture must have actually loaded (positive width) and be disposed, along with
            // its task.
            assertTrue(t.texture.getWidth() > 0 && t.texture.isDisposed() && t.isDisposed());
        }
    }
}
