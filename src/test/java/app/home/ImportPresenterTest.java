package app.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.FragmentActivity;

import com.yanzhenjie.album.AlbumFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.ui.contract2.PhotoPickContract;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import testsupport.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImportPresenterTest extends AppTestBase {

    /**
     * Job 3: the photos the Album picker hands back (as the Home import tile passes them on) become
     * a new document with one upright page per photo.
     */
    @Test
    public void galleryPhotosBecomeADocumentOfUprightPages() throws Exception {
        long folderId = DBFolderUtils.insertDefFolder(1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Long> opened = new ArrayList<>();
        // Home's view: its context, and the document it is told to open
        PhotoPickContract.PhotoPickView home = (PhotoPickContract.PhotoPickView) Proxy.newProxyInstance(
                PhotoPickContract.PhotoPickView.class.getClassLoader(), new Class<?>[]{PhotoPickContract.PhotoPickView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getViewContext")) return activity;
                    if (method.getName().equals("onPhotoDeleted")) opened.add((Long) args[0]);
                    return null;
                });
        ImportPresenter presenter = new ImportPresenter();
        presenter.attachView(home);

        ArrayList<AlbumFile> picked = new ArrayList<>();
        picked.add(photo("turned.jpg", 300, 200, ExifInterface.ORIENTATION_ROTATE_90));
        picked.add(photo("upright.jpg", 200, 300, ExifInterface.ORIENTATION_NORMAL));
        presenter.processAlbumFiles(picked, "照片扫描仪");
        ShadowLooper.idleMainLooper();

        List<DocumentBean> documents = DBDocumentUtils.queryDocumentByFolderId(folderId);
        assertEquals(1, documents.size());
        assertTrue(documents.get(0).getDocumentName().startsWith("照片扫描仪"));
        List<FileBean> pages = DBFileUtils.queryFileBeanList(documents.get(0).getDocumentId());
        assertEquals(2, pages.size());
        for (FileBean p : pages) {
            Bitmap page = BitmapFactory.decodeFile(p.getSrcImgPath());
            assertEquals(200, page.getWidth());
            assertEquals(300, page.getHeight());
        }
        assertEquals(documents.get(0).getDocumentId(), opened.get(0));
    }

    private AlbumFile photo(String name, int width, int height, int orientation) throws Exception {
        File file = new File(app.getExternalCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        AlbumFile albumFile = new AlbumFile();
        albumFile.setPath(file.getAbsolutePath());
        return albumFile;
    }
}
