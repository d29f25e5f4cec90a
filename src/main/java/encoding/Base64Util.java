package encoding;

import android.util.Base64;

/** Base64 decoding for TextHelper; blank in, blank out. */
public final class Base64Util {
    private Base64Util() {
    }

    public static byte[] decode(String text, int flags) {
        if (text == null || text.isEmpty()) {
            return new byte[0];
        }
        return Base64.decode(text, flags);
    }
}
