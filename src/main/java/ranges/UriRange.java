/*
 * The segment location that SegmentIndex.getSegment returns; it has no fields.
 */
package ranges;

public class UriRange {
}
