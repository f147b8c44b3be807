/*
 * All fields are final; rootName is null and attributes is empty when the parsed document held no
 * element.
 */
package manifest;

import java.util.Map;

/**
 * A parsed manifest: where it came from, its root element's name and that element's attributes.
 */
public class StreamManifest {
    public final String baseUri;
    public final String rootName;
    public final Map<String, String> attributes;

    public StreamManifest(String baseUri, String rootName, Map<String, String> attributes) {
        this.baseUri = baseUri;
        this.rootName = rootName;
        this.attributes = attributes;
    }
}
