/*
 * Binder interface with one call, which passes a package name, a bundle and a reply callback to
 * the service.
 */
package review;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ReviewService
    extends IInterface {
  void requestReview(
      String packageName, Bundle bundle, ReviewCallback reviewCallback)
      throws RemoteException;
}
