/*
 * Two keys with the same name are distinct keys; the test expects a lookup with a fresh
 * ItemKey("a") to miss.
 */
package keys;

/**
 * Keys compare by identity; the name only labels them.
 */
public class ItemKey {
    public final String name;

    public ItemKey(String name) {
        this.name = name;
    }
}
