/*
 * A Runnable that hands an Exception to a Tracker or a Recorder when run, so the delivery can be
 * queued for later.
 */
package deferred;

import recording.Recorder;
import tracking.Tracker;

/**
 * A call run later; kind selects it: 12 tells the Tracker target, 10 the Recorder target, the
 * argument being the Exception.
 */
public class DeferredCall implements Runnable {
    public int kind;
    public Object target;
    public Object argument;

    public DeferredCall(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        // Any kind other than 12 or 10 makes run do nothing; a target or argument of the wrong
        // type throws ClassCastException.
        switch (this.kind) {
            case 12:
                ((Tracker) this.target).track((Exception) this.argument);
                break;
            case 10:
                ((Recorder) this.target).record((Exception) this.argument);
                break;
        }
    }
}
