/*
 * Callback for one value; Signal.dispatch calls onEvent on each listener of this kind.
 */
package rs.lib.mp.event;

public interface EventListener<E> {
    void onEvent(E event);
}
