/*
 * Declares a one-method contract that maps any object to an int.
 */
package app.support;

public interface Sizer {
    int measure(Object param);
}
