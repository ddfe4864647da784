/*
 * Checks that AppdataRepository keeps file usage expirations in the app database. markFileUsage
 * stores now plus the given age, and setFileExpirationGmt with an older time leaves the stored one
 * alone. Writes are asynchronous, so the test polls the table with direct SQL, and the database is
 * closed and deleted after each test so the next starts empty.
 */
package yo.lib.model.appdata;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import m.c.j.a.b.a.AppDatabaseHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rs.lib.mp.task.TaskTest;
import rs.lib.mp.time.GmtTime;

@RunWith(RobolectricTestRunner.class)
public class AppdataRepositoryTest {
    @After
    public void deleteDatabase() {
        AppDatabaseHolder.get().close();
        RuntimeEnvironment.getApplication().deleteDatabase(AppDatabaseHolder.get().getDatabaseName());
    }

    /**
     * Reads expiration_gmt for one path; null when there is no row yet.
     */
    private static String expiration(String path) {
        try (Cursor c = AppDatabaseHolder.get().getReadableDatabase().rawQuery("SELECT expiration_gmt FROM file_usage WHERE path = ?", new String[] {path})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void markFileUsageStoresTheExpirationAndKeepsTheNewest() throws Exception {
        AppdataRepository repository = new AppdataRepository();
        long now = GmtTime.now();
        repository.markFileUsage("a.png", AppdataRepository.TEXTURE_EXPIRATION_AGE_MS);
        TaskTest.idleUntil(() -> expiration("a.png") != null);
        String stored = expiration("a.png");
        // Allows 2000 ms between taking now and the write being stamped.
        assertEquals(now + AppdataRepository.TEXTURE_EXPIRATION_AGE_MS, GmtTime.parse(stored), 2000.0);

        // An older expiration doesn't replace it; the inserts run in order, so b.png comes last.
        repository.setFileExpirationGmt("a.png", now);
        repository.setFileExpirationGmt("b.png", now);
        TaskTest.idleUntil(() -> expiration("b.png") != null);
        // a.png still holds the later expiration written by markFileUsage.
        assertEquals(stored, expiration("a.png"));
    }
}
