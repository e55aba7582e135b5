package kotlin.jvm.internal;

import deeplink.QrCodeParser;

/**
 * The app's helpers that the build tool left under this name: activity injection and the QR code segment
 * readers of deeplink.QrCodeParser. Reflection only for the app's own classes: a class in a kotlin package may be
 * loaded apart from them (Robolectric's sandbox does so).
 */
public final class k_2 {
    private k_2() {}

    /** Injects an activity's fields from the application's object graph (QuaderelApp.inject). */
    public static void v(Object activity) {
        try {
            Object app = activity.getClass().getMethod("getApplication").invoke(activity);
            app.getClass().getMethod("inject", Object.class).invoke(app, activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The id of segment 2: a component (treasure hunt), an event (coupons, user links) or a reservation. */
    public static Integer h(String code) { return QrCodeParser.INSTANCE.id(code); }

    /** The event id of segment 0. */
    public static Integer e(String code) { return QrCodeParser.INSTANCE.eventId(code); }

    /** A coupon's uuid. */
    public static String g(String code) { return QrCodeParser.INSTANCE.segment(code, 3); }

    /** A user link's uuid. */
    public static String l(String code) { return QrCodeParser.INSTANCE.segment(code, 3); }

    /** A user link's hash (check-in) or type (user actions). */
    public static String k(String code) { return QrCodeParser.INSTANCE.segment(code, 4); }

    public static boolean t(String code) { return QrCodeParser.INSTANCE.isKind(code, "users") && k(code) != null; }

    public static boolean q(String code) { return QrCodeParser.INSTANCE.isKind(code, "ticket_reservation"); }

    public static boolean o(String code) { return QrCodeParser.INSTANCE.isKind(code, "agenda_ticket"); }

    public static boolean p(String code) { return QrCodeParser.INSTANCE.isKind(code, "event_coupon"); }
}
