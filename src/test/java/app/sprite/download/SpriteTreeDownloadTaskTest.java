/*
 * Tests SpriteTreeDownloadTask against a folder holding trees_3.zip, named after the tree name
 * "trees" and version 3. A served zip yields its trees_3.bin bytes as the sprite tree. The cache
 * supplies the bin when the zip lacks it, and cancel removes the shared SpriteTreeCache entry.
 * Retry fetches again after an error, and in beta parallel tasks for the same file are reported
 * but all finish.
 */
package app.sprite.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static rs.lib.mp.task.TaskTest.idleUntil;

import android.os.Looper;

import java.io.*;
import java.nio.file.Files;
import java.util.zip.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import app.files.SpriteTreeCache;
import rs.lib.mp.*;
import rs.lib.mp.graphics.Renderer;
import yo.app.StaticServer;

@RunWith(RobolectricTestRunner.class)
public class SpriteTreeDownloadTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Renderer renderer = new Renderer(RuntimeEnvironment.getApplication(), RsThreads.getMain(), "stage");

    /**
     * Writes a single entry into trees_3.zip inside dir and returns dir, so it can be served as
     * is.
     */
    private static File zip(File dir, String entry, String text) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(dir, "trees_3.zip")))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(text.getBytes());
        }
        return dir;
    }

    private SpriteTreeDownloadTask task(File served) throws Exception {
        // The served folder is reached through its file URI.
        return new SpriteTreeDownloadTask("trees", 3, renderer, tmp.newFolder(), served.toURI().toString());
    }

    private static SpriteTreeDownloadTask run(SpriteTreeDownloadTask task) throws Exception {
        task.start();
        idleUntil(task::isFinished);
        return task;
    }

    private static String tree(SpriteTreeDownloadTask task) {
        return new String(task.spriteTree.bytes);
    }

    /**
     * Looks for text in the log lines under the CrashReporter tag.
     */
    private static boolean reported(String text) {
        return ShadowLog.getLogsForTag("CrashReporter").stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void servedZipEndsAsSpriteTree() throws Exception {
        try (StaticServer server = new StaticServer(zip(tmp.newFolder(), "trees_3.bin", "tree"))) {
            assertEquals("tree", tree(run(new SpriteTreeDownloadTask("trees", 3, renderer, tmp.newFolder(), server.url))));
        }
    }

    @Test
    public void binFromCacheElseError() throws Exception {
        File cache = tmp.newFolder();
        // The cache holds the bin directly, so this task succeeds from the cache.
        Files.writeString(new File(cache, "trees_3.bin").toPath(), "cached");
        var cached = task(tmp.newFolder());
        cached.setCacheFile(cache);
        assertEquals("cached", tree(run(cached)));

        // This zip lacks trees_3.bin and the cache folder is empty, so the task must end with an
        // error and a crash report.
        File served = zip(tmp.newFolder(), "other.bin", "x");
        var missing = task(served);
        missing.setCacheFile(tmp.newFolder());
        assertNotNull(run(missing).getError());
        assertTrue(reported("bin file missing even in cache"));
    }

    @Test
    public void cancelEndsLoad() throws Exception {
        var task = task(zip(tmp.newFolder(), "trees_3.bin", "tree"));
        task.start();
        // Running one main-looper task starts the download, which registers an entry in
        // SpriteTreeCache.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertNotNull(SpriteTreeCache.instance.find());
        task.cancel();
        // Cancel removes the cache entry, which this waits for. The task is left without a sprite
        // tree.
        idleUntil(() -> SpriteTreeCache.instance.find() == null);
        assertNull(task.spriteTree);
    }

    @Test
    public void retryAfterErrorDownloadsAgain() throws Exception {
        File served = tmp.newFolder();
        // The folder holds no zip yet, so the first run fails.
        var task = run(task(served));
        assertNotNull(task.getError());
        // The zip is added only after the failure, so the retry must download again.
        zip(served, "trees_3.bin", "tree");
        task.retry(false);
        idleUntil(task::isFinished);
        assertEquals("tree", tree(task));
    }

    @Test
    public void betaReportsParallelTasksThatWait() throws Exception {
        File served = zip(tmp.newFolder(), "trees_3.bin", "tree");
        var tasks = new SpriteTreeDownloadTask[3];
        RsBuild.isBeta = true;
        try {
            for (int i = 0; i < 3; i++) {
                tasks[i] = task(served);
                tasks[i].start();
                // The first task is not reported. The second is, and the check stays true for the
                // third because logs accumulate.
                assertEquals(i > 0, reported("same file in parallel"));
            }
            idleUntil(() -> tasks[0].isFinished() && tasks[1].isFinished() && tasks[2].isFinished());
        } finally {
            // The static flag is reset even if an assertion fails, so other tests do not run as
            // beta.
            RsBuild.isBeta = false;
        }
        // The tasks that waited also end with the same tree.
        for (var task : tasks) assertEquals("tree", tree(task));
    }
}
