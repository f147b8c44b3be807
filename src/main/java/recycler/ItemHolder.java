/*
 * Per-item record for a list: its view, its position, its bit flags and any pending payloads.
 */
package recycler;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One item's view and its place in the list. Flags: 8 removed, 128 ignored.
 */
public class ItemHolder {
    public final View itemView;
    public int position;
    public int flags;
    public ArrayList payloads;
    public List unmodifiablePayloads;

    public ItemHolder(View itemView) {
        this.itemView = itemView;
    }

    public void addFlags(int flags) {
        // OR keeps earlier bits: addFlags(8) then addFlags(128) leaves 136, so isRemoved and
        // shouldIgnore both return true.
        this.flags |= flags;
    }

    // No pre-layout position is kept here, so applyToPreLayout changes nothing.
    public void offsetPosition(int offset, boolean applyToPreLayout) {
        this.position += offset;
    }

    public boolean isRemoved() {
        return (this.flags & 8) != 0;
    }

    public boolean shouldIgnore() {
        return (this.flags & 128) != 0;
    }
}
