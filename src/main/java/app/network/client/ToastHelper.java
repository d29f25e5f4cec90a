/*
 * show posts every toast to the main looper, so it can be called from background threads and
 * returns before the toast appears. A given context is reduced to its application context; with no
 * context, the one from init is used, and before init nothing is shown.
 */
package app.network.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Shows short toasts on the main thread, from any thread; the app context is set when the app starts. */
public final class ToastHelper {
    private static Context appContext;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastHelper() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void show(Context context, String message) {
        final Context target = context != null ? context.getApplicationContext() : appContext;
        if (target == null) {
            return;
        }
        MAIN.post(() -> Toast.makeText(target, message, Toast.LENGTH_SHORT).show());
    }
}
