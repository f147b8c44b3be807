package channel;

/**
 * The sink a stream's caller hands to onListen.
 */
public interface BoundEventEmitter extends EventEmitter {
}
