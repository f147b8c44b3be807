/*
 * A sink that takes one event per success call, typed as Object.
 */
package channel;

public interface EventEmitter {
    void success(Object event);
}
