/*
 * Tests MultiDelegate in two roles: as a handler for HTTP responses that reports to a network
 * inspector listener, and as a React Native bundle loader over a ReactInstance. Every inspector
 * call is written to one shared list as a short string, so a test can compare the whole ordered
 * sequence at once. The body wrapper sets a flag when it is closed, which shows that the response
 * body was released. Robolectric provides the AssetManager for the asset load.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.devsupport.inspector.InspectorNetworkRequestListener;
import com.facebook.react.runtime.ReactInstance;
import http.HttpCall;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import web.HttpBody;
import web.HttpHeaders;
import web.HttpResponse;

@RunWith(RobolectricTestRunner.class)
public class NetworkAndBundleTest {
    /**
     * One entry per listener call, in call order: status with header map, data length, error
     * message, or "done".
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Only the wrapper made by body() sets this, and it stays true once any body in the test has
     * closed.
     */
    private boolean closed;

    private final MultiDelegate inspector = new MultiDelegate(0, new InspectorNetworkRequestListener() {
        public void onHeaders(int status, Map<String, String> headers) { events.add(status + " " + headers); }
        public void onData(String data) { events.add("data " + data.length()); }
        public void onError(String message) { events.add("error " + message); }
        public void onCompletion() { events.add("done"); }
    });

    /**
     * close() here only records that it ran and never closes the stream underneath.
     */
    private HttpBody body(InputStream stream) {
        return new HttpBody(stream) {
            @Override
            public void close() {
                closed = true;
            }
        };
    }

    @Test
    public void reportsMergedHeadersThenChunksThenCompletion() {
        // The two names differ only in case, so the expected map has one key that keeps the first
        // spelling and takes the later value: {Content-Type=text/html}.
        HttpHeaders headers = new HttpHeaders("Content-Type", "text/plain", "content-type", "text/html");
        this.inspector.onResponse(new HttpCall(), new HttpResponse(200, headers, body(new ByteArrayInputStream(new byte[10000]))));
        // 10000 bytes are read in chunks of at most 8192, which gives one full chunk and then
        // 10000 − 8192 = 1808. Each data string has one character per byte read.
        assertEquals(List.of("200 {Content-Type=text/html}", "data 8192", "data 1808", "done"), this.events);
        assertTrue(this.closed);
    }

    @Test
    public void reportsCompletionWithoutBodyAndErrorOnReadFailure() {
        // A null body still produces headers and then completion, with no data events.
        this.inspector.onResponse(new HttpCall(), new HttpResponse(204, new HttpHeaders(), null));
        InputStream failing = new InputStream() {
            @Override
            public int read() throws IOException {
                // The first read fails, so no data event can come before the error, and the error
                // text is the exception's message.
                throw new IOException("reset");
            }
        };
        this.inspector.onResponse(new HttpCall(), new HttpResponse(200, new HttpHeaders(), body(failing)));
        assertEquals(List.of("204 {}", "done", "200 {}", "error reset"), this.events);
        // Only the failing body can have set the flag, so a body is closed even when reading it
        // fails.
        assertTrue(this.closed);
    }

    @Test
    public void reportsFailureUnlessCanceled() {
        HttpCall canceled = new HttpCall();
        canceled.canceled = true;
        // A failure on a canceled call reports nothing, so only "timeout" reaches onError.
        this.inspector.onFailure(canceled, new IOException("canceled"));
        this.inspector.onFailure(new HttpCall(), new IOException("timeout"));
        assertEquals(List.of("error timeout"), this.events);
    }

    @Test
    public void loadsBundlesAndKeepsSourceUrl() {
        ReactInstance instance = new ReactInstance();
        MultiDelegate loader = new MultiDelegate(0, instance);
        loader.loadScriptFromAssets(RuntimeEnvironment.getApplication().getAssets(), "assets://index.bundle", false);
        assertEquals("assets://index.bundle", instance.a.r.get());
        loader.loadScriptFromFile("/data/main.bundle", "file://main", true);
        loader.loadSplitBundleFromFile("/data/split.bundle", "file://split");
        assertEquals("file://main", instance.a.r.get());
        loader.setSourceURLs("http://device", "http://remote");
        // Of the two URLs, the device URL becomes the source URL.
        assertEquals("http://device", instance.a.r.get());
        assertEquals(List.of("assets://index.bundle", "/data/main.bundle", "/data/split.bundle"), instance.loaded);
        try {
            // A null sourceURL is refused with a NullPointerException whose message names the
            // parameter.
            loader.loadScriptFromFile("/data/main.bundle", null, true);
            throw new AssertionError("null URL accepted");
        } catch (NullPointerException expected) {
            assertTrue(expected.getMessage().contains("sourceURL"));
        }
    }
}
