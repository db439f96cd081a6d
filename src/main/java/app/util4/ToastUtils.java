/*
 * Shows short messages through one shared Toast with a custom layout. The static initializer
 * builds it once from the application context, and showToast reuses it. Only the text on the
 * shared view changes between calls. The class's first use must come after AppInit holds the
 * application, and on a thread with a Looper, because the Toast is created right then.
 */
package app.util4;

import android.app.Application;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;

public class ToastUtils {

    public static TextView toastTextView;
    public static View toastView;
    public static Toast toast;

    static {
        Application application = AppInit.getApplication();
        toastView = LayoutInflater.from(application).inflate(R.layout.layout_toast, null);
        toastTextView = toastView.findViewById(R.id.tv_content);
        toast = new Toast(application);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Centred horizontally at the bottom, raised 500 pixels from the bottom edge.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 500);

        // The toast background is chosen by package name. Any unlisted package falls back to the
        // same drawable as the first case.
        String packageName = AppInit.getApplication().getPackageName();
        if (packageName.equals("com.example.imagetext")) {
            toastView.setBackgroundResource(R.drawable.zld_shape_toast);
        } else if (packageName.equals("cn.zalmevex.ocr.scanner")) {
            toastView.setBackgroundResource(R.drawable.mshd_shape_toast);
        } else if (packageName.equals("cn.yunzhimi.imagetotext.ocr")) {
            toastView.setBackgroundResource(R.drawable.yzm_shape_toast);
        } else if (packageName.equals("cn.zhixiohao.ocr.imagetotext")) {
            toastView.setBackgroundResource(R.drawable.zxh_shape_toast);
        } else {
            toastView.setBackgroundResource(R.drawable.zld_shape_toast);
        }
        toast.setView(toastView);
    }

    public static void showToast(String content) {
        // Writes to a view and must run on the main thread. A failing show() is printed, not
        // thrown.
        toastTextView.setText(content);
        try {
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
