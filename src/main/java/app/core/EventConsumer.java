/*
 * Callback interface with one method that receives an Event.
 */
package app.core;

public interface EventConsumer {

    void accept(Event event);
}
