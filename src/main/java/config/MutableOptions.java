/*
 * Writable options: create starts with an empty map and insert adds entries to it.
 */
package config;

import java.util.LinkedHashMap;

public class MutableOptions extends ImmutableOptions {
    private MutableOptions() {
        super(new LinkedHashMap());
    }

    public static MutableOptions create() {
        return new MutableOptions();
    }

    /**
     * Putting a key that is already present replaces its value but keeps its original position.
     */
    public void insert(OptionKey key, Object value) {
        this.options.put(key, value);
    }
}
