/*
 * Global beta-build flag, false unless some code sets it.
 */
package rs.lib.mp;

public final class RsBuild {
    public static boolean isBeta = false;
}
