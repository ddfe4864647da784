/*
 * Checks that FilesLoadedHandler dispatches the controller's onFilesReady only after a successful
 * FileLoadTask. The first URL names a missing file and must fail without a dispatch. The second
 * copies the source's text into a nested target and dispatches once.
 */
package app.files;

import static org.junit.Assert.*;
import static rs.lib.mp.task.TaskTest.idleUntil;

import java.io.File;
import java.nio.file.Files;

import kotlin.Unit;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileLoadControllerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void filesReadyOnlyAfterSuccessfulLoad() throws Exception {
        File source = tmp.newFile();
        Files.writeString(source.toPath(), "text");
        var controller = new FileLoadController();
        int[] ready = {0};
        // This counts each onFilesReady dispatch.
        controller.onFilesReady.add(value -> {
            ready[0]++;
            return Unit.INSTANCE;
        });
        // The target is a/b under a folder that does not exist yet.
        File file = new File(tmp.getRoot(), "a/b");
        // Appending "x" to the source's URI names a file that does not exist, so load 0 fails.
        String[] urls = {source.toURI() + "x", source.toURI().toString()};
        for (int i = 0; i < 2; i++) {
            var task = new FileLoadTask(urls[i], file);
            task.onFinishSignal.add(new FileLoadController.FilesLoadedHandler(task, controller, "a"));
            task.start();
            idleUntil(task::isFinished);
            assertEquals(i == 1, task.isSuccess());
            // After load 0 the count is 0; after load 1 it is 1.
            assertEquals(i, ready[0]);
        }
        assertEquals("text", Files.readString(file.toPath()));
    }
}
