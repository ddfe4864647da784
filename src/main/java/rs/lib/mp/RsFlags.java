/*
 * Global developer-mode switch, off by default; Start sets it from -DdevMode.
 */
package rs.lib.mp;

public final class RsFlags {
    public static boolean devMode = false;
}
