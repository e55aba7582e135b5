package com.brother.ptouch.sdk;

/** The app's toString helper that the build tool left under this name. */
public final class a_2 {
    private a_2() {}

    public static String g(StringBuilder builder, String value, char end) {
        return builder.append(value).append(end).toString();
    }
}
