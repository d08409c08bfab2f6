/*
 * Wraps a ReviewTask so that running it passes that task to ReviewManager.launch with its manager.
 * Any exception thrown fails the given completion source.
 */
package review;

import com.google.android.gms.tasks.TaskCompletionSource;

final class ConnectedRequestTask extends ReviewTask {

  final ReviewManager manager;
  final ReviewTask task;

  ConnectedRequestTask(
      ReviewManager manager, TaskCompletionSource resultSource, ReviewTask task) {
    super(resultSource);
    this.manager = manager;
    this.task = task;
  }

  @Override
  public final void doWork() {
    ReviewManager.launch(manager, task);
  }
}
