/*
 * A global switch for beta features, off unless some code sets it.
 */
package yo.host.config;

public final class HostConfig {
    public static boolean betaFeatures = false;
}
