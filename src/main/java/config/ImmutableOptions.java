/*
 * A read-only view over an ordered map of option values keyed by OptionKey; subclasses write
 * through the protected map.
 */
package config;

import java.util.LinkedHashMap;

/**
 * Options kept in insertion order.
 */
public class ImmutableOptions {
    protected final LinkedHashMap options;

    protected ImmutableOptions(LinkedHashMap options) {
        this.options = options;
    }

    // A copy: later inserts into source do not reach it.
    public static ImmutableOptions from(ImmutableOptions source) {
        return new ImmutableOptions(new LinkedHashMap(source.options));
    }

    /**
     * containsKey decides, so a key stored with a null value returns null rather than
     * valueIfMissing.
     */
    public Object retrieve(OptionKey key, Object valueIfMissing) {
        return this.options.containsKey(key) ? this.options.get(key) : valueIfMissing;
    }
}
