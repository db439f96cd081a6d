/*
 * A Robolectric test that opens the settings screen, picks an OCR language and an auto-crop option
 * from QMUI menu dialogs, and checks both the stored ScannerSettings values and the labels on
 * screen. find walks a view tree depth-first for a TextView with exactly the given text. choose
 * climbs from that TextView to the enclosing menu item view, which is the view that takes the
 * click.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.main.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.prefs.ScannerSettings;
import cn.zalmevex.ocr.scanner.R;
import testsupport.AppTestBase;

/** Scanner settings chosen on the screen are stored where the scan/OCR screens read them. */
public class MainSetActivityTest extends AppTestBase {

    private static View find(View v, String text) {
        // contentEquals compares the CharSequence directly, so styled text matches as well.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void choose(String text) {
        // Only the most recently shown dialog is searched, so each choose must follow the click
        // that opened its menu.
        View item = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (!(item instanceof QMUIDialogMenuItemView)) item = (View) item.getParent();
        item.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void chosenOcrLanguageAndAutoCropAreStoredAndShown() {
        MainSetActivity activity = Robolectric.buildActivity(MainSetActivity.class).setup().get();

        activity.findViewById(R.id.ll_container_ocr_lng).performClick();
        choose("英文");
        // Reset so the guard does not drop the second tap that follows right after the first.
        activity.lastClickTime = 0;
        activity.findViewById(R.id.ll_container_auto_cut).performClick();
        choose("关闭自动裁剪");

        assertEquals("英文", activity.tvOcrLang.getText().toString());
        // Picking 英文 is stored as language index 1, and picking 关闭自动裁剪 is stored as mode 0 and
        // shown as 已关闭.
        assertEquals(1, ScannerSettings.getScanLanguageIndex());
        assertEquals(0, ScannerSettings.getAutoCutMode());
        assertEquals("已关闭", activity.tvAutoCut.getText().toString());
    }
}
