/*
 * Passes completed tasks to a listener through an executor until detach sets the listener to null.
 * Both enqueue and DispatchRunnable read the listener under the same lock, so the listener is
 * checked once before submission and again just before the call.
 */
package app.dispatch;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

final class ExecutorDispatcher implements Dispatcher {

  private final Object lock = new Object();
  private final Executor executor;
  private OnCompleteListener listener;

  public ExecutorDispatcher(Executor executor, OnCompleteListener listener) {
    this.executor = executor;
    this.listener = listener;
  }

  static OnCompleteListener getListener(ExecutorDispatcher dispatcher) {
    return dispatcher.listener;
  }

  static Object getLock(ExecutorDispatcher dispatcher) {
    return dispatcher.lock;
  }

  @Override
  public final void enqueue(Task task) {
    synchronized (lock) {
      if (listener == null) {
        return;
      }
    }
    // Submitted outside the lock; if detach runs before the runnable starts, the runnable's own
    // recheck skips the call.
    executor.execute(new DispatchRunnable(this, task));
  }

  @Override
  public final void detach() {
    synchronized (lock) {
      listener = null;
    }
  }
}
