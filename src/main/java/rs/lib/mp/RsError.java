/*
 * An error as an id plus a message; toString joins them, giving for example "error: can't decode
 * x".
 */
package rs.lib.mp;

public class RsError {
    public final String id;
    public final String message;

    public RsError(String id, String message) {
        this.id = id;
        this.message = message;
    }

    @Override
    public String toString() {
        return id + ": " + message;
    }
}
