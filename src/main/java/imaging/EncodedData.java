/*
 * Encoded bytes whose buffer is shared through SharedRef: cloneOrNull adds a reference, close
 * drops this one, and the buffer is released only when the last reference closes.
 */
package imaging;

import refs.SharedRef;

import util.Checks;

/**
 * Encoded bytes held through one counted reference to their buffer.
 */
public class EncodedData {
    public SharedRef bufferRef;

    public EncodedData(SharedRef bufferRef) {
        this.bufferRef = bufferRef;
    }

    public static boolean isValid(EncodedData data) {
        return data != null && SharedRef.isValid(data.bufferRef);
    }

    // One more reference to the same buffer, or null when data is missing or closed.
    public static EncodedData cloneOrNull(EncodedData data) {
        // A null data or a closed bufferRef both end in null here.
        SharedRef ref = data == null ? null : SharedRef.cloneOrNull(data.bufferRef);
        return ref == null ? null : new EncodedData(ref);
    }

    public void close() {
        SharedRef.closeSafely(this.bufferRef);
    }

    /**
     * Throws IllegalStateException once close has run on this instance.
     */
    public void checkValid() {
        Checks.checkState("Encoded data is closed", isValid(this));
    }
}
