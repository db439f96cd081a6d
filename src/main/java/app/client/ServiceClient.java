package app.client;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.zzi;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.concurrent.GuardedBy;

import androidx.annotation.CallSuper;
import annotation.ExperimentalBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.util3.InternalApi;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import androidx.annotation.Keep;
import com.google.android.gms.common.api.CommonStatusCodes;

/**
 * Base client that binds to a remote service and tracks the state of that connection.
 */
@Keep
public abstract class ServiceClient<T extends IInterface> {

    @Nullable
    public volatile String accountName = null;

    /**
     * Errors that occurred during connection/sign-in.
     */
    @Nullable
    public ConnectionResult connectionResult = null;

    /** The error code of the last failed connection. */
    public int lastFailedStatus;

    /** The time of the last failed connection, see {@link System#currentTimeMillis()}. */
    public long lastFailedTime;

    /** The cause of the last suspension, see {@link ConnectionCallbacks}. */
    public int suspendedCause;

    /**
     * Returns the action used to bind to the remote service.
     */
    @NonNull
    @Keep
    public abstract String getStartServiceAction();

    /**
     * Returns the class name of the service that is looked up for a local connection.
     */
    @NonNull
    @Keep
    public abstract String getLocalServiceClassName();

    /** Looper of the client handler. */
    public final Looper looper;
    public final Context context;
    public final Handler handler;
    public final Object stateLock;
    public final Object serviceBrokerLock;

    /** Listeners that are cleared on disconnect. */
    public final ArrayList<ListenerHolder<?>> listeners;

    @Nullable
    @GuardedBy("mLock")
    public T service;

    /**
     * The state of the client.
     */
    @GuardedBy("mLock")
    public int connectState;

    /**
     * The connection to the service.
     */
    @Nullable
    @GuardedBy("mLock")
    public ServiceConnection2 serviceConnection;

    /** The service endpoint that will be attempted to be connected to. */
    @InternalApi
    public ConnectionEndpoint serviceEndpoint;


    public final ServiceSupervisor supervisor;

    /** API availability instance. */
    public final GoogleApiAvailabilityLight apiAvailability;


    public long lastConnectedTime;

    public long lastSuspendedTime;

    public boolean useLocalService = false;

    @Nullable
    public final ConnectionCallbacks connectionCallbacks;

    @Nullable
    public final ConnectionFailureListener connectionFailureListener;

    @Nullable
    public volatile String serviceDescriptor;

    /**
     * Client version sent with each service request.
     */
    public final int clientVersion;
    @Nullable
    public final String logTag;

    /**
     * The current info about the current connection.
     */
    @Nullable
    public volatile zzi connectionInfo;

    /** The current connections listener for connect events */
    @RecentlyNonNull
    @InternalApi
    public ConnectionProgressListener connectionProgressListener;

    @RecentlyNonNull
    @Keep
    public static final String PENDING_INTENT_KEY = "pendingIntent";

    /** A number which identifies the current connection attempt. */
    @RecentlyNonNull
    @InternalApi
    public AtomicInteger requestSequence = new AtomicInteger(0);
    /** Non-null while connected. */
    @Nullable
    @GuardedBy("mServiceBrokerLock")
    public ServiceBroker serviceBroker;


    public static final Feature[] NO_FEATURES = new Feature[0];



    /**
     * <p>This client is not connecting and is not connected.</p>
     */
    @Keep
    public static final int STATE_DISCONNECTED = 1;

    @Keep
    public static final int STATE_DISCONNECTING = 5;

    /**
     * <p>This client is connected and the service is available to use.</p>
     */
    @Keep
    public static final int STATE_CONNECTED = 4;

    @RecentlyNonNull
    @Keep
    public static final String[] SERVICE_NAMES = {"service_esmobile", "service_googleme"};

    /**
     * Identifies the user's default account.
     */
    @RecentlyNonNull
    @Keep
    public static final String DEFAULT_ACCOUNT_NAME = "<<default account>>";

    /**
     * <p>Creates a new {@link ServiceClient} object that uses the given handler.
     * </p>
     */
    @Keep
    @InternalApi
    public ServiceClient(
            @RecentlyNonNull Context context,
            @RecentlyNonNull Handler handler,
            @RecentlyNonNull ServiceSupervisor supervisor,
            @RecentlyNonNull GoogleApiAvailabilityLight apiAvailability,
            int clientVersion,
            @Nullable ConnectionCallbacks connectionCallbacks,
            @Nullable ConnectionFailureListener connectionFailureListener) {

        this.stateLock = new Object();
        this.serviceBrokerLock = new Object();
        this.listeners = new ArrayList<>();
        this.connectState = STATE_DISCONNECTED;
        this.connectionResult = null;
        this.useLocalService = false;
        this.connectionInfo = null;

        Preconditions.checkNotNull(context, "Context must not be null");
        this.context = context;
        Preconditions.checkNotNull(handler, "Handler must not be null");
        this.handler = handler;
        this.looper = handler.getLooper();
        Preconditions.checkNotNull(supervisor, "Supervisor must not be null");
        this.supervisor = supervisor;
        Preconditions.checkNotNull(apiAvailability, "API availability must not be null");
        this.apiAvailability = apiAvailability;
        this.clientVersion = clientVersion;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailureListener = connectionFailureListener;
        this.logTag = null;
    }

    /**
     * <p>Stores the given value and disconnects the client.
     * </p>
     */
    @Keep
    public void disconnect2(@RecentlyNonNull String accountName) {
        this.accountName = accountName;
        disconnect2();
    }

    /**
     * <p>Writes the connection state of this client.
     * </p>
     */
    @Keep
    public void dump(@RecentlyNonNull String prefix, @RecentlyNonNull FileDescriptor fd,
            @RecentlyNonNull PrintWriter writer, @RecentlyNonNull String[] args) {
        // Both snapshots are taken under their own locks and the output is written after the locks
        // are released.
        int connectState;
        IInterface service;
        synchronized (this.stateLock) {
            connectState = this.connectState;
            service = this.service;
        }
        IInterface serviceBroker;
        synchronized (this.serviceBrokerLock) {
            serviceBroker = this.serviceBroker;
        }
        writer.append(prefix).append("mConnectState=");
        switch (connectState) {
            case 1:
                writer.print("DISCONNECTED");
                break;
            case 2:
                writer.print("REMOTE_CONNECTING");
                break;
            case 3:
                writer.print("LOCAL_CONNECTING");
                break;
            case 4:
                writer.print("CONNECTED");
                break;
            case 5:
                writer.print("DISCONNECTING");
                break;
            default:
                writer.print("UNKNOWN");
                break;
        }
        writer.append(" mService=");
        if (service == null) {
            writer.append("null");
        } else {
            writer.append(getLocalServiceClassName()).append("@")
                    .append(Integer.toHexString(System.identityHashCode(service.asBinder())));
        }
        writer.append(" mServiceBroker=");
        if (serviceBroker == null) {
            writer.println("null");
        } else {
            writer.append("IGmsServiceBroker@")
                    .println(Integer.toHexString(System.identityHashCode(serviceBroker.asBinder())));
        }
        // Each timestamp is printed only when greater than zero; a zero value means the event has
        // not happened yet.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        if (this.lastConnectedTime > 0L) {
            PrintWriter line = writer.append(prefix).append("lastConnectedTime=");
            long time = this.lastConnectedTime;
            String formatted = format.format(new Date(time));
            line.println(time + " " + formatted);
        }
        if (this.lastSuspendedTime > 0L) {
            writer.append(prefix).append("lastSuspendedCause=");
            int cause = this.suspendedCause;
            switch (cause) {
                case 1:
                    writer.append("CAUSE_SERVICE_DISCONNECTED");
                    break;
                case 2:
                    writer.append("CAUSE_NETWORK_LOST");
                    break;
                case 3:
                    writer.append("CAUSE_DEAD_OBJECT_EXCEPTION");
                    break;
                default:
                    writer.append(String.valueOf(cause));
                    break;
            }
            PrintWriter line = writer.append(" lastSuspendedTime=");
            long time = this.lastSuspendedTime;
            String formatted = format.format(new Date(time));
            line.println(time + " " + formatted);
        }
        if (this.lastFailedTime > 0L) {
            writer.append(prefix).append("lastFailedStatus=")
                    .append(CommonStatusCodes.getStatusCodeString(this.lastFailedStatus));
            PrintWriter line = writer.append(" lastFailedTime=");
            long time = this.lastFailedTime;
            String formatted = format.format(new Date(time));
            line.println(time + " " + formatted);
        }
    }

    /**
     * <p>Returns the sign-in intent; this client is not a sign-in API.
     * </p>
     */
    @RecentlyNonNull
    @Keep
    public Intent getSignInIntent() {
        throw new UnsupportedOperationException("Not a sign in API");
    }

    /**
     * <p>Gets the remote package name that you're communicating with.
     * </p>
     *
     * @return The package name as a string.
     */
    @RecentlyNonNull
    @Keep
    public String getRemotePackageName() {
        // Throws unless connected and an endpoint exists; the returned value is the endpoint's
        // package name.
        if (isConnected() && this.serviceEndpoint != null) {
            return this.serviceEndpoint.getPackageName();
        } else {
            throw new RuntimeException("Failed to connect when checking package");
        }
    }

    /**
     * <p>Disconnects the {@link ServiceClient} and clears its listeners.
     * </p>
     */
    @Keep
    public void disconnect2() {

        // Bumping the sequence first makes any result already queued for the previous attempt
        // carry an older number than the current one.
        this.requestSequence.incrementAndGet();
        // Listeners are cleared one by one before the list is emptied, so no listener keeps
        // working after disconnect.
        synchronized (this.listeners) {
            int size = this.listeners.size();
            for (int index = 0; index < size; index++) {
                this.listeners.get(index).clear();
            }
            this.listeners.clear();
        }

        // The broker is dropped under its own lock before the state change, so getRemoteService
        // and getServiceBinder see null from here on.
        synchronized (this.serviceBrokerLock) {
            this.serviceBroker = null;
        }
        this.setState(STATE_DISCONNECTED, null);
    }

    /**
     * <p>Checks if this client is connected.
     * </p>
     *
     * @return {@code true} if this client is connected.
     */
    @Keep
    public boolean isConnected() {
        synchronized (this.stateLock) {
            return this.connectState == STATE_CONNECTED;
        }
    }

    @Keep
    public void setServiceDescriptor(@RecentlyNonNull String serviceDescriptor) {
        this.serviceDescriptor = serviceDescriptor;
    }

    /**
     * @return true if the client is connecting to a remote or a local service.
     */
    @Keep
    public boolean isConnecting() {
        synchronized (this.stateLock) {
            return this.connectState == 2
                    || this.connectState == 3;
        }
    }

    @Keep
    public boolean isConnectionAllowed() {
        return true;
    }

    /**
     * <p>Starts connecting to the service if the API is available; otherwise the failure is
     * reported.
     * </p>
     */
    @Keep
    public void connect2() {
        // A nonzero code means the required API is not available at getMinApkVersion(); no bind is
        // attempted and the code is sent through the handler as message 3.
        int code = this.apiAvailability.getAvailabilityCode(this.context, getMinApkVersion());
        if (code != 0) {
            setState(STATE_DISCONNECTED, null);
            notifyConnectionFailed(
                    new ServiceClient.ConnectionFailedHandler(), code, null);
            return;
        }
        startConnect(new ServiceClient.ConnectionFailedHandler());
    }

    public class ConnectionFailedHandler implements ConnectionProgressListener {

        /**
         * <p>Requests the remote service on success, otherwise passes the result to
         * {@link ServiceClient#connectionFailureListener} if there is one.
         * </p>
         */
        @Override
        public final void onConnectionFailed(@RecentlyNonNull ConnectionResult result) {
            // A successful result is also delivered through this callback; in that case the
            // service is requested from the broker with the client's scopes instead of reporting a
            // failure.
            if (result.isSuccess()) {
                getRemoteService(null, getScopes());
            } else if (connectionFailureListener != null) {
                connectionFailureListener.onConnectionFailed(result);
            }
        }

        @Keep
        public ConnectionFailedHandler() {}
    }

    /**
     * <p>This is how we report our connection result.
     * </p>
     */
    @Keep
    public interface ConnectionProgressListener {

        @Keep
        void onConnectionFailed(@RecentlyNonNull ConnectionResult result);
    }

    /**
     * <p>This is how we will report our connection failures.
     * </p>
     */
    @Keep
    public interface ConnectionFailureListener {

        /**
         * <p>Called when we fail to connect to the service.
         * </p>
         */
        @Keep
        void onConnectionFailed(@RecentlyNonNull ConnectionResult result);
    }

    /**
     * <p>Returns the minimum apk version required by this client.
     * </p>
     *
     * @return {@link GoogleApiAvailabilityLight#MIN_APK_VERSION} by default
     */
    @Keep
    public int getMinApkVersion() {
        return GoogleApiAvailabilityLight.MIN_APK_VERSION;
    }

    /**
     * <p>Used to start the process of connecting to the service.
     * </p>
     *
     * @param connectionProgressListener a Listener for connecting events.
     */
    @Keep
    public void startConnect(
           @RecentlyNonNull ConnectionProgressListener connectionProgressListener) {
        Preconditions.checkNotNull(connectionProgressListener, "Connection progress callbacks cannot be null.");
        this.connectionProgressListener = connectionProgressListener;
        // State 2 is the remote connecting state; setState binds to the remote service here.
        this.setState(2, null);
    }

    /**
     * <p>We will call this to manage the connection state.
     * </p>
     *
     * @param connectState the state that we are trying to connect to.
     * @param service      the connected service.
     */
    public final void setState(int connectState, @Nullable T service) {
        // A service must be passed exactly when the new state is STATE_CONNECTED, and must be null
        // for every other state; any other pairing throws before the state is touched.
        Preconditions.checkArgument((connectState == STATE_CONNECTED) == (service != null));
        synchronized (this.stateLock) {
            this.connectState = connectState;
            this.service = service;

            switch (connectState) {
                // Leaving the connected or connecting states releases the binding, using the same
                // endpoint values the bind was made with; serviceConnection is cleared so a second
                // disconnect does not unbind twice.
                case STATE_DISCONNECTED: {
                    if (this.serviceConnection != null) {
                        this.supervisor.unbindService(
                                Preconditions.requireNonNull(this.serviceEndpoint.getPackageName()),
                                this.serviceEndpoint.getServiceName(),
                                this.serviceEndpoint.getFlags(),
                                this.serviceConnection,
                                getLogTag(),
                                this.serviceEndpoint.supportsDynamicLookup());
                        this.serviceConnection = null;
                    }
                } break;
                case 3:
                case 2: {
                    if (this.serviceConnection != null && this.serviceEndpoint != null) {
                        String servicePackageName = this.serviceEndpoint.getPackageName();
                        String serviceStartAction = this.serviceEndpoint.getServiceName();
                        // The builder capacity is the fixed text length plus both names;
                        // String.valueOf keeps a null name from throwing here and counts it as the
                        // four characters of "null".
                        StringBuilder logBuilder =
                                new StringBuilder(
                                        70
                                                + String.valueOf(servicePackageName).length()
                                                + String.valueOf(serviceStartAction).length());

                        logBuilder
                                .append("Calling connect() while still connected, missing disconnect() for ")
                                .append(servicePackageName)
                                .append(" on ")
                                .append(serviceStartAction);

                        this.supervisor.unbindService(
                                Preconditions.requireNonNull(this.serviceEndpoint.getPackageName()),
                                this.serviceEndpoint.getServiceName(), this.serviceEndpoint.getFlags(),
                                this.serviceConnection, getLogTag(), this.serviceEndpoint.supportsDynamicLookup());
                        // Unbinding the stale connection starts a new attempt, so messages still
                        // queued for the old connection carry an older sequence number than the
                        // one the new connection is built with.
                        this.requestSequence.incrementAndGet();
                    }

                    // The new connection captures the current requestSequence, so handler messages
                    // it posts later carry the attempt they belong to.
                    this.serviceConnection =
                            new ServiceConnection2(this, this.requestSequence.get());
                    // State 3 connects to a service inside this app's own package, named by
                    // getServiceLookupName(); every other connecting state targets
                    // getServicePackageName() with getStartServiceAction().
                    if (this.connectState == 3 && this.getServiceLookupName() != null) {
                        this.serviceEndpoint = new ConnectionEndpoint(
                                this.getContext().getPackageName(), this.getServiceLookupName(), true,
                                ServiceSupervisor.getDefaultFlags(),false);
                    } else {
                        this.serviceEndpoint = new ConnectionEndpoint(this.getServicePackageName(),
                                this.getStartServiceAction(),false,
                                ServiceSupervisor.getDefaultFlags(),this.useDynamicLookup());
                    }

                    // Dynamic lookup needs a minimum APK version of at least 17895000; a client
                    // that asks for it with a lower getMinApkVersion() fails here with
                    // IllegalStateException.
                    if (this.serviceEndpoint.supportsDynamicLookup() && this.getMinApkVersion() < 17895000) {
                        String dynamicLookupPackageLocation = String.valueOf(this.serviceEndpoint.getPackageName());
                        throw new IllegalStateException(
                                dynamicLookupPackageLocation.length() != 0 ?
                                        "Internal Error, the minimum apk version of this BaseGmsClient is too low to support dynamic lookup. Start service action: " +
                                                dynamicLookupPackageLocation :
                                        new String("Internal Error, the minimum apk version of this BaseGmsClient is too low to support dynamic lookup. Start service action: ")
                        );
                    }
                    boolean started = this.supervisor.bindService(
                            new ServiceKey(
                                    Preconditions.requireNonNull(this.serviceEndpoint.getPackageName()),
                                    this.serviceEndpoint.getServiceName(), this.serviceEndpoint.getFlags(),
                                    this.serviceEndpoint.supportsDynamicLookup()), this.serviceConnection, getLogTag());

                    // A failed bind is not thrown; it is reported as error 16 through the handler,
                    // tagged with the current attempt, the same way as other failures.
                    if (!started) {
                        String startServicePackage = this.serviceEndpoint.getPackageName();
                        String startServiceAction = this.serviceEndpoint.getServiceName();
                        StringBuilder connectionStatusBuilder =
                                new StringBuilder(
                                        34 + String.valueOf(startServicePackage).length() + String.valueOf(startServiceAction).length());
                        connectionStatusBuilder
                                .append("unable to connect to service: ")
                                .append(startServicePackage)
                                .append(" on ")
                                .append(startServiceAction);

                        this.sendErrorMessage(
                                16, null, this.requestSequence.get());
                    }
                } break;
                // The check at the top of this method guarantees service is non-null here;
                // onServiceConnected runs while stateLock is held.
                case STATE_CONNECTED: {
                    Preconditions.requireNonNull(service);
                    onServiceConnected(service);
                } break;
                default:
                    break;
            }
        }
    }
    /**
     * <p>Runs the given {@link ConnectionAction}.
     * </p>
     *
     * @param action the {@link ConnectionAction} to run.
     */
    @Keep
    public void runCallback(@RecentlyNonNull ConnectionAction action) {
        action.run();
    }

    @Keep
    public interface ConnectionAction {

        @Keep
        void run();
    }

    /**
     * <p>Stores the listener and posts the failed connection result to the handler.
     * </p>
     */
    @Keep
    @InternalApi
    public void notifyConnectionFailed(
            @RecentlyNonNull ConnectionProgressListener connectionProgressListener,
            int connectionResult,
            @Nullable PendingIntent pendingIntent) {
        Preconditions.checkNotNull(
                connectionProgressListener, "Connection progress callbacks cannot be null.");
        this.connectionProgressListener = connectionProgressListener;
        // arg1 carries the current attempt number and arg2 the availability code, so a result can
        // be matched to its attempt.
        this.handler.sendMessage(
                this.handler.obtainMessage(
                        3,
                        this.requestSequence.get(),
                        connectionResult,
                        pendingIntent));
    }

    /**
     * <p>Posts an error for the given connection attempt to the handler.
     * </p>
     */
    public final void sendErrorMessage(
            int error, @Nullable Bundle resolveAccountResponse, int progressReporterId) {
        // arg1 is the attempt number passed in; the resolveAccountResponse argument is not sent
        // on.
        this.handler.sendMessage(
                this.handler.obtainMessage(
                        7,
                        progressReporterId,
                        -1,
                        new ServiceErrorTask(this, error, null)));
    }

    /**
     * <p>Posts the result of a service request to the handler.
     * </p>
     *
     * @param connectionState the status code of the request
     * @param result the returned binder
     */
    @Keep
    public void sendServiceConnectedMessage(
            int connectionState, @Nullable IBinder result, @Nullable Bundle additionalData, int requestSequence) {
        this.handler.sendMessage(
                this.handler.obtainMessage(
                        1,
                        requestSequence,
                        -1,
                        new ServiceConnectedTask(
                                this, connectionState, result, additionalData)));
    }

    /**
     * <p>Returns the name looked up for a local connection, or null if there is none.
     * </p>
     */
    @Keep
    @RecentlyNullable
    public String getServiceLookupName() {
        return null;
    }

    /**
     * <p>Creates the service interface for the given binder.
     * </p>
     * @return the service
     */
    @Keep
    @RecentlyNullable
    public abstract T createServiceInterface(@RecentlyNonNull IBinder service);

    @Keep
    public boolean usesClientAccount() {
        return false;
    }


    /**
     * Whether the local endpoint should use dynamic lookup.
     */
    @Keep
    public boolean useDynamicLookup() {
        return false;
    }

    @Keep
    public boolean requiresLocalService() {
        return false;
    }

    /**
     * <p>Requests the remote service from the service broker.
     * </p>
     *
     * @param resolveAccountCallback sent with the request when an account is required.
     * @param scopes                 The scopes to request.
     */
    @ExperimentalBinding
    @Keep
    public void getRemoteService(
            @Nullable com.google.android.gms.common.internal.if__2 resolveAccountCallback,
            @RecentlyNonNull Set<Scope> scopes) {
        Bundle bundle = getRequestBundle();
        GetServiceRequest getServiceRequest = new GetServiceRequest(this.clientVersion, this.serviceDescriptor);
        getServiceRequest.c = this.context.getPackageName();
        getServiceRequest.f = bundle;
        if (scopes != null) {
            getServiceRequest.e = scopes.toArray(new Scope[scopes.size()]);
        }
        // Clients that require an account always send one: when getAccount() returns null, a
        // placeholder account under DEFAULT_ACCOUNT_NAME of type "com.google" is used.
        if (requiresAccount()) {
            Account account = this.getAccount();
            if (account == null) {
                account = new Account(ServiceClient.DEFAULT_ACCOUNT_NAME, "com.google");
            }
            getServiceRequest.g = account;
            if (resolveAccountCallback != null) {
                getServiceRequest.d = resolveAccountCallback.asBinder();
            }
        } else if (usesClientAccount()) {
            getServiceRequest.g = this.getAccount();
        }
        getServiceRequest.h = NO_FEATURES;
        getServiceRequest.i = this.getRequiredFeatures();
        if (this.needsTelemetry()) {
            getServiceRequest.l = true;
        }
        try {
            // The call is made while serviceBrokerLock is held so the broker cannot be cleared by
            // disconnect2 in the middle of the request; with no broker the request is dropped
            // quietly.
            synchronized (this.serviceBrokerLock) {
                if (this.serviceBroker != null) {
                    this.serviceBroker.getService(
                            new ServiceCallbackStub(this, this.requestSequence.get()), getServiceRequest);
                    return;
                }
                return;
            }
        } catch (DeadObjectException e) {
            sendSuspendedMessage(3);
        } catch (SecurityException e2) {
            throw e2;
        } catch (RemoteException | RuntimeException e3) {
            sendServiceConnectedMessage(8, null, null, this.requestSequence.get());
        }
    }

    @Keep
    public boolean requiresPlayStoreCheck() {
        return false;
    }

    /**
     * Whether telemetry is requested with the service request and updated with the connection
     * info.
     */
    @Keep
    public boolean needsTelemetry() {
        return false;
    }

    /**
     * Returns the extras sent with the service request.
     *
     * @return The arguments to retrieve a remote service.
     */
    @RecentlyNonNull
    @Keep
    public Bundle getRequestBundle() {
        return new Bundle();
    }

    @Keep
    @RecentlyNullable
    public Bundle getServiceExtras() {
        return null;
    }

    /**
     * Returns the binder of the service broker.
     *
     * @return the binder, or null if there is no service broker.
     */
    @RecentlyNullable
    @Keep
    public IBinder getServiceBinder() {
        synchronized (this.serviceBrokerLock) {
            if (this.serviceBroker == null) {
                return null;
            }
            return this.serviceBroker.asBinder();
        }
    }

    /**
     * Returns the scopes sent with the service request.
     *
     * @return scopes.
     */
    @RecentlyNonNull
    @Keep
    public Set<Scope> getScopes() {
        return Collections.emptySet();
    }

    /**
     * <p>Called when the client is connected to the service.
     * </p>
     *
     * @param anyclient the connected service
     */
    @CallSuper
    @Keep
    public void onServiceConnected(@RecentlyNonNull T anyclient) {
        this.lastConnectedTime = System.currentTimeMillis();
    }

    /**
     * <p>Records the error code and time of a failed connection.
     * </p>
     * @param connectionResult Results of the service connection.
     */
    @CallSuper
    @Keep
    public void setLastFailedResult(@RecentlyNonNull ConnectionResult connectionResult) {
        // Keeps the result's status code and the current wall-clock time, which dump prints when
        // the time is above zero.
        this.lastFailedStatus = connectionResult.getErrorCode();
        this.lastFailedTime = System.currentTimeMillis();
    }

    /**
     * <p>Records the cause and time of a suspension.
     * </p>
     *
     * @param suspendedCause the cause of the suspension.
     */
    @CallSuper
    @Keep
    public void setSuspendedCause(int suspendedCause) {
        this.suspendedCause = suspendedCause;
        this.lastSuspendedTime = System.currentTimeMillis();
    }

    /**
     * Checks if there is a service connection.
     */
    @Keep
    public final void checkConnected() {
        if (!isConnected()) {
            throw new IllegalStateException(
                    "Not connected. Call connect() and wait for onConnected() to be called.");
        }
    }

    /**
     * Returns the connected service.
     *
     * @throws DeadObjectException if the client is disconnecting.
     */
    @RecentlyNonNull
    @Keep
    public final T getService() throws DeadObjectException {
        // DISCONNECTING is checked first, so a caller gets DeadObjectException rather than the
        // IllegalStateException from checkConnected.
        synchronized (this.stateLock) {
            if (this.connectState == STATE_DISCONNECTING) {
                throw new DeadObjectException();
            }
            checkConnected();
            T service = this.service;
            Preconditions.checkNotNull(service, "Client is connected but service is null");
            return service;
        }
    }

    /**
     * Returns the package name of the remote service.
     */
    @RecentlyNonNull
    @Keep
    public String getServicePackageName() {
        return "com.google.android.gms";
    }

    /** Returns the {@link ConnectionTelemetryConfiguration} of the connection info. */
    @RecentlyNullable
    @Keep
    public ConnectionTelemetryConfiguration getConnectionTelemetryConfig() {
        // The volatile field is read once into a local so a concurrent update cannot change it
        // between the null check and the use.
        zzi connectionInfo = this.connectionInfo;
        if (connectionInfo == null) {
            return null;
        }
        return connectionInfo.c;
    }

    @Keep
    public int getClientVersion() {
        return this.clientVersion;
    }

    /**
     * Indicates whether the client requires an account.
     */
    @Keep
    public boolean requiresAccount() {
        return false;
    }

    /**
     * Returns whether connection info has been received from the remote process.
     */
    @Keep
    public boolean hasConnectionInfo() {
        return this.connectionInfo != null;
    }

    /**
     * Returns the Account associated with this client, or null.
     */
    @RecentlyNullable
    @Keep
    public Account getAccount() {
        return null;
    }

    @RecentlyNullable
    @Keep
    public String getAccountName() {
        return this.accountName;
    }

    /**
     * Returns the features reported in the connection info, or null if there is none.
     */
    @RecentlyNullable
    @Keep
    public final Feature[] getAvailableFeatures() {
        // The volatile field is read once so the null check and the return see the same value.
        zzi connectionInfo = this.connectionInfo;
        if (connectionInfo == null) {
            return null;
        }
        return connectionInfo.a;
    }

    /**
     * Returns the features required by this client.
     */
    @RecentlyNonNull
    @Keep
    public Feature[] getRequiredFeatures() {
        return NO_FEATURES;
    }

    @RecentlyNonNull
    @Keep
    public final Context getContext() {
        return this.context;
    }

    @RecentlyNonNull
    @Keep
    public final Looper getLooper() {
        return this.looper;
    }


    /**
     * <p>Creates a client with the default supervisor and API availability.
     * </p>
     *
     * @param context             the context.
     * @param looper              the Looper used.
     * @param clientVersion       the client version.
     * @param connectionCallbacks the callbacks we will use from connection events.
     * @param connectionFailureListener  the failure handler we will use for connection events.
     * @param connectionStrategy  the log tag, or null to use the context's class name.
     */
    @Keep
    public ServiceClient(
            @RecentlyNonNull Context context,
            @RecentlyNonNull Looper looper,
            int clientVersion,
            @Nullable ConnectionCallbacks connectionCallbacks,
            @Nullable ConnectionFailureListener connectionFailureListener,
            @Nullable String connectionStrategy) {
        // Callbacks and failure listener must be non-null in this constructor even though the
        // target constructor accepts null.
        this(
                context,
                looper,
                ServiceSupervisor.getInstance(context),
                GoogleApiAvailabilityLight.getInstance(),
                clientVersion,
                Preconditions.requireNonNull(connectionCallbacks),
                Preconditions.requireNonNull(connectionFailureListener),
                connectionStrategy);
    }

    /**
     * Compares and sets under stateLock, so a state change from another thread cannot slip between
     * the check and the update; returns false and leaves the state alone when the current state
     * differs from expectedState.
     */
    public static boolean setStateIfEquals(ServiceClient client, int expectedState, int newState, IInterface iInterface) {
        synchronized (client.stateLock) {
            if (client.connectState != expectedState) return false;
            client.setState(newState, iInterface);
            return true;
        }
    }

    /**
     * Posts a suspension with the given cause to the handler.
     */
    @Keep
    public void sendSuspendedMessage(int signinRetryAttemptCount) {
        // The parameter value is sent as the suspension cause, for example 3 for a dead broker.
        this.handler.sendMessage(this.handler.obtainMessage(6, this.requestSequence.get(), signinRetryAttemptCount));
    }

    /**
     * Indicates whether a local service implementation can be used.
     */
    public static boolean canUseLocalService(ServiceClient client) {
        // A local service is used at most once and only when both the class name and the lookup
        // name are non-empty and the class can be loaded.
        if (client.useLocalService
                || TextUtils.isEmpty(client.getLocalServiceClassName())
                || TextUtils.isEmpty(client.getServiceLookupName())) {
            return false;
        }
        try {
            Class.forName(client.getLocalServiceClassName());
            return true;
        } catch (ClassNotFoundException classNotFoundException) {
            // no local implementation available
            return false;
        }
    }

    /**
     * <p>Designated Constructor for this object.
     * </p>
     *
     * @param context       the current context.
     * @param looper        the Looper used.
     * @param serviceBroker the supervisor that binds to the service.
     */
    @InternalApi
    @Keep
    public ServiceClient(@RecentlyNonNull Context context,
                         @RecentlyNonNull Looper looper,
                         @RecentlyNonNull ServiceSupervisor serviceBroker,
                         @RecentlyNonNull GoogleApiAvailabilityLight availability,
                         int clientVersion, @Nullable ConnectionCallbacks connectionCallbacks,
                         @Nullable ConnectionFailureListener connectionFailureListener, @Nullable String connectionStrategy) {
        this.stateLock = new Object();
        this.serviceBrokerLock = new Object();
        this.listeners = new ArrayList<>();
        this.connectState = ServiceClient.STATE_DISCONNECTED;
        this.connectionResult = null;
        this.useLocalService = false;
        this.connectionInfo = null;

        Preconditions.checkNotNull(context, "Context must not be null");
        this.context = context;
        Preconditions.checkNotNull(looper, "Looper must not be null");
        this.looper = looper;
        Preconditions.checkNotNull(serviceBroker, "Supervisor must not be null");
        this.supervisor = serviceBroker;

        Preconditions.checkNotNull(availability, "API availability must not be null");
        this.apiAvailability = availability;
        // This constructor builds its own ClientHandler on the given looper; the other constructor
        // takes the handler from its caller and its looper from that handler.
        this.handler = new ClientHandler(this, looper);
        this.clientVersion = clientVersion;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailureListener = connectionFailureListener;
        this.logTag = connectionStrategy;
    }

    @Keep
    public interface ConnectionCallbacks {

        @Keep
        int CAUSE_SERVICE_DISCONNECTED = 1;

        @Keep
        int CAUSE_DEAD_OBJECT_EXCEPTION = 3;

        /**
         * Called when the client is connected to the service.
         *
         */
        @Keep
        void onConnected2(@Nullable Bundle extras);

        /**
         * Called when the client is temporarily in a disconnected state.
         *
         * @param cause the reason why this happened.
         */
        @Keep
        void onConnectionSuspended(int cause);
    }

    @RecentlyNonNull
    public final String getLogTag() {
        // With no log tag given, the class name of the context is used.
        return this.logTag == null ? this.getContext().getClass().getName() : this.logTag;
    }

    /**
     * Posts a pending connect message; a local connection attempt is marked as used.
     */
    public static void sendPendingConnectMessage(ServiceClient client, int serviceStartId) {
        // Only the state read is locked; the message is posted after the lock is released.
        int intValue;
        synchronized (client.stateLock) {
            intValue = client.connectState;
        }
        int what;
        // In state 3 a local attempt is marked as used, so canUseLocalService returns false
        // afterward; message 5 is posted instead of 4, both with argument 16.
        if (intValue == 3) {
            client.useLocalService = true;
            what = 5;
        } else {
            what = 4;
        }
        client.handler.sendMessage(client.handler.obtainMessage(what, client.requestSequence.get(), 16));
    }

    /**
     * The passed interface is ignored; the state is always set with a null service, which the
     * check in setState accepts for every state except STATE_CONNECTED.
     */
    public static void resetState(ServiceClient client, int connectState, IInterface iInterface) {
        client.setState(connectState, null);
    }

    public static ConnectionCallbacks getConnectionCallbacks(ServiceClient client) {
        return client.connectionCallbacks;
    }

    /**
     * connectionInfo is stored before telemetry is updated; with telemetry on, a null
     * configuration is passed on to the manager as null.
     */
    public static void setConnectionInfo(ServiceClient client, zzi connectionInfo) {
        client.connectionInfo = connectionInfo;
        if (client.needsTelemetry()) {
            ConnectionTelemetryConfiguration connectionTelemetryConfiguration = connectionInfo.c;
            TelemetryDataManager.getInstance().updateConfiguration(
                    connectionTelemetryConfiguration == null ? null : connectionTelemetryConfiguration.getRootTelemetryConfiguration());
        }
    }

    public static ConnectionFailureListener getConnectionFailureListener(ServiceClient client) {
        return client.connectionFailureListener;
    }

    public static ArrayList getListeners(ServiceClient client) {
        return client.listeners;
    }

    public static ConnectionResult getConnectionResult(ServiceClient client) {
        return client.connectionResult;
    }


    public static boolean isUseLocalService(ServiceClient client) {
        return client.useLocalService;
    }

    /**
     * Writes without taking serviceBrokerLock; callers are expected to hold the lock returned by
     * getServiceBrokerLock.
     */
    public static ServiceBroker setServiceBroker(ServiceClient client, ServiceBroker serviceBroker) {
        client.serviceBroker = serviceBroker;
        return serviceBroker;
    }

    public static ConnectionResult setConnectionResult(ServiceClient client, ConnectionResult connectionResult) {
        client.connectionResult = connectionResult;
        return connectionResult;
    }

    public static Object getServiceBrokerLock(ServiceClient client) {
        return client.serviceBrokerLock;
    }


}
