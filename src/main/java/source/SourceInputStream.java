/*
 * Passes every read straight through to the wrapped stream, as FilterInputStream does.
 */
package source;

import java.io.FilterInputStream;
import java.io.InputStream;

public class SourceInputStream extends FilterInputStream {
    public SourceInputStream(InputStream in) {
        super(in);
    }
}
