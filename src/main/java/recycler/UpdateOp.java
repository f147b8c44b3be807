/*
 * A pending change to the list; for a move, the test reads positionStart and itemCount as the from
 * and to positions.
 */
package recycler;

/**
 * cmd: 1 add, 2 remove, 4 update, 8 move.
 */
public class UpdateOp {
    public int cmd;
    public int positionStart;
    public int itemCount;

    public UpdateOp(int cmd, int positionStart, int itemCount) {
        this.cmd = cmd;
        this.positionStart = positionStart;
        this.itemCount = itemCount;
    }
}
