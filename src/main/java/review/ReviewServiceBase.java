/*
 * Shared client side of the binder interface. It keeps the remote binder, builds parcels headed by
 * a fixed interface token, and sends each one as a one-way transaction, recycling the parcel
 * afterward.
 */
package review;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ReviewServiceBase
    implements
        IInterface {

  private final IBinder binder;
  private final String descriptor;

  // The descriptor is fixed; the passed one is not used.
  protected ReviewServiceBase(IBinder iBinder, String interfaceDescriptor) {
    binder = iBinder;
    descriptor = "com.google.android.play.core.inappreview.protocol.IInAppReviewService";
  }

  // Always sends transaction code 2 as a one-way call.
  protected final void transactAndRecycle(int operationCode, Parcel parcel)
      throws RemoteException {
    try {
      binder.transact(
          2, parcel, null, 1);
    } finally {
      // The parcel is recycled in finally, so it returns to the pool even when transact throws;
      // callers must not use it after this call.
      parcel.recycle();
    }
  }

  protected final Parcel newParcel() {
    Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(descriptor);
    return parcel;
  }

  @Override
  public final IBinder asBinder() {
    return this.binder;
  }
}
