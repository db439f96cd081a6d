/*
 * Adjusts the status and navigation bars of an Activity window: their colors, the dark or light
 * icon mode, and the padding or margins views need to sit below a status bar drawn over content.
 * Color-plus-alpha setters pass the color through calculateStatusColor, then to
 * Window.setStatusBarColor on API 21 and later, or to a colored View added to the decor view on
 * KitKat. Resource-based setters such as setSystemBarColors apply resource colors directly. Dark
 * icons are set through vendor flags reached by reflection on the ROMs detected by isFlymeDevice
 * and isMiuiDevice, and through SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on 6.0 and later. The default
 * color and alpha live in two public static fields that start at 0 and that this class only reads.
 */
package app.util4;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.annotation.FloatRange;
import androidx.annotation.RequiresApi;

import cn.zalmevex.ocr.scanner.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class StatusBarUtil {
    /**
     * Read by the default-color methods; this class never assigns it.
     */
    public static int defaultStatusBarColor;
    /**
     * Paired with defaultStatusBarColor; with both left at 0, calculateStatusColor returns
     * 0x00000000, a fully transparent bar.
     */
    public static float defaultStatusBarAlpha;
    /**
     * API 19, used as the lower bound in the version checks below.
     */
    public static final int KITKAT_API_LEVEL = Build.VERSION_CODES.KITKAT;

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        // Passes alpha 1, so the color keeps its own alpha, except that a fully transparent color
        // is made opaque by calculateStatusColor.
        Window window = activity.getWindow();
        setStatusBarColorInternal(window, statusColor, 1);
    }

    @RequiresApi(value = 23)
    public static void setStatusBarLightMode(Window window, boolean dark) {
        // Reads the current flags first so only the light-status-bar bit changes and layout flags
        // survive.
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        // true sets the flag that draws dark icons for a light bar; false clears it.
        if (dark) {
            systemUiVisibility = systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    public static void setStatusBarColorWithAlpha(Activity activity, int color, @FloatRange(from = 0, to = 1) float alpha) {
        Window window = activity.getWindow();
        // Same path as setStatusBarColor, but the caller's alpha is multiplied into the color's
        // alpha.
        setStatusBarColorInternal(window, color, alpha);
    }

    public static void setDefaultStatusBarColor(Window window) {
        // Uses the shared defaults without the vendor dark-icon calls that
        // setDefaultStatusBarColorFor makes through setStatusBarColorCompat.
        setStatusBarColorInternal(window, defaultStatusBarColor, defaultStatusBarAlpha);
    }

    public static void setWindowStatusBarColor(Window window, int color) {
        // Window-based counterpart of setStatusBarColor, with alpha fixed at 1.
        setStatusBarColorInternal(window, color, 1);
    }

    public static void setSystemBarColors(Activity activity, Window window, @ColorRes int statusColor, @ColorRes int navigationColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clears translucency and adds FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS; setStatusBarColor
            // and setNavigationBarColor only paint when the window is set up this way.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 设置系统栏和内容之间的间隔
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // getColor resolves resource ids, so both color arguments must be color resource ids,
            // not ARGB values.
            window.setStatusBarColor(activity.getResources().getColor(statusColor));
            window.setNavigationBarColor(activity.getResources().getColor(navigationColor));
        }
        // On 6.0 and later, this call replaces the whole flag set written above, dropping
        // LAYOUT_STABLE and LAYOUT_HIDE_NAVIGATION, and turns on dark status icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 标识状态栏 字体颜色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setDefaultStatusBarColorFor(Activity activity) {
        // Goes through setStatusBarColorCompat, so on the detected vendor ROMs and on 6.0 and
        // later it also turns on dark status icons.
        setStatusBarColorCompat(activity.getWindow(), defaultStatusBarColor, defaultStatusBarAlpha);
    }

    public static boolean setMiuiStatusBarDarkMode(Window window, boolean dark) {
        boolean result = false;
        Class<? extends Window> clazz = window.getClass();
        try {
            // Looks up the vendor LayoutParams class and its dark-mode flag by name; where the
            // class does not exist Class.forName throws and the method returns false.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method method = clazz.getMethod("setExtraFlags", int.class, int.class);
            // dark only chooses whether the first argument is the flag or 0; the second argument
            // is always the flag.
            method.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setStatusBarColorForLollipop(Window window, int color, @FloatRange(from = 0, to = 1) float alpha) {
        // Does nothing below API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int calculateStatusColor = calculateStatusColor(color, alpha);
            window.setStatusBarColor(calculateStatusColor);
            // Clears every system UI flag, so content is laid out below the bar and any
            // light-status-bar bit is removed, unlike setStatusBarColorInternal, which sets layout
            // flags.
            window.getDecorView().setSystemUiVisibility(0);
        }
    }

    public static void setStatusBarColorInternal(Window window, int statusColor, @FloatRange(from = 0, to = 1) float alpha) {
        // API 21 and later paint the bar directly and lay content out behind it;
        // setSystemUiVisibility replaces earlier flags, including the light-status-bar bit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            statusColor = calculateStatusColor(statusColor, alpha);
            window.setStatusBarColor(statusColor);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= KITKAT_API_LEVEL) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            addStatusBarColorView(decorView, statusColor, alpha);
        } else if (Build.VERSION.SDK_INT >= KITKAT_API_LEVEL && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            int uiOptions = window.getDecorView().getSystemUiVisibility();
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    public static void setLightNavigationBar(Activity activity, Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 8192 is the value of View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; from Android 8.0 the light
            // navigation bar flag is added too. Setting them replaces all other flags.
            window.getDecorView().setSystemUiVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? 8192 | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : 8192);
            // The color is always the bg_white resource, whatever the caller's theme.
            window.setNavigationBarColor(activity.getResources().getColor(R.color.bg_white));
        }
    }

    /**
     * 设置状态栏黑色字体图标
     */
    public static void setStatusBarDarkMode(Activity activity, boolean isDark) {
        Window window = activity.getWindow();
        // The vendor checks run before the API check, so a detected ROM uses its own flag even on
        // 6.0 and later; below 6.0 with neither ROM nothing changes.
        if (isFlymeDevice()) {
            setMeizuStatusBarDarkMode(window, isDark);
        } else if (isMiuiDevice()) {
            setMiuiStatusBarDarkMode(window, isDark);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarLightMode(window, isDark);
        }
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Asks for the framework's own status_bar_height dimen; getIdentifier returns 0 when it is
        // absent.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        // Fallback of 24dp converted with the system display metrics, e.g. 72 px at density 3.0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics());
    }

    public static void setStatusBarColorAlpha(Activity activity, int statusColor, @FloatRange(from = 0, to = 1) float alpha) {
        Window window = activity.getWindow();
        setStatusBarColorCompat(window, statusColor, alpha);
    }

    public static void addStatusBarHeightToHeight(Context context, View statusBarView) {
        if (Build.VERSION.SDK_INT >= KITKAT_API_LEVEL) {
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            // Mutates the params without requestLayout, so a later layout pass must apply it; only
            // fixed heights grow, MATCH_PARENT and WRAP_CONTENT are left alone.
            if (layoutParams.height > 0)
                layoutParams.height += getStatusBarHeight(context);

            // Padding grows as well, so content stays below the bar; e.g. a 56 px view with a 72
            // px bar becomes 128 px tall with 72 px more top padding, so its content area remains
            // 56 px. Each call adds the height again.
            statusBarView.setPadding(statusBarView.getPaddingLeft(), statusBarView.getPaddingTop() + getStatusBarHeight(context),
                    statusBarView.getPaddingRight(), statusBarView.getPaddingBottom());
        }
    }

    public static void setMarginTopStatusBarHeight(Context context, View view) {
        if (Build.VERSION.SDK_INT >= KITKAT_API_LEVEL) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

            // Only margin-capable params are shifted; other params are set back unchanged.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.topMargin += getStatusBarHeight(context);
            }
            // setLayoutParams makes the view lay out again with the new margin; repeated calls
            // keep adding the bar height.
            view.setLayoutParams(layoutParams);
        }
    }

    public static void setStatusBarColorCompat(Window window, int statusColor, @FloatRange(from = 0, to = 1) float alpha) {
        // Each branch turns on dark status icons, and the first matching ROM or API level wins.
        if (isFlymeDevice()) {
            setMeizuStatusBarDarkMode(window, true);
            setStatusBarColorInternal(window, statusColor, alpha);
        } else if (isMiuiDevice()) {
            setMiuiStatusBarDarkMode(window, true);
            setStatusBarColorInternal(window, statusColor, alpha);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android 6.0及以上可以直接修改状态栏字体颜色
            setStatusBarColorInternal(window, statusColor, alpha);
            // Must run after setStatusBarColorInternal, which overwrites the system UI flags; in
            // the reverse order the light-status-bar bit would be lost.
            setStatusBarLightMode(window, true);
        } else if (Build.VERSION.SDK_INT >= KITKAT_API_LEVEL) {
            // Same steps as the KitKat branch of setStatusBarColorInternal, with no icon change,
            // since the light-status-bar flag only exists from 6.0.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            addStatusBarColorView(decorView, statusColor, alpha);
        } else {
            setStatusBarColorInternal(window, statusColor, alpha);
        }
    }

    public static void addStatusBarColorView(ViewGroup decorView, int statusColor, @FloatRange(from = 0, to = 1) float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusColor = calculateStatusColor(statusColor, alpha);
            // android.R.id.custom tags the added bar view so later calls find and recolor it
            // instead of stacking another one.
            View statusBarView = decorView.findViewById(android.R.id.custom);
            if (statusBarView == null) {
                // A result of exactly 0, as with both defaults left at 0, creates no view, but an
                // existing view is still recolored.
                if (statusColor != 0) {
                    statusBarView = new View(decorView.getContext());
                    statusBarView.setId(android.R.id.custom);

                    // The view spans the full width at the status bar's height and is appended
                    // after the decor view's existing children.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(decorView.getContext()));
                    decorView.addView(statusBarView, params);
                }
            }
            if (statusBarView != null) {
                statusBarView.setBackgroundColor(statusColor);
            }
        }
    }

    public static void setPaddingStatusBarHeight(Context context, View statusBarView) {
        if (Build.VERSION.SDK_INT >= KITKAT_API_LEVEL) {
            // Only the padding changes, so a fixed-height view loses that much content area, and
            // each call adds the height again.
            statusBarView.setPadding(statusBarView.getPaddingLeft(), statusBarView.getPaddingTop() + getStatusBarHeight(context),
                    statusBarView.getPaddingRight(), statusBarView.getPaddingBottom());
        }
    }

    /**
     * 添加 上边距/高度
     */
    public static void applyStatusBarHeightPadding(final Context context, final View view) {
        if (Build.VERSION.SDK_INT >= KITKAT_API_LEVEL) {
            final ViewGroup.LayoutParams params = view.getLayoutParams();
            // Null params, a height of 0, and the negative MATCH_PARENT and WRAP_CONTENT values
            // all fail this test, so only a positive fixed height grows.
            if (params != null && params.height > 0)
                params.height += getStatusBarHeight(context);
            view.setPadding(view.getPaddingLeft(),
                    view.getPaddingTop() + getStatusBarHeight(context),
                    view.getPaddingRight(),
                    view.getPaddingBottom());
        }
    }

    public static void setBlackStatusBar(Activity activity, Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 设置系统栏和内容之间的间隔
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.bg_black));
            window.setNavigationBarColor(activity.getResources().getColor(R.color.bg_black));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The flags are replaced by LAYOUT_FULLSCREEN alone, without the light-status-bar bit,
            // so icons stay light over the black bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public static boolean isFlymeDevice() {
        String device = Build.FINGERPRINT;
        // True when the fingerprint or incremental version contains the version-4 marker, or when
        // the display id matches the pattern for version 4 or 5 in any letter case; find() accepts
        // a match anywhere in the string.
        return device.contains("Flyme_OS_4") || Build.VERSION.INCREMENTAL.contains("Flyme_OS_4")
                ||
                Pattern.compile("Flyme OS [4|5]", Pattern.CASE_INSENSITIVE)
                        .matcher(Build.DISPLAY).find();
    }

    public static void setStatusBarAndNavColors(Activity activity, Window window, @ColorRes int statusColor, @ColorRes int navigationColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 设置系统栏和内容之间的间隔
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(statusColor));
            window.setNavigationBarColor(activity.getResources().getColor(navigationColor));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Unlike setSystemBarColors, the final flags leave out
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which keeps the icons light.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public static void setDefaultStatusBarAlpha(Activity activity) {
        // Skips the vendor dark-icon calls of setDefaultStatusBarColorFor; on API 21 and later the
        // flag reset in setStatusBarColorInternal also clears dark icons.
        setStatusBarColorWithAlpha(activity, defaultStatusBarColor, defaultStatusBarAlpha);
    }


    /**
     * 判断小米是否是MIUI6或更高版本
     */
    public static boolean isMiuiDevice() {

        try {
            // SystemProperties is a hidden platform class, so it is reached through reflection.
            Class<?> clz = Class.forName("android.os.SystemProperties");

            Method get = clz.getMethod("get", String.class);

            String rom = (String) get.invoke(null, "ro.miui.ui.version.name");
            // Strips v and V so V12 parses as 12 and returns true while V5 returns false; any
            // value that is not an integer throws and returns false.
            rom = rom.replaceAll("[vV]", "");
            int version = Integer.parseInt(rom);
            return version >= 6;
        } catch (Exception e) {
            return false;
        }


    }

    public static void setWhiteStatusBar(Activity activity, Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 设置系统栏和内容之间的间隔
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.bg_white));
            window.setNavigationBarColor(activity.getResources().getColor(R.color.bg_white));
        }
        // Dark icons are requested so they stay visible on the white bar; this call replaces the
        // flags set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 标识状态栏 字体颜色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 设置魅族手机状态栏字体颜色
     */
    public static boolean setMeizuStatusBarDarkMode(Window window, boolean darkIcon) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both the flag constant and the flags field exist only on that vendor's builds;
                // elsewhere getDeclaredField throws, the exception is swallowed and false is
                // returned.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);

                // The constant is static, hence the null receiver, while the flag value is read
                // from this window's params.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkIcon) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Setting the attributes back applies the changed params to the window.
                window.setAttributes(lp);
                result = true;
            } catch (Exception ignored) {

            }

        }
        return result;
    }

    public static int calculateStatusColor(int color, @FloatRange(from = 0, to = 1) float alpha) {
        int statusColor = color;
        // The unsigned shift yields the top byte as 0 to 255 instead of a sign-extended value.
        int alphaVal = (statusColor >>> 24);
        if (alphaVal == 0x00) {//颜色为透明色
            alphaVal = 0xff;
        }
        // E.g. 0x80FF0000 with alpha 0.5 gives 128 × 0.5 = 64 (0x40), so 0x40FF0000, and
        // 0x00123456 with alpha 1 becomes 0xFF123456; the cast truncates, so a product below 1
        // gives alpha 0.
        alphaVal = (int) (alpha * alphaVal);
        alphaVal = alphaVal << 24;
        // & binds tighter than |, so the RGB bits are kept and the new alpha byte is ORed in on
        // top.
        statusColor = statusColor & 0x00ffffff | alphaVal;
        return statusColor;
    }
}
