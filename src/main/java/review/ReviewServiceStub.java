/*
 * Turns a binder into a ReviewService. A null binder gives null, a same-process object registered
 * under the descriptor is returned directly, and any other binder is wrapped in a
 * ReviewServiceProxy.
 */
package review;

import android.os.IBinder;
import android.os.IInterface;

public abstract class ReviewServiceStub
    extends ReviewServiceBinder
    implements ReviewService {

  public static ReviewService asInterface(IBinder iBinder) {
    if (iBinder == null) {
      return null;
    }
    IInterface localInterface = iBinder.queryLocalInterface(
        "com.google.android.play.core.inappreview.protocol.IInAppReviewService");
    if (localInterface instanceof ReviewService) {
      return (ReviewService) localInterface;
    }
    return new ReviewServiceProxy(iBinder);
  }

  protected ReviewServiceStub() {
    super(null);
  }
}
