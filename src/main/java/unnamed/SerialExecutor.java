/*
 * Runs JSON tasks one at a time in submission order on a single-thread executor.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SerialExecutor implements JsonAsyncTask.ResultListener {
    public final ArrayDeque<JsonAsyncTask> pendingTasks = new ArrayDeque<>();
    /**
     * Null means no task is running; execute starts one directly only then.
     */
    public JsonAsyncTask activeTask = null;
    public final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
    /**
     * One core and one maximum thread, so at most one task body runs at a time.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, queue);

    public final void runNext() {
        // An empty queue leaves activeTask null, so the next execute starts work again.
        activeTask = pendingTasks.poll();
        if (activeTask != null) {
            activeTask.executeOn(executor);
        }
    }

    @Override
    public void onResult(JsonAsyncTask task) {
        // Called from the finished task's onPostExecute and starts the next pending task.
        activeTask = null;
        runNext();
    }

    public void execute(JsonAsyncTask task) {
        // The listener is set before queuing, so every task reports back here.
        task.setListener(this);
        pendingTasks.add(task);

        if (activeTask == null) {
            runNext();
        }
    }
}
