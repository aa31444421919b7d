/*
 * Server-side base for a Binder interface: it attaches itself under the given descriptor so local
 * lookups return this object, and routes incoming transactions to d2.
 */
package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zab extends Binder implements IInterface {
    public zab(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Codes above 16777215 (IBinder.LAST_CALL_TRANSACTION) go to Binder's own handling first;
        // lower codes must carry this interface's token, otherwise enforceInterface throws
        // SecurityException.
        if (i > 16777215) {
            if (super.onTransact(i, parcel, parcel2, i2)) {
                return true;
            }
        } else {
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        return d2(i, parcel, parcel2, i2);
    }

    public boolean d2(int i, Parcel parcel, Parcel parcel2, int i2) {
        throw null;
    }
}
