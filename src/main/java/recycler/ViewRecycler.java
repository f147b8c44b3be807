/*
 * Keeps reusable holders in a list; recycling one removes it by index and shifts later entries
 * down.
 */
package recycler;

import java.util.ArrayList;

public class ViewRecycler {
    // ItemHolders kept for reuse.
    public final ArrayList cachedViews = new ArrayList();

    public void recycleCachedViewAt(int cachedViewIndex) {
        this.cachedViews.remove(cachedViewIndex);
    }
}
