package yo.lib.mp.model.location.moment;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;

/**
 * The moment the stage shows; onChange tells of each change.
 */
public class MomentModel {
    public final Signal<Event> onChange = new Signal<>();

    public void reportChange() {
        onChange.dispatch(new Event());
    }
}
