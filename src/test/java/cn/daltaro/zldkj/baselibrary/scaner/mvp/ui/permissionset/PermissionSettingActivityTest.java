/*
 * Grants only the camera permission, builds the permission settings screen and reads its rows: the
 * camera row reports on, the storage row reports off, and tapping the storage row starts the
 * system's details page for this package.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.permissionset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.zalmevex.ocr.scanner.R;

/**
 * The permission settings screen lists the app's permissions with their state and sends the user to
 * the system's settings page of the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionSettingActivityTest {

    @Test
    public void listsThePermissionsAndOpensTheAppsSystemSettings() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionSettingActivity activity = Robolectric.buildActivity(PermissionSettingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // RecyclerView makes its row views only during layout, so without this measure and layout
        // at 1080 by 1920 findViewByPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(3, list.getAdapter().getItemCount());
        // Position 2 is the camera row and position 0 the storage row; only the camera was granted
        // at the start, so their statuses differ.
        View cameraRow = list.getLayoutManager().findViewByPosition(2);
        assertEquals("获取相机权限", ((TextView) cameraRow.findViewById(R.id.tv_permission_name)).getText().toString());
        assertEquals("已开启", ((TextView) cameraRow.findViewById(R.id.tv_status)).getText().toString());
        View storageRow = list.getLayoutManager().findViewByPosition(0);
        assertEquals("已关闭", ((TextView) storageRow.findViewById(R.id.tv_status)).getText().toString());

        storageRow.performClick();
        ShadowLooper.idleMainLooper();

        // The row's tap starts an Intent whose data is "package:" followed by this app's package
        // name, so the settings page opens on this app.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:" + activity.getPackageName(), next.getData().toString());
    }
}
