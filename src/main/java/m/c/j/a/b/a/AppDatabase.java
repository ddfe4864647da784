/*
 * SQLite helper for app.db: it makes three tables on first open and hands out two DAOs as inner
 * classes that use its readable and writable database. file_usage keeps one expiration per path.
 * showcase holds a single showcase, and its groups sit in showcase_group, unique per (group_id,
 * showcase_id). transaction() wraps a body so DAO writes made inside it commit or roll back
 * together, because the helper reuses its open database.
 */
package m.c.j.a.b.a;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import m.e.GroupEntity;
import m.e.ShowcaseEntity;

/**
 * The app database on Android's SQLite; its schema is made here.
 */
public final class AppDatabase extends SQLiteOpenHelper {
    /**
     * Run in order by onCreate. The AUTOINCREMENT id in showcase_group gives the insertion order
     * that getGroups sorts by.
     */
    private static final String[] SCHEMA = {
        "CREATE TABLE file_usage (path TEXT PRIMARY KEY, expiration_gmt TEXT NOT NULL)",
        "CREATE TABLE showcase (id INTEGER PRIMARY KEY, timestamp TEXT NOT NULL, group_count INTEGER NOT NULL,"
            + " extra INTEGER NOT NULL, version_check_timestamp INTEGER NOT NULL, server_json TEXT)",
        "CREATE TABLE showcase_group (id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL,"
            + " showcase_id INTEGER NOT NULL, extra TEXT NOT NULL, json TEXT NOT NULL, UNIQUE (group_id, showcase_id))"
    };
    private final FileDao fileDao = new FileDao();
    private final ShowcaseDao showcaseDao = new ShowcaseDao();

    AppDatabase(Context context) {
        // Version 1. onCreate runs only when app.db does not exist yet, so edits to SCHEMA do not
        // reach a database that is already there.
        super(context, "app.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public FileDao getFileDao() {
        return fileDao;
    }

    public ShowcaseDao getShowcaseDao() {
        return showcaseDao;
    }

    /**
     * Runs the body in one transaction: all its writes land, or none if it throws.
     */
    public void transaction(Function0<Unit> body) {
        // If the body throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // writes back.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            body.invoke();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public final class FileDao {
        /**
         * One row per path; the later expiration is kept (the GMT strings sort by time).
         */
        public void setExpiration(String filePath, String expirationGmt) {
            // excluded is the row this insert tried to add. max compares the two strings as text.
            getWritableDatabase().execSQL("INSERT INTO file_usage VALUES (?, ?) ON CONFLICT (path)"
                + " DO UPDATE SET expiration_gmt = max(expiration_gmt, excluded.expiration_gmt)", new Object[] {filePath, expirationGmt});
        }
    }

    public final class ShowcaseDao {
        /**
         * One showcase is stored: this one replaces the stored showcase and its groups.
         */
        public void insertShowcase(ShowcaseEntity s) {
            SQLiteDatabase db = getWritableDatabase();
            // Clearing showcase_group removes the groups of every showcase. Run this inside
            // transaction() so the deletes and the insert land together.
            db.delete("showcase", null, null);
            db.delete("showcase_group", null, null);
            // Values are positional and follow SCHEMA's column order: id, timestamp, group_count,
            // extra, version_check_timestamp, server_json.
            db.execSQL("INSERT INTO showcase VALUES (?, ?, ?, ?, ?, ?)",
                new Object[] {s.id, s.timestamp, s.groupCount, s.extra, s.versionCheckTimestamp, s.serverJson});
        }

        public void insertGroups(List<GroupEntity> groups) {
            for (GroupEntity g : groups) {
                // Each group goes through the upsert, so a (groupId, showcaseId) pair repeated in
                // the list updates the earlier row instead of failing.
                insertGroup(g.groupId, g.showcaseId, g.extra, g.json);
            }
        }

        /**
         * One row per group of a showcase; storing it again replaces its JSON and keeps its place.
         */
        public void insertGroup(long groupId, long showcaseId, String extra, String json) {
            // On conflict only extra and json change; the row keeps its id, so its place in the
            // ORDER BY id results stays the same.
            getWritableDatabase().execSQL("INSERT INTO showcase_group (group_id, showcase_id, extra, json) VALUES (?, ?, ?, ?)"
                + " ON CONFLICT (group_id, showcase_id) DO UPDATE SET extra = excluded.extra, json = excluded.json",
                new Object[] {groupId, showcaseId, extra, json});
        }

        /**
         * The stored showcase, null when none.
         */
        public ShowcaseEntity getShowcase() {
            try (Cursor c = getReadableDatabase().rawQuery("SELECT * FROM showcase", null)) {
                // SELECT * is read by column index, so indexes 0 to 5 must follow SCHEMA's column
                // order. Only the first row is read.
                return c.moveToFirst() ? new ShowcaseEntity(c.getLong(0), c.getString(1), c.getInt(2), c.getLong(3), c.getLong(4), c.getString(5)) : null;
            }
        }

        public List<GroupEntity> getGroups(long showcaseId) {
            List<GroupEntity> groups = new ArrayList<>();
            // Rows come back in insertion order by id; the list is empty when the showcase has no
            // groups.
            try (Cursor c = getReadableDatabase().rawQuery("SELECT * FROM showcase_group WHERE showcase_id = ? ORDER BY id",
                    new String[] {String.valueOf(showcaseId)})) {
                while (c.moveToNext()) {
                    groups.add(new GroupEntity(c.getLong(0), c.getLong(1), c.getLong(2), c.getString(3), c.getString(4)));
                }
            }
            return groups;
        }
    }
}
