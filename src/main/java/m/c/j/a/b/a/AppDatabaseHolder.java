package m.c.j.a.b.a;

import android.content.Context;

/**
 * Holds the app database.
 */
public final class AppDatabaseHolder {
    private static AppDatabase database;

    /**
     * Opens the app database in the app's context; the app calls it once before get().
     */
    public static synchronized void init(Context context) {
        database = new AppDatabase(context.getApplicationContext());
    }

    public static synchronized AppDatabase get() {
        if (database == null) {
            throw new IllegalStateException("AppDatabaseHolder.init(context) was not called");
        }
        return database;
    }
}
