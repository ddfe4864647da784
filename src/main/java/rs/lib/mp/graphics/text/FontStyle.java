/*
 * An empty font style type with no fields or methods.
 */
package rs.lib.mp.graphics.text;

public class FontStyle {
}
