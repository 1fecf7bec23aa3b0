package adserver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Waits for a condition: HTTP runs on real threads, callbacks on Robolectric's paused main looper. */
public final class Await {
    private Await() {
    }

    /**
     * Runs up to 400 rounds, each with 50 ms of looper time and a 50 ms real sleep, so it fails
     * after about 20 s of sleeping.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            // Idling first lets callbacks posted from the HTTP threads run before the condition is
            // checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + condition);
    }
}
