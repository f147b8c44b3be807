/*
 * Holds one controller object for the plugin, untyped and public.
 */
package plugin;

public class PluginState {
    public Object controller;
}
