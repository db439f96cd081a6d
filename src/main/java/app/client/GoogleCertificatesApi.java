/*
 * Declares a binder interface with three remote calls: an availability check, a verification that
 * reports through a CertificateCallback, and a lookup that returns an object. Each call may throw
 * RemoteException.
 */
package app.client;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.zzn;
import com.google.android.gms.common.zzq;
import com.google.android.gms.common.zzs;

import remote.CertificateCallback;

public interface GoogleCertificatesApi
        extends IInterface {
    boolean isAvailable() throws RemoteException;

    boolean verifyCertificate(zzs certNumbers, CertificateCallback callback) throws RemoteException;

    zzq getCertificateInfo(zzn certNumber) throws RemoteException;
}
