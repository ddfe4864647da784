/*
 * A global debug switch, off unless some code sets it.
 */
package rs.lib.mp.pixi;

public final class PixiDebug {
    public static boolean enabled = false;
}
