/*
 * Posts a job to the target thread that builds the task from the factory, listens for its finish
 * and starts it. That finish is posted back to this task's threadController, where the target's
 * cancel, error or success becomes this task's own outcome. Cancelling this task posts a cancel to
 * the target only if the target was already built.
 */
package rs.lib.mp.task;

import kotlin.Unit;
import rs.lib.mp.thread.ThreadController;

/**
 * Builds its target on another thread and runs it there, then finishes on its own thread with
 * the target's result.
 */
public class ThreadSwitchTask extends Task {
    private final ThreadController targetThread;
    private final TaskFactory factory;
    private Task targetTask;

    public ThreadSwitchTask(ThreadController targetThread, TaskFactory factory) {
        this.targetThread = targetThread;
        this.factory = factory;
    }

    public Task getTargetTask() {
        return targetTask;
    }

    @Override
    protected void doStart() {
        targetThread.post(() -> {
            // A cancel made before this job runs leaves isRunning false, so no target is ever
            // built.
            if (!isRunning()) {
                return Unit.INSTANCE;
            }
            Task target = factory.build();
            targetTask = target;
            target.onFinishSignal.add(event -> {
                threadController.post(this::onTargetFinish);
                return Unit.INSTANCE;
            });
            target.start();
            return Unit.INSTANCE;
        });
    }

    private Unit onTargetFinish() {
        // Drops the target's result if this task was cancelled in the meantime.
        if (!isRunning()) {
            return Unit.INSTANCE;
        }
        if (targetTask.isCancelled()) {
            cancel();
        } else if (targetTask.getError() != null) {
            errorFinish(targetTask.getError());
        } else {
            done();
        }
        return Unit.INSTANCE;
    }

    @Override
    protected void doCancel() {
        Task target = targetTask;
        if (target != null) {
            targetThread.post(() -> {
                target.cancel();
                return Unit.INSTANCE;
            });
        }
    }
}
