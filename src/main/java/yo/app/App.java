package yo.app;

import android.app.Application;

/**
 * Opens the app database when the app starts.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        m.c.j.a.b.a.AppDatabaseHolder.init(this);
    }
}
