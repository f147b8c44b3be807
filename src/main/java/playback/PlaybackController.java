/*
 * Subclasses supply update; playbackPositionUs is a public field in microseconds.
 */
package playback;

/**
 * Handed in by the caller; update runs after the position is set.
 */
public abstract class PlaybackController {
    public long playbackPositionUs;

    public abstract void update(boolean positionChanged);
}
