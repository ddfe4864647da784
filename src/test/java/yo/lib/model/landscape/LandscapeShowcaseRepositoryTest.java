/*
 * Tests LandscapeShowcaseRepository's persistence. A showcase loaded from the stubs/showcase
 * folder over a local static server is written to the database and read back identically by a new
 * repository. Reading with nothing stored keeps the current model, while unparsable group JSON
 * replaces it with a new empty one. The database is deleted after each test.
 */
package yo.lib.model.landscape;

import static org.junit.Assert.*;

import java.io.File;

import m.c.j.a.b.a.AppDatabaseHolder;
import m.e.ShowcaseEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rs.lib.mp.i0.WorkerTask;
import rs.lib.mp.task.TaskTest;
import rs.lib.mp.time.GmtTime;
import yo.app.StaticServer;
import yo.lib.model.landscape.api.showcase.model.ShowcaseModel;

@RunWith(RobolectricTestRunner.class)
public class LandscapeShowcaseRepositoryTest {
    @After
    public void deleteDatabase() {
        AppDatabaseHolder.get().close();
        RuntimeEnvironment.getApplication().deleteDatabase(AppDatabaseHolder.get().getDatabaseName());
    }

    /**
     * Waits until the worker task from readShowcaseAsync finishes and returns its result.
     */
    private static ShowcaseModel read(LandscapeShowcaseRepository repository) throws Exception {
        WorkerTask<ShowcaseModel> task = repository.readShowcaseAsync();
        TaskTest.idleUntil(task::isFinished);
        return task.getResult();
    }

    @Test
    public void loadedShowcaseIsStoredAndReadBackByAFreshRepository() throws Exception {
        LandscapeShowcaseRepository repository = new LandscapeShowcaseRepository();
        try (StaticServer server = new StaticServer(new File("stubs/showcase"))) {
            // The url is static, so this address holds for every load after it in the same
            // process.
            LoadShowcaseTask.url = server.url + "/showcase.json";
            LoadShowcaseTask task = repository.requestLoadShowcaseTask();
            assertSame("a second request while one runs gets it", task, repository.requestLoadShowcaseTask());
            TaskTest.idleUntil(task::isFinished);
            assertTrue(task.isSuccess());
        }
        // The write was started as the load finished; the read runs after it on the one worker.
        ShowcaseModel loaded = repository.getShowcaseModel();
        // A new repository has nothing in memory, so these values can only come from the database.
        ShowcaseModel model = read(new LandscapeShowcaseRepository());
        assertEquals(1, model.getId());
        // The stored timestamp must equal the value parsed from the stub's timestamp string.
        assertEquals(GmtTime.parse("2024-05-01T12:00:00Z"), model.getTimestamp());
        assertEquals(2, model.getGroupCount());
        assertEquals(loaded.getVersionCheckTimestamp(), model.getVersionCheckTimestamp());
        assertEquals(loaded.getServerJsonString(), model.getServerJsonString());
        assertEquals(11, model.getGroups().get(1).getGroupId());
        assertEquals(loaded.getGroups().get(1).getLocalModel().toJson(), model.getGroups().get(1).getLocalModel().toJson());
    }

    @Test
    public void readKeepsTheModelWhenNothingIsStoredAndResetsItOnBadGroupJson() throws Exception {
        LandscapeShowcaseRepository repository = new LandscapeShowcaseRepository();
        ShowcaseModel model = repository.getShowcaseModel();
        // With no stored showcase, the read hands back the repository's existing model instance.
        assertSame(model, read(repository));

        AppDatabaseHolder.get().getShowcaseDao().insertShowcase(new ShowcaseEntity(1, "2024-05-01T12:00:00Z", 1, 0L, 0L, "{}"));
        // The group's JSON is cut off mid-object so it cannot be parsed.
        AppDatabaseHolder.get().getShowcaseDao().insertGroup(10, 1, "", "{\"id\": 10,");
        ShowcaseModel reset = read(repository);
        assertNotSame(model, reset);
        // The bad group makes the read return a new model with id 0, and the repository now holds
        // that model.
        assertSame(repository.getShowcaseModel(), reset);
        assertEquals(0, reset.getId());
    }
}
