/*
 * Wraps an Android Looper with a Handler. post queues a Kotlin function to run on that looper's
 * thread. checkThread throws IllegalStateException when it is called from any other thread, and
 * the message names both threads.
 */
package rs.lib.mp.thread;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A thread with a looper that work can be posted to.
 */
public class ThreadController {
    private final Looper looper;
    private final Handler handler;

    public ThreadController(Looper looper) {
        this.looper = looper;
        this.handler = new Handler(looper);
    }

    public void post(Function0<Unit> runnable) {
        handler.post(runnable::invoke);
    }

    public boolean isCurrentThread() {
        // Looper.myLooper returns null on a thread without a looper, and null compares unequal
        // here.
        return Looper.myLooper() == looper;
    }

    public void checkThread() {
        if (!isCurrentThread()) {
            throw new IllegalStateException("Wrong thread: " + Thread.currentThread().getName() + ", expected " + looper.getThread().getName());
        }
    }
}
