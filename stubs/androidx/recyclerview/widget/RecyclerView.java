// Stand-in for the minified RecyclerView that the app ships: only the members MultiDelegate uses,
// over a real ViewGroup. No published build has these names.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import recycler.ItemLayoutParams;
import recycler.ItemHolder;
import recycler.ViewRecycler;

public class RecyclerView extends ViewGroup {
    // Debug logging.
    public static boolean O1;

    public final Children w0 = new Children();
    public final State u1 = new State();
    public final ViewRecycler y = new ViewRecycler();
    public LayoutManager E0;
    // Set when positions were offset, and when items were marked changed.
    public boolean x1;
    public boolean y1;

    public RecyclerView(Context context) {
        super(context);
    }

    // The holder of an attached child, from its layout params.
    public static ItemHolder L(View child) {
        return child == null ? null : ((ItemLayoutParams) child.getLayoutParams()).holder;
    }

    /**
     * This stub lays out nothing, unlike the library RecyclerView, whose onLayout lays out its
     * children.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    /**
     * Every attached child, hidden ones included; Y lists the hidden views.
     */
    public class Children {
        public final ArrayList Y = new ArrayList();

        public int s() {
            return getChildCount();
        }

        public View r(int index) {
            return getChildAt(index);
        }
    }

    public static class State {
        // Set when the item structure changed.
        public boolean f;
    }

    /**
     * Set by the caller; told of items added (Y), removed (b0), changed (c0) and moved (a0).
     */
    public abstract static class LayoutManager {
        public void Y(int positionStart, int itemCount) {
        }

        public void b0(int positionStart, int itemCount) {
        }

        public void c0(int positionStart, int itemCount) {
        }

        public void a0(int from, int to) {
        }
    }
}
