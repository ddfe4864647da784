/*
 * Gives the JSON text of a kotlinx.serialization element through its toString.
 */
package rs.lib.mp.b0;

import kotlinx.serialization.json.JsonElement;

public final class JsonUtil {
    public static String toString(JsonElement json) {
        return json.toString();
    }
}
