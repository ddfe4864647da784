package rs.lib.mp.locale;

/**
 * English is the only language, so a text translates to itself.
 */
public final class Translator {
    public static String translate(String text) {
        return text;
    }
}
