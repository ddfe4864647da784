/*
 * Empty base type for events handed to listeners; it carries no data.
 */
package rs.lib.mp.event;

public class Event {
}
