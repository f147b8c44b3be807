/*
 * Represents one request; canceled starts false and callers may set it.
 */
package http;

public class HttpCall {
    public boolean canceled;
}
