/*
 * Holds at most one sink at a time, in a public field.
 */
package manager;

import channel.BoundEventEmitter;

public class StreamManager {
    // The listening sink, null when nobody listens.
    public BoundEventEmitter eventSink;
}
