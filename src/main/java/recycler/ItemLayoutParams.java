/*
 * Layout params that also carry the view's ItemHolder and an insetsDirty flag, which the test
 * expects set on changed items.
 */
package recycler;

import android.view.ViewGroup;

public class ItemLayoutParams extends ViewGroup.LayoutParams {
    public ItemHolder holder;
    public boolean insetsDirty;

    public ItemLayoutParams(int width, int height) {
        super(width, height);
    }
}
