/*
 * Base for runnable steps whose doWork may throw. run catches any Exception and, if the task was
 * built with a completion source, fails that source with it; otherwise the error is dropped.
 */
package review;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class ReviewTask implements Runnable {

  private final TaskCompletionSource resultSource;

  protected abstract void doWork();

  ReviewTask() {
    this.resultSource = null;
  }

  final TaskCompletionSource getResultSource() {
    return this.resultSource;
  }

  public final void reportError(Exception exc) {
    if (resultSource != null) {
      resultSource.setException(exc);
    }
  }

  @Override
  public final void run() {
    try {
      doWork();
    } catch (Exception e) {
      reportError(e);
    }
  }

  public ReviewTask(TaskCompletionSource resultSource) {
    this.resultSource = resultSource;
  }
}
