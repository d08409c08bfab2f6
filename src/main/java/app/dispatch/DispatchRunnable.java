/*
 * Delivers one completed task to the owning dispatcher's listener on the executor's thread,
 * rechecking the listener under the dispatcher's lock so one removed by detach after enqueue is
 * skipped.
 */
package app.dispatch;

import com.google.android.gms.tasks.Task;

final class DispatchRunnable implements Runnable {

  final ExecutorDispatcher owner;
  final Task task;

  DispatchRunnable(ExecutorDispatcher dispatcher, Task task) {
    this.owner = dispatcher;
    this.task = task;
  }

  @Override
  public final void run() {
    synchronized (ExecutorDispatcher.getLock(owner)) {
      if (ExecutorDispatcher.getListener(owner) != null) {
        ExecutorDispatcher.getListener(owner).onComplete(task);
      }
    }
  }
}
