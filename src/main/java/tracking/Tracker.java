/*
 * Receives exceptions to track, one call per exception.
 */
package tracking;

public interface Tracker {
    void track(Exception exception);
}
