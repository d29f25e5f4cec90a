package app.gallery;

/** Another name the code gives the app's string decoder; it decodes with app.gallery.TextHelper. */
public final class StringUtils {
    private StringUtils() {
    }

    public static String decrypt(String key, String encodedText) {
        return app.gallery.TextHelper.decodeText(key, encodedText);
    }
}
