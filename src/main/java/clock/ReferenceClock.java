/*
 * Holds only static fields, so every reader and writer in the process shares one clock.
 */
package clock;

/**
 * The shared playback clock; the caller sets available and timeUs together under LOCK.
 */
public class ReferenceClock {
    public static final Object LOCK = new Object();
    public static boolean available;
    public static long timeUs;
}
