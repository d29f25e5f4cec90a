package common;

/** Another name the code gives the app's string decoder; it decodes with app.gallery.TextHelper. */
public final class Constant {
    private Constant() {
    }

    public static String SF(String key, String encodedText) {
        return app.gallery.TextHelper.decodeText(key, encodedText);
    }
}
