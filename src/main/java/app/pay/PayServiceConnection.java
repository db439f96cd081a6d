/*
 * Receives bind callbacks for the remote payment service and stores its IAlixPay interface on the
 * owning PayTask2.
 */
package app.pay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

/**
 * 绑定远程支付服务的连接类
 */
public class PayServiceConnection implements ServiceConnection {
    public final PayTask2 payTask;

    public PayServiceConnection(PayTask2 payTask1) {
        payTask = payTask1;
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // Setting the interface and notifying under the task's lock wakes one thread waiting on
        // that lock.
        synchronized (PayTask2.getLock(payTask)) {
            PayTask2.setAlixPay(payTask, IAlixPay.Stub.asInterface(ibinder));
            PayTask2.getLock(payTask).notify();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
        // Clears the interface without notifying, leaving the task holding null.
        PayTask2.setAlixPay(payTask, null);
    }
}
