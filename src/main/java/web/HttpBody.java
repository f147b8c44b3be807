/*
 * Wraps a response stream; source returns the body itself, and close closes the stream it was
 * given.
 */
package web;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * A response body read from a stream; it is its own source.
 */
public class HttpBody implements Closeable {
    private final InputStream stream;

    public HttpBody(InputStream stream) {
        this.stream = stream;
    }

    public HttpBody source() {
        return this;
    }

    /**
     * Returns the same stream on every call, so bytes one reader consumes are gone for the next.
     */
    public InputStream inputStream() {
        return this.stream;
    }

    @Override
    public void close() throws IOException {
        this.stream.close();
    }
}
