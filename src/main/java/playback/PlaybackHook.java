/*
 * Parses a stream opened from a URI into a value, then receives either that value or an error.
 */
package playback;

import android.net.Uri;

import media.ContentParseException;

import source.SourceInputStream;

public interface PlaybackHook {
    Object parse(Uri uri, SourceInputStream inputStream) throws ContentParseException;

    void onValue(Object value);

    void onError(Throwable error);
}
