/*
 * Receives ranges of positions that changed or were removed, given as a start and a count.
 */
package lists;

public interface ItemAdapter {
    void onRangeChanged(int positionStart, int itemCount);

    void onRangeRemoved(int positionStart, int itemCount);
}
