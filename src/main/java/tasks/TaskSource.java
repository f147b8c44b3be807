/*
 * Each setter assigns only its own field, so a success with a null result leaves both fields null.
 */
package tasks;

/**
 * Completed by whoever runs the task: a result on success, an exception on failure.
 */
public class TaskSource {
    public Object result;
    public Exception exception;

    public void setResult(Object result) {
        this.result = result;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
