/*
 * An empty class with no state or methods.
 */
package state;

public class DefaultState {
}
