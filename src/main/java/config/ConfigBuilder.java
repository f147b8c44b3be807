/*
 * Produces a UseCaseSettings snapshot of its configuration on request.
 */
package config;

import usecases.UseCaseSettings;

public interface ConfigBuilder {
    UseCaseSettings snapshot();
}
