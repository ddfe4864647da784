/*
 * Groups child tasks under one parent task. Starting the parent starts every unfinished child and
 * listens for its finish. A child that finishes then cancels the parent, fails it, or completes it
 * once no child is left unfinished. A child added while the parent runs starts at once. Cancelling
 * the parent first detaches the listener from each child, then cancels the children that are still
 * running.
 */
package rs.lib.mp.task;

import java.util.ArrayList;
import java.util.List;

import rs.lib.mp.event.EventListener;

/**
 * Runs its children side by side and finishes when all of them have. A failed child fails it,
 * a cancelled child cancels it.
 */
public class CompoundTask extends Task {
    private final List<Task> children = new ArrayList<>();
    private final EventListener<TaskEvent> onChildFinish = event -> onChildFinish(event.getTask());

    public void add(Task task) {
        children.add(task);
        if (isRunning()) {
            startChild(task);
        }
    }

    @Override
    protected void doStart() {
        // Iterates over a copy, so add calls made while the children start cannot disturb the
        // loop.
        for (Task child : new ArrayList<>(children)) {
            startChild(child);
        }
        // With no children, or with every child already finished, the parent completes right here.
        finishIfAllFinished();
    }

    private void startChild(Task child) {
        if (child.isFinished()) {
            return;
        }
        child.onFinishSignal.add(onChildFinish);
        if (!child.isRunning()) {
            child.start();
        }
    }

    private void onChildFinish(Task child) {
        child.onFinishSignal.remove(onChildFinish);
        // A parent that has already finished or been cancelled ignores late child results.
        if (!isRunning()) {
            return;
        }
        if (child.isCancelled()) {
            cancel();
        } else if (child.getError() != null) {
            errorFinish(child.getError());
        } else {
            finishIfAllFinished();
        }
    }

    private void finishIfAllFinished() {
        for (Task child : children) {
            if (!child.isFinished()) {
                return;
            }
        }
        if (isRunning()) {
            done();
        }
    }

    @Override
    protected void doCancel() {
        for (Task child : new ArrayList<>(children)) {
            child.onFinishSignal.remove(onChildFinish);
            if (child.isRunning()) {
                child.cancel();
            }
        }
    }
}
