package app.gallery;

/** Another name the code gives the app's string decoder; it decodes with app.gallery.TextHelper. */
public final class lUlUL11L1u1L1U11 {
    private lUlUL11L1u1L1U11() {
    }

    public static String UUuuU1ULll(String key, String encodedText) {
        return app.gallery.TextHelper.decodeText(key, encodedText);
    }
}
