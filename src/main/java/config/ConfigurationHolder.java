/*
 * Hands out one Configuration to whoever asks, through getConfig.
 */
package config;

public interface ConfigurationHolder {
    Configuration getConfig();
}
