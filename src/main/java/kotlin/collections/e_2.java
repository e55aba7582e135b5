package kotlin.collections;

import java.util.List;

/** The app's list helper that the build tool left under this name. */
public final class e_2 {
    private e_2() {}

    /** The first element, or null for an empty list. */
    public static Object U(List<?> list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
