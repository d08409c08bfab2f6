/*
 * Client proxy that writes the package name, bundle and callback, in that order, into a parcel
 * from newParcel. It sends the parcel through the base class's one-way transaction.
 */
package review;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ReviewServiceProxy
    extends ReviewServiceBase
    implements ReviewService {

  ReviewServiceProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.play.core.inappreview.protocol.IInAppReviewService");
  }

  @Override
  public final void requestReview(
      String packageName, Bundle bundle, ReviewCallback reviewCallback)
      throws RemoteException {
    Parcel parcel = newParcel();
    parcel.writeString(packageName);
    // The write order must match the order in which the receiving side reads the values.
    ParcelHelper.writeBundle(parcel, bundle);
    ParcelHelper.writeCallback(parcel, reviewCallback);
    transactAndRecycle(2, parcel);
  }
}
