/*
 * Builds a task on demand; ThreadSwitchTask calls it on its target thread.
 */
package rs.lib.mp.task;

public interface TaskFactory {
    Task build();
}
