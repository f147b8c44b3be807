/*
 * Wraps the options a use case was configured with, fixed at construction.
 */
package usecases;

import config.ImmutableOptions;

public class UseCaseSettings {
    public final ImmutableOptions options;

    public UseCaseSettings(ImmutableOptions options) {
        this.options = options;
    }
}
