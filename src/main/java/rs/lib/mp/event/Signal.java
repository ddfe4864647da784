/*
 * Both listener kinds share one list, so duplicates are allowed and a listener added twice runs
 * twice. remove drops only the first equal entry. Listeners run on the thread that calls dispatch.
 */
package rs.lib.mp.event;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Dispatches a value to its listeners, EventListeners and Kotlin functions alike, in the order
 * they were added.
 */
public class Signal<T> {
    private final List<Object> listeners = new ArrayList<>();

    public void add(EventListener<? super T> listener) {
        listeners.add(listener);
    }

    public void add(Function1<? super T, Unit> listener) {
        listeners.add(listener);
    }

    public void remove(EventListener<? super T> listener) {
        listeners.remove(listener);
    }

    public void remove(Function1<? super T, Unit> listener) {
        listeners.remove(listener);
    }

    @SuppressWarnings("unchecked")
    public void dispatch(T value) {
        // Dispatch walks a copy of the list, so listeners may add or remove during dispatch; those
        // changes take effect from the next dispatch.
        for (Object listener : new ArrayList<>(listeners)) {
            if (listener instanceof EventListener) {
                ((EventListener<T>) listener).onEvent(value);
            } else {
                ((Function1<T, Unit>) listener).invoke(value);
            }
        }
    }
}
