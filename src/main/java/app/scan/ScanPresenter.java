/*
 * Presenter for the scan and album screen: it asks for storage permission, turns album picks and
 * camera bytes into saved JPEG files wrapped in PicBean, draws card images onto a white page, and
 * writes pictures into the document database. Each user action starts an Rx pipeline that is
 * registered with addDisposable, composed with RxResponseTransformers.ioMainTransformer and
 * answered on the view through ErrorHandlingObserver. In the image pipelines the error path calls
 * the base onError before the loading dialog is dismissed. Image geometry comes from the float
 * array returned by PageSizeConfig.getPageSpec for the chooseForm value. Four EventBus event types
 * are subscribed when attachView runs, and their handlers pass event data straight to the view.
 */
package app.scan;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import app.common.EventBus;
import app.config.ConfigManager;
import image.CornerDetector;
import app.dialog.MessageDialog;
import app.ixlevel.filter.FilterEngine;
import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;
import app.ocr.PageSizeConfig;
import app.permission.PermissionDialog;
import app.permission.PermissionHelper;
import app.prefs.ScannerSettings;
import app.ui.base.BasePresenter;
import app.ui.contract.AlbumContract;
import app.util4.BitmapUtil;
import app.util4.FilePathUtils;
import app.util4.ImagePathResolver;
import app.util4.LinkUtils;
import app.util4.ListUtils;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.DocFilesBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.scaner.CardScanBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.PicUpdateEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.TakePicturesCardUpdataEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.TakePicturesUpdataEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataDocumentListEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FinishActyEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.LocalDisposeException;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.yanzhenjie.album.AlbumFile;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import me.pqpo.smartcropperlib.view.CropImageView;

/**
 * view, rxPermissions and addDisposable are not declared here and come from BasePresenter; every
 * pipeline below reports back through that inherited view.
 */
public class ScanPresenter extends BasePresenter<AlbumContract.AlbumView> implements AlbumContract.AlbumPresenter {

    /**
     * Created on the first showPermissionDialog call that gets past the settings shortcut, then
     * reused; requestStoragePermission dismisses it whenever a permission result arrives.
     */
    public PermissionDialog permissionDialog;
    /**
     * Created by the first showStorageDialog call and reused afterwards; only its listener is
     * replaced on later calls.
     */
    public MessageDialog storageDialog;

    @Override
    public void attachView(AlbumContract.AlbumView view) {
        // super.attachView runs before subscribeEvents, so the base class has handled the view
        // before any event handler can fire; every handler calls into view.
        super.attachView(view);
        subscribeEvents();
    }

    /**
     * Registers one subscription for each of four event types, each observed on the Android main
     * thread so that the view methods the handlers call run on the UI thread. Calling this a
     * second time adds a second set of subscriptions, and each event would then reach the view
     * twice.
     */
    public final void subscribeEvents() {
        addDisposable(EventBus.getDefault().toObservable(TakePicturesUpdataEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onTakePicturesUpdate(event)));
        addDisposable(EventBus.getDefault().toObservable(TakePicturesCardUpdataEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onTakePicturesCardUpdate(event)));
        addDisposable(EventBus.getDefault().toObservable(FinishActyEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onFinishActy(event)));
        addDisposable(EventBus.getDefault().toObservable(PicUpdateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onPicUpdate(event)));
    }

    /**
     * Entry point for actions that need storage. If permission is already held, the view's success
     * callback gets the same View at once; otherwise the request goes through
     * showPermissionDialog, which may open the settings dialog instead.
     */
    public void onWritePermissionClick(View view) {
        if (PermissionHelper.hasStoragePermission()) {
            this.view.showRegisterWritePermissionsSuccess(view);
        } else {
            showPermissionDialog(view);
        }
    }

    public final void requestStoragePermission(View view) {
        // RxPermissions requestEach emits one Permission per requested name, here only
        // WRITE_EXTERNAL_STORAGE. The three branches follow its states: granted, denied but still
        // askable, and denied with the rationale flag false.
        addDisposable(rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Permission>(this.view) {
                    @Override
                    public void onNext(Permission permission) {
                        // The explanation dialog is closed on every outcome because the system
                        // prompt has already answered.
                        if (permissionDialog != null) {
                            permissionDialog.dismiss();
                        }
                        if (permission.granted) {
                            ScanPresenter.this.view.showRegisterWritePermissionsSuccess(view);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied while the system would still show a rationale: the counter is
                            // set to 1 rather than incremented, and the refusal flag is stored so
                            // that showPermissionDialog can route the next attempt straight to
                            // settings.
                            ConfigManager.putSpValue("permission_readwrite_granted", 1);
                            ConfigManager.putSpValue("is_refuse_write_permission", true);
                        } else {
                            // Denied with no rationale: the stored counter goes up by one (1
                            // becomes 2), and the settings dialog is offered instead of another
                            // system prompt.
                            int nums = (int) ConfigManager.getSpValue("permission_readwrite_granted", 0);
                            ConfigManager.putSpValue("permission_readwrite_granted", nums + 1);
                            LinkUtils.showGoSettingDialog(ScanPresenter.this.view.getViewContext(), ScanPresenter.this.view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                            ConfigManager.putSpValue("is_refuse_write_permission", true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Base error handling runs first, then the loading indicator is hidden
                        // through hideLoading rather than dismissLoadingDialog.
                        super.onError(e);
                        ScanPresenter.this.view.hideLoading();
                    }
                }));
    }

    /**
     * Chooses between two dialogs. A stored refusal, combined with READ_EXTERNAL_STORAGE not yet
     * granted, skips the explanation and opens the settings dialog directly. Otherwise the
     * explanation dialog is shown, and its confirm button starts requestStoragePermission.
     */
    public void showPermissionDialog(View view) {
        boolean isRefuse = (boolean) ConfigManager.getSpValue("is_refuse_write_permission", false);
        new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):")
                .append(rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE));
        if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && isRefuse) {
            LinkUtils.showGoSettingDialog(this.view.getViewContext(), this.view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
            return;
        }
        // Built once per presenter; later calls reuse the same instance.
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(this.view.getViewContext(), PermissionHelper.getStoragePermissionTip());
        }
        // The listener is replaced on every call so that confirm requests permission for the View
        // passed this time, not the one from the first call; cancel changes no state.
        permissionDialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onConfirm() {
                requestStoragePermission(view);
            }

            @Override
            public void onCancel() {
            }
        });
        permissionDialog.show();
    }

    /**
     * Alternative prompt built from a MessageDialog with two button labels; unlike
     * showPermissionDialog, it never checks the refusal flag and always leads to the system
     * request.
     */
    public void showStorageDialog(View view) {
        if (storageDialog == null) {
            storageDialog = new MessageDialog(this.view.getViewContext(), this.view.getViewContext().getString(R.string.permission_write_and_read), "取消", "好的");
        }
        // As in showPermissionDialog, the listener is reset each time to capture the current View.
        // The left button only dismisses; the right button dismisses and then calls
        // requestStoragePermission.
        storageDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                storageDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                storageDialog.dismiss();
                requestStoragePermission(view);
            }
        });
        storageDialog.show();
    }


    @Override
    public void onAlbumFilesResult(ArrayList<AlbumFile> albumFiles, int chooseForm) {
        // The loading dialog is shown before the pipeline and dismissed on both success and error.
        // An empty result reaches onError as the -13 error built in buildPicsFromFiles, and the
        // full list goes to showPicList.
        view.showLoadingDialog();
        // Exceptions thrown inside buildPicsFromFiles, including ones from path resolution, reach
        // the observer's onError, as any flatMap failure does in RxJava.
        addDisposable(Observable.just(albumFiles)
                .flatMap(files -> buildPicsFromFiles(files))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<PicBean>>(view) {
                    @Override
                    public void onNext(List<PicBean> picList) {
                        view.dismissLoadingDialog();
                        view.showPicList(picList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Files with an empty path, or that fail FileUtils.u, are skipped. The list becomes an error
     * with code -13 only when none are left.
     */
    private ObservableSource<List<PicBean>> buildPicsFromFiles(ArrayList<AlbumFile> albumFiles) throws Exception {
        // Each kept entry gets a new path from ImagePathResolver.resolve in the camera folder
        // under a freshly generated name. The bean starts with an empty processed path, empty
        // corner JSON and the default filter from ScannerSettings.
        List<PicBean> picList = new ArrayList<>();
        for (int i = 0; i < albumFiles.size(); i++) {
            String in_path = albumFiles.get(i).getPath();
            // A pick whose file is missing is skipped, so three picks with one missing file yield
            // two beans.
            if (TextUtils.isEmpty(in_path) || !FileUtils.isFileExists(in_path)) {
                continue;
            }
            String out_path = ImagePathResolver.resolve(view.getViewContext(), in_path, FilePathUtils.getCameraDir(), FilePathUtils.generateImageName());
            picList.add(new PicBean(out_path, "", "", ScannerSettings.getDefaultFilters()));
        }
        // Only a wholly empty result becomes an error, which the view sees through
        // ErrorHandlingObserver.
        if (ListUtils.isListEmpty(picList)) {
            return Observable.error(new LocalDisposeException("图片数据异常", -13));
        } else {
            return Observable.just(picList);
        }
    }

    @Override
    public void onPathResult(String path, int chooseForm) {
        view.showLoadingDialog();
        addDisposable(Observable.just(path)
                .flatMap(in_path -> buildPicFromPath(in_path))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<PicBean>(view) {
                    @Override
                    public void onNext(PicBean pic) {
                        view.dismissLoadingDialog();
                        view.showPicItemAt(pic, chooseForm);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void onPicItemClicked(PicBean pic, int chooseForm) {
        view.showLoadingDialog();
        addDisposable(Observable.<CardScanBean>create(emitter -> buildSingleCardScan(chooseForm, pic, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<CardScanBean>(view) {
                    @Override
                    public void onNext(CardScanBean cardScanBean) {
                        view.dismissLoadingDialog();
                        view.showCardItem(cardScanBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void onAlbumSelected(List<AlbumFile> files, int chooseForm) {
        view.showLoadingDialog();
        addDisposable(Observable.just(files)
                .flatMap(albumFiles -> buildPicsFromAlbum(files, albumFiles))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<PicBean>>(view) {
                    @Override
                    public void onNext(List<PicBean> picBeans) {
                        view.dismissLoadingDialog();
                        view.showPics(picBeans, chooseForm);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void onPicsUploaded(List<PicBean> picList, String docId, long docPath, int formType) {
        view.showLoadingDialog();
        // saveDocument is static and reads only its arguments, so it uses no presenter state while
        // it runs.
        addDisposable(Observable.<DocFilesBean>create(emitter -> saveDocument(docId, docPath, picList, formType, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<DocFilesBean>(view, "执行失败") {
                    @Override
                    public void onNext(DocFilesBean docFilesBean) {
                        view.dismissLoadingDialog();
                        EventBus.getDefault().post(new UpdataDocumentListEvent(true));
                        view.showTimedMessage(docFilesBean.doctmentid, docFilesBean.ids);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void onPicsTimed(List<PicBean> picList, long docId, int formType) {
        view.showLoadingDialog();
        addDisposable(Observable.<DocFilesBean>create(emitter -> savePicsToDocument(picList, formType, docId, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<DocFilesBean>(view, "执行失败") {
                    @Override
                    public void onNext(DocFilesBean docFilesBean) {
                        view.dismissLoadingDialog();
                        view.showTimedMessage(docFilesBean.doctmentid, docFilesBean.ids);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }


    @Override
    public void onPicSwapped(PicBean bytePic, PicBean picBean, int chooseForm) {
        view.showLoadingDialog();
        addDisposable(Observable.<CardScanBean>create(emitter -> buildCardScan(chooseForm, bytePic, picBean, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<CardScanBean>(view) {
                    @Override
                    public void onNext(CardScanBean cardScanBean) {
                        view.dismissLoadingDialog();
                        view.showCardScan(cardScanBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void onBytesForPic(byte[] image_byte, int chooseForm, PicBean picBean) {
        addDisposable(Observable.<CardScanBean>create(emitter -> buildCardScanFromBytes(chooseForm, image_byte, picBean, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<CardScanBean>(view) {
                    @Override
                    public void onNext(CardScanBean cardScanBean) {
                        view.dismissLoadingDialog();
                        view.showCardScan(cardScanBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void onBytesCaptured(byte[] image_byte, int chooseForm) {
        addDisposable(Observable.<PicBean>create(emitter -> cropAndSaveBytes(chooseForm, image_byte, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<PicBean>(view) {
                    @Override
                    public void onNext(PicBean pic) {
                        view.dismissLoadingDialog();
                        view.showPic(pic);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void onImageCaptured(byte[] image_byte, int chooseForm) {
        addDisposable(Observable.just(image_byte)
                .flatMap(image_bytelist -> cropSingleImage(chooseForm, image_byte, image_bytelist))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<PicBean>(view) {
                    @Override
                    public void onNext(PicBean pic) {
                        view.dismissLoadingDialog();
                        view.showPicDetail(pic);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void onImageProcessed(byte[] image_byte, int chooseForm) {
        addDisposable(Observable.<CardScanBean>create(emitter -> processAndSaveCard(chooseForm, image_byte, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<CardScanBean>(view) {
                    @Override
                    public void onNext(CardScanBean card) {
                        view.dismissLoadingDialog();
                        view.showCardItem(card);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void onImageSaved(byte[] image_byte, int chooseForm) {
        addDisposable(Observable.just(image_byte)
                .flatMap(image_bytelist -> buildPicFromBytes(chooseForm, image_bytelist))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<PicBean>(view) {
                    @Override
                    public void onNext(PicBean pic) {
                        view.dismissLoadingDialog();
                        view.showPicSaved(pic);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * An empty path, or one that fails FileUtils.u, becomes error -13; otherwise the file is
     * resolved into the camera folder with filter 1.
     */
    private ObservableSource<PicBean> buildPicFromPath(String inPath) throws Exception {
        if (TextUtils.isEmpty(inPath) || !FileUtils.isFileExists(inPath)) {
            return Observable.error(new LocalDisposeException("图片数据异常", -13));
        } else {
            String outPath = ImagePathResolver.resolve(view.getViewContext(), inPath, FilePathUtils.getCameraDir(), FilePathUtils.generateImageName());
            return Observable.just(new PicBean(outPath, "", "", 1));
        }
    }

    /**
     * Only the first two album files are processed; further entries are dropped. For each one,
     * corners are detected on the resolved camera-folder copy, encodeCornersToFile writes the
     * result to a second camera path, FilterEngine.processWithRotation runs on that path with
     * value 1, and the points are stored in the bean as JSON.
     */
    private ObservableSource<List<PicBean>> buildPicsFromAlbum(List<AlbumFile> album, List<AlbumFile> albumFiles) throws Exception {
        // An empty selection fails with -13 before any file work; a non-empty list always produces
        // one or two beans.
        if (ListUtils.isListEmpty(album)) {
            return Observable.error(new LocalDisposeException("图片数据异常", -13));
        }
        List<PicBean> picBeanList = new ArrayList<>();
        String inputPath1 = album.get(0).getPath();
        String outputPath1 = ImagePathResolver.resolve(
                view.getViewContext(), inputPath1, FilePathUtils.getCameraDir(), FilePathUtils.generateImageName());
        String outputPath1Op = FilePathUtils.getCameraImagePath();
        // Corners are detected on the resolved copy, not on the album original, and the same
        // points are serialized with GsonUtils into the bean.
        Point[] points1 = CornerDetector.getInstance().decodeCornersFromFile(outputPath1);
        CornerDetector.getInstance().encodeCornersToFile(outputPath1, points1, outputPath1Op);
        FilterEngine.getInstance().processWithRotation(outputPath1Op, 1);
        String pics_transform_json1 = GsonUtils.toJson(points1);
        picBeanList.add(new PicBean(outputPath1, outputPath1Op,
                pics_transform_json1, 1));
        // The second image repeats the first image's steps with its own fresh output paths.
        if (album.size() > 1) {
            String inputPath2 = album.get(1).getPath();
            String outputPath2 = ImagePathResolver.resolve(
                    view.getViewContext(), inputPath2, FilePathUtils.getCameraDir(), FilePathUtils.generateImageName());

            String outputPath2Op = FilePathUtils.getCameraImagePath();
            Point[] points2 = CornerDetector.getInstance().decodeCornersFromFile(outputPath2);
            CornerDetector.getInstance().encodeCornersToFile(outputPath2, points2, outputPath2Op);
            FilterEngine.getInstance().processWithRotation(outputPath2Op, 1);
            String pics_transform_json2 = GsonUtils.toJson(points2);
            picBeanList.add(new PicBean(outputPath2, outputPath2Op,
                    pics_transform_json2, 1));
        }
        return Observable.just(picBeanList);
    }

    /**
     * Saves the captured bytes as a portrait JPEG and, only for takeForm 5 or 6, adds a processed
     * copy. Other forms yield a bean with just the original path and the default filter.
     */
    private ObservableSource<PicBean> buildPicFromBytes(int takeForm, byte[] image) throws Exception {
        long time1 = System.currentTimeMillis();
        Bitmap origin_bm = ImageUtils.getBitmap(image, 0);
        Bitmap bm;
        // A landscape decode is turned 90 degrees about the origin so that the stored original is
        // portrait or square. ImageUtils.rotate returns a new bitmap, so origin_bm and bm differ
        // only in that case.
        if (origin_bm.getWidth() > origin_bm.getHeight()) {
            bm = ImageUtils.rotate(origin_bm, 90, 0f, 0f);
        } else {
            bm = origin_bm;
        }
        String path = FilePathUtils.getCameraImagePath();
        // Saved with recycling off because bm is still needed for corner detection and filtering
        // below.
        if (!ImageUtils.save(bm, path, Bitmap.CompressFormat.JPEG, false)) {
            return Observable.error(new LocalDisposeException("图片保存失败", -10));
        }
        PicBean picBean;
        if (takeForm == 5 || takeForm == 6) {
            Bitmap crop_bm = null;
            Bitmap filter_bm = null;
            String path_op = "";
            String pics_transform_json = "";
            if (ScannerSettings.isAutoCut()) {
                // With auto-cut enabled, corners are detected on a JPEG re-encode of bm, and
                // CropImageView cuts out the quadrilateral those four points describe.
                Point[] points = CornerDetector.getInstance().decodeCorners(BitmapUtil.bitmapToJpegBytes(bm));
                CropImageView cropImageView = new CropImageView(view.getViewContext());
                cropImageView.setImageToCrop(bm);
                cropImageView.setCropPoints(points);
                Bitmap bitmap = cropImageView.crop();
                pics_transform_json = GsonUtils.toJson(points);
                // The crop is rescaled to two edge lengths of the quadrilateral: width is the
                // distance from points[0] to points[1], height from points[0] to points[3]. With
                // points[0]=(100,200), points[1]=(700,200) and points[3]=(100,1000), the crop
                // becomes 600 by 800.
                crop_bm = BitmapUtil.scaleBitmapTo(bitmap, (int) Math.sqrt(Math.abs(points[1].x - points[0].x)
                                * Math.abs(points[1].x - points[0].x)
                                + Math.abs(points[1].y - points[0].y)
                                * Math.abs(points[1].y - points[0].y)),
                        (int) Math.sqrt(Math.abs(points[3].y - points[0].y) * Math.abs(points[3].y - points[0].y)
                                + Math.abs(points[3].x - points[0].x) * Math.abs(points[3].x - points[0].x)));
            }
            new StringBuilder().append("customPicByte2File 5: ").append(System.currentTimeMillis() - time1);
            // Without a crop, filtering happens only when the default filter is non-zero;
            // otherwise filter_bm stays null and path_op stays empty, so the bean records no
            // processed file. A crop is always filtered.
            if (crop_bm == null) {
                if (ScannerSettings.getDefaultFilters() != 0) {
                    filter_bm = BitmapUtil.applySelectedFilter(view.getViewContext(), bm);
                }
            } else {
                filter_bm = BitmapUtil.applySelectedFilter(view.getViewContext(), crop_bm);
            }
            if (filter_bm != null) {
                path_op = FilePathUtils.getCameraImagePath();
                // Recycling is on here because filter_bm is not drawn again after saving.
                if (!ImageUtils.save(filter_bm, path_op, Bitmap.CompressFormat.JPEG, true)) {
                    return Observable.error(new LocalDisposeException("图片保存失败", -10));
                }
            }
            // The bean's filter field is the settings default even when a crop was made, and the
            // transform JSON stays empty unless auto-cut ran.
            picBean = new PicBean(path, path_op, pics_transform_json, ScannerSettings.getDefaultFilters());
            //回收图片
            BitmapUtil.recycleBitmap(crop_bm);
            BitmapUtil.recycleBitmap(filter_bm);
        } else {
            picBean = new PicBean(path, "", "", ScannerSettings.getDefaultFilters());
        }
        //回收图片
        BitmapUtil.recycleBitmap(origin_bm);
        BitmapUtil.recycleBitmap(bm);
        new StringBuilder().append("customPicByte2File 6: ").append(System.currentTimeMillis() - time1);
        new StringBuilder().append("picbean").append(picBean.toString());
        return Observable.just(picBean);
    }

    /**
     * Cuts a centered rectangle sized by the page spec: width is the portrait image width times
     * inch[5], and height is that width times inch[4]. inch[4] is inverted first when inch[6]
     * truncates to 0.
     */
    private ObservableSource<PicBean> cropSingleImage(int chooseForm, byte[] origin_byte, byte[] image_byte) throws Exception {
        float[] inch = PageSizeConfig.getPageSpec(chooseForm);
        float width = inch[0];
        float height = inch[1];
        float corner_scale = inch[2];
        float paper_scale = inch[3];
        float unit_scale = inch[4];
        float size_scale = inch[5];
        float a4_inch = inch[6];
        // For example, a unit scale of 1.6 with inch[6] equal to 0 becomes 0.625, giving a frame
        // wider than it is tall.
        if ((int) a4_inch == 0) {
            unit_scale = 1 / unit_scale;
        }
        Bitmap bitmap = ImageUtils.getBitmap(image_byte, 0);
        Bitmap rotated;
        if (bitmap.getWidth() > bitmap.getHeight()) {
            rotated = ImageUtils.rotate(bitmap, 90, 0f, 0f);
        } else {
            rotated = bitmap;
        }
        // For a 1080 by 1920 image with size scale 0.8 and unit scale 0.625, sw is 864, sh is 540,
        // left is 108 and top is 690, so the clip starts at (108, 690) and offsets and sizes are
        // truncated to int.
        float sw = rotated.getWidth() * size_scale;
        float sh = sw * unit_scale;
        final float left = (rotated.getWidth() - sw) / 2;
        final float top = (rotated.getHeight() - sh) / 2;
        Bitmap clipped = ImageUtils.clip(rotated, (int) left, (int) top, (int) sw, (int) sh);
        String path = FilePathUtils.getCameraImagePath();
        // The clip is saved without recycling because it is also the input of the filter step;
        // both the plain copy and the filtered copy must save, or the call fails with -10.
        if (!ImageUtils.save(clipped, path, Bitmap.CompressFormat.JPEG, false)) {
            return Observable.error(new LocalDisposeException("图片保存失败", -10));
        } else {
            Bitmap filter_bm = BitmapUtil.applySelectedFilter(view.getViewContext(), clipped);
            String path2 = FilePathUtils.getCameraImagePath();
            if (!ImageUtils.save(filter_bm, path2, Bitmap.CompressFormat.JPEG, true)) {
                return Observable.error(new LocalDisposeException("图片保存失败", -10));
            }
            BitmapUtil.recycleBitmap(bitmap);
            BitmapUtil.recycleBitmap(rotated);
            BitmapUtil.recycleBitmap(clipped);
            BitmapUtil.recycleBitmap(filter_bm);
            // The bean holds the clipped original, the filtered copy and an empty corner JSON,
            // since no corners were detected.
            return Observable.just(new PicBean(path, path2, "", ScannerSettings.getDefaultFilters()));
        }
    }

    /**
     * Creates the document row, inserts one file row per picture in list order, and emits the new
     * document id with the file ids as a JSON array such as [41,42]. An empty list still creates
     * the document but leaves its thumbnail unset and emits [].
     */
    public static void saveDocument(String docId, long pageType, List<PicBean> picList, int formType, ObservableEmitter<DocFilesBean> emitter) throws Exception {
        DocFilesBean docFilesBean = new DocFilesBean();
        long doctment_id = DBDocumentUtils.inster(docId, pageType, "");
        List<Long> docFilesIds = new ArrayList<>();
        for (int i = 0; i < picList.size(); i++) {
            long file_id;
            // formType 2 uses the six-argument insert ending in 1; every other value uses the
            // seven-argument insert ending in 0 and 2.
            if (formType == 2) {
                file_id = DBFileUtils.inster(picList.get(i).getSrcPicPath()
                        , picList.get(i).getOpPicPath()
                        , picList.get(i).getCropPic4PonitJson()
                        , picList.get(i).getFilter(), doctment_id
                        , 1
                );
            } else {
                file_id = DBFileUtils.inster(picList.get(i).getSrcPicPath()
                        , picList.get(i).getOpPicPath()
                        , picList.get(i).getCropPic4PonitJson()
                        , picList.get(i).getFilter(), doctment_id
                        , 0
                        , 2
                );
            }
            //更改缩略图
            if (i == 0) {
                // Only the first picture sets the thumbnail, preferring its processed path and
                // falling back to the source path when the processed one is empty.
                DBDocumentUtils.updataDocumentThumb(doctment_id, TextUtils.isEmpty(picList.get(i).getOpPicPath()) ?
                        picList.get(i).getSrcPicPath() : picList.get(i).getOpPicPath());
            }
            // Ids are collected in picture order, so index i in the JSON matches picList.get(i).
            docFilesIds.add(file_id);
        }
        //拼接返回数据
        docFilesBean.doctmentid = doctment_id;
        docFilesBean.ids = new Gson().toJson(docFilesIds);
        //返回数据
        emitter.onNext(docFilesBean);
        emitter.onComplete();
    }

    /**
     * Makes the same per-picture inserts as saveDocument, but against an existing docId: no
     * document row is created, the thumbnail is not changed, and the emitted doctmentid is the
     * given docId.
     */
    public static void savePicsToDocument(List<PicBean> picList, int formType, long docId, ObservableEmitter<DocFilesBean> emitter) throws Exception {
        DocFilesBean docFilesBean = new DocFilesBean();
        List<Long> docFilesIds = new ArrayList<>();
        for (int i = 0; i < picList.size(); i++) {
            long file_id;
            if (formType == 2) {
                file_id = DBFileUtils.inster(picList.get(i).getSrcPicPath()
                        , picList.get(i).getOpPicPath()
                        , picList.get(i).getCropPic4PonitJson()
                        , picList.get(i).getFilter(), docId
                        , 1
                );
            } else {
                file_id = DBFileUtils.inster(picList.get(i).getSrcPicPath()
                        , picList.get(i).getOpPicPath()
                        , picList.get(i).getCropPic4PonitJson()
                        , picList.get(i).getFilter(), docId
                        , 0
                        , 2
                );
            }
            docFilesIds.add(file_id);
        }
        //拼接返回数据
        docFilesBean.doctmentid = docId;
        docFilesBean.ids = new Gson().toJson(docFilesIds);
        //返回数据
        emitter.onNext(docFilesBean);
        emitter.onComplete();
    }

    /**
     * Builds a two-card page. The new capture is oriented, corner-cropped, filtered with value 1
     * and saved as the processed file, while bytePic's stored image supplies the other card. Both
     * cards are scaled to the spec's width and height, optionally rounded, and drawn on a white
     * page; the emitted CardScanBean carries bytePic, a new bean for the capture, and the page
     * path.
     */
    public static void buildCardScanFromBytes(int chooseForm, byte[] bytes, PicBean bytePic, ObservableEmitter<CardScanBean> emitter) throws Exception {
        float[] inch = PageSizeConfig.getPageSpec(chooseForm);
        int width = (int) inch[0];
        int height = (int) inch[1];
        float corner_scale = inch[2];
        float paper_scale = inch[3];
        float unit_scale = inch[4];
        float size_scale = inch[5];
        float a4_inch = inch[6];
        // jpeg_bytes stays the raw input unless the image is landscape. In that case it is
        // replaced by a re-encode of the rotated bitmap, so corner detection sees the same
        // orientation as the saved original.
        byte[] jpeg_bytes = bytes;
        Bitmap bitmap = ImageUtils.getBitmap(bytes, 0);
        String origin_path_op = FilePathUtils.getCameraImagePath();
        if (bitmap.getWidth() > bitmap.getHeight()) {
            Bitmap rotated = ImageUtils.rotate(bitmap, 90, 0f, 0f);
            ImageUtils.save(rotated, origin_path_op, Bitmap.CompressFormat.JPEG);
            jpeg_bytes = BitmapUtil.bitmapToJpegBytes(rotated);
            BitmapUtil.recycleBitmap(rotated);
        } else {
            ImageUtils.save(bitmap, origin_path_op, Bitmap.CompressFormat.JPEG);
        }
        // Corners are found on jpeg_bytes, and encodeCorners writes the result to a temporary
        // path, which is then decoded again for filtering.
        Point[] points = CornerDetector.getInstance().decodeCorners(jpeg_bytes);
        String upload_path = FilePathUtils.getImageTmpPath();
        CornerDetector.getInstance().encodeCorners(jpeg_bytes, points, upload_path);
        Bitmap filter_bm;
        Bitmap origin_bm = ImageUtils.getBitmap(upload_path);
        //处理滤镜
        filter_bm = FilterEngine.getInstance().applyFilter(origin_bm, 1);
        Bitmap rotated_bm;
        // The filtered card is turned -90 degrees about its center whenever its orientation
        // disagrees with the spec: a spec with width above height wants a landscape card, and the
        // reverse wants a portrait one. A square spec or a square card is never rotated.
        if ((width > height && filter_bm.getWidth() < filter_bm.getHeight()) || (width < height && filter_bm.getWidth() > filter_bm.getHeight())) {
            rotated_bm = ImageUtils.rotate(filter_bm, -90, filter_bm.getWidth() / 2f, filter_bm.getHeight() / 2f);
        } else {
            rotated_bm = filter_bm;
        }
        String path_op = FilePathUtils.getCameraImagePath();
        //保存
        if (!ImageUtils.save(rotated_bm, path_op, Bitmap.CompressFormat.JPEG)) {
            // Only this processed-file save and the final page save can end the call with -10.
            emitter.onError(new LocalDisposeException("图片保存失败", -10));
            emitter.onComplete();
            return;
        }
        // Scaling to the spec's exact width and height gives both cards the same size, which the
        // layout offsets below rely on. A corner_scale of 0 keeps square corners; otherwise the
        // radius is the card width times corner_scale.
        Bitmap scaled_bm = ImageUtils.scale(rotated_bm, width, height);
        if (corner_scale != 0) {
            scaled_bm = ImageUtils.toRoundCorner(scaled_bm, scaled_bm.getWidth() * corner_scale);
        }
        // Page width is the card width times paper_scale, and page height is that width times
        // 1.4151261, truncated; a card 856 wide with paper_scale 1.5 gives a 1284 by 1817 page.
        int paper_width = (int) (scaled_bm.getWidth() * 1f * paper_scale);
        int paper_heights = (int) (paper_width * 1.4151261f);
        Bitmap bm_a4 = Bitmap.createBitmap(paper_width, paper_heights, Bitmap.Config.ARGB_8888);
        bm_a4.eraseColor(AppInit.getApplication().getResources().getColor(R.color.bg_white));

        //2.合并图片
        Bitmap bg_bm;
        // The stored picture's processed file is preferred; when its processed path is empty, the
        // source is decoded instead.
        if (!TextUtils.isEmpty(bytePic.getOpPicPath())) {
            bg_bm = ImageUtils.getBitmap(bytePic.getOpPicPath());
        } else {
            bg_bm = ImageUtils.getBitmap(bytePic.getSrcPicPath());
        }
        Bitmap rotated_bg_bm;
        if (((width > height) && (bg_bm.getWidth() < bg_bm.getHeight()))
                || ((width < height) && (bg_bm.getWidth() > bg_bm.getHeight()))) {
            rotated_bg_bm = ImageUtils.rotate(bg_bm, -90, bg_bm.getWidth() / 2f, bg_bm.getHeight() / 2f);
        } else {
            rotated_bg_bm = bg_bm;
        }
        Bitmap scaled_bg_bm = ImageUtils.scale(rotated_bg_bm, width, height);
        Bitmap filter_bm_bg;
        if (corner_scale != 0) {
            filter_bm_bg = ImageUtils.toRoundCorner(scaled_bg_bm, scaled_bg_bm.getWidth() * corner_scale);
        } else {
            filter_bm_bg = scaled_bg_bm;
        }
        //拼接
        int start_left_top = (paper_width - scaled_bm.getWidth()) / 2;
        // The vertical space left after two cards is split into thirds: one third is the gap
        // between the cards, and the rest is centered above and below. For a 1284 by 1817 page and
        // 856 by 540 cards, left is 214, the gap is 245, the first top is 246, and the second is
        // 246 + 540 + 245 = 1031.
        int bottom_top = (paper_heights - scaled_bm.getHeight() * 2) / 3;
        int start_top_top = (paper_heights - scaled_bm.getHeight() * 2 - bottom_top) / 2;
        // Both bitmaps are drawn at the same left offset and the two computed tops, fully opaque
        // at 255.
        Bitmap merged_bm = BitmapUtil.overlayBitmaps(bm_a4, filter_bm_bg, scaled_bm, start_left_top, start_top_top, start_left_top,
                start_top_top + scaled_bm.getHeight() + bottom_top, 255, false);
        String path2 = FilePathUtils.getCameraImagePath();
        // The save result is kept so that every intermediate bitmap can be recycled before the
        // success check chooses between onError and onNext.
        boolean save_success = ImageUtils.save(merged_bm, path2, Bitmap.CompressFormat.JPEG);
        BitmapUtil.recycleBitmap(bitmap);
        BitmapUtil.recycleBitmap(filter_bm);
        BitmapUtil.recycleBitmap(rotated_bm);
        BitmapUtil.recycleBitmap(scaled_bm);
        BitmapUtil.recycleBitmap(bm_a4);
        BitmapUtil.recycleBitmap(bg_bm);
        BitmapUtil.recycleBitmap(scaled_bg_bm);
        BitmapUtil.recycleBitmap(filter_bm_bg);
        BitmapUtil.recycleBitmap(merged_bm);
        if (!save_success) {
            emitter.onError(new LocalDisposeException("图片保存失败", -10));
            emitter.onComplete();
            return;
        }
        // The capture's bean gets filter 1 and its corner points as JSON, matching the filter
        // value applied above.
        CardScanBean cardScanBean = new CardScanBean(bytePic, new PicBean(origin_path_op, path_op, GsonUtils.toJson(points),
                1), path2);
        emitter.onNext(cardScanBean);
        emitter.onComplete();
    }

    /**
     * Draws two stored pictures on one page with the same orientation, scaling, rounding and
     * two-card layout as buildCardScanFromBytes, but with no capture processing. For each picture,
     * the processed file is used when its path is non-empty and the file exists, else the source
     * file; if neither is usable, the call ends with -10 before any drawing.
     */
    public static void buildCardScan(int chooseForm, PicBean bytePic, PicBean picBean, ObservableEmitter<CardScanBean> emitter) throws Exception {
        float[] inch = PageSizeConfig.getPageSpec(chooseForm);
        int width = (int) inch[0];
        int height = (int) inch[1];
        float corner_scale = inch[2];
        float paper_scale = inch[3];
        Bitmap filter_bm;
        if (!TextUtils.isEmpty(bytePic.getOpPicPath()) && FileUtils.isFileExists(bytePic.getOpPicPath())) {
            filter_bm = ImageUtils.getBitmap(bytePic.getOpPicPath());
        } else {
            if (TextUtils.isEmpty(bytePic.getSrcPicPath()) || !FileUtils.isFileExists(bytePic.getSrcPicPath())) {
                emitter.onError(new LocalDisposeException("图片数据异常", -10));
                emitter.onComplete();
                return;
            }
            filter_bm = ImageUtils.getBitmap(bytePic.getSrcPicPath());
        }
        Bitmap rotated_bm;
        if ((width > height && filter_bm.getWidth() < filter_bm.getHeight()) ||
                (width < height && filter_bm.getWidth() > filter_bm.getHeight())) {
            rotated_bm = ImageUtils.rotate(filter_bm, -90, filter_bm.getWidth() / 2f, filter_bm.getHeight() / 2f);
        } else {
            rotated_bm = filter_bm;
        }
        Bitmap scaled_bm = ImageUtils.scale(rotated_bm, width, height);
        Bitmap filter_bm_f;
        if (corner_scale != 0) {
            filter_bm_f = ImageUtils.toRoundCorner(scaled_bm, scaled_bm.getWidth() * corner_scale);
        } else {
            filter_bm_f = scaled_bm;
        }
        //2.合并图片
        Bitmap bg_bm;
        if (!TextUtils.isEmpty(picBean.getOpPicPath()) && FileUtils.isFileExists(picBean.getOpPicPath())) {
            bg_bm = ImageUtils.getBitmap(picBean.getOpPicPath());
        } else {
            if (TextUtils.isEmpty(picBean.getSrcPicPath()) || !FileUtils.isFileExists(picBean.getSrcPicPath())) {
                emitter.onError(new LocalDisposeException("图片数据异常", -10));
                emitter.onComplete();
                return;
            }
            bg_bm = ImageUtils.getBitmap(picBean.getSrcPicPath());
        }
        Bitmap rotated_bg_bm;
        // Like the front card, the background card is rotated whenever its orientation differs
        // from the page spec's.
        if (((width > height) && (bg_bm.getWidth() < bg_bm.getHeight()))
                || ((width < height) && (bg_bm.getWidth() > bg_bm.getHeight()))) {
            rotated_bg_bm = ImageUtils.rotate(bg_bm, -90, bg_bm.getWidth() / 2f, bg_bm.getHeight() / 2f);
        } else {
            rotated_bg_bm = bg_bm;
        }
        Bitmap scaled_bg_bm = ImageUtils.scale(rotated_bg_bm, width, height);
        Bitmap filter_bm_bg;
        if (corner_scale != 0) {
            filter_bm_bg = ImageUtils.toRoundCorner(scaled_bg_bm, scaled_bg_bm.getWidth() * corner_scale);
        } else {
            filter_bm_bg = scaled_bg_bm;
        }
        //拼接
        int paper_width = (int) (filter_bm_bg.getWidth() * paper_scale);
        // Page width is derived from the second picture's card, and height again uses the
        // 1.4151261 factor.
        int paper_height = (int) (paper_width * 1.4151261f);

        Bitmap bm_a4 = Bitmap.createBitmap(paper_width, paper_height, Bitmap.Config.ARGB_8888);
        bm_a4.eraseColor(AppInit.getApplication().getResources().getColor(R.color.bg_white));

        // The offsets use the second card's size for both cards, which holds because both were
        // scaled to the same spec width and height.
        int start_left_top = (paper_width - filter_bm_bg.getWidth()) / 2;
        int bottom_top = (paper_height - filter_bm_bg.getHeight() * 2) / 3;
        int start_top_top = (paper_height - filter_bm_bg.getHeight() * 2 - bottom_top) / 2;
        Bitmap merged_bm = BitmapUtil.overlayBitmaps(bm_a4, filter_bm_f, filter_bm_bg,
                start_left_top, start_top_top, start_left_top,
                start_top_top + filter_bm_bg.getHeight() + bottom_top,
                255, false);
        String path = FilePathUtils.getCameraImagePath();
        boolean save_success = ImageUtils.save(merged_bm, path, Bitmap.CompressFormat.JPEG);
        //回收图片
        BitmapUtil.recycleBitmap(filter_bm);
        BitmapUtil.recycleBitmap(rotated_bm);
        BitmapUtil.recycleBitmap(scaled_bm);
        BitmapUtil.recycleBitmap(filter_bm_f);
        BitmapUtil.recycleBitmap(bg_bm);
        BitmapUtil.recycleBitmap(rotated_bg_bm);
        BitmapUtil.recycleBitmap(filter_bm_bg);
        BitmapUtil.recycleBitmap(scaled_bg_bm);
        BitmapUtil.recycleBitmap(bm_a4);
        BitmapUtil.recycleBitmap(merged_bm);
        if (!save_success) {
            emitter.onError(new LocalDisposeException("图片保存失败", -10));
            emitter.onComplete();
            return;
        }
        // The emitted bean returns both input beans unchanged, together with the path of the new
        // page.
        emitter.onNext(new CardScanBean(bytePic, picBean, path));
        emitter.onComplete();
    }

    /**
     * Single-card variant: the picture is oriented to the spec, scaled, optionally rounded, and
     * centered on a white page whose width is the card width times paper_scale and whose height is
     * that width times 1.4151261. The emitted bean has no second picture.
     */
    public static void buildSingleCardScan(int chooseForm, PicBean bytePic, ObservableEmitter<CardScanBean> emitter) throws Exception {
        float[] inch = PageSizeConfig.getPageSpec(chooseForm);
        int width = (int) inch[0];
        int height = (int) inch[1];
        float corner_scale = inch[2];
        float paper_scale = inch[3];
        Bitmap filter_bm;
        if (!TextUtils.isEmpty(bytePic.getOpPicPath()) && FileUtils.isFileExists(bytePic.getOpPicPath())) {
            filter_bm = ImageUtils.getBitmap(bytePic.getOpPicPath());
        } else {
            if (TextUtils.isEmpty(bytePic.getSrcPicPath()) || !FileUtils.isFileExists(bytePic.getSrcPicPath())) {
                emitter.onError(new LocalDisposeException("图片数据异常", -10));
                emitter.onComplete();
                return;
            }
            filter_bm = ImageUtils.getBitmap(bytePic.getSrcPicPath());
        }
        Bitmap rotated_bm;
        if ((width > height && filter_bm.getWidth() < filter_bm.getHeight()) ||
                (width < height && filter_bm.getWidth() > filter_bm.getHeight())) {
            rotated_bm = ImageUtils.rotate(filter_bm, -90, filter_bm.getWidth() / 2f, filter_bm.getHeight() / 2f);
        } else {
            rotated_bm = filter_bm;
        }
        Bitmap scaled_bm = ImageUtils.scale(rotated_bm, width, height);
        Bitmap filter_bm_f;
        if (corner_scale != 0) {
            filter_bm_f = ImageUtils.toRoundCorner(scaled_bm, scaled_bm.getWidth() * corner_scale);
        } else {
            filter_bm_f = scaled_bm;
        }
        //生成白色a4纸
        int paper_width = (int) (filter_bm_f.getWidth() * paper_scale);
        int paper_height = (int) (paper_width * 1.4151261f);

        Bitmap bm_a4 = Bitmap.createBitmap(paper_width, paper_height, Bitmap.Config.ARGB_8888);
        bm_a4.eraseColor(AppInit.getApplication().getResources().getColor(R.color.bg_white));

        // Centering example: an 856 by 540 card on a 1284 by 1817 page is drawn at (214, 638),
        // fully opaque.
        Bitmap bitmap = ImageUtils.addImageWatermark(bm_a4, filter_bm_f, (paper_width - filter_bm_f.getWidth()) / 2,
                (paper_height - filter_bm_f.getHeight()) / 2, 255);

        String path = FilePathUtils.getCameraImagePath();
        boolean save_success = ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG);
        //回收图片
        BitmapUtil.recycleBitmap(filter_bm);
        BitmapUtil.recycleBitmap(scaled_bm);
        BitmapUtil.recycleBitmap(rotated_bm);
        BitmapUtil.recycleBitmap(bm_a4);
        BitmapUtil.recycleBitmap(filter_bm_f);
        BitmapUtil.recycleBitmap(bitmap);
        if (!save_success) {
            emitter.onError(new LocalDisposeException("图片保存失败", -10));
            emitter.onComplete();
            return;
        }
        emitter.onNext(new CardScanBean(bytePic, null, path));
        emitter.onComplete();
    }

    /**
     * Capture-only processing: the bytes are oriented and saved as the original, corner-cropped
     * into a temporary file, filtered with value 1, turned to match the spec orientation, and
     * saved as the processed file. Of the spec, only inch[0] and inch[1] affect the result,
     * through that orientation check.
     */
    public static void cropAndSaveBytes(int chooseForm, byte[] bytes, ObservableEmitter<PicBean> emitter) throws Exception {
        float[] inch = PageSizeConfig.getPageSpec(chooseForm);
        int width = (int) inch[0];
        int height = (int) inch[1];
        float corner_scale = inch[2];
        float paper_scale = inch[3];
        float unit_scale = inch[4];
        float size_scale = inch[5];
        float a4_inch = inch[6];
        Bitmap bitmap = ImageUtils.getBitmap(bytes, 0);
        String origin_path_op = FilePathUtils.getCameraImagePath();
        byte[] jpeg_bytes;
        // A landscape capture is saved rotated and re-encoded so that detection runs on the same
        // pixels as the stored original; a portrait one reuses the input bytes.
        if (bitmap.getWidth() > bitmap.getHeight()) {
            Bitmap rotated = ImageUtils.rotate(bitmap, 90, 0f, 0f);
            ImageUtils.save(rotated, origin_path_op, Bitmap.CompressFormat.JPEG);
            jpeg_bytes = BitmapUtil.bitmapToJpegBytes(rotated);
            BitmapUtil.recycleBitmap(rotated);
        } else {
            ImageUtils.save(bitmap, origin_path_op, Bitmap.CompressFormat.JPEG);
            jpeg_bytes = bytes;
        }
        Point[] points = CornerDetector.getInstance().decodeCorners(jpeg_bytes);
        String upload_path = FilePathUtils.getImageTmpPath();
        CornerDetector.getInstance().encodeCorners(jpeg_bytes, points, upload_path);
        Bitmap origin_bm = ImageUtils.getBitmap(upload_path);
        Bitmap filter_bm = FilterEngine.getInstance().applyFilter(origin_bm, 1);
        Bitmap rotated_bm;
        if ((width > height && filter_bm.getWidth() < filter_bm.getHeight()) || (width < height && filter_bm.getWidth() > filter_bm.getHeight())) {
            rotated_bm = ImageUtils.rotate(filter_bm, -90, filter_bm.getWidth() / 2f, filter_bm.getHeight() / 2f);
        } else {
            rotated_bm = filter_bm;
        }
        String path_op = FilePathUtils.getCameraImagePath();
        boolean save_success = ImageUtils.save(rotated_bm, path_op, Bitmap.CompressFormat.JPEG);
        // The bean is built before the save check but emitted only when the processed file was
        // written; on failure the observer gets -10.
        PicBean picBean = new PicBean(origin_path_op, path_op, GsonUtils.toJson(points), 1);
        BitmapUtil.recycleBitmap(bitmap);
        BitmapUtil.recycleBitmap(filter_bm);
        BitmapUtil.recycleBitmap(rotated_bm);
        if (!save_success) {
            emitter.onError(new LocalDisposeException("图片保存失败", -10));
            emitter.onComplete();
            return;
        }
        emitter.onNext(picBean);
        emitter.onComplete();
    }

    /**
     * Runs the capture steps of cropAndSaveBytes followed by the single-card page of
     * buildSingleCardScan in one pass: orient and save the original, detect corners, crop, filter
     * with 1, match the spec orientation, save the processed file, then scale, round and center on
     * a white page. The emitted CardScanBean holds the new picture as its first bean, no second
     * bean, and the page path.
     */
    private void processAndSaveCard(int chooseForm, byte[] bytes, ObservableEmitter<CardScanBean> emitter) throws Exception {
        long time1 = System.currentTimeMillis();
        float[] inch = PageSizeConfig.getPageSpec(chooseForm);
        int width = (int) inch[0];
        int height = (int) inch[1];
        float corner_scale = inch[2];
        float paper_scale = inch[3];
        float unit_scale = inch[4];
        float size_scale = inch[5];
        float a4_inch = inch[6];
        byte[] jpeg_bytes = bytes;
        //1.旋转
        Bitmap bitmap = ImageUtils.getBitmap(bytes, 0);
        String origin_path_op = FilePathUtils.getCameraImagePath();
        new StringBuilder().append("旋转 1: ").append(System.currentTimeMillis() - time1);
        if (bitmap.getWidth() > bitmap.getHeight()) {
            Bitmap rotated = ImageUtils.rotate(bitmap, 90, 0f, 0f);
            ImageUtils.save(rotated, origin_path_op, Bitmap.CompressFormat.JPEG);
            jpeg_bytes = BitmapUtil.bitmapToJpegBytes(rotated);
            BitmapUtil.recycleBitmap(rotated);
        } else {
            ImageUtils.save(bitmap, origin_path_op, Bitmap.CompressFormat.JPEG);
        }
        //2.裁剪
        new StringBuilder().append("裁剪: ").append(System.currentTimeMillis() - time1);
        Point[] points = CornerDetector.getInstance().decodeCorners(jpeg_bytes);
        String upload_path = FilePathUtils.getImageTmpPath();
        CornerDetector.getInstance().encodeCorners(jpeg_bytes, points, upload_path);
        Bitmap filter_bm;
        Bitmap origin_bm = ImageUtils.getBitmap(upload_path);
        //3.加滤镜
        filter_bm = FilterEngine.getInstance().applyFilter(origin_bm, 1);
        new StringBuilder().append("加滤镜: ").append(System.currentTimeMillis() - time1);
        new StringBuilder().append("旋转 2: ").append(System.currentTimeMillis() - time1);
        if ((width > height && filter_bm.getWidth() < filter_bm.getHeight()) || (width < height && filter_bm.getWidth() > filter_bm.getHeight())) {
            filter_bm = ImageUtils.rotate(filter_bm, -90, filter_bm.getWidth() / 2f, bitmap.getHeight() / 2f);
        }
        //4.保存
        new StringBuilder().append("保存: ").append(System.currentTimeMillis() - time1);
        String path_op = FilePathUtils.getCameraImagePath();
        // A failed processed-file save stops the call before any page is built.
        if (!ImageUtils.save(filter_bm, path_op, Bitmap.CompressFormat.JPEG)) {
            emitter.onError(new LocalDisposeException("图片保存失败", -10));
            emitter.onComplete();
            return;
        }
        //5.压缩
        new StringBuilder().append("压缩: ").append(System.currentTimeMillis() - time1);
        Bitmap scaled_bm = ImageUtils.scale(filter_bm, width, height);
        //6.圆角
        new StringBuilder().append("圆角: ").append(System.currentTimeMillis() - time1);
        Bitmap round_bm;
        if (corner_scale != 0) {
            round_bm = ImageUtils.toRoundCorner(scaled_bm, scaled_bm.getWidth() * corner_scale);
        } else {
            round_bm = scaled_bm;
        }
        //填充白底
        new StringBuilder().append("生成白色a4纸: ").append(System.currentTimeMillis() - time1);
        // Page size follows the same rule as the other card builders: width is the card width
        // times paper_scale, and height is that width times 1.4151261.
        int paper_width = (int) (round_bm.getWidth() * 1f * paper_scale);
        int paper_heights = (int) (paper_width * 1.4151261f);
        Bitmap bm_a4 = Bitmap.createBitmap(paper_width, paper_heights, Bitmap.Config.ARGB_8888);
        bm_a4.eraseColor(AppInit.getApplication().getResources().getColor(R.color.bg_white));
        // The card is centered on the white page at full opacity.
        Bitmap merged_bm = ImageUtils.addImageWatermark(bm_a4, round_bm, (paper_width - round_bm.getWidth()) / 2,
                (paper_heights - round_bm.getHeight()) / 2, 255);
        new StringBuilder().append("最终保存 : ").append(System.currentTimeMillis() - time1);
        String path = FilePathUtils.getCameraImagePath();
        boolean save_success = ImageUtils.save(merged_bm, path, Bitmap.CompressFormat.JPEG);
        BitmapUtil.recycleBitmap(bitmap);
        BitmapUtil.recycleBitmap(scaled_bm);
        BitmapUtil.recycleBitmap(filter_bm);
        BitmapUtil.recycleBitmap(bm_a4);
        BitmapUtil.recycleBitmap(round_bm);
        BitmapUtil.recycleBitmap(merged_bm);
        if (!save_success) {
            emitter.onError(new LocalDisposeException("图片保存失败", -10));
            emitter.onComplete();
            return;
        }
        // The new bean gets filter 1 and the detected corners as JSON, matching what was applied
        // above.
        CardScanBean cardScanBean = new CardScanBean(new PicBean(origin_path_op, path_op, GsonUtils.toJson(points)
                , 1), null, path);
        new StringBuilder().append("保存完成 : ").append(System.currentTimeMillis() - time1);
        emitter.onNext(cardScanBean);
        emitter.onComplete();
    }

    /**
     * Each of the four event handlers forwards data from its event to one view method and keeps no
     * state.
     */
    private void onTakePicturesUpdate(TakePicturesUpdataEvent event) throws Exception {
        view.showMessage(event.getPathsData());
    }

    /**
     * Card-capture updates go to showText rather than to showMessage.
     */
    private void onTakePicturesCardUpdate(TakePicturesCardUpdataEvent event) throws Exception {
        view.showText(event.getPathsData());
    }

    /**
     * The event's string is passed on to showPath.
     */
    private void onFinishActy(FinishActyEvent event) throws Exception {
        view.showPath(event.getActyStr());
    }

    /**
     * Position and item are forwarded together to showPicItem.
     */
    private void onPicUpdate(PicUpdateEvent event) throws Exception {
        view.showPicItem(event.postion, event.item);
    }
}
