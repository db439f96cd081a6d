/*
 * Converts an IBinder into a GoogleCertificatesApi. A null binder yields null. A binder whose
 * local object implements the interface under the descriptor string is returned directly, and any
 * other binder is wrapped in a CertificateApiProxy.
 */
package app.client;

import android.os.IBinder;
import android.os.IInterface;

public abstract class
GoogleCertificatesStub extends com.google.android.gms.internal.common.if__2 implements
GoogleCertificatesApi {
    public static GoogleCertificatesApi asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }

        // queryLocalInterface returns an object only when the binder was created in this process
        // and attached under this exact descriptor; otherwise it returns null and the proxy branch
        // is taken.
        IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IGoogleCertificatesApi");
        return iInterface instanceof GoogleCertificatesApi
                ? (GoogleCertificatesApi) iInterface
                : new CertificateApiProxy(iBinder);
    }

    protected GoogleCertificatesStub() {
        super(null);
    }
}
