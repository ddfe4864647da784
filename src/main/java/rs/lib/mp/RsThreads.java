package rs.lib.mp;

import android.os.Looper;

import rs.lib.mp.thread.ThreadController;

public final class RsThreads {
    private static ThreadController main;

    public static synchronized ThreadController getMain() {
        if (main == null) {
            main = new ThreadController(Looper.getMainLooper());
        }
        return main;
    }

    /**
     * The controller of the calling thread's looper; the main one for a thread without a looper.
     */
    public static ThreadController getCurrent() {
        Looper looper = Looper.myLooper();
        return looper == null || looper == Looper.getMainLooper() ? getMain() : new ThreadController(looper);
    }
}
