/*
 * Robolectric tests that pin down MultiDelegate's cache and list roles through their visible
 * effects. Cache tests build EncodedData over a Closeable that logs "released <name>" into calls,
 * so every release shows up in order. List tests build a RecyclerView whose children carry
 * ItemHolders through ItemLayoutParams, add viewless holders to cachedViews, and read positions
 * back with children first and cached holders after. The same calls list also records layout
 * manager and adapter callbacks.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import imaging.EncodedData;
import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import keys.ItemKey;
import lists.AdapterHost;
import lists.ItemAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import recycler.ItemHolder;
import recycler.ItemLayoutParams;
import recycler.UpdateOp;
import refs.SharedRef;

@RunWith(RobolectricTestRunner.class)
public class CacheAndRecyclerTest {
    private final List<String> calls = new ArrayList<>();

    private EncodedData data(String buffer) {
        Closeable closeable = () -> this.calls.add("released " + buffer);
        return new EncodedData(new SharedRef(closeable));
    }

    @Test
    public void cacheHandsOutReferencesAndReleasesEntries() {
        // Kind 16 is expected to make target a Map from ItemKey to EncodedData, which the tests
        // fill directly.
        MultiDelegate cache = new MultiDelegate(16);
        Map map = (Map) cache.target;
        ItemKey key = new ItemKey("a");
        EncodedData entry = data("a");
        map.put(key, entry);
        // Acquiring and closing one extra reference takes the count from 2 back to 1, so the entry
        // stays valid and nothing is released.
        cache.acquireCachedReference(key).close();
        assertTrue(EncodedData.isValid(entry) && this.calls.isEmpty());
        // A fresh key with the same name must miss, because keys compare by identity.
        assertNull(cache.acquireCachedReference(new ItemKey("a")));

        // Removal closes the map's reference, which is the last one, so the buffer is released
        // exactly once.
        cache.removeAndRelease(key);
        assertFalse(map.containsKey(key));
        assertEquals(List.of("released a"), this.calls);

        map.put(key, data("b"));
        map.put(new ItemKey("c"), data("c"));
        // closeAll must empty the map and release each remaining entry, b then c, in the order
        // they were put.
        cache.closeAll();
        assertTrue(map.isEmpty());
        assertEquals(List.of("released a", "released b", "released c"), this.calls);
    }

    @Test
    public void closedEntryIsDroppedAndOnlySharedBufferReplaces() {
        MultiDelegate cache = new MultiDelegate(16);
        Map map = (Map) cache.target;
        ItemKey closedKey = new ItemKey("closed");
        EncodedData closed = data("closed");
        // An entry closed before insertion must be reported as absent and evicted on lookup.
        closed.close();
        map.put(closedKey, closed);
        assertNull(cache.acquireCachedReference(closedKey));
        assertFalse(map.containsKey(closedKey));

        ItemKey key = new ItemKey("a");
        EncodedData entry = data("a");
        map.put(key, entry);
        // A reference to a different buffer must leave the stored entry in place.
        cache.replaceReference(key, data("other"));
        assertTrue(map.containsKey(key));
        map.put(key, data("a2"));
        // A clone shares the stored entry's counter, so it counts as the same buffer and the entry
        // must be removed.
        cache.replaceReference(key, EncodedData.cloneOrNull((EncodedData) map.get(key)));
        assertFalse(map.containsKey(key));
    }

    /**
     * Each position gets its own View and ItemHolder, attached through ItemLayoutParams so the
     * holder travels with its view.
     */
    private RecyclerView recyclerWith(int... positions) {
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        for (int position : positions) {
            ItemLayoutParams params = new ItemLayoutParams(10, 10);
            View view = new View(RuntimeEnvironment.getApplication());
            params.holder = new ItemHolder(view);
            params.holder.position = position;
            recyclerView.addView(view, params);
        }
        return recyclerView;
    }

    /**
     * Child holders come first in child order, then cached holders in cache order; every position
     * assertion reads them this way.
     */
    private static List<Integer> positions(RecyclerView recyclerView) {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++)
            positions.add(RecyclerView.L(recyclerView.getChildAt(i)).position);
        for (Object holder : recyclerView.y.cachedViews)
            positions.add(((ItemHolder) holder).position);
        return positions;
    }

    /**
     * Cached holders have no view and exist only in cachedViews.
     */
    private static ItemHolder cache(RecyclerView recyclerView, int position) {
        ItemHolder holder = new ItemHolder(null);
        holder.position = position;
        recyclerView.y.cachedViews.add(holder);
        return holder;
    }

    @Test
    public void offsetsPositionsForInsertAndMoves() {
        RecyclerView recyclerView = recyclerWith(2, 3, 5);
        cache(recyclerView, 4);
        RecyclerView.L(recyclerView.getChildAt(2)).addFlags(128);
        MultiDelegate delegate = new MultiDelegate(0, recyclerView);
        // Inserting 2 items at 3: holders at 3 or later move up by 2, so 3 becomes 5 and cached 4
        // becomes 6, while 2 stays. The child at 5 carries flag 128 and must keep its position,
        // giving 2, 5, 5, 6.
        delegate.offsetPositionsForInsert(3, 2);
        assertEquals(List.of(2, 5, 5, 6), positions(recyclerView));
        assertTrue(recyclerView.u1.f && recyclerView.x1);

        RecyclerView moving = recyclerWith(2, 3, 4, 5);
        cache(moving, 6);
        MultiDelegate mover = new MultiDelegate(0, moving);
        // Moving 2 to 5: the holder at 2 takes 5, those at 3 through 5 shift down by one, and
        // cached 6 lies outside the range and stays.
        mover.offsetPositionsForMove(2, 5);
        assertEquals(List.of(5, 2, 3, 4, 6), positions(moving));
        // Moving 5 back to 2: the holder at 5 takes 2, those at 2 through 4 shift up by one, which
        // restores the first order.
        mover.offsetPositionsForMove(5, 2);
        assertEquals(List.of(2, 3, 4, 5, 6), positions(moving));
    }

    @Test
    public void marksChangedItemsAndRecyclesCachedOnes() {
        RecyclerView recyclerView = recyclerWith(0, 1, 2);
        ItemHolder cachedInRange = cache(recyclerView, 1);
        ItemHolder cachedOutside = cache(recyclerView, 3);
        MultiDelegate delegate = new MultiDelegate(0, recyclerView);
        // Position 1 gets one change with payload p and must end with flag 2. Position 2 gets
        // three: p, then a null payload that must add 1024, then q, which must not be kept,
        // leaving only p.
        delegate.markItemsChanged("p", 1, 2);
        delegate.markItemsChanged(null, 2, 1);
        delegate.markItemsChanged("q", 2, 1);
        ItemHolder first = RecyclerView.L(recyclerView.getChildAt(0));
        ItemHolder second = RecyclerView.L(recyclerView.getChildAt(1));
        ItemHolder third = RecyclerView.L(recyclerView.getChildAt(2));
        assertEquals(0, first.flags);
        assertEquals(2, second.flags);
        assertEquals(List.of("p"), second.unmodifiablePayloads);
        assertTrue(((ItemLayoutParams) second.itemView.getLayoutParams()).insetsDirty);
        assertEquals(2 | 1024, third.flags);
        assertEquals(List.of("p"), third.payloads);
        // Cached holder 1 lies in the changed range, so it must gain flag 2 and leave the cache;
        // cached 3 lies outside and stays.
        assertEquals(List.of(cachedOutside), recyclerView.y.cachedViews);
        assertEquals(2, cachedInRange.flags);
        assertTrue(recyclerView.y1);
    }

    @Test
    public void findsHolderSkippingRemovedAndHidden() {
        RecyclerView recyclerView = recyclerWith(3, 3, 4);
        // The first holder at 3 is marked removed, so the lookup for 3 must pass it over and
        // return the second one.
        RecyclerView.L(recyclerView.getChildAt(0)).addFlags(8);
        // The only view at 4 goes into w0.Y, and the lookup for 4 must then return null.
        recyclerView.w0.Y.add(recyclerView.getChildAt(2));
        MultiDelegate delegate = new MultiDelegate(0, recyclerView);
        assertSame(RecyclerView.L(recyclerView.getChildAt(1)), delegate.findViewHolderForPosition(3));
        assertNull(delegate.findViewHolderForPosition(4));
    }

    @Test
    public void dispatchesUpdatesToLayoutManager() {
        RecyclerView recyclerView = recyclerWith();
        recyclerView.E0 = new RecyclerView.LayoutManager() {
            public void Y(int start, int count) { calls.add("added " + start + " " + count); }
            public void b0(int start, int count) { calls.add("removed " + start + " " + count); }
            public void c0(int start, int count) { calls.add("changed " + start + " " + count); }
            public void a0(int from, int to) { calls.add("moved " + from + " " + to); }
        };
        MultiDelegate delegate = new MultiDelegate(0, recyclerView);
        // Each op uses cmd as its start with a count of 1. Cmd 3 matches no single command and
        // must produce no call, so only four entries are expected; the move shows up as "moved 8
        // 1", with start and count taken as from and to.
        for (int cmd : new int[] {1, 2, 4, 8, 3})
            delegate.dispatchUpdate(new UpdateOp(cmd, cmd, 1));
        assertEquals(List.of("added 1 1", "removed 2 1", "changed 4 1", "moved 8 1"), this.calls);
    }

    @Test
    public void notifiesAdapterOfRanges() {
        AdapterHost host = new AdapterHost() {
        };
        host.adapter = new ItemAdapter() {
            public void onRangeChanged(int start, int count) { calls.add("changed " + start + " " + count); }
            public void onRangeRemoved(int start, int count) { calls.add("removed " + start + " " + count); }
        };
        MultiDelegate delegate = new MultiDelegate(0, host);
        // Both notifications must reach host.adapter with start and count unchanged.
        delegate.notifyRangeChanged(1, 2);
        delegate.notifyRangeRemoved(3, 4);
        assertEquals(List.of("changed 1 2", "removed 3 4"), this.calls);
    }
}
