/*
 * Covers MultiDelegate as an outcome listener that releases a latch, as an error handler that
 * sends errors to the tracker and recorder of a reporting session, as a holder of a Configuration,
 * and as a forwarder to a ValueConsumer. Tracked and recorded errors go into two separate lists,
 * so a test can check which errors reached each one. The handler posts its work to the main
 * looper. The work runs only when a test calls idle() on the Robolectric shadow of that looper.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import config.Configuration;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import reporting.ReportingSession;

@RunWith(RobolectricTestRunner.class)
public class OutcomeAndErrorTest {
    private final List<Exception> tracked = new ArrayList<>();
    private final List<Exception> recorded = new ArrayList<>();

    /**
     * A tracker or recorder that is left null shows how onError behaves when one of them is
     * missing.
     */
    private ReportingSession session(boolean withTracker, boolean withRecorder) {
        ReportingSession session = new ReportingSession();
        if (withTracker)
            session.tracker = this.tracked::add;
        if (withRecorder)
            session.recorder = this.recorded::add;
        return session;
    }

    @Test
    public void anyOutcomeReleasesTheLatch() {
        // Built with 17, each delegate makes its own latch as target. Success, failure and
        // cancellation each bring its count to zero.
        MultiDelegate[] delegates = {new MultiDelegate(17), new MultiDelegate(17), new MultiDelegate(17)};
        delegates[0].onSuccess("done");
        delegates[1].onFailure(new Exception());
        delegates[2].onCanceled();
        for (MultiDelegate delegate : delegates)
            assertEquals(0, ((CountDownLatch) delegate.target).getCount());
    }

    @Test
    public void errorReachesTrackerAndRecorderOnMainLooper() {
        IOException error = new IOException("boom");
        new MultiDelegate(9, session(true, true)).onError(error);
        // The list is still empty before idle(), so the error is posted and not delivered at once.
        assertTrue(this.tracked.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(error), this.tracked);
        assertEquals(List.of(error), this.recorded);

        Error fatal = new Error("fatal");
        new MultiDelegate(9, session(true, true)).onError(fatal);
        shadowOf(Looper.getMainLooper()).idle();
        // An Error is not passed on as it is. The tracker gets an exception that wraps it as the
        // cause, and the recorder gets that same wrapper.
        assertSame(fatal, this.tracked.get(1).getCause());
        assertSame(this.tracked.get(1), this.recorded.get(1));
    }

    @Test
    public void missingTrackerDispatchesNothingAndMissingRecorderStillTellsTracker() {
        try {
            // When the tracker is missing, onError throws NullPointerException and posts nothing.
            new MultiDelegate(9, session(false, true)).onError(new Exception());
            throw new AssertionError("missing tracker accepted");
        } catch (NullPointerException expected) {
        }
        try {
            // When the recorder is missing, onError still throws, but only after it has posted to
            // the tracker. That is why one error is tracked after idle().
            new MultiDelegate(9, session(true, false)).onError(new Exception());
            throw new AssertionError("missing recorder accepted");
        } catch (NullPointerException expected) {
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, this.tracked.size());
        assertTrue(this.recorded.isEmpty());
    }

    @Test
    public void holdsConfigurationAndRefusesNull() {
        Configuration configuration = new Configuration();
        assertSame(configuration, new MultiDelegate(configuration).getConfig());
        try {
            // The cast selects the Configuration constructor. Null is refused with a message that
            // names config.
            new MultiDelegate((Configuration) null);
            throw new AssertionError("null configuration accepted");
        } catch (NullPointerException expected) {
            assertTrue(expected.getMessage().contains("config"));
        }
    }

    @Test
    public void forwardsValueToConsumer() {
        List<Object> values = new ArrayList<>();
        util.ValueConsumer consumer = values::add;
        // The value reaches the consumer unchanged.
        new MultiDelegate(0, consumer).onValue("v");
        assertEquals(List.of("v"), values);
    }
}
