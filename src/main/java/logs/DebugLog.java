/*
 * Formats a message with String.format and logs it at debug level; logInt boxes one int as the
 * only format argument.
 */
package logs;

import android.util.Log;

/**
 * Debug lines tagged with the simple name of the class that logs them.
 */
public class DebugLog {
    public static void logFormatted(Class source, String format, Object[] args) {
        Log.d(source.getSimpleName(), String.format(format, args));
    }

    public static void logInt(Class source, int value, String format) {
        logFormatted(source, format, new Object[] {value});
    }
}
