/*
 * Both fields are public and set by callers; refresh can run any number of times and resends the
 * same status each time.
 */
package control;

import channel.EventEmitter;

public class StreamController {
    public EventEmitter listener;
    public Object status;

    // Sends the current status to the listener, when one is set.
    public void refresh() {
        if (this.listener != null)
            this.listener.success(this.status);
    }
}
