/*
 * An IOException for content that could not be parsed; createForMalformed builds one from a
 * message and the underlying cause.
 */
package media;

import java.io.IOException;

public class ContentParseException extends IOException {
    public ContentParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public static ContentParseException createForMalformed(String message, Throwable cause) {
        return new ContentParseException(message, cause);
    }
}
