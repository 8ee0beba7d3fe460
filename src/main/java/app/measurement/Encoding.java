package app.measurement;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charset protobuf text and bytes fields use.
 */
public final class Encoding {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
}
