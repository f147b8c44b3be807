/*
 * Adapts one wrapped object to EventEmitter; kind records which sort of object target holds.
 */
package adapters;

import android.view.ContentInfo;

import channel.BoundEventEmitter;
import channel.EventEmitter;

/**
 * Wraps one object; kind tells what: 0 a BoundEventEmitter that receives the events, 1 a built
 * ContentInfo.
 */
public class CompositeWrapper implements EventEmitter {
    public int kind;
    public Object target;

    public CompositeWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Tags a ContentInfo with kind 1; success casts target to BoundEventEmitter, so it must not be
     * called on such a wrapper.
     */
    public CompositeWrapper(ContentInfo contentInfo) {
        this(1, contentInfo);
    }

    /**
     * Forwards each event unchanged, without looking at kind.
     */
    @Override
    public void success(Object event) {
        ((BoundEventEmitter) this.target).success(event);
    }
}
