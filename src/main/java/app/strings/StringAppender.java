package app.strings;

/** Joins the parts of an account row title, e.g. ("Ficar ", "2 horas", " sem anúncios"). */
public final class StringAppender {
    private StringAppender() {
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
