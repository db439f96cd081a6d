/*
 * Tracks one service binding per ServiceKey for GmsClientSupervisor and passes the platform's
 * binding callbacks on to every client ServiceConnection registered with it. bind starts the bind
 * and posts a delayed handler message 1 as a timeout. onServiceConnected and onServiceDisconnected
 * cancel that message, record the binder and component name, notify clients and set the state. The
 * callbacks hold the supervisor's lock. SupervisorHandlerCallback treats state 3 as a timed-out
 * bind and uses isBound and hasNoConnections to decide on release.
 */
package app.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class ServiceConnectionState implements ServiceConnection, ServiceConnectionListener {
    public final GmsClientSupervisor supervisor;
    public final ServiceKey key;
    /**
     * Keyed by the client's connection. Callbacks go to the values, and adding an existing key
     * replaces its value.
     */
    public final Map<ServiceConnection, ServiceConnection> serviceConnections;
    // 1 = connected, 2 = disconnected, 3 = waiting for the bind callback
    public int state;
    public boolean bound;
    @Nullable
    public IBinder binder;
    public ComponentName componentName;

    public ServiceConnectionState(GmsClientSupervisor supervisor, ServiceKey key) {
        this.supervisor = supervisor;
        this.key = key;
        serviceConnections = new HashMap<ServiceConnection, ServiceConnection>();
        // Starts disconnected until bind is called.
        state = 2;
    }

    public final void bind(String str) {
        // Set before the bind so the timeout handler, which acts only in state 3, sees this bind
        // as pending.
        state = 3;
        bound = GmsClientSupervisor.getConnector(supervisor).bindService(
                GmsClientSupervisor.getContext(supervisor),
                str,
                key.getIntent(GmsClientSupervisor.getContext(supervisor)),
                this,
                key.getTag());

        if (bound) {
            // message 1 fires the bind timeout unless a callback removes it first
            Message message = GmsClientSupervisor.getHandler(supervisor).obtainMessage(1, key);
            GmsClientSupervisor.getHandler(supervisor).sendMessageDelayed(message, GmsClientSupervisor.getBindTimeout(supervisor));
        } else {
            // A failed bind returns to disconnected. unbindService is still called, and the
            // IllegalArgumentException that Android throws for a connection it does not hold is
            // swallowed.
            state = 2;
            try {
                GmsClientSupervisor.getConnector(supervisor).unbindService(GmsClientSupervisor.getContext(supervisor), this);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    public final boolean containsConnection(ServiceConnection conn) {
        return serviceConnections.containsKey(conn);
    }

    public final void addConnection(ServiceConnection conn, ServiceConnection conn2, String str) {
        serviceConnections.put(conn, conn2);
    }

    public final boolean hasNoConnections() {
        return serviceConnections.isEmpty();
    }

    public final void unbind(String str) {
        // Cancels any pending timeout for this key first, so the timeout cannot fire on a
        // connection that is already torn down.
        GmsClientSupervisor.getHandler(supervisor).removeMessages(1, key);
        GmsClientSupervisor.getConnector(supervisor).unbindService(GmsClientSupervisor.getContext(supervisor), this);
        bound = false;
        state = 2;
    }

    public final void removeConnection(ServiceConnection conn, String str) {
        serviceConnections.remove(conn);
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Runs under the same lock the handler takes, so the timeout cannot interleave. State
        // becomes 1 only after every client has been notified.
        synchronized (GmsClientSupervisor.getLock(supervisor)) {
            GmsClientSupervisor.getHandler(supervisor).removeMessages(1, key);
            binder = iBinder;
            this.componentName = componentName;
            for (ServiceConnection serviceConnection : this.serviceConnections.values()) {
                serviceConnection.onServiceConnected(componentName, iBinder);
            }

            state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        synchronized (GmsClientSupervisor.getLock(supervisor)) {
            GmsClientSupervisor.getHandler(supervisor).removeMessages(1, key);
            binder = null;
            this.componentName = componentName;
            for (ServiceConnection serviceConnection : serviceConnections.values()) {
                serviceConnection.onServiceDisconnected(componentName);
            }
            // Clients are notified before the state returns to 2. The binder was cleared above, so
            // getBinder returns null until the next connect.
            state = 2;
        }
    }

    public final ComponentName getComponentName() {
        return componentName;
    }

    public final int getState() {
        return state;
    }

    @Nullable
    public final IBinder getBinder() {
        return binder;
    }

    public final boolean isBound() {
        return bound;
    }
}
