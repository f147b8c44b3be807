/*
 * A new Handler is made for each call, but all of them post to the main looper's queue, so
 * runnables execute in the order they were posted.
 */
package dispatch;

import android.os.Handler;
import android.os.Looper;

public class Dispatcher {
    // Runs the call later on the main looper.
    public static void run(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
