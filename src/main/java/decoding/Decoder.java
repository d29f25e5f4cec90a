/*
 * Builds a string from the data bytes as UTF-8; malformed byte sequences become replacement
 * characters.
 */
package decoding;

import java.nio.charset.StandardCharsets;

/** Turns TextHelper's decoded bytes into text as they are; no key is applied. */
public class Decoder {
    public String decode(byte[] key, byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
