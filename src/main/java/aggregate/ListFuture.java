/*
 * A future whose only state is the public completer field, null until something attaches one.
 */
package aggregate;

import futures.Completer;

public class ListFuture {
    // Set once, by the first attached completer.
    public Completer completer;
}
