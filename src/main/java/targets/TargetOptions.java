/*
 * Two shared keys; lookups must use these exact instances, because OptionKey compares by identity.
 */
package targets;

import config.OptionKey;

public class TargetOptions {
    public static final OptionKey TARGET_CLASS = new OptionKey("target.class");
    public static final OptionKey TARGET_NAME = new OptionKey("target.name");
}
