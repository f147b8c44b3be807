/*
 * Throws NullPointerException for a null parameter or expression value, naming it in the message;
 * non-null values pass silently.
 */
package checks;

public class NullChecks {
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null)
            throw new NullPointerException("Parameter " + name + " must not be null");
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null)
            throw new NullPointerException(expression + " must not be null");
    }
}
