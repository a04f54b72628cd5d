package k.d;

import android.util.Log;

/**
 * Stand-in for the non-fatal error reporter that the app calls under this generated name (the
 * library is not served by any registry): it logs the error.
 */
public final class b_2 {

    private b_2() {
    }

    public static void a(Throwable error) {
        Log.w("NonFatal", error.toString(), error);
    }
}
