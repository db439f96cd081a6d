/*
 * Wraps a Handler on the application's main looper and turns result messages into ResponseCallback
 * calls on the main thread.
 */
package network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MainThreadHandler {

    public Handler handler;

    public MainThreadHandler(Context context, ResponseCallback callback)
    {
        Looper mainLooper = context.getMainLooper();
        handler=new Handler(mainLooper)
        {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what 0 passes the text of obj to onSuccess, and what 1 casts obj to Exception
                // for onError; other codes are ignored.
                if(msg.what==0)
                {
                    callback.onSuccess((msg.obj).toString());
                }
                else if(msg.what==1){
                    callback.onError((Exception)msg.obj);
                }
            }
        };

    }

}
