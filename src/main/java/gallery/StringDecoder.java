package gallery;

/** Another name the code gives the app's string decoder; it decodes with app.gallery.TextHelper. */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String key, String encodedText) {
        return app.gallery.TextHelper.decodeText(key, encodedText);
    }
}
