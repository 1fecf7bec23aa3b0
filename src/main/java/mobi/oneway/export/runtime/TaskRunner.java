/*
 * Process-wide runner that posts tasks to the main looper. Tasks therefore run later on the UI
 * thread, even when execute is itself called there.
 */
package mobi.oneway.export.runtime;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程执行任务
 */
public class TaskRunner {
    private static TaskRunner instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
        }
        return instance;
    }

    public void execute(Runnable task) {
        handler.post(task);
    }
}
