/*
 * Sends a JSON body by HTTP POST and delivers the outcome to a ResponseCallback on the main
 * thread. run makes the blocking request on whatever thread executes it. It then wraps the result
 * in a Message for a MainThreadHandler: what 0 carries the response text, and what 1 carries an
 * exception. Once opened, the connection is disconnected in the finally block.
 */
package network;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public final class JsonPostTask implements Runnable{

    /**
     * 请求地址
     */
    public final String url;
    /**
     * 请求内容
     */
    public final String body;
    /**
     * 用于获取主线程 Looper 的上下文
     */
    public final Context context;
    /**
     * 处理返回值的接口
     */
    public final ResponseCallback callback;

    public JsonPostTask(String url, String body, Context context, ResponseCallback callback)
    {
        this.url=url;
        this.body=body;

        this.context=context;
        this.callback=callback;
    }

    @Override
    public void run() {
        HttpURLConnection url_con=null;
        try {
            // A malformed url throws MalformedURLException, which is an IOException, so it reaches
            // the error callback in the catch.
            url_con=(HttpURLConnection) new URL(url).openConnection();

            url_con.setRequestProperty("Content-Type", "application/json");
            url_con.setRequestMethod("POST");
            //发送 POST 请求必须设置如下两行
            url_con.setDoOutput(true);
            url_con.setDoInput(true);

            url_con.setUseCaches(false);
            // 设置连接超时时间和读取超时时间
            url_con.setConnectTimeout(5* 1000);
            url_con.setReadTimeout(5*1000);

            // PrintWriter on a raw stream writes with the default charset, while the response
            // below is read as UTF-8.
            PrintWriter writer = new PrintWriter(url_con.getOutputStream());
            writer.write(body);
            writer.flush();
            writer.close();
            //得到服务端的返回码是否连接成功
            if (url_con.getResponseCode() == 200){
                //获取返回的数据
                InputStream inputStream = url_con.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream
                        , "UTF-8"));
                StringBuilder res = new StringBuilder();
                String data = null;
                // readLine drops line terminators, so a multi-line response reaches onSuccess
                // joined without newlines.
                while ((data = bufferedReader.readLine()) != null){
                    res.append(data);
                }

                bufferedReader.close();
                inputStream.close();


                // Each result gets a new handler bound to the main looper, so the callback runs
                // there and not on this worker thread.
                MainThreadHandler handler = new MainThreadHandler(context, callback);
                Message message = Message.obtain();
                message.obj = res.toString();
                message.what = 0;
                handler.handler.sendMessage(message);
            }
            else {
                //相应码不是200
                MainThreadHandler handler = new MainThreadHandler(context, callback);
                // Any status other than 200, including other 2xx codes, reaches onError as a
                // NetworkErrorException carrying the code.
                NetworkErrorException error = new NetworkErrorException("response err code:" + url_con.getResponseCode());
                Message message = Message.obtain();
                message.obj = error;
                message.what = 1;
                handler.handler.sendMessage(message);
            }


        } catch (IOException e) {
            if (callback != null) {
                MainThreadHandler handler = new MainThreadHandler(context, callback);
                Message message = Message.obtain();
                message.obj = e;
                message.what = 1;
                handler.handler.sendMessage(message);
            }
        }
        finally {
            // url_con is still null when building the URL or opening the connection threw.
            if (url_con!=null)
            {
                url_con.disconnect();
            }
        }


    }
}
