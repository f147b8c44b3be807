/*
 * A LinkedHashMap whose constructor exposes accessOrder, so iteration can follow last access
 * instead of insertion.
 */
package pool;

import java.util.LinkedHashMap;

public class BoundedMap extends LinkedHashMap {
    public BoundedMap(int capacity, float loadFactor, boolean accessOrder) {
        super(capacity, loadFactor, accessOrder);
    }
}
