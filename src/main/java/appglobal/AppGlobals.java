/*
 * Holds one process-wide Application for code that has no Context of its own. getApplication
 * returns the cached value or, when none is set, reads the running application from the
 * framework's ActivityThread by reflection and caches it. setApplication and initFromContext fill
 * the same static field, so an explicit init before first use avoids the reflective path.
 */
package appglobal;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppGlobals {

    /**
     * The throwing constructor keeps the class static-only, even against reflective instantiation.
     */
    private AppGlobals() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    @SuppressLint("StaticFieldLeak")
    public static Application application;

    /**
     * Return the context of Application object.
     *
     * @return the context of Application object
     */
    public static Application getApplication() {
        if (application != null) {
            return application;
        }
        Application app = findApplicationReflectively();
        setApplication(app);
        return app;
    }

    /**
     * Set the context of Application object.
     *
     * @param app the context of Application object.
     */
    public static void setApplication(final Application app) {
        if (application == null) {
            if (app == null) {
                application = findApplicationReflectively();
            } else {
                application = app;
            }
        } else {
            // Once a value is stored, a non-null argument replaces it only when its class differs;
            // a null or same-class argument leaves it as is.
            if (app != null && app.getClass() != application.getClass()) {
                application = app;
            }
        }
    }

    public static Application findApplicationReflectively() {
        //通过反射去获取一个当前的Application
        try {
            @SuppressLint("PrivateApi") final Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            final Method method = activityThreadClass.getMethod("currentActivityThread");
            // currentActivityThread is static, so it is invoked with a null receiver.
            final Object currentActivityThread = method.invoke(null);
            final Method method2 = activityThreadClass.getMethod("getApplication");
            final Object app = method2.invoke(currentActivityThread);
            // This throw sits inside try, but NullPointerException is not among the caught types,
            // so it reaches the caller with the same message as the failure path below.
            if (app == null) {
                throw new NullPointerException("u should init first");
            }
            return (Application) app;
        } catch (NoSuchMethodException ignore) {
            ignore.printStackTrace();
        } catch (IllegalAccessException ignore) {
            ignore.printStackTrace();
        } catch (InvocationTargetException ignore) {
            ignore.printStackTrace();
        } catch (ClassNotFoundException ignore) {
            ignore.printStackTrace();
        }
        throw new NullPointerException("u should init first");
    }

    public static void initFromContext(Context context){
        if (context==null){
            setApplication(findApplicationReflectively());
        }else {
            // getApplicationContext is cast to Application, so a context whose application context
            // is another type throws ClassCastException.
            setApplication((Application) context.getApplicationContext());
        }
    }
}
