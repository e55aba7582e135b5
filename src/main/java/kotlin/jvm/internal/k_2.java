package kotlin.jvm.internal;

/**
 * The app's helpers that the build tool left under this name. Reflection only: a class in a kotlin package may be
 * loaded apart from the app's classes (Robolectric's sandbox does so).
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
}
