/*
 * An event carrying the landscape being replaced and its replacement.
 */
package yo.lib.gl.stage;

import rs.lib.mp.event.Event;

import yo.lib.gl.stage.landscape.Landscape;

public class LandscapeChangeEvent extends Event {
    public Landscape oldLandscape;
    public Landscape newLandscape;
}
