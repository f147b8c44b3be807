/*
 * Collects flags, extras and a link URI, then build yields a ContentPayload.
 */
package content;

import android.net.Uri;
import android.os.Bundle;

public interface ContentBuilder {
    ContentPayload build();

    void setFlags(int flags);

    void setExtras(Bundle extras);

    void setLinkUri(Uri linkUri);
}
