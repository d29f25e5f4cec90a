package app.gallery;

import encoding.Base64Util;
import decoding.Decoder;

abstract public class TextHelper {
    private static final Decoder decoder = new Decoder();

    public static String decodeText(String key, String encodedText) {
        return decoder.decode(Base64Util.decode(key, 0), Base64Util.decode(encodedText, 0));
    }
}
