/*
 * Carries no state; it is the type that ConfigurationHolder.getConfig returns.
 */
package config;

public class Configuration {
}
