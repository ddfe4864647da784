/*
 * Carries the finished task to doFinish, to callbacks and to signal listeners.
 */
package rs.lib.mp.task;

import rs.lib.mp.event.Event;

public class TaskEvent extends Event {
    private final Task task;

    public TaskEvent(Task task) {
        this.task = task;
    }

    public Task getTask() {
        return task;
    }
}
