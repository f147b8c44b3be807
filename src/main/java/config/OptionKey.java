/*
 * Two keys built with the same name are still different keys in an options map.
 */
package config;

/**
 * Keys compare by identity; the name only labels them.
 */
public class OptionKey {
    public final String name;

    public OptionKey(String name) {
        this.name = name;
    }
}
