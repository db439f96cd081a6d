/*
 * Downloads a bitmap over HTTP and picks a PicJsonUtils strategy for a numeric type. The chosen
 * strategy and the type set through setType both live in static fields shared by all callers.
 * setType must run before createStrategy(11), because that case reads the stored value.
 */
package app.util4;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import strategy.ActivityLifecycleHolder;
import strategy.PicJsonUtils;
import strategy.Type10Strategy;
import strategy.Type11Strategy;
import strategy.Type12Strategy;
import strategy.Type13Strategy;
import strategy.Type14Strategy;
import strategy.Type1Strategy;
import strategy.Type2Strategy;
import strategy.Type3Strategy;
import strategy.Type5Strategy;
import strategy.Type6Strategy;
import strategy.Type8Strategy;
import strategy.Type9Strategy;

public class ImageLoader2{
    public static int  type;
    
    public static PicJsonUtils strategy;

    public static void setType(int type) {
        ImageLoader2.type = type;
    }

    /**
     * Returns null when the connection, stream or decoding fails. A non-HTTP URL also gives null,
     * because the cast to HttpURLConnection then throws and is caught.
     */
    public static Bitmap downloadBitmap(String url){
        Bitmap bitmap = null;
        try {
             URLConnection connection=new URL(url).openConnection();
             // getContentLength already opens the connection, so the following connect() has no
             // further effect.
             int bitmapLength=((HttpURLConnection) connection).getContentLength();
             connection.connect();
             InputStream inputStream=connection.getInputStream();
             // the content length is -1 when the server does not send it
             BufferedInputStream   bufferedInputStream = bitmapLength > 0
                     ? new BufferedInputStream(inputStream, bitmapLength)
                     : new BufferedInputStream(inputStream);
             bitmap =  BitmapFactory.decodeStream(bufferedInputStream);
             bufferedInputStream.close();
             inputStream.close();
        }catch(Exception e){
           
            e.printStackTrace();
        }
        return bitmap;
    }
    
    /**
     * Each listed type replaces the shared strategy and returns it. Type 4 and any value outside 1
     * to 14 match no case, so the previous strategy comes back unchanged, or null before any
     * match.
     */
    public static PicJsonUtils createStrategy(int type) {

        switch (type){
            case 1:
                strategy=new Type1Strategy();
                break;
            case 2:
                strategy=new Type2Strategy();
                break;
            case 3:
                strategy=new Type3Strategy();
                break;
            case 5:
                strategy=new Type5Strategy();
                break;
            case 6:
                strategy=new Type6Strategy();
                break;
            case 7:
                strategy=new ActivityLifecycleHolder();
                break;
            case 8:
                strategy=new Type8Strategy();
                break;
            case 9:
                strategy=new Type9Strategy();
                break;
            case 10:
                strategy=new Type10Strategy();
                break;
            case 11:
                // uses the value stored by setType, not the argument
                strategy=new Type11Strategy(ImageLoader2.type);
                break;
            case 12:
                strategy=new Type12Strategy(0.5f);
                break;
            case 13:
                strategy=new Type13Strategy();
                break;
            case 14:
                strategy=new Type14Strategy(10.0f);
                break;
        }
        return strategy;
    }

}
