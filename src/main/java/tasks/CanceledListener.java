/*
 * Called when a task is canceled; it receives no result and no error.
 */
package tasks;

public interface CanceledListener {
    void onCanceled();
}
