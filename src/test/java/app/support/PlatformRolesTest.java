/*
 * Drives MultiDelegate through Android-facing roles under Robolectric. It acts as a ContentInfo
 * builder and as an event stream bridge over a plugin's controller or a stream manager. It also
 * parses a manifest from XML, acts as a Binder client that sends a one-way request and completes a
 * task from a callback, and syncs the playback position from a shared clock. Each test uses the
 * delegate as a caller would and then inspects the objects it was built around. The helpers build
 * an XML source stream and push a status into a callback binder.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import adapters.CompositeWrapper;
import android.content.ClipData;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.view.ContentInfo;
import channel.BoundEventEmitter;
import clock.ReferenceClock;
import control.StreamController;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import manager.StreamManager;
import manifest.StreamManifest;
import media.ContentParseException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import playback.PlaybackController;
import plugin.PluginState;
import remote.RemoteClient;
import remote.ServiceProxy;
import requests.RemoteRequest;
import source.SourceInputStream;
import tasks.TaskSource;

@RunWith(RobolectricTestRunner.class)
public class PlatformRolesTest {
    @Test
    public void buildsContentInfo() {
        ClipData clip = ClipData.newPlainText("label", "text");
        Bundle extras = new Bundle();
        Uri link = Uri.parse("https://example.org/a");
        // The clip and the source go to the constructor, while flags, extras and link are set
        // later. All five must appear on the built ContentInfo.
        MultiDelegate delegate = new MultiDelegate(clip, ContentInfo.SOURCE_INPUT_METHOD);
        delegate.setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT);
        delegate.setExtras(extras);
        delegate.setLinkUri(link);
        // The platform ContentInfo is reached through the build result's wrapper.target.
        ContentInfo info = (ContentInfo) delegate.build().wrapper.target;
        assertSame(clip, info.getClip());
        assertEquals(ContentInfo.SOURCE_INPUT_METHOD, info.getSource());
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, info.getFlags());
        assertSame(extras, info.getExtras());
        assertEquals(link, info.getLinkUri());
    }

    @Test
    public void streamsControllerStatusUntilCanceled() {
        List<Object> events = new ArrayList<>();
        BoundEventEmitter emitter = events::add;
        StreamController controller = new StreamController();
        controller.status = "granted";
        PluginState plugin = new PluginState();
        plugin.controller = controller;
        MultiDelegate delegate = new MultiDelegate(1, plugin);
        // onListen sends the current status at once and installs a CompositeWrapper as the
        // controller's listener.
        delegate.onListen(null, emitter);
        assertTrue(controller.listener instanceof CompositeWrapper);
        delegate.onCancel(null);
        controller.status = "denied";
        controller.refresh();
        // After onCancel the listener is cleared, so the refresh with "denied" emits nothing and
        // only "granted" is left.
        assertEquals(List.of("granted"), events);
        assertNull(controller.listener);

        StreamManager manager = new StreamManager();
        MultiDelegate other = new MultiDelegate(3, manager);
        other.onListen(null, emitter);
        // Built with 3 over a manager, the delegate hands the emitter to manager.eventSink, and
        // onCancel clears it.
        assertSame(emitter, manager.eventSink);
        other.onCancel(null);
        assertNull(manager.eventSink);
    }

    @Test
    public void parsesManifestAndRefusesMalformedXml() throws Exception {
        Uri uri = Uri.parse("https://example.org/stream.mpd");
        StreamManifest manifest = (StreamManifest) new MultiDelegate(26).parse(uri, xml("<MPD type=\"static\"><Period/></MPD>"));
        // The base URI is the URI string. The root element's name and attributes are kept, and the
        // child Period is not checked.
        assertEquals(uri.toString(), manifest.baseUri);
        assertEquals("MPD", manifest.rootName);
        assertEquals("static", manifest.attributes.get("type"));
        try {
            // The unclosed Period element must come out as ContentParseException.
            new MultiDelegate(26).parse(uri, xml("<MPD><Period></MPD>"));
            throw new AssertionError("malformed XML parsed");
        } catch (ContentParseException expected) {
        }
    }

    /**
     * The text is encoded as UTF-8 bytes and wrapped as a source stream for parse().
     */
    private static SourceInputStream xml(String text) {
        return new SourceInputStream(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void remoteCallSendsRequestAndCallbackCompletesTask() throws Exception {
        List<IBinder> callbacks = new ArrayList<>();
        Bundle arguments = new Bundle();
        arguments.putString("id", "42");
        // The fake service checks the exact transaction. It must have code 63 and be one-way, and
        // the data must hold the interface token, then 1, the marker ahead of a non-null
        // parcelable, then the arguments Bundle, the callback binder and a null string.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                assertEquals(63, code);
                assertEquals(IBinder.FLAG_ONEWAY, flags);
                data.enforceInterface(ServiceProxy.DESCRIPTOR);
                assertEquals(1, data.readInt());
                assertEquals("42", data.readBundle().getString("id"));
                // The callbacks are kept in call order, so the first one belongs to the succeeding
                // task and the second to the failing task.
                callbacks.add(data.readStrongBinder());
                assertNull(data.readString());
                return true;
            }
        };
        TaskSource succeeding = new TaskSource();
        // The preset value lets the null check below show that success set the result to null.
        succeeding.result = "pending";
        new MultiDelegate(0, new RemoteRequest(arguments)).accept(new RemoteClient(service), succeeding);
        TaskSource failing = new TaskSource();
        new MultiDelegate(0, new RemoteRequest(arguments)).accept(new RemoteClient(service), failing);
        // Status 0 completes the task with a null result and no exception. Status 7 fails it with
        // an exception whose message contains 7.
        sendStatus(callbacks.get(0), 0);
        sendStatus(callbacks.get(1), 7);
        assertNull(succeeding.result);
        assertNull(succeeding.exception);
        assertTrue(failing.exception.getMessage().contains("7"));
    }

    /**
     * Writes only the status int, with no interface token, and sends it one-way with code 1 to the
     * callback binder. The parcel is recycled afterwards.
     */
    private static void sendStatus(IBinder callback, int status) throws Exception {
        Parcel data = Parcel.obtain();
        data.writeInt(status);
        callback.transact(1, data, null, IBinder.FLAG_ONEWAY);
        data.recycle();
    }

    @Test
    public void syncsPlaybackPositionFromClock() {
        List<Boolean> updates = new ArrayList<>();
        PlaybackController controller = new PlaybackController() {
            @Override
            public void update(boolean positionChanged) {
                updates.add(positionChanged);
            }
        };
        MultiDelegate delegate = new MultiDelegate(0, controller);
        synchronized (ReferenceClock.LOCK) {
            // Both clock fields are set under ReferenceClock.LOCK.
            ReferenceClock.available = true;
            ReferenceClock.timeUs = 1234L;
        }
        delegate.syncPlaybackPosition();
        assertEquals(1234L, controller.playbackPositionUs);
        // When no clock is available, the position falls to Long.MIN_VALUE + 1. update(true) is
        // still called, which makes two updates in total.
        ReferenceClock.available = false;
        delegate.syncPlaybackPosition();
        assertEquals(Long.MIN_VALUE + 1, controller.playbackPositionUs);
        assertEquals(List.of(true, true), updates);
    }
}
