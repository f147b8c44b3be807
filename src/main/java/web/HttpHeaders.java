/*
 * size, name and get all read the constructor's array in place, with no copy.
 */
package web;

/**
 * Header names and values, alternating, in the order received.
 */
public class HttpHeaders {
    private final String[] namesAndValues;

    public HttpHeaders(String... namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    public int size() {
        // An odd-length array drops its last name from the count: three entries give 1.
        return this.namesAndValues.length / 2;
    }

    public String name(int index) {
        return this.namesAndValues[index * 2];
    }

    // Names match whatever their case; the last value wins.
    public String get(String name) {
        // Scans backward from the last name in steps of two, so for a, 1, A, 2 the call get("a")
        // returns 2.
        for (int i = this.namesAndValues.length - 2; i >= 0; i -= 2) {
            if (name.equalsIgnoreCase(this.namesAndValues[i]))
                return this.namesAndValues[i + 1];
        }
        return null;
    }
}
