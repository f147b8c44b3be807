/*
 * Accepts a Completer and returns whatever the implementation derives from attaching it.
 */
package futures;

public interface CompleterResolver {
    Object attachCompleter(Completer completer);
}
