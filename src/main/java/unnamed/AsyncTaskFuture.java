/*
 * A FutureTask that, once the callable finishes, passes the outcome to AsyncTaskHost's handler
 * inside an AsyncTaskResult tied to its owner. done reads the result with get and posts message 1
 * with it. When the task was cancelled, it posts message 3 with a null result instead.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class AsyncTaskFuture extends FutureTask {
  public final AsyncTaskHost owner;

  public AsyncTaskFuture(AsyncTaskHost host, Callable callable) {
    super(callable);
    this.owner = host;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void done() {
    Object result = null;
    try {
      result = get();
    } catch (InterruptedException e) {
      Log.w("MyAsyncTask", e);
    } catch (ExecutionException e) {
      throw new RuntimeException(
          "An error occured while executing doInBackground()",
          e.getCause());
    } catch (CancellationException e) {
      AsyncTaskHost.getHandler().obtainMessage(
          3,
          new AsyncTaskHost.AsyncTaskResult(owner, null))
              .sendToTarget();
      // Returning here skips the normal result message, so a cancelled task posts only message 3.
      return;
    } catch (Throwable t) {
      throw new RuntimeException(
          "An error occured while executing doInBackground()",
          t);
    }
    AsyncTaskHost.getHandler().obtainMessage(
        1,
        new AsyncTaskHost.AsyncTaskResult(owner, result))
            .sendToTarget();
  }
}
