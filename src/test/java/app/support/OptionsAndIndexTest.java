/*
 * Checks five more roles of MultiDelegate. It fills in target options with a fixed class and a
 * generated name. It gets ciphers through an engine registry and creates a software video encoder
 * factory only once. It answers as an index with a single segment over a UriRange, and it attaches
 * a completer to a list future once. Each test builds its own delegate and checks what comes back,
 * or the object the delegate was built around. The tests run under the default JUnit runner, with
 * no Robolectric.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import aggregate.ListFuture;
import config.ImmutableOptions;
import config.MutableOptions;
import crypto.EngineRegistry;
import futures.Completer;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import javax.crypto.Cipher;
import org.junit.Test;
import org.webrtc.VideoCodecInfo;
import ranges.UriRange;
import targets.TargetOptions;
import usecases.TargetUseCase;

public class OptionsAndIndexTest {
    @Test
    public void pinsTargetClassNamesUseCaseAndSnapshotsCopy() {
        MutableOptions options = MutableOptions.create();
        MultiDelegate delegate = new MultiDelegate(options);
        ImmutableOptions snapshot = delegate.snapshot().options;
        // The snapshot was taken before this insert, and the name assertion below shows it does
        // not see "later", so the snapshot is a copy.
        options.insert(TargetOptions.TARGET_NAME, "later");
        assertSame(TargetUseCase.class, snapshot.retrieve(TargetOptions.TARGET_CLASS, null));
        String name = (String) snapshot.retrieve(TargetOptions.TARGET_NAME, null);
        // A generated name is the use-case class name followed by a hyphen and a suffix.
        assertTrue(name.startsWith("usecases.TargetUseCase-"));
        // A delegate built another way gets a different generated name, so the name is not a
        // constant.
        Object otherName = new MultiDelegate(11).snapshot().options.retrieve(TargetOptions.TARGET_NAME, null);
        assertNotEquals(name, otherName);
    }

    @Test
    public void keepsGivenNameAndRefusesOtherTargetClass() {
        MutableOptions named = MutableOptions.create();
        named.insert(TargetOptions.TARGET_NAME, "camera");
        // The constructor works on the given options in place, and a name that is already set is
        // kept.
        new MultiDelegate(named);
        assertEquals("camera", named.retrieve(TargetOptions.TARGET_NAME, null));

        MutableOptions other = MutableOptions.create();
        other.insert(TargetOptions.TARGET_CLASS, String.class);
        try {
            // Any TARGET_CLASS other than TargetUseCase makes the constructor throw
            // IllegalArgumentException.
            new MultiDelegate(other);
            throw new AssertionError("other target class accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void makesCipherOrRefusesUnknownTransformation() throws Exception {
        MultiDelegate delegate = new MultiDelegate(0, new EngineRegistry());
        // getInstance returns Object. The result is a Cipher whose algorithm is the transformation
        // string exactly as given.
        assertEquals("AES/CBC/PKCS5Padding", ((Cipher) delegate.getInstance("AES/CBC/PKCS5Padding")).getAlgorithm());
        try {
            // An unknown transformation passes NoSuchAlgorithmException on to the caller.
            delegate.getInstance("NoSuchCipher");
            throw new AssertionError("unknown transformation accepted");
        } catch (NoSuchAlgorithmException expected) {
        }
    }

    @Test
    public void encoderFactoryIsMadeOnceAndServesListedCodecs() {
        MultiDelegate delegate = new MultiDelegate(5, true);
        VideoCodecInfo[] codecs = delegate.getSupportedCodecs();
        // The factory is kept in target after the first call. The assertSame below shows that
        // createEncoder reuses it and does not build a second one.
        Object factory = delegate.target;
        assertEquals("VP8", codecs[0].name);
        assertEquals("VP9", codecs[1].name);
        // Codec lookup ignores case, so "vp9" finds VP9. H264 is not listed, which gives null.
        assertNotNull(delegate.createEncoder(new VideoCodecInfo("vp9", Map.of())));
        assertNull(delegate.createEncoder(new VideoCodecInfo("H264", Map.of())));
        assertSame(factory, delegate.target);
    }

    @Test
    public void answersAsSingleSegmentIndex() {
        UriRange range = new UriRange();
        MultiDelegate index = new MultiDelegate(0, range);
        assertTrue(index.isFixedLength());
        // The count is 1 and the first index is 0 whatever arguments are passed, so the whole
        // range is one segment at time 0.
        assertEquals(1L, index.getCount(5L));
        assertEquals(1L, index.getAvailableCount(0L, 5L));
        assertEquals(0L, index.getTimeUs(3L));
        assertEquals(0L, index.getFirstIndex());
        assertEquals(0L, index.getFirstAvailableIndex(7L, 1L));
        assertEquals(0L, index.getIndex(7L, 1L));
        // When no segment becomes available later, the next available time is Long.MIN_VALUE + 1.
        assertEquals(Long.MIN_VALUE + 1, index.getNextAvailableTimeUs(7L, 1L));
        // The duration of the single segment is the period duration passed in, 900.
        assertEquals(900L, index.getDurationUs(0L, 900L));
        assertSame(range, index.getSegment(0L));
    }

    @Test
    public void attachesCompleterOnlyOnce() {
        ListFuture future = new ListFuture();
        MultiDelegate delegate = new MultiDelegate(0, future);
        Completer completer = new Completer();
        // The return value is "ListFuture[" + the delegate's toString() + "]", and the completer
        // is stored in future.completer.
        assertEquals("ListFuture[" + delegate + "]", delegate.attachCompleter(completer));
        assertSame(completer, future.completer);
        try {
            delegate.attachCompleter(new Completer());
            throw new AssertionError("second completer accepted");
        } catch (IllegalStateException expected) {
            // A second attach throws IllegalStateException with exactly this message.
            assertEquals("The result can only set once!", expected.getMessage());
        }
    }
}
