/*
 * Both the key and the text are Base64-decoded, then combined into the result by one shared
 * Decoder instance.
 */
package app.gallery;

import android.util.Base64;
import decoding.Decoder;

abstract public class TextHelper {
    private static final Decoder decoder = new Decoder();

    public static String decodeText(String key, String encodedText) {
        return decoder.decode(Base64.decode(key, Base64.DEFAULT), Base64.decode(encodedText, Base64.DEFAULT));
    }
}
