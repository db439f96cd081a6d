/*
 * Starts a payment for a given tn in an external wallet app and reports the outcome through a
 * ResultCallback. launchSps stores the tn and callback in static fields, then either registers a
 * broadcast receiver and starts the app, or saves prompt text in message and posts 200 or 202. The
 * handler shows a PayDialog for those two cases and reports the code tied to the tapped button;
 * 201 forwards a String result from message.obj. Because tn and callback are static, a later
 * launch on any instance replaces them for every dialog still showing.
 */
package payment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sand.sandbao.spsdock.broadcast.SpsPayBroadcastReceiver;

import dialog.PayDialog;
import util.Browser;
import util.PackageChecker;

public class SpsLauncher {
    public static final String FOR_TAG = "for";
    /**
     * The handler reads this when a dialog button is tapped, not when the message is posted, so
     * the latest launch wins.
     */
    public static ResultCallback callback;
    public Context context;
    public String message;
    public static String tn;
    public SpsPayBroadcastReceiver receiver;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this launcher, so
     * that thread needs a Looper.
     */
    public Handler handler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Wallet app present but could not be started
                case 200:
                    // Dialog type 1 wires only the cancel button, which dismisses the dialog and
                    // reports 0001.
                    PayDialog.show(SpsLauncher.getContext(SpsLauncher.this), null, SpsLauncher.getMessage(SpsLauncher.this), 1, new PayDialog.Binder() {
                        @Override // dialog.PayDialog.Binder
                        public void bind(TextView tvConfirm, TextView tvCancel) {
                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override // android.view.View.OnClickListener
                                public void onClick(View v) {
                                    PayDialog.dismiss(SpsLauncher.getContext(SpsLauncher.this));
                                    SpsLauncher.callback.onResult(SpsLauncher.tn, "0001");
                                }
                            });
                        }
                    });
                    break;
                case 201:
                    // The cast expects the sender to put a String in obj; anything else throws
                    // ClassCastException here.
                    String payResult = (String) message.obj;
                    SpsLauncher.callback.onResult(SpsLauncher.tn, payResult);
                    break;
                // Wallet app not installed; offer the download page
                case 202:
                    PayDialog.show(SpsLauncher.getContext(SpsLauncher.this), null, SpsLauncher.getMessage(SpsLauncher.this), 2, new PayDialog.Binder() {
                        @Override // dialog.PayDialog.Binder
                        public void bind(TextView tvConfirm, TextView tvCancel) {
                            tvConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override // android.view.View.OnClickListener
                                public void onClick(View v) {
                                    PayDialog.dismiss(SpsLauncher.getContext(SpsLauncher.this));
                                    // Both buttons report 0002; only the cancel button, relabelled
                                    // below, also opens the download page in a browser.
                                    SpsLauncher.callback.onResult(SpsLauncher.tn, "0002");
                                }
                            });
                            tvCancel.setText("确定");
                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override // android.view.View.OnClickListener
                                public void onClick(View v) {
                                    PayDialog.dismiss(SpsLauncher.getContext(SpsLauncher.this));
                                    SpsLauncher.callback.onResult(SpsLauncher.tn, "0002");
                                    Browser.open(SpsLauncher.getContext(SpsLauncher.this), "https://sdb.sandpay.com.cn/extension/download.html");
                                }
                            });
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Static accessors taking the instance, which the anonymous handler classes use to reach
     * context and message.
     */
    public static Context getContext(SpsLauncher launcher) {
        return launcher.context;
    }

    public static String getMessage(SpsLauncher launcher) {
        return launcher.message;
    }

    public SpsLauncher(Context context) {
        this.context = context;
    }

    public void launchSps(String tn, ResultCallback spsCallback) {
        SpsLauncher.tn = tn;
        callback = spsCallback;
        // Only the package's presence is checked here; a failure to start it is caught below and
        // becomes message 200.
        if (PackageChecker.isInstalled(this.context, "com.sand.sandbao")) {
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.sand.sandbao.sps.broadcast");
                this.receiver = new SpsPayBroadcastReceiver();
                // The receiver is registered before the activity starts, so a reply broadcast is
                // not missed.
                this.context.registerReceiver(this.receiver, intentFilter);
                Intent intent = new Intent("com.sand.sandbao.sps.action");
                // The action extra matches the filter registered above, while package and tn
                // identify this app and the transaction.
                intent.putExtra("action", "com.sand.sandbao.sps.broadcast");
                intent.putExtra("package", this.context.getPackageName());
                intent.putExtra("tn", tn);
                // If the explicit component cannot be resolved, startActivity throws
                // ActivityNotFoundException, which the catch below turns into message 200.
                intent.setComponent(new ComponentName("com.sand.sandbao", "com.sand.sandbao.MainActivity"));
                this.context.startActivity(intent);
            } catch (Exception e) {
                // message must be set before posting, because the handler reads it only later,
                // when it builds the dialog.
                this.message = "未检测到安全支付组件";
                this.handler.sendEmptyMessage(200);
            }
        } else {
            this.message = "未安装杉德宝，现在是否安装杉德宝";
            this.handler.sendEmptyMessage(202);
        }
    }
}
