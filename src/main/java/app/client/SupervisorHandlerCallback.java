/*
 * Handles GmsClientSupervisor's handler messages. Each carries a ServiceKey in obj and is
 * processed under the supervisor's lock. Code 0 drops a connection entry that has no clients,
 * unbinding it first if it is bound. Code 1 turns a bind timeout into a disconnect. Other codes
 * return false, so the Handler's own handleMessage runs.
 */
package app.client;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;

public final class SupervisorHandlerCallback implements Handler.Callback {
    public final GmsClientSupervisor supervisor;

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // release a connection that no longer has any clients
                synchronized (GmsClientSupervisor.getLock(supervisor)) {
                    ServiceKey serviceKey = (ServiceKey) message.obj;
                    ServiceConnectionState connectionState = GmsClientSupervisor.getLock(supervisor).get(serviceKey);
                    // Emptiness is checked when the message runs, not when it was posted, so an
                    // entry that gained a client in between is kept.
                    if (connectionState != null && connectionState.hasNoConnections()) {
                        if (connectionState.isBound()) {
                            connectionState.unbind("GmsClientSupervisor");
                        }
                        GmsClientSupervisor.getLock(supervisor).remove(serviceKey);
                    }
                }
                return true;
            case 1:
                // bind timed out: report the service as disconnected
                synchronized (GmsClientSupervisor.getLock(supervisor)) {
                    ServiceKey key = (ServiceKey) message.obj;
                    ServiceConnectionState connState = GmsClientSupervisor.getLock(supervisor).get(key);
                    // Only state 3 means the bind is still waiting. If a callback already arrived,
                    // the state is 1 or 2 and the timeout does nothing.
                    if (connState != null && connState.getState() == 3) {
                        // message and exception are built but never used
                        String keyString = String.valueOf(key);
                        int length = keyString.length() + 47;
                        StringBuilder sb = new StringBuilder(length);
                        sb.append("Timeout waiting for ServiceConnection callback ");
                        sb.append(keyString);
                        Exception exception = new Exception();
                        // Chooses the name passed to clients: the connection's last component,
                        // else the key's component, else the key's package with class "unknown".
                        // requireNonNull throws if the package is also null.
                        ComponentName compName = connState.getComponentName();
                        if (compName == null) {
                            compName = key.getComponentName();
                        }
                        if (compName == null) {
                            String pkg = key.getPackageName();
                            Preconditions.requireNonNull(pkg);
                            compName = new ComponentName(pkg, "unknown");
                        }
                        // Reuses the normal disconnect path, so clients are notified, the binder
                        // is cleared and the state returns to 2.
                        connState.onServiceDisconnected(compName);
                    }
                }
                return true;
            default:
                return false;
        }
    }

    public SupervisorHandlerCallback(GmsClientSupervisor supervisor, FileUtils fileUtils) {
        this.supervisor = supervisor;
    }
}
