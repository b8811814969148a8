/*
 * Joins EventEmitter and EventRegistry into one interface with no members of its own.
 */
package unnamed;

public interface ListenerSet extends EventEmitter, EventRegistry { }
