package rs.lib.mp.i0;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import rs.lib.mp.MpLogger;
import rs.lib.mp.RsError;
import rs.lib.mp.task.Task;

/**
 * A task whose doRun runs on the worker thread, off the main thread; the task then finishes on
 * its own thread; an exception thrown by doRun becomes the task's error. Work runs on the worker in
 * the order it was started.
 */
public abstract class WorkerTask<T> extends Task {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "worker");
        thread.setDaemon(true);
        return thread;
    });
    private T result;

    protected abstract void doRun();

    @Override
    protected void doStart() {
        WORKER.execute(() -> {
            RsError error = null;
            try {
                doRun();
            } catch (Exception e) {
                MpLogger.error(e);
                error = new RsError("error", String.valueOf(e.getMessage()));
            }
            RsError finalError = error;
            threadController.post(() -> {
                if (isFinished()) {
                    return Unit.INSTANCE;
                }
                if (finalError != null) {
                    errorFinish(finalError);
                } else {
                    done();
                }
                return Unit.INSTANCE;
            });
        });
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
