/*
 * Carries the CompositeWrapper that a build produced, fixed at construction.
 */
package content;

import adapters.CompositeWrapper;

public class ContentPayload {
    public final CompositeWrapper wrapper;

    public ContentPayload(CompositeWrapper wrapper) {
        this.wrapper = wrapper;
    }
}
