package android.support.v4.media;

/** The app's toString helpers that the build tool left under this name. */
public final class a_2 {
    private a_2() {}

    public static String p(StringBuilder builder, Object value, char end) {
        return builder.append(value).append(end).toString();
    }

    public static String q(StringBuilder builder, boolean value, char end) {
        return builder.append(value).append(end).toString();
    }
}
