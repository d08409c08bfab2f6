/*
 * Handles a new service binding. It stores the binder as a ReviewService on the listener's
 * manager, marks the manager connected and clears its bound flag, then runs each pending task in
 * order and empties the queue.
 */
package review;

import android.os.IBinder;

import java.util.List;

final class OnServiceConnectedTask extends ReviewTask {

  final ConnectionListener listener;
  final IBinder binder;

  OnServiceConnectedTask(ConnectionListener connectionListener, IBinder iBinder) {
    this.listener = connectionListener;
    this.binder = iBinder;
  }

  @Override
  public final void doWork() {
    // The service is set first, so it is in place when the queued tasks run below.
    ReviewManager.setService(
        listener.manager, ReviewServiceStub.asInterface(binder));
    ReviewManager.markConnected(listener.manager);
    ReviewManager.setBound(listener.manager, false);
    for (Runnable nextTask :
        (List<Runnable>) ReviewManager.getPendingTasks(listener.manager) ) {
      nextTask.run();
    }
    ReviewManager.getPendingTasks(listener.manager).clear();
  }
}
