/*
 * Backs the signature screen. It stamps drawn signature images onto a scanned page, lists and
 * deletes signature templates, creates a new document from a page and exports pages to PDF. Each
 * action wraps a helper in Observable.create with the io/main transformer. The helper emits one
 * result and, in all but one case, completes, and the observer then updates the view. attachView
 * subscribes to SignatureUpdateEvent, which hides the signature progress.
 */
package app.document;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.ui.base.BasePresenter;

import app.common.EventBus;

import app.canvas.ImageItem;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.SignatureTemplateBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBSignatureTemplateUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.SignatureUpdateEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;
import cn.daltaro.zldkj.baselibrary.scaner.widget.MyPhotoView;
import cn.daltaro.zldkj.baselibrary.scaner.widget.PhotoViewInfo;

import com.blankj.utilcode.util.ImageUtils;

import app.contract2.SignContract;

import app.device.DeviceInfo;

import io.reactivex.ObservableEmitter;

import pdf.export.PdfUtils;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.prefs.AppPrefs;

import app.util4.BitmapUtil;
import app.util4.DateUtils;
import app.util4.FilePathUtils;
import app.util4.RxResponseTransformers;

public class SignaturePresenter extends BasePresenter<SignContract.SignView> implements SignContract.SignPresenter {
  /**
   * Emits the list position, not the database id, so the view can update the matching row after
   * the delete.
   */
  public static void deleteSignatureTemplate(long id, int position, ObservableEmitter s) throws Exception {
    DBSignatureTemplateUtils.delById(id);
    s.onNext(position);
    // 标直完成
    s.onComplete();
  }

  /**
   * Builds the stamped page in two stages. First, each signature item is drawn onto a blank bitmap
   * the size of the image rectangle shown in photoView. Then that overlay is scaled and drawn onto
   * a copy of the original image, and the result is saved as a JPEG.
   */
  private void createSignedImage(String opImgPath, MyPhotoView photoView, float scale, List<ImageItem> bitmaps, ObservableEmitter s) throws Exception {
    Paint paint = new Paint();
    DeviceInfo.initPaint(paint);

    Bitmap originBitmap;
    final int degress = BitmapUtil.readExifRotation(opImgPath);
    // Only EXIF rotations of 90 and 270 are applied, by rotating around the image center. All
    // other values, including 180, load the bitmap as it is.
    if (degress == 90 || degress == 270) {
      Bitmap bitmap = ImageUtils.getBitmap(opImgPath);
      originBitmap = ImageUtils.rotate(bitmap, degress, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
    } else {
      originBitmap = ImageUtils.getBitmap(opImgPath);
    }
    String cameraImagePath = FilePathUtils.getCameraImagePath();
    PhotoViewInfo info = photoView.getInfo();
    // This ratio maps overlay pixels to original-image pixels. For example, scale 2 and mScale 0.5
    // give fscale 4, so a 500-pixel-wide overlay covers 2000 pixels of the original.
    float fscale = scale / info.mScale;
    Bitmap srcbmp = Bitmap.createBitmap((int) info.mImgRect.width(), (int) info.mImgRect.height(),
        Bitmap.Config.ARGB_8888);
    Bitmap afterbmp = srcbmp.copy(srcbmp.getConfig(), true);
    Canvas afterCanvas = new Canvas(afterbmp);
    for (int i = 0; i < bitmaps.size(); i++) {
      ImageItem imageItem = bitmaps.get(i);
      Bitmap imagebmp = imageItem.getBitmap();
      Matrix matrix = imageItem.getMatrix();
      //减去偏移值
      matrix.postTranslate(-info.mImgRect.left, -info.mImgRect.top);
      afterCanvas.drawBitmap(imagebmp, matrix, paint);
    }

    //缩放匹配
    Bitmap targetBitmap = originBitmap.copy(originBitmap.getConfig(), true);
    Canvas pdfCanvas = new Canvas(targetBitmap);
    Matrix matrix1 = new Matrix();
    matrix1.setScale(fscale, fscale);
    pdfCanvas.drawBitmap(afterbmp, matrix1, paint);

    ImageUtils.save(targetBitmap, cameraImagePath, Bitmap.CompressFormat.JPEG);

    // The bitmaps are recycled only after the JPEG has been saved, because recycling earlier would
    // free pixels that the save still needs.
    srcbmp.recycle();
    if (afterbmp != null) {
      afterbmp.recycle();
    }
    if (targetBitmap != null) {
      targetBitmap.recycle();
    }
    originBitmap.recycle();

    // 标直完成
    s.onNext(cameraImagePath);
    s.onComplete();
  }

  public static void queryTemplates(ObservableEmitter e) throws Exception {
    List<SignatureTemplateBean> mList = DBSignatureTemplateUtils.queryByUserId();
    // The query result is reversed in place. For example, [A, B, C] is shown as [C, B, A], and
    // this requires the returned list to be modifiable.
    Collections.reverse(mList);

    e.onNext(mList);

    e.onComplete();
  }

  private void onSignatureUpdated(SignatureUpdateEvent event) throws Exception {
    view.hideSignProgress();
  }

  /**
   * Creates a document in the folder given by AppPrefs.getSaveFolderId(). Its name is newName plus
   * a short timestamp, and opImgPath is its picture, passed at insert time and again through
   * updataDocumentThumb. Then one file row is inserted for that document, with 0 as the last
   * argument. The FileBean is only a holder for these values and is not passed to the database
   * itself.
   */
  public static void insertDocumentWithFile(String srcImgPath, String opImgPath, int filter, String crop4PointsJson, String newName, ObservableEmitter s) throws Exception {
    FileBean fileBean = new FileBean();
    fileBean.setSrcImgPath(srcImgPath);
    fileBean.setOpImgPath(opImgPath);
    fileBean.setFilter(filter);
    fileBean.setCrop4PointsJson(crop4PointsJson);
    fileBean.setCreateTime(new Date().getTime());

    DocumentBean documentBean = new DocumentBean();
    documentBean.setDocumentName(newName + DateUtils.formatShortDateTime(new Date().getTime()));
    long documentId = DBDocumentUtils.inster(documentBean.getDocumentName(), AppPrefs.getSaveFolderId(),
        opImgPath);
    documentBean.setPicPath(opImgPath);
    DBDocumentUtils.updataDocumentThumb(documentId, opImgPath);

    // 数据添加到文件
    fileBean.setDocumentId(documentId);
    DBFileUtils.inster(fileBean.getSrcImgPath(), fileBean.getOpImgPath(), fileBean.getCrop4PointsJson(),
        fileBean.getFilter(), documentId, 0);

    // The id is set after the insert so that the emitted bean carries the new database id for
    // showDocument.
    documentBean.setDocumentId(documentId);
    s.onNext(documentBean);
    // 标直完成
    s.onComplete();
  }

  /**
   * Same PDF export as in FileListExportPresenter, except that this version also completes the
   * stream.
   */
  public static void exportFileList(List<FileBean> fileBeans, ObservableEmitter emitter) throws Exception {
    String outputPath = FilePathUtils.getOutputPdfPath();
    PdfUtils.imagesToPdf(outputPath, fileBeans);
    emitter.onNext(outputPath);
    emitter.onComplete();
  }

  @Override
  public void attachView(SignContract.SignView view) {
    super.attachView(view);
    //监听事件
    subscribeSignatureUpdates();
  }

  public void deleteSignatureTemplateAsync(int position, long id) {
    // The lambda swaps the order of position and id for the helper. The emitted position then goes
    // to setSignProgress.
    addDisposable(io.reactivex.Observable.<Integer>create(s -> deleteSignatureTemplate(id, position, s))
        .compose(RxResponseTransformers.ioMainTransformer())
        .subscribeWith(new ErrorHandlingObserver<Integer>(null) {
          @Override
          public void onNext(Integer deletedPosition) {
            view.setSignProgress(deletedPosition);
          }
        }));
  }

  @Override
  public void applySign(String opImgPath, List<ImageItem> bitmaps, float scale, MyPhotoView photoView,
      int type) {
    view.showLoadingDialog();
    addDisposable(io.reactivex.Observable.<String>create(s -> createSignedImage(opImgPath, photoView, scale, bitmaps, s))
        .compose(RxResponseTransformers.ioMainTransformer())
        .subscribeWith(new ErrorHandlingObserver<String>(view, "保存失败") {
          @Override
          public void onNext(String path) {
            view.dismissLoadingDialog();
            view.showSignPreview(path, type);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            view.dismissLoadingDialog();
          }
        }));
  }

  @Override
  public void clearSign() {
    // Loads the templates in reversed query order and passes them to showSignTemplates. The method
    // reference fits the create signature because queryTemplates takes only the emitter.
    addDisposable(io.reactivex.Observable.<List<SignatureTemplateBean>>create(SignaturePresenter::queryTemplates)
        .compose(RxResponseTransformers.ioMainTransformer())
        .subscribeWith(new ErrorHandlingObserver<List<SignatureTemplateBean>>(null) {
          @Override
          public void onNext(List<SignatureTemplateBean> list) {
            view.showSignTemplates(list);
          }
        }));
  }

  public final void subscribeSignatureUpdates() {
    addDisposable(EventBus.getDefault().toObservable(SignatureUpdateEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(this::onSignatureUpdated));
  }

  public void createDocument(String newName, String srcImgPath, String opImgPath, String crop4PointsJson,
      int filter) {
    // No loading dialog is shown here, but onNext still dismisses one. There is no onError
    // override, so failures are handled only by the base observer, which is built with null.
    addDisposable(io.reactivex.Observable.<DocumentBean>create(
        (s) -> insertDocumentWithFile(srcImgPath, opImgPath, filter, crop4PointsJson,
            newName, s))
        .compose(RxResponseTransformers.ioMainTransformer())
        .subscribeWith(new ErrorHandlingObserver<DocumentBean>(null) {
          @Override
          public void onNext(DocumentBean mbDocument) {
            view.dismissLoadingDialog();
            new StringBuilder().append("data:").append(mbDocument.getPicPath());
            view.showDocument(mbDocument);
          }
        }));
  }

  public void exportFiles(List<FileBean> fileBeans) {
    view.showLoadingDialog();
    addDisposable(io.reactivex.Observable.<String>create(emitter -> exportFileList(fileBeans, emitter))
        .compose(RxResponseTransformers.ioMainTransformer())
        .subscribeWith(new ErrorHandlingObserver<String>(null) {
          @Override
          public void onNext(String data) {
            view.dismissLoadingDialog();
            // The exported PDF path is passed to showSignError.
            view.showSignError(data);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            view.dismissLoadingDialog();
          }
        }));
  }
}
