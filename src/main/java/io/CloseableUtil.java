/*
 * Closes a resource after a block that may already have failed, without hiding that failure.
 */
package io;

import java.io.Closeable;
import java.io.IOException;

public class CloseableUtil {
    /**
     * Closes closeable; a failure while closing is added to cause when there is one, else thrown.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (Throwable th) {
            // With no earlier error the close failure propagates; with one, it is attached to
            // cause as suppressed, so cause stays the error that is thrown.
            if (cause == null)
                throw th;
            cause.addSuppressed(th);
        }
    }
}
