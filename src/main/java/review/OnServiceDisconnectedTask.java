/*
 * On loss of the service connection, tells the listener's manager that the service died, then
 * drops its service reference and clears its bound flag.
 */
package review;

final class OnServiceDisconnectedTask extends ReviewTask {

  final ConnectionListener listener;

  OnServiceDisconnectedTask(ConnectionListener connectionListener) {
    this.listener = connectionListener;
  }

  @Override
  public final void doWork() {
    ReviewManager.onServiceDied(listener.manager);
    ReviewManager.setService(listener.manager, null);
    ReviewManager.setBound(listener.manager, false);
  }
}
