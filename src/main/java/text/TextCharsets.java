/*
 * Fixes UTF-8 as the one default charset for text.
 */
package text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class TextCharsets {
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
}
