/*
 * Unbinds the manager from its service when one is set, clearing its bound flag, service and
 * connection. It then calls clearState on the manager whether or not it was bound.
 */
package review;

final class UnbindTask extends ReviewTask {

  final ReviewManager manager;

  UnbindTask(ReviewManager manager) {
    this.manager = manager;
  }

  @Override
  public final void doWork() {
    if (ReviewManager.getService(manager) != null) {
      ReviewManager.getLogger(manager).debug("Unbind from service.");
      ReviewManager.getContext(manager)
          .unbindService(ReviewManager.getConnection(manager));
      ReviewManager.setBound(manager, false);
      ReviewManager.setService(manager, null);
      ReviewManager.setConnection(manager, null);
    }
    ReviewManager.clearState(manager);
  }
}
