package review;

import dispatch.ResultSource;

/**
 * Base for work that reports failures to an optional result source instead of throwing.
 */
public abstract class ReviewTask implements Runnable {

  private final ResultSource resultSource;

  protected abstract void doWork();

  ReviewTask() {
    this.resultSource = null;
  }

  final ResultSource getResultSource() {
    return this.resultSource;
  }

  /**
   * Does nothing when the task was built without a result source.
   */
  public final void reportError(Exception exc) {
    ResultSource resultSource = this.resultSource;
    if (resultSource != null) {
      resultSource.setException(exc);
    }
  }

  @Override
  public final void run() {
    // Exceptions from doWork never leave run(); they go to the result source or are dropped.
    try {
      doWork();
    } catch (Exception e2) {
      reportError(e2);
    }
  }

  public ReviewTask(ResultSource resultSource) {
    this.resultSource = resultSource;
  }
}
