/*
 * Lets a stream source start sending to an emitter in onListen and stop in onCancel.
 */
package channel;

public interface EventStreamHandler {
    void onListen(Object arguments, EventEmitter emitter);

    void onCancel(Object arguments);
}
