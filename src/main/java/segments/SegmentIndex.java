/*
 * Answers position questions about a segmented stream, converting between times and segment
 * indices and handing out each segment's UriRange. Names ending in Us take microseconds and names
 * ending in Ms take milliseconds.
 */
package segments;

import ranges.UriRange;

public interface SegmentIndex {
    boolean isFixedLength();

    long getCount(long mediaTimeUs);

    long getAvailableCount(long firstSampleTimeUs, long mediaTimeUs);

    long getTimeUs(long positionUs);

    long getFirstIndex();

    long getNextAvailableTimeUs(long positionUs, long elapsedRealtimeMs);

    long getFirstAvailableIndex(long positionMs, long playbackSpeed);

    long getDurationUs(long timeline, long durationUs);

    long getIndex(long positionMs, long playbackSpeed);

    UriRange getSegment(long minTimeBetweenAppendsMs);
}
