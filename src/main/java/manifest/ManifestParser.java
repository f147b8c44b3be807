/*
 * Turns an XML manifest into a StreamManifest stamped with the base URI given at construction.
 */
package manifest;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ManifestParser {
    public final String baseUri;

    public ManifestParser(String baseUri) {
        this.baseUri = baseUri;
    }

    /**
     * Reads the whole document, so a malformed one fails here, and keeps its root element.
     */
    public StreamManifest parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        // rootName stays null for a document with no element, and StreamManifest receives that
        // null.
        String rootName = null;
        LinkedHashMap<String, String> attributes = new LinkedHashMap<>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Only the first START_TAG is taken, because rootName is set by then; for <a x="1"><b
            // y="2"/></a> the result is root a with attributes {x=1}.
            if (event == XmlPullParser.START_TAG && rootName == null) {
                rootName = parser.getName();
                for (int i = 0; i < parser.getAttributeCount(); i++)
                    attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
        }
        return new StreamManifest(this.baseUri, rootName, attributes);
    }
}
