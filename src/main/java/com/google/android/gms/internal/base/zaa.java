/*
 * Client side of a Binder interface: it wraps a remote IBinder together with its interface
 * descriptor and sends prepared Parcels across it. n obtains a request Parcel already stamped with
 * the descriptor. The caller writes arguments into it and passes it to N1, r or t, each of which
 * recycles that request Parcel when done.
 */
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zaa implements IInterface {
    public final IBinder d;
    public final String e;

    public zaa(IBinder binder, String descriptor) {
        this.d = binder;
        this.e = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.d;
    }

    /**
     * Sends transaction code 1 as a one-way call (flag 1), so no reply Parcel is used and the
     * caller does not wait for the remote side.
     */
    public final void N1(int i, Parcel parcel) {
        try {
            try {
                this.d.transact(1, parcel, null, 1);
            } finally {
                parcel.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final Parcel n() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.e);
        return obtain;
    }

    /**
     * Sends code 2 and returns the reply after readException has rethrown any exception the remote
     * side wrote; the caller owns the returned Parcel and must recycle it.
     */
    public final Parcel r(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.d.transact(2, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Sends the given code and waits for the reply, rethrowing any remote exception, then recycles
     * both Parcels; used for calls whose result is not read.
     */
    public final void t(int i, Parcel parcel) {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                this.d.transact(i, parcel, obtain, 0);
                obtain.readException();
            } finally {
                parcel.recycle();
                obtain.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
