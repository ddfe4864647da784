/*
 * Tracks a unit of work through running, finished and cancelled flags. Subclasses put their work
 * in doStart and call done or errorFinish when it ends. Those two calls and cancel all go through
 * one private finish step, which ignores repeats, so listeners hear of each run once.
 */
package rs.lib.mp.task;

import rs.lib.mp.RsError;
import rs.lib.mp.RsThreads;
import rs.lib.mp.event.Signal;
import rs.lib.mp.thread.ThreadController;

/**
 * A unit of work that starts, then finishes once: done, with an error, or cancelled.
 * On finish doFinish runs first, then onFinishCallback, then onFinishSignal.
 */
public class Task {
    public Callback onFinishCallback;
    public final Signal<TaskEvent> onFinishSignal = new Signal<>();
    /**
     * Set when the task is constructed, from RsThreads.getCurrent. Subclasses such as
     * BaseTextureLoadTask replace it.
     */
    protected ThreadController threadController = RsThreads.getCurrent();
    private boolean isInitialised;
    private boolean isRunning;
    private boolean isFinished;
    private boolean isCancelled;
    private boolean isDisposed;
    private boolean isUserCanRetryAfterError;
    private RsError error;
    private String name;

    public abstract static class Callback {
        public abstract void onFinish(TaskEvent event);
    }

    public void start() {
        // A second start while running is ignored. A finished task can be started again, which
        // clears isFinished but keeps the stored error and the isCancelled flag.
        if (isRunning) {
            return;
        }
        isFinished = false;
        if (!isInitialised) {
            isInitialised = true;
            doInit();
            // doInit may finish the task itself, for example through errorFinish, and then doStart
            // is skipped.
            if (isFinished) {
                return;
            }
        }
        isRunning = true;
        doStart();
    }

    public final void done() {
        finish();
    }

    public final void errorFinish(RsError error) {
        this.error = error;
        finish();
    }

    public final void cancel() {
        if (isFinished) {
            return;
        }
        // isCancelled is set before doCancel and finish run, so both of them and all listeners see
        // the task as cancelled.
        isCancelled = true;
        doCancel();
        finish();
    }

    /**
     * Runs a finished task again, through doRetry.
     */
    public final void retry(boolean retry) {
        // Unlike start, retry skips doInit and doStart and leaves any stored error in place. The
        // task stays running until the work of doRetry calls done, errorFinish or cancel.
        isRunning = true;
        isFinished = false;
        isCancelled = false;
        doRetry(retry);
    }

    public void dispose() {
        isDisposed = true;
    }

    private void finish() {
        if (isFinished) {
            return;
        }
        // The flags change before anyone is notified, so callbacks see the task as finished and
        // not running, and they may start it again.
        isRunning = false;
        isFinished = true;
        TaskEvent event = new TaskEvent(this);
        doFinish(event);
        if (onFinishCallback != null) {
            onFinishCallback.onFinish(event);
        }
        onFinishSignal.dispatch(event);
    }

    protected void doInit() {
    }

    protected void doStart() {
    }

    protected void doCancel() {
    }

    protected void doRetry(boolean retry) {
    }

    protected void doFinish(TaskEvent event) {
    }

    public boolean isRunning() {
        return isRunning;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public boolean isSuccess() {
        // For example, a task cancelled with no error is finished but is not a success.
        return isFinished && !isCancelled && error == null;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public boolean isDisposed() {
        return isDisposed;
    }

    public RsError getError() {
        return error;
    }

    public void setError(RsError error) {
        this.error = error;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isUserCanRetryAfterError() {
        return isUserCanRetryAfterError;
    }

    public void setUserCanRetryAfterError(boolean value) {
        isUserCanRetryAfterError = value;
    }

    public ThreadController getThreadController() {
        return threadController;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ", name=" + name;
    }
}
