/*
 * Receives exceptions to record, one call per exception.
 */
package recording;

public interface Recorder {
    void record(Exception exception);
}
