package rs.lib.mp.b0;

import kotlinx.serialization.json.JsonElement;

public final class c_2 {
    public static String a(JsonElement json) {
        return json.toString();
    }
}
