/*
 * Shares one value among handles: the constructor starts a counter at 1, cloneOrNull adds a handle
 * on the same counter, and each handle's close lowers it once. closed is read and set under the
 * SharedRef.class lock.
 */
package refs;

import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One counted reference to a shared value. Each reference closes once; the last close releases
 * the value, closing it when it is Closeable.
 */
public class SharedRef {
    private final Object value;
    // Open references to value, shared by all of them.
    private final AtomicInteger count;
    /**
     * Kept per handle, so a second close on the same handle returns early and cannot lower the
     * count again.
     */
    private boolean closed;

    public SharedRef(Object value) {
        this(value, new AtomicInteger(1));
    }

    private SharedRef(Object value, AtomicInteger count) {
        this.value = value;
        this.count = count;
    }

    public Object get() {
        return this.value;
    }

    public static synchronized boolean isValid(SharedRef ref) {
        return ref != null && !ref.closed;
    }

    public void close() {
        synchronized (SharedRef.class) {
            if (this.closed)
                return;
            this.closed = true;
        }
        // With an original and one clone, the first close takes the count from 2 to 1 and releases
        // nothing; the second takes it to 0 and releases the value.
        if (this.count.decrementAndGet() == 0 && this.value instanceof Closeable) {
            try {
                ((Closeable) this.value).close();
            } catch (IOException e) {
                // Rethrown unchecked because close declares no checked exception.
                throw new UncheckedIOException(e);
            }
        }
    }

    public static synchronized SharedRef cloneOrNull(SharedRef ref) {
        if (!isValid(ref))
            return null;
        ref.count.incrementAndGet();
        return new SharedRef(ref.value, ref.count);
    }

    public static void closeSafely(SharedRef ref) {
        if (ref != null)
            ref.close();
    }
}
