/*
 * Wraps android.util.Log so that every message and stack trace passes one switch, DEBUG, which
 * silences all of them when false.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras;

import android.content.Context;
import android.util.Log;

/**
 * Logging helpers used by every screen.
 */
public class Debug {
    public static boolean DEBUG = true;

    public static void e(String tag, String msg) {
        // Concatenating with "" turns a null msg into the text null.
        if (DEBUG) Log.e(tag, "" + msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, "" + msg);
    }

    public static void v(String tag, String msg) {
        if (DEBUG) Log.v(tag, "" + msg);
    }

    public static void PrintException(Throwable e) {
        if (DEBUG) Log.e("Exception", Log.getStackTraceString(e));
    }

    public static void printStackTrace(Context context, String tag, Exception e) {
        // Prefixes the context's class name, or nothing when context is null.
        if (DEBUG) Log.e(tag, (context == null ? "" : context.getClass().getSimpleName() + ": ") + Log.getStackTraceString(e));
    }
}
