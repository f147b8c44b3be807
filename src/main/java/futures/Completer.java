/*
 * A stateless token handed to attachCompleter; its identity is all it carries.
 */
package futures;

public class Completer {
}
