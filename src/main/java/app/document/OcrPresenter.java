/*
 * Drives an image and document screen: it recognizes text on a page image through remote
 * recognition calls, turns the structured result into labeled lines, and stores that text on the
 * file record; it also exports pages as PDF or zip, renders one page to PDF, watermarks a page,
 * deletes a file record and copies an image into an album folder. Each public action shows the
 * loading dialog, runs its work inside an Rx chain composed with RxResponseTransformers, and
 * dismisses the dialog in both onNext and onError. Every subscription goes through addDisposable,
 * so it lives and dies with the presenter. After a successful recognition, usage is charged:
 * signed-in users are reported to the server, and guests only have local counters reduced. The
 * static helpers do the blocking file and database work, and they are the parts the chains call.
 */
package app.document;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.common.EventBus;

import app.config.AccountQuota;

import app.api.ApiRequester;

import app.contract2.ImageContract;

import app.init2.AppInit;

import app.ocr.AppConfig;
import app.ocr.FileConstants;

import pdf.export.PdfUtils;

import app.prefs.AppPrefs;
import app.prefs.OcrUsage;
import app.prefs.ScannerSettings;

import app.ui.base.BasePresenter;

import app.util4.FilePathUtils;
import app.util4.ImagePathResolver;
import app.util4.WatermarkUtil;
import app.util4.LinkUtils;
import app.util4.ListUtils;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.BankCardBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.BusinessCardBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.BusinessLicenseBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.DrivingLicenseBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.GeneralScanBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.IdCardBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.LocationInfoScanBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.PassportBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.TaxiReceiptBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.VatInvoiceBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.AddUserAppNum1Bean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.FileUpdateEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.SignatureMarkSuccessEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataDocumentListEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataFileListEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataPicEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.BaiduServerException;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ZipUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for ImageContract.ImageView2. The `view` and `dataManager` fields come from
 * BasePresenter, and attachView must run before any action method so that `view` is set and the
 * event listeners exist.
 */
public class OcrPresenter extends BasePresenter<ImageContract.ImageView2> implements ImageContract.ImagePresenter {

    /**
     * Subscribes to three event types and moves each onto the Android main thread before the
     * handler touches the view. Each subscription is kept with addDisposable so it is disposed
     * together with the request chains. Only attachView calls this; a second call would add a
     * second listener per type, and every event would then reach the view twice.
     */
    public final void subscribeEvents(){
        addDisposable(EventBus.getDefault().observe(UpdataPicEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onPicUpdated));
        addDisposable(EventBus.getDefault().observe(SignatureMarkSuccessEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onSignatureMarkSuccess));
        addDisposable(EventBus.getDefault().observe(FileUpdateEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onFileUpdated));
    }

    private void onPicUpdated(UpdataPicEvent event) throws Exception{
        // Hands the picture bean carried by the event straight to the view's detail display;
        // nothing is stored on the presenter.
        view.showPicDetail(event.getPicBean());
    }

    private void onSignatureMarkSuccess(SignatureMarkSuccessEvent event) throws Exception{
        // A signature or mark edit finished elsewhere; the edited picture bean is forwarded for
        // redisplay.
        view.showPicEdited(event.getPicBean());
    }

    private void onFileUpdated(FileUpdateEvent event) throws Exception{
        // Passes both the updated file bean and its status flag through, so the view can decide
        // how to refresh that one item.
        view.showFileItem(event.fileBean, event.status);
    }

    @Override
    public void attachView(ImageContract.ImageView2 mvpView) {
        // The base class must store the view first, because the event handlers subscribed next
        // dereference `view` as soon as an event arrives.
        super.attachView(mvpView);
        subscribeEvents();
    }

    @Override
    public void exportPdfFiles(List<FileBean> fileBeans, String pdfName, String signUrl,String pwd) {
        // The dialog is shown before the chain starts, and each exit path below dismisses it
        // exactly once.
        view.showLoadingDialog();
        // Observable.just emits the list once, and map runs exportPdf inside the chain, so any
        // exception thrown while building, watermarking or renaming the PDF reaches onError
        // instead of the caller.
        addDisposable(Observable.just(fileBeans)
                .map(fileBeanList -> exportPdf(pdfName,signUrl,pwd,fileBeanList))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String savedPath) {
                        // The dialog is dismissed before the saved path is shown, so any follow-up
                        // UI the view opens is not covered by it.
                        OcrPresenter.this.view.dismissLoadingDialog();
                        OcrPresenter.this.view.showSavedPath(savedPath);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // super.onError lets ErrorHandlingObserver report the failure through the
                        // view first; the dismissal then follows so the dialog never outlives a
                        // failed export.
                        super.onError(throwable);
                        OcrPresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 导出图片
     */
    @Override
    public void generatePdf(FileBean fileBean) {
        // Despite its name, this renders the single page's image into a one-page PDF at a fresh
        // camera image path and passes that path to view.showPdf.
        view.showLoadingDialog();
        // The emitted renderFileBean is the same object as fileBean, since just(fileBean) emits
        // exactly that reference.
        addDisposable(Observable.just(fileBean)
                .map(renderFileBean -> renderFileToImage(fileBean,renderFileBean))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String savedPath) {
                        OcrPresenter.this.view.dismissLoadingDialog();
                        OcrPresenter.this.view.showPdf(savedPath);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        OcrPresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 导出zip
     */
    @Override
    public void exportZipFiles(List<FileBean> fileBeans, String zipName) {
        // Zips the chosen pages' images on the chain and hands the resulting zip path to
        // showSavedPath, the same callback the PDF export uses.
        view.showLoadingDialog();
        addDisposable(Observable.just(fileBeans)
                .map(fileBeanList -> exportZip(zipName,fileBeanList))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String zipPath) {
                        OcrPresenter.this.view.dismissLoadingDialog();
                        OcrPresenter.this.view.showSavedPath(zipPath);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        OcrPresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 识别身份证
     */
    @Override
    public void recognizeIdCardPage(long documentId, String filePath) {
            // recognizeIdCard is called through flatMap because it returns its own
            // ObservableSource: compressing, encoding, the network request and the database save
            // all happen inside it, and the outer just only supplies the path.
            view.showLoadingDialog();
            addDisposable(Observable.just(filePath).flatMap(path -> recognizeIdCard(documentId,path))
                    .compose(RxResponseTransformers.ioMainTransformer())
                    .subscribeWith(new ErrorHandlingObserver<Long>(view) {
                        @Override
                        public void onNext(Long fileId) {
                            // Charging happens only after the result is saved, so a failed
                            // recognition costs nothing. Without a token a local guest counter is
                            // consumed; with one, addUserAppNum(103) reports the use. That report
                            // runs as its own subscription, so the dialog is dismissed without
                            // waiting for it.
                            if (!AppPrefs.hasToken()) {
                                OcrUsage.consumeUnloginOtherOcr();
                            } else {
                                addUserAppNum(103);
                            }
                            OcrPresenter.this.view.dismissLoadingDialog();
                            OcrPresenter.this.view.showOcrResult();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            OcrPresenter.this.view.dismissLoadingDialog();
                        }
                    }));
    }

    /**
     * 识别银行卡
     */
    @Override
    public void recognizeBankCardPage(long fieldBeanDocumentId,String filePath) {
        view.showLoadingDialog();
        // Same flow as the ID card page; a successful bank card result is charged under identifier
        // 104 for signed-in users.
        addDisposable(Observable.just(filePath).flatMap(path -> recognizeBankCard(fieldBeanDocumentId, path))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view) {
                    @Override
                    public void onNext(Long fileId) {
                        if (!AppPrefs.hasToken()) {
                            OcrUsage.consumeUnloginOtherOcr();
                        } else {
                            addUserAppNum(104);
                        }
                        OcrPresenter.this.view.dismissLoadingDialog();
                        OcrPresenter.this.view.showOcrResult();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        OcrPresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 识别护照
     */
    @Override
    public void recognizePassportPage(long documentId, String filePath) {
        view.showLoadingDialog();
        // Same flow as the ID card page; passport results are charged under identifier 105.
        addDisposable(Observable.just(filePath)
                .flatMap(path -> recognizePassport(documentId, path))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view) {
                    @Override
                    public void onNext(Long fileId) {
                        if (!AppPrefs.hasToken()) {
                            OcrUsage.consumeUnloginOtherOcr();
                        } else {
                            addUserAppNum(105);
                        }
                        OcrPresenter.this.view.dismissLoadingDialog();
                        OcrPresenter.this.view.showOcrResult();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        OcrPresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 识别出租车的发票信息
     */
    @Override
    public void recognizeTaxiPage(long documentId, String filePath) {
        view.showLoadingDialog();
        // Same flow as the ID card page; taxi receipt results are charged under identifier 109.
        addDisposable(Observable.just(filePath)
                .flatMap(path -> recognizeTaxiReceipt(documentId,path))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view) {
                    @Override
                    public void onNext(Long fileId) {
                        if (!AppPrefs.hasToken()) {
                            OcrUsage.consumeUnloginOtherOcr();
                        } else {
                            addUserAppNum(109);
                        }

                        OcrPresenter.this.view.dismissLoadingDialog();
                        OcrPresenter.this.view.showOcrResult();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        OcrPresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 识别驾驶证
     */
    @Override
    public void recognizeDrivingLicensePage(long documentId, String filePath) {
        view.showLoadingDialog();
        // Same flow as the ID card page; driving license results are charged under identifier 106.
        addDisposable(Observable.just(filePath)
                .flatMap(path -> recognizeDrivingLicense(documentId,path))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view) {
                    @Override
                    public void onNext(Long fileId) {
                        if (!AppPrefs.hasToken()) {
                            OcrUsage.consumeUnloginOtherOcr();
                        } else {
                            addUserAppNum(106);
                        }
                        OcrPresenter.this.view.dismissLoadingDialog();
                        OcrPresenter.this.view.showOcrResult();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        OcrPresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 识别营业执照
     */
    @Override
    public void recognizeBusinessLicensePage(long documentId, String filePath) {
        view.showLoadingDialog();
        // Same flow as the ID card page; business license results are charged under identifier
        // 107.
        addDisposable(Observable.just(filePath)
                .flatMap(path -> recognizeBusinessLicense(documentId,path))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view) {
                    @Override
                    public void onNext(Long fileId) {
                        if (!AppPrefs.hasToken()) {
                            OcrUsage.consumeUnloginOtherOcr();
                        } else {
                            addUserAppNum(107);
                        }
                        OcrPresenter.this.view.dismissLoadingDialog();
                        OcrPresenter.this.view.showOcrResult();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        OcrPresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 识别通用文字
     */
    @Override
    public void recognizeText(long documentId, String filePath) {
        view.showLoadingDialog();
        // General text recognition is charged differently from the card types, as shown in onNext.
        // The observer is also given the message "识别失败" for its own error reporting.
        addDisposable(Observable.just(filePath)
                .flatMap(path -> recognizeGeneralScan(documentId,path))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view, "识别失败") {
                    @Override
                    public void onNext(Long fileId) {
                        // The token test is inverted compared with the card handlers. Signed-in
                        // users go through addDefaultAppNum, which always reports identifier 101.
                        // Guests call reduceUnloginNormalOcr(1) rather than
                        // consumeUnloginOtherOcr, so plain text draws on a different guest
                        // allowance than the card and invoice types.
                        if (AppPrefs.hasToken()) {
                                addDefaultAppNum();
                        } else {
                            OcrUsage.reduceUnloginNormalOcr(1);
                        }
                        OcrPresenter.this.view.dismissLoadingDialog();
                        OcrPresenter.this.view.showOcrResult();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        OcrPresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 名片识别
     */
    @Override
    public void recognizeBusinessCardPage(long documentId, String filePath) {
        view.showLoadingDialog();
        // Same flow as the ID card page; business card results are charged under identifier 110.
        addDisposable(Observable.just(filePath)
                .flatMap(path -> recognizeBusinessCard(documentId,path))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view) {
                    @Override
                    public void onNext(Long fileId) {
                        if (!AppPrefs.hasToken()) {
                            OcrUsage.consumeUnloginOtherOcr();
                        } else {
                            addUserAppNum(110);
                        }
                        OcrPresenter.this.view.dismissLoadingDialog();
                        OcrPresenter.this.view.showOcrResult();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        OcrPresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 识别增值税发票
     */
    @Override
    public void recognizeTaxPage(long documentId,String filePath) {
        view.showLoadingDialog();
        // Same flow as the ID card page; VAT invoice results are charged under identifier 108.
        addDisposable(Observable.just(filePath)
                .flatMap(path -> recognizeVatInvoice(documentId,path))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view) {
                    @Override
                    public void onNext(Long fileId) {
                        if (!AppPrefs.hasToken()) {
                            OcrUsage.consumeUnloginOtherOcr();
                        } else {
                            addUserAppNum(108);
                        }
                        OcrPresenter.this.view.dismissLoadingDialog();
                        OcrPresenter.this.view.showOcrResult();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        OcrPresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 删除文件
     */
    @Override
    public void deleteImage(long documentId,long fileBeanFileId, boolean editable) {
        view.showLoadingDialog();
        // The map lambda passes both the captured id and the emitted one, which are the same
        // value. deleteFileBean keys the deletion on documentId and fileBeanFileId, and the
        // database helper's Boolean becomes the onNext value.
        addDisposable(Observable.just(fileBeanFileId)
                .map(fileId -> deleteFileBean(documentId,fileBeanFileId,fileId))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Boolean>(view, "删除失败") {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        OcrPresenter.this.view.dismissLoadingDialog();
                        // The view is told first, with the editable flag it was given; then two
                        // bus events go out so other list screens reload. These events are posted
                        // only on success, never from onError.
                        OcrPresenter.this.view.showDeleteSuccess(editable);
                        EventBus.getDefault().post(new UpdataFileListEvent());
                        EventBus.getDefault().post(new UpdataDocumentListEvent(false));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        OcrPresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 处理图片并保存
     */
    @Override
    public void addWatermark(FileBean fileBean, String imgPath) {
        view.showLoadingDialog();
        // Observable.create hands the emitter to cropAndSaveImage, which emits the new image path
        // and completes. An exception thrown inside create is routed to the error callback.
        addDisposable(Observable.create(emitter -> cropAndSaveImage(fileBean,imgPath,emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribe(picBean -> onCropSaved(picBean),throwable -> onCropFailed(throwable)));
    }

    /**
     * 识别位置信息
     */
    @Override
    public void recognizeHandwriting(long documentId, String imgPath, String extra) {
        view.showLoadingDialog();
        // Despite this method's name, the chain goes through recognizeLocationInfo, which sends
        // the image to dataManager.recognizeHandwriting and stores the lines it returns. A success
        // is charged under identifier 111.
        addDisposable(Observable.just(imgPath)
                .flatMap(path -> recognizeLocationInfo(documentId, path))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view) {
                    @Override
                    public void onNext(Long ids) {
                        if (!AppPrefs.hasToken()) {
                            OcrUsage.consumeUnloginOtherOcr();
                        } else {
                            addUserAppNum(111);
                        }
                        OcrPresenter.this.view.dismissLoadingDialog();
                        OcrPresenter.this.view.showOcrResult();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        OcrPresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }


    /**
     * 保存图片到相册
     */
    @Override
    public void saveImageToAlbum(String imgPath,String inputStr) {
        view.showLoadingDialog();
        // The emitted newName equals inputStr. saveToAlbum therefore receives imgPath as the
        // destination folder prefix and inputStr as the path of the image to copy.
        addDisposable(Observable.just(inputStr)
                .map(newName-> saveToAlbum(imgPath,inputStr,newName))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {

                    @Override
                    public void onNext(String imagePath) {
                        OcrPresenter.this.view.dismissLoadingDialog();
                        // An empty or null path means the source image did not exist and nothing
                        // was copied, so the failure toast is shown even though the chain
                        // succeeded.
                        if (!TextUtils.isEmpty(imagePath)) {
                            OcrPresenter.this.view.showSaveAlbumSuccess(imagePath);
                        } else {
                            OcrPresenter.this.view.showToast("保存相册失败");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        OcrPresenter.this.view.dismissLoadingDialog();
                        // Unlike the other handlers, this one adds its own toast after the base
                        // observer's handling, so the user always sees "保存相册失败" on a thrown error.
                        OcrPresenter.this.view.showToast("保存相册失败");
                    }
                }));
    }


    /**
     * 定位的地址信息
     */
    private ObservableSource<Long> recognizeLocationInfo(long fileBeanId, String imgPath) throws Exception {
        // Every recognize helper below follows the same preparation: choose the file, possibly
        // swap in a reduced copy, Base64-encode it and build the request. This code runs
        // synchronously when the outer flatMap invokes the method, so an I/O or encoding exception
        // becomes the chain's onError.
        String path = imgPath;
        // 图片过大时需要压缩
        if (FileUtils.getFileLength(imgPath) > FileConstants.fileSizeMinBytes) {
            // Files larger than FileConstants.fileSizeMinBytes are replaced by a copy that
            // ImagePathResolver.resolve writes into the OCR temp dir under a generated name;
            // smaller files are sent as they are. Only the save helpers empty that dir, and only
            // after a successful store.
            path = ImagePathResolver.resolve(view.getViewContext(), imgPath, FilePathUtils.getOcrTmpDir(), FilePathUtils.generateImageName());
        }
        File file = FileUtils.getFileByPath(path);
        String base64Str = ApiRequester.fileToBase64(file);

        // baiduResponseTransformer unwraps the service response before the result is stored. map
        // is used here because saveLocationInfoResult returns a plain Long and has no way to turn
        // an empty result into an error.
        return dataManager.recognizeHandwriting(base64Str)
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .map(bean -> saveLocationInfoResult(fileBeanId, bean));

    }

    /**
     * 识别身份证
     */
    private ObservableSource<Long> recognizeIdCard(long documentBeanId, String imgPath) throws Exception {
        String path = imgPath;
        // 图片过大时需要压缩
        if (FileUtils.getFileLength(imgPath) > FileConstants.fileSizeMinBytes) {
            path = ImagePathResolver.resolve(view.getViewContext(), imgPath, FilePathUtils.getOcrTmpDir(), FilePathUtils.generateImageName());
        }
        File file = FileUtils.getFileByPath(path);
        String base64Str = ApiRequester.fileToBase64(file);

        // flatMap is used because saveIdCardText returns an ObservableSource. That lets it emit
        // Observable.error for a bad image status or a missing result, and the error then reaches
        // the page's onError without any usage being charged.
        return dataManager.recognizeIdCard(base64Str)
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .flatMap(idCardBean -> saveIdCardText(documentBeanId, idCardBean));
    }

    /**
     * 识别通用文字
     */
    private ObservableSource<Long> recognizeGeneralScan(long documentBeanId, String imgPath) throws Exception {

        String path = imgPath;
        // 图片过大时需要压缩
        if (FileUtils.getFileLength(imgPath) > FileConstants.fileSizeMinBytes) {
            path = ImagePathResolver.resolve(view.getViewContext(), imgPath, FilePathUtils.getOcrTmpDir(), FilePathUtils.generateImageName());
        }
        File file = FileUtils.getFileByPath(path);
        String base64Str = ApiRequester.fileToBase64(file);
        // The saved scan-language index selects an entry of AppConfig.languageCodes. An index at
        // or beyond the array length throws ArrayIndexOutOfBoundsException before any request is
        // made.
        int type = ScannerSettings.getScanLanguageIndex();
        // The language code goes with the image, and the map stores the joined text lines under
        // documentBeanId.
        return dataManager.scanGeneralText(base64Str, AppConfig.languageCodes[type])
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .map(bean -> saveGeneralScanResult(documentBeanId, bean));
    }

    /**
     * 识别名片
     */
    private ObservableSource<Long> recognizeBusinessCard(long documentBeanId, String imgPath) throws Exception {

        String path = imgPath;
        // 图片过大时需要压缩
        if (FileUtils.getFileLength(imgPath) > FileConstants.fileSizeMinBytes) {
            path = ImagePathResolver.resolve(view.getViewContext(), imgPath, FilePathUtils.getOcrTmpDir(), FilePathUtils.generateImageName());
        }
        File file = FileUtils.getFileByPath(path);
        String base64Str = ApiRequester.fileToBase64(file);
        // Business card results go through flatMap so saveBusinessCardResult can reject a card
        // with no name and no mobile.
        return dataManager.recognizeBusinessCard(base64Str)
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .flatMap(bankCardBean -> saveBusinessCardResult(documentBeanId, bankCardBean));
    }

    /**
     * 识别护照
     */
    private ObservableSource<Long> recognizePassport(long documentBeanId, String imgPath) throws Exception {

        String path = imgPath;
        // 图片过大时需要压缩
        if (FileUtils.getFileLength(imgPath) > FileConstants.fileSizeMinBytes) {
            path = ImagePathResolver.resolve(view.getViewContext(), imgPath, FilePathUtils.getOcrTmpDir(), FilePathUtils.generateImageName());
        }
        File file = FileUtils.getFileByPath(path);
        String base64Str = ApiRequester.fileToBase64(file);
        // savePassportResult turns a zero words_result_num into an error, and that error reaches
        // the passport page's onError.
        return dataManager.recognizePassport(base64Str)
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .flatMap(passportBean -> savePassportResult(documentBeanId, passportBean));
    }

    /**
     * 识别银行卡
     */
    private ObservableSource<Long> recognizeBankCard(long documentBeanId, String imgPath) throws Exception {

        String path = imgPath;
        // 图片过大时需要压缩
        if (FileUtils.getFileLength(imgPath) > FileConstants.fileSizeMinBytes) {
            path = ImagePathResolver.resolve(view.getViewContext(), imgPath, FilePathUtils.getOcrTmpDir(), FilePathUtils.generateImageName());
        }
        File file = FileUtils.getFileByPath(path);
        String base64Str = ApiRequester.fileToBase64(file);
        // saveBankCardResult rejects a null bean or a null result with "识别失败".
        return dataManager.recognizeBankCard(base64Str)
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .flatMap(bankCardBean -> saveBankCardResult(documentBeanId, bankCardBean));
    }

    /**
     * 识别出租车发票
     */
    private ObservableSource<Long> recognizeTaxiReceipt(long documentBeanId, String imgPath) throws Exception {

        String path = imgPath;
        // 图片过大时需要压缩
        if (FileUtils.getFileLength(imgPath)> FileConstants.fileSizeMinBytes) {
            path = ImagePathResolver.resolve(view.getViewContext(), imgPath, FilePathUtils.getOcrTmpDir(), FilePathUtils.generateImageName());
        }
        File file = FileUtils.getFileByPath(path);
        String base64Str = ApiRequester.fileToBase64(file);
        // saveTaxiReceiptResult rejects a receipt whose six main fields are all empty.
        return dataManager.recognizeTaxiReceipt(base64Str)
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .flatMap(taxiReceiptBean -> saveTaxiReceiptResult(documentBeanId, taxiReceiptBean));
    }

    /**
     * 识别增值税发票
     */
    private ObservableSource<Long> recognizeVatInvoice(long documentBeanId, String imgPath) throws Exception {

        String path = imgPath;
        // 图片过大时需要压缩
        if (FileUtils.getFileLength(imgPath) > FileConstants.fileSizeMinBytes) {
            path = ImagePathResolver.resolve(view.getViewContext(), imgPath, FilePathUtils.getOcrTmpDir(), FilePathUtils.generateImageName());
        }
        File file = FileUtils.getFileByPath(path);
        String base64Str = ApiRequester.fileToBase64(file);

        // saveVatInvoiceResult fails only when words_result is null; any non-null result is
        // stored, even a blank one.
        return dataManager.recognizeVatInvoice(base64Str)
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .flatMap(vatInvoiceBean -> saveVatInvoiceResult(documentBeanId, vatInvoiceBean));
    }

    /**
     * OCR识别驾驶证
     */
    private ObservableSource<Long> recognizeDrivingLicense(long documentBeanId, String imgPath) throws Exception {
        String path = imgPath;
        // 图片过大时需要压缩
        if (FileUtils.getFileLength(imgPath) > FileConstants.fileSizeMinBytes) {
            path = ImagePathResolver.resolve(view.getViewContext(), imgPath, FilePathUtils.getOcrTmpDir(), FilePathUtils.generateImageName());
        }
        File file = FileUtils.getFileByPath(path);
        String base64Str = ApiRequester.fileToBase64(file);

        // saveDrivingLicenseResult fails when the recognized name is empty.
        return dataManager.recognizeDrivingLicense(base64Str)
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .flatMap(drivingLicenseBean -> saveDrivingLicenseResult(documentBeanId, drivingLicenseBean));
    }

    /**
     * OCR识别营业执照
     */
    private ObservableSource<Long> recognizeBusinessLicense(long documentBeanId, String imgPath) throws Exception {

        String path = imgPath;
        // 图片过大时需要压缩
        if (FileUtils.getFileLength(imgPath) > FileConstants.fileSizeMinBytes) {
            path = ImagePathResolver.resolve(view.getViewContext(), imgPath, FilePathUtils.getOcrTmpDir(), FilePathUtils.generateImageName());
        }
        File file = FileUtils.getFileByPath(path);
        String base64Str = ApiRequester.fileToBase64(file);

        // saveBusinessLicenseResult fails when both the company name and the code read "无".
        return dataManager.recognizeBusinessLicense(base64Str)
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .flatMap(businessLicenseBean -> saveBusinessLicenseResult(documentBeanId, businessLicenseBean));
    }

    // 保存图片
    public static String saveToAlbum(String oldName, String newName, String suffixName) throws Exception{
        // This returns null whenever FileUtils.isFileExists(newName) is false. The caller treats an empty or
        // null path as "保存相册失败".
        FileUtils.createOrExistsDir(oldName);
        // oldName is created as a directory first, so the copy below has a folder to land in.
        String path = null;
        if(FileUtils.isFileExists(newName)){
            // The target is plain string concatenation, so oldName must end with a path separator.
            // For example, "/sdcard/Pictures/" plus the generated jpg name puts the copy inside
            // that folder; without the trailing slash the name would be glued onto the folder's
            // own name.
            path = oldName + FilePathUtils.generateJpgName();
            FileUtils.copy(newName,path);
        }
        return path;
    }

    /**
     * Joins every words_result entry's text, each followed by a newline. Entries "A" and "B"
     * become "A\nB\n", and an empty list stores "". The id passed in is the key given to
     * updataOcrContentByFileId and is also returned as the emitted value.
     */
    public static Long saveGeneralScanResult(long documentBeanId, GeneralScanBean generalScanBean) throws Exception {
        StringBuilder sb = new StringBuilder();
        int w = generalScanBean.getWords_result().size();
        for (int i = 0; i < w; i++) {
            sb.append(generalScanBean.getWords_result().get(i).getWords());
            sb.append("\n");
        }
        DBFileUtils.updataOcrContentByFileId(documentBeanId, sb.toString());
        // The temp dir is emptied only after the text is stored, which removes any reduced copy
        // that the recognize helper made.
        FileUtils.deleteAllInDir(FilePathUtils.getOcrTmpDir());
        return documentBeanId;
    }

    /**
     * Same line joining as saveGeneralScanResult, applied to the location result's words list;
     * "A","B" become "A\nB\n".
     */
    public static Long saveLocationInfoResult(long dataBeanId,LocationInfoScanBean businessLicenseBean)throws Exception {
        List<LocationInfoScanBean.WordsResultBean> words_result = businessLicenseBean.getWords_result();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < words_result.size(); i++) {
            LocationInfoScanBean.WordsResultBean wordsResultBean = words_result.get(i);
            text.append(wordsResultBean.getWords());
            text.append("\n");
        }
        DBFileUtils.updataOcrContentByFileId(dataBeanId, text.toString());
        FileUtils.deleteAllInDir(FilePathUtils.getOcrTmpDir());
        return dataBeanId;
    }

    /**
     * Returns the raw ObservableSource so that failure can be expressed as Observable.error. The
     * result is rejected when words_result is null, or when the first NAME entry and the first
     * MOBILE entry are both empty.
     */
    public static ObservableSource saveBusinessCardResult(long documentBeanId, BusinessCardBean businessLicenseBean) throws Exception {
        BusinessCardBean.WordsResultBean words_result = businessLicenseBean.getWords_result();

        if (words_result == null
                || (TextUtils.isEmpty(words_result.getNAME().get(0)) && TextUtils.isEmpty(words_result.getMOBILE().get(0)))) {
            return Observable.error(new BaiduServerException("识别失败"));
        }
        // Each field list that is non-null contributes only its first entry as a "label：value\n"
        // line, in the fixed order name, mobile, phone, company, title, website, address.
        StringBuffer text = new StringBuffer();
        //姓名
        if (words_result.getNAME() != null) {
            text.append("姓名：" + words_result.getNAME().get(0) + "\n");
        }
        //手机
        if (words_result.getMOBILE() != null) {
            text.append("手机：" + words_result.getMOBILE().get(0) + "\n");
        }
        //电话
        if (words_result.getTEL() != null) {
            text.append("电话：" + words_result.getTEL().get(0) + "\n");
        }
        //公司
        if (words_result.getCOMPANY() != null) {
            text.append("公司：" + words_result.getCOMPANY().get(0) + "\n");
        }
        //职位
        if (words_result.getTITLE() != null) {
            text.append("职位：" + words_result.getTITLE().get(0) + "\n");
        }
        //网址
        if (words_result.getURL() != null) {
            text.append("网址：" + words_result.getURL().get(0) + "\n");
        }
        //地址
        if (words_result.getADDR() != null) {
            text.append("地址：" + words_result.getADDR().get(0) + "\n");
        }

        DBFileUtils.updataOcrContentByFileId(documentBeanId, text.toString());
        FileUtils.deleteAllInDir(FilePathUtils.getOcrTmpDir());
        return Observable.just(documentBeanId);
    }


    public static ObservableSource saveBusinessLicenseResult(long documentBeanId, BusinessLicenseBean businessLicenseBean) throws Exception {
        BusinessLicenseBean.WordsResultBean words_result = businessLicenseBean.getWords_result();

        // Rejection happens only when the company name and the credit code both equal the literal
        // "无"; a license where only one of them is "无" is still stored.
        if (words_result.getCompanyName().getWords().equals("无") && words_result.getCompanyCode().getWords().equals("无")) {
            return Observable.error(new BaiduServerException("识别失败"));
        }
        // Each field that is present and non-empty becomes a "label：value\n" line, in the fixed
        // order below; absent fields leave no line at all.
        StringBuffer text = new StringBuffer();
        //单位名称
        if (words_result.getCompanyName() != null && !TextUtils.isEmpty(words_result.getCompanyName().getWords())) {
            text.append("单位名称：" + words_result.getCompanyName().getWords() + "\n");
        }
        //社会信用代码
        if (words_result.getCompanyCode() != null && !TextUtils.isEmpty(words_result.getCompanyCode().getWords())) {
            text.append("社会信用代码：" + words_result.getCompanyCode().getWords() + "\n");
        }
        //类型
        if (words_result.getCompanyType() != null && !TextUtils.isEmpty(words_result.getCompanyType().getWords())) {
            text.append("类型：" + words_result.getCompanyType().getWords() + "\n");
        }
        //法人
        if (words_result.getLegalPerson() != null && !TextUtils.isEmpty(words_result.getLegalPerson().getWords())) {
            text.append("法人：" + words_result.getLegalPerson().getWords() + "\n");
        }
        //注册地址
        if (words_result.getAddr() != null && !TextUtils.isEmpty(words_result.getAddr().getWords())) {
            text.append("注册地址：" + words_result.getAddr().getWords() + "\n");
        }
        //有效期
        if (words_result.getValidity() != null && !TextUtils.isEmpty(words_result.getValidity().getWords())) {
            text.append("有效期：" + words_result.getValidity().getWords() + "\n");
        }
        //注册资本
        if (words_result.getRegisterCapital() != null && !TextUtils.isEmpty(words_result.getRegisterCapital().getWords())) {
            text.append("注册资本：" + words_result.getRegisterCapital().getWords() + "\n");
        }
        //组成形式
        if (words_result.getOrganizationalForm() != null && !TextUtils.isEmpty(words_result.getOrganizationalForm().getWords())) {
            text.append("组成形式：" + words_result.getOrganizationalForm().getWords() + "\n");
        }
        //成立日期
        if (words_result.getCreateTime() != null && !TextUtils.isEmpty(words_result.getCreateTime().getWords())) {
            text.append("成立日期：" + words_result.getCreateTime().getWords() + "\n");
        }
        //经营范围
        if (words_result.getBusinessRang() != null && !TextUtils.isEmpty(words_result.getBusinessRang().getWords())) {
            text.append("经营范围：" + words_result.getBusinessRang().getWords() + "\n");
        }
        //证件编号
        if (words_result.getIdNum() != null && !TextUtils.isEmpty(words_result.getIdNum().getWords())) {
            text.append("证件编号：" + words_result.getIdNum().getWords() + "\n");
        }
        DBFileUtils.updataOcrContentByFileId(documentBeanId, text.toString());
        FileUtils.deleteAllInDir(FilePathUtils.getOcrTmpDir());
        return Observable.just(documentBeanId);
    }

    public static ObservableSource saveDrivingLicenseResult(long documentBeanId, DrivingLicenseBean drivingLicenseBean) throws Exception {
        DrivingLicenseBean.WordsResultBean words_result = drivingLicenseBean.getWords_result();

        // The name field alone decides rejection: an empty name gives "识别失败" even if every other
        // field was read.
        if (TextUtils.isEmpty(words_result.getName().getWords())) {
            return Observable.error(new BaiduServerException("识别失败"));
        }
        // The lines are appended in the order below, and each field that is null or empty is
        // skipped.
        StringBuffer text = new StringBuffer();
        //证号
        if (words_result.getCardNum() != null && !TextUtils.isEmpty(words_result.getCardNum().getWords())) {
            text.append("证号：" + words_result.getCardNum().getWords() + "\n");
        }
        //姓名
        if (words_result.getName() != null && !TextUtils.isEmpty(words_result.getName().getWords())) {
            text.append("姓名：" + words_result.getName().getWords() + "\n");
        }
        //性别
        if (words_result.getGender() != null && !TextUtils.isEmpty(words_result.getGender().getWords())) {
            text.append("性别：" + words_result.getGender().getWords() + "\n");
        }
        //国籍
        if (words_result.getCountry() != null && !TextUtils.isEmpty(words_result.getCountry().getWords())) {
            text.append("国籍：" + words_result.getCountry().getWords() + "\n");
        }
        //地址
        if (words_result.getAddr() != null && !TextUtils.isEmpty(words_result.getAddr().getWords())) {
            text.append("住址：" + words_result.getAddr().getWords() + "\n");
        }
        //出生日期
        if (words_result.getBirth() != null && !TextUtils.isEmpty(words_result.getBirth().getWords())) {
            text.append("出生日期：" + words_result.getBirth().getWords() + "\n");
        }
        //初次领证日期
        if (words_result.getGetCardTime() != null && !TextUtils.isEmpty(words_result.getGetCardTime().getWords())) {
            text.append("初次领证日期：" + words_result.getGetCardTime().getWords() + "\n");
        }
        //准驾车型
        if (words_result.getCarType() != null && !TextUtils.isEmpty(words_result.getCarType().getWords())) {
            text.append("准驾车型：" + words_result.getCarType().getWords() + "\n");
        }
        //有效起始日期
        if (words_result.getStartTime() != null && !TextUtils.isEmpty(words_result.getStartTime().getWords())) {
            text.append("有效起始日期：" + words_result.getStartTime().getWords() + "\n");
        }
        //有效期
        if (words_result.getCardNum() != null && !TextUtils.isEmpty(words_result.getCardNum().getWords())) {
            text.append("有效期：" + words_result.getCardNum().getWords() + "\n");
        }

        DBFileUtils.updataOcrContentByFileId(documentBeanId, text.toString());
        FileUtils.deleteAllInDir(FilePathUtils.getOcrTmpDir());
        return Observable.just(documentBeanId);
    }

    public static ObservableSource saveTaxiReceiptResult(long documentBeanId, TaxiReceiptBean taxiInvoiceBean) throws Exception {

        // The result is rejected when words_result is null, or when fare, invoice number, invoice
        // code, taxi number, time and date are all empty. The two surcharges are not part of this
        // test, so a receipt that shows only surcharges is still rejected.
        if (taxiInvoiceBean.getWords_result() == null
                || (TextUtils.isEmpty(taxiInvoiceBean.getWords_result().getFare())
                && TextUtils.isEmpty(taxiInvoiceBean.getWords_result().getInvoiceNum())
                && TextUtils.isEmpty(taxiInvoiceBean.getWords_result().getInvoiceCode())
                && TextUtils.isEmpty(taxiInvoiceBean.getWords_result().getTaxiNum())
                && TextUtils.isEmpty(taxiInvoiceBean.getWords_result().getTime())
                && TextUtils.isEmpty(taxiInvoiceBean.getWords_result().getDate()))) {
            return Observable.error(new BaiduServerException("识别失败"));
        }
        // Fields are written in a fixed display order that differs from the order of the emptiness
        // check; only non-empty values produce lines.
        StringBuffer text = new StringBuffer();
        //发票代号
        if (!TextUtils.isEmpty(taxiInvoiceBean.getWords_result().getInvoiceCode())) {
            text.append("发票代号：" + taxiInvoiceBean.getWords_result().getInvoiceCode() + "\n");
        }
        //发票号码
        if (!TextUtils.isEmpty(taxiInvoiceBean.getWords_result().getInvoiceNum())) {
            text.append("发票号码：" + taxiInvoiceBean.getWords_result().getInvoiceNum() + "\n");
        }
        //车牌号
        if (!TextUtils.isEmpty(taxiInvoiceBean.getWords_result().getTaxiNum())) {
            text.append("车牌号：" + taxiInvoiceBean.getWords_result().getTaxiNum() + "\n");
        }
        //日期
        if (!TextUtils.isEmpty(taxiInvoiceBean.getWords_result().getDate())) {
            text.append("日期：" + taxiInvoiceBean.getWords_result().getDate() + "\n");
        }
        //上下车时间
        if (!TextUtils.isEmpty(taxiInvoiceBean.getWords_result().getTime())) {
            text.append("上下车时间：" + taxiInvoiceBean.getWords_result().getTime() + "\n");
        }
        //金额
        if (!TextUtils.isEmpty(taxiInvoiceBean.getWords_result().getFare())) {
            text.append("金额：" + taxiInvoiceBean.getWords_result().getFare() + "\n");
        }
        //燃油附加费
        if (!TextUtils.isEmpty(taxiInvoiceBean.getWords_result().getFuelOilSurcharge())) {
            text.append("燃油附加费：" + taxiInvoiceBean.getWords_result().getFuelOilSurcharge() + "\n");
        }
        //叫车服务费
        if (!TextUtils.isEmpty(taxiInvoiceBean.getWords_result().getCallServiceSurcharge())) {
            text.append("叫车服务费：" + taxiInvoiceBean.getWords_result().getCallServiceSurcharge() + "\n");
        }

        DBFileUtils.updataOcrContentByFileId(documentBeanId, text.toString());
        FileUtils.deleteAllInDir(FilePathUtils.getOcrTmpDir());
        return Observable.just(documentBeanId);
    }

    public static ObservableSource saveVatInvoiceResult(long documentBeanId, VatInvoiceBean vatInvoiceBean) throws Exception {

        // Only a null words_result is rejected. A non-null but blank result still stores the blank
        // separator lines and the "货物清单：" header.
        if (vatInvoiceBean.getWords_result() == null) {
            return Observable.error(new BaiduServerException("识别失败"));
        }
        // The text is built in sections (invoice header, purchaser, password area, goods, totals,
        // amount in words and figures, seller, signatories and remarks), and each section is
        // separated by an appended blank line.
        StringBuffer info = new StringBuffer();
        if (!TextUtils.isEmpty(vatInvoiceBean.getWords_result().getInvoiceType())) {
            info.append("发票种类：" + vatInvoiceBean.getWords_result().getInvoiceType() + "\n");
        }
        if (!TextUtils.isEmpty(vatInvoiceBean.getWords_result().getInvoiceTypeOrg())) {
            info.append("发票名称：" + vatInvoiceBean.getWords_result().getInvoiceTypeOrg() + "\n");
        }
        if (!TextUtils.isEmpty(vatInvoiceBean.getWords_result().getInvoiceCode())) {
            info.append("发票代码：" + vatInvoiceBean.getWords_result().getInvoiceCode() + "\n");
        }
        if (!TextUtils.isEmpty(vatInvoiceBean.getWords_result().getInvoiceNum())) {
            info.append("发票号码：" + vatInvoiceBean.getWords_result().getInvoiceNum() + "\n");
        }
        if (!TextUtils.isEmpty(vatInvoiceBean.getWords_result().getCheckCode())) {
            info.append("校验码：" + vatInvoiceBean.getWords_result().getCheckCode() + "\n");
        }
        if (!TextUtils.isEmpty(vatInvoiceBean.getWords_result().getInvoiceDate())) {
            info.append("开票日期：" + vatInvoiceBean.getWords_result().getInvoiceDate() + "\n");
        }
        info.append("\n");
        if (!TextUtils.isEmpty(vatInvoiceBean.getWords_result().getPurchaserName())) {
            info.append("购方名称：" + vatInvoiceBean.getWords_result().getPurchaserName() + "\n");
        }
        if (!TextUtils.isEmpty(vatInvoiceBean.getWords_result().getPurchaserRegisterNum())) {
            info.append("购方纳税人识别号：" + vatInvoiceBean.getWords_result().getPurchaserRegisterNum() + "\n");
        }
        if (!TextUtils.isEmpty(vatInvoiceBean.getWords_result().getPurchaserAddress())) {
            info.append("购方地址及电话：" + vatInvoiceBean.getWords_result().getPurchaserAddress() + "\n");
        }
        if (!TextUtils.isEmpty(vatInvoiceBean.getWords_result().getPurchaserBank())) {
            info.append("购方开户行及账号：" + vatInvoiceBean.getWords_result().getPurchaserBank() + "\n");
        }
        info.append("\n");

        if (!TextUtils.isEmpty(vatInvoiceBean.getWords_result().getPassword())) {
            info.append("密码区：" + vatInvoiceBean.getWords_result().getPassword() + "\n");
        }
        info.append("\n");
        info.append("货物清单：" + "\n");

        // The commodity-name list sets the number of goods rows. Every other column is added for
        // row i only when its own list has more than i entries. For example, with 3 names and 2
        // prices, row 3 carries no "单价" part. Columns within a row are joined with two spaces.
        if (!ListUtils.isListEmpty(vatInvoiceBean.getWords_result().getCommodityName())) {
            int size = vatInvoiceBean.getWords_result().getCommodityName().size();
            for (int i = 0; i < size; i++) {
                StringBuffer info2 = new StringBuffer();
                info2.append("货物名称：" + vatInvoiceBean.getWords_result().getCommodityName().get(i).getWord());

                if (!ListUtils.isListEmpty(vatInvoiceBean.getWords_result().getCommodityType()) && vatInvoiceBean.getWords_result().getCommodityType().size() > i) {
                    info2.append("  规格型号：" + vatInvoiceBean.getWords_result().getCommodityType().get(i).getWord());
                }

                if (!ListUtils.isListEmpty(vatInvoiceBean.getWords_result().getCommodityUnit()) && vatInvoiceBean.getWords_result().getCommodityUnit().size() > i) {
                    info2.append("  单位：" + vatInvoiceBean.getWords_result().getCommodityUnit().get(i).getWord());
                }

                if (!ListUtils.isListEmpty(vatInvoiceBean.getWords_result().getCommodityNum()) && vatInvoiceBean.getWords_result().getCommodityNum().size() > i) {
                    info2.append("  数量：" + vatInvoiceBean.getWords_result().getCommodityNum().get(i).getWord());
                }

                if (!ListUtils.isListEmpty(vatInvoiceBean.getWords_result().getCommodityPrice()) && vatInvoiceBean.getWords_result().getCommodityPrice().size() > i) {
                    info2.append("  单价：" + vatInvoiceBean.getWords_result().getCommodityPrice().get(i).getWord());
                }

                if (!ListUtils.isListEmpty(vatInvoiceBean.getWords_result().getCommodityAmount()) && vatInvoiceBean.getWords_result().getCommodityAmount().size() > i) {
                    info2.append("  金额：" + vatInvoiceBean.getWords_result().getCommodityAmount().get(i).getWord());
                }

                if (!ListUtils.isListEmpty(vatInvoiceBean.getWords_result().getCommodityTaxRate()) && vatInvoiceBean.getWords_result().getCommodityTaxRate().size() > i) {
                    info2.append("  税率：" + vatInvoiceBean.getWords_result().getCommodityTaxRate().get(i).getWord());
                }

                if (!ListUtils.isListEmpty(vatInvoiceBean.getWords_result().getCommodityTax()) && vatInvoiceBean.getWords_result().getCommodityTax().size() > i) {
                    info2.append("  税额：" + vatInvoiceBean.getWords_result().getCommodityTax().get(i).getWord());
                }

                // Each goods row ends with its own newline, so rows stay one per line under the
                // header.
                info.append(info2.toString() + "\n");
            }
        }

        info.append("\n");
        if (!TextUtils.isEmpty(vatInvoiceBean.getWords_result().getTotalAmount())) {
            info.append("合计金额：" + vatInvoiceBean.getWords_result().getTotalAmount() + "\n");
        }
        if (!TextUtils.isEmpty(vatInvoiceBean.getWords_result().getTotalTax())) {
            info.append("合计税额：" + vatInvoiceBean.getWords_result().getTotalTax() + "\n");
        }

        info.append("\n");

        if (!TextUtils.isEmpty(vatInvoiceBean.getWords_result().getAmountInWords())) {
            info.append("价税合计(大写)：" + vatInvoiceBean.getWords_result().getAmountInWords() + "\n");
        }
        if (!TextUtils.isEmpty(vatInvoiceBean.getWords_result().getAmountInFiguers())) {
            info.append("价税合计(小写)：" + vatInvoiceBean.getWords_result().getAmountInFiguers() + "\n");
        }

        info.append("\n");
        if (!TextUtils.isEmpty(vatInvoiceBean.getWords_result().getSellerName())) {
            info.append("销售方名称：" + vatInvoiceBean.getWords_result().getSellerName() + "\n");
        }
        if (!TextUtils.isEmpty(vatInvoiceBean.getWords_result().getSellerRegisterNum())) {
            info.append("销售方纳税人识别号：" + vatInvoiceBean.getWords_result().getSellerRegisterNum() + "\n");
        }
        if (!TextUtils.isEmpty(vatInvoiceBean.getWords_result().getSellerAddress())) {
            info.append("销售方地址及电话：" + vatInvoiceBean.getWords_result().getSellerAddress() + "\n");
        }
        if (!TextUtils.isEmpty(vatInvoiceBean.getWords_result().getSellerBank())) {
            info.append("销售方开户行及账号：" + vatInvoiceBean.getWords_result().getSellerBank() + "\n");
        }
        info.append("\n");
        if (!TextUtils.isEmpty(vatInvoiceBean.getWords_result().getPayee())) {
            info.append("收款人：" + vatInvoiceBean.getWords_result().getPayee() + "\n");
        }
        if (!TextUtils.isEmpty(vatInvoiceBean.getWords_result().getChecker())) {
            info.append("复核：" + vatInvoiceBean.getWords_result().getChecker() + "\n");
        }
        if (!TextUtils.isEmpty(vatInvoiceBean.getWords_result().getNoteDrawer())) {
            info.append("开票人：" + vatInvoiceBean.getWords_result().getNoteDrawer() + "\n");
        }

        if (!TextUtils.isEmpty(vatInvoiceBean.getWords_result().getRemarks())) {
            info.append("备注：" + vatInvoiceBean.getWords_result().getRemarks() + "\n");
        }

        DBFileUtils.updataOcrContentByFileId(documentBeanId, info.toString());
        FileUtils.deleteAllInDir(FilePathUtils.getOcrTmpDir());
        return Observable.just(documentBeanId);
    }

    public static ObservableSource savePassportResult(long documentBeanId, PassportBean passportBean) throws Exception {

        // Success needs a non-null bean with a non-zero words_result_num. Otherwise the error
        // message comes from erroCode2Message with the custom recognize-error code, not "识别失败".
        if (passportBean != null && passportBean.getWords_result_num() != 0) {

            PassportBean.WordsResultBean wordsResultBean = passportBean.getWords_result();
            // Within a successful result, each field object must be non-null with non-empty words
            // to produce a line; the lines follow the order below.
            StringBuffer text = new StringBuffer();
            //国家码
            if (wordsResultBean.getCountryCode() != null && !TextUtils.isEmpty(wordsResultBean.getCountryCode().getWords())) {
                text.append("国家码：" + wordsResultBean.getCountryCode().getWords() + "\n");
            }
            //护照号码
            if (wordsResultBean.getPassportNum() != null && !TextUtils.isEmpty(wordsResultBean.getPassportNum().getWords())) {
                text.append("护照号码：" + wordsResultBean.getPassportNum().getWords() + "\n");
            }
            //姓名
            if (wordsResultBean.getName() != null && !TextUtils.isEmpty(wordsResultBean.getName().getWords())) {
                text.append("姓名：" + wordsResultBean.getName().getWords() + "\n");
            }
            //姓名拼音
            if (wordsResultBean.getNamePinyin() != null && !TextUtils.isEmpty(wordsResultBean.getNamePinyin().getWords())) {
                text.append("姓名拼音：" + wordsResultBean.getNamePinyin().getWords() + "\n");
            }
            //性别
            if (wordsResultBean.getGender() != null && !TextUtils.isEmpty(wordsResultBean.getGender().getWords())) {
                text.append("性别：" + wordsResultBean.getGender().getWords() + "\n");
            }
            //生日
            if (wordsResultBean.getBirth() != null && !TextUtils.isEmpty(wordsResultBean.getBirth().getWords())) {
                text.append("生日：" + wordsResultBean.getBirth().getWords() + "\n");
            }
            //出生地点
            if (wordsResultBean.getBirthAddr() != null && !TextUtils.isEmpty(wordsResultBean.getBirthAddr().getWords())) {
                text.append("出生地点：" + wordsResultBean.getBirthAddr().getWords() + "\n");
            }
            //护照签发地点
            if (wordsResultBean.getPlaceOfIssue() != null && !TextUtils.isEmpty(wordsResultBean.getPlaceOfIssue().getWords())) {
                text.append("护照签发地点：" + wordsResultBean.getPlaceOfIssue().getWords() + "\n");
            }
            //签发机关
            if (wordsResultBean.getIssuingAuthority() != null && !TextUtils.isEmpty(wordsResultBean.getIssuingAuthority().getWords())) {
                text.append("签发机关：" + wordsResultBean.getIssuingAuthority().getWords() + "\n");
            }
            //签发日期
            if (wordsResultBean.getDateOfIssue() != null && !TextUtils.isEmpty(wordsResultBean.getDateOfIssue().getWords())) {
                text.append("签发日期：" + wordsResultBean.getDateOfIssue().getWords() + "\n");
            }

            //有效期至
            if (wordsResultBean.getValidity() != null && !TextUtils.isEmpty(wordsResultBean.getValidity().getWords())) {
                text.append("有效期至：" + wordsResultBean.getValidity().getWords() + "\n");
            }

            DBFileUtils.updataOcrContentByFileId(documentBeanId, text.toString());
            FileUtils.deleteAllInDir(FilePathUtils.getOcrTmpDir());
            return Observable.just(documentBeanId);
        }
        return Observable.error(new BaiduServerException(BaiduServerException.erroCode2Message(BaiduServerException.ERRO_CODE_CUSTOM_RECOGNIZE_ERROR)));

    }

    public static ObservableSource saveBankCardResult(long documentBeanId, BankCardBean bankCardBean) throws Exception {

        // A null bean or a null result is rejected; otherwise at least the type line may be
        // written, even when every string field is empty.
        if (bankCardBean == null || bankCardBean.getResult() == null) {
            return Observable.error(new BaiduServerException("识别失败"));
        }
        StringBuffer info = new StringBuffer();
        // The bank name is written on its own line without a label, ahead of the labeled card
        // number and validity lines.
        if (!TextUtils.isEmpty(bankCardBean.getResult().getBank_name())) {
            info.append(bankCardBean.getResult().getBank_name() + "\n");
        }
        if (!TextUtils.isEmpty(bankCardBean.getResult().getBank_card_number())) {
            info.append("卡号：" + bankCardBean.getResult().getBank_card_number() + "\n");
        }
        if (!TextUtils.isEmpty(bankCardBean.getResult().getValid_date())) {
            info.append("有效期：" + bankCardBean.getResult().getValid_date() + "\n");
        }
        // Card type 1 is written as 借记卡 and 2 as 信用卡; any other value writes no type line at all.
        if (bankCardBean.getResult().getBank_card_type() == 1) {
            info.append("类型：借记卡" + "\n");
        } else if (bankCardBean.getResult().getBank_card_type() == 2) {
            info.append("类型：信用卡" + "\n");
        }
        DBFileUtils.updataOcrContentByFileId(documentBeanId, info.toString());
        FileUtils.deleteAllInDir(FilePathUtils.getOcrTmpDir());
        return Observable.just(documentBeanId);
    }

    public static ObservableSource saveIdCardText(long documentBeanId, IdCardBean idCardBean) throws Exception {
        String imageStatus = idCardBean.getImage_status();
        // Any image status other than IMAGE_STATUS_NORMAL is turned into an error, with the
        // message taken from status2Message. The fields are not read in that case.
        if (!imageStatus.equals(BaiduServerException.IMAGE_STATUS_NORMAL)) {
            return Observable.error(new BaiduServerException(BaiduServerException.status2Message(imageStatus)));
        }
        IdCardBean.WordsResultBean wordsResultBean = idCardBean.getWords_result();

        if (wordsResultBean == null) {
            return Observable.error(new BaiduServerException("识别失败"));
        }
        // 姓名/性别/民族/出生/住址/公民身份证号 等结构化字段拼接后存入info
        StringBuffer info = new StringBuffer();

        if (wordsResultBean.getNameBean() != null && !TextUtils.isEmpty(wordsResultBean.getNameBean().getWords())) {
            info.append("姓名：" + wordsResultBean.getNameBean().getWords() + "\n");
        }
        if (wordsResultBean.getGenderBean() != null && !TextUtils.isEmpty(wordsResultBean.getGenderBean().getWords())) {
            // Gender gets no newline of its own, so when both are present gender and ethnicity
            // share one line, as in "性别：X   民族：Y\n".
            info.append("性别：" + wordsResultBean.getGenderBean().getWords());
        }
        if (wordsResultBean.getNationBean() != null && !TextUtils.isEmpty(wordsResultBean.getNationBean().getWords())) {
            info.append("   民族：").append(wordsResultBean.getNationBean().getWords() + "\n");
        }
        if (wordsResultBean.getBirthBean() != null && !TextUtils.isEmpty(wordsResultBean.getBirthBean().getWords())) {
            info.append("出生：" + wordsResultBean.getBirthBean().getWords() + "\n");
        }
        if (wordsResultBean.getAddrBean() != null && !TextUtils.isEmpty(wordsResultBean.getAddrBean().getWords())) {
            info.append("住址：" + wordsResultBean.getAddrBean().getWords() + "\n");
        }
        if (wordsResultBean.getIdNumBean() != null && !TextUtils.isEmpty(wordsResultBean.getIdNumBean().getWords())) {
            info.append("公民身份证号：" + wordsResultBean.getIdNumBean().getWords() + "\n");
        }

        DBFileUtils.updataOcrContentByFileId(documentBeanId, info.toString());
        FileUtils.deleteAllInDir(FilePathUtils.getOcrTmpDir());
        return Observable.just(documentBeanId);
    }

    /**
     * 导出zip
     *
     * @param zipName 压缩包名称
     * @param files   文件列表
     * @return 导出后的zip文件路径
     * @throws Exception 导出过程中可能发生的异常
     */
    public static String exportZip(String zipName, List<FileBean> files) throws Exception {
        // The output name is the zip dir followed by zipName and ".zip". Each page adds its op
        // image path when that is non-empty, and otherwise its source image path, keeping the list
        // order, so each page goes in exactly once.
        String outPath = FilePathUtils.getZipDir() + zipName + ".zip";
        List<String> imgList = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            if (!TextUtils.isEmpty(files.get(i).getOpImgPath())) {
                imgList.add(files.get(i).getOpImgPath());
            } else {
                imgList.add(files.get(i).getSrcImgPath());
            }
        }
        ZipUtils.zipFiles(imgList, outPath);
        return outPath;
    }

    /**
     * 导出pdf
     *
     * @param pdfName pdf文件名称
     * @param files   文件列表
     * @return 导出后的pdf文件路径
     * @throws Exception
     */
    public static String exportPdf(String pdfName, String signUrl, String pwd, List<FileBean> files) throws Exception {
        // 根据文档名，获得存储路径
        String outPath = FilePathUtils.getOutPathDir() + pdfName + ".pdf";
        // 创建pdf
        PdfUtils.imagesToPdf(outPath, files);
        // Only non-VIP exports are encrypted and watermarked. A VIP gets the plain PDF from
        // PdfUtils.imagesToPdf at outPath unchanged.
        if (!AppPrefs.isVip()){
            // 二维码图片不存在时先下载
            String signPath = FileConstants.qrcodeFilePath;
            // The QR image sits at a fixed path, so it is downloaded from signUrl only on the
            // first non-VIP export and reused afterwards.
            if (!FileUtils.isFileExists(signPath)) {
                LinkUtils.saveImageFromUrl(signUrl,signPath);
            }
            // 加密处理，水印处理
            String outPathEncrypted = FilePathUtils.getOutPathDir() + System.currentTimeMillis()+ ".pdf";
            // The watermarked and password-protected copy goes to a timestamp-named file first,
            // because the source PDF at outPath is still being read. Next the source is deleted,
            // and the copy is renamed to pdfName + ".pdf" in the same folder. The outPath returned
            // below therefore names the watermarked file.
            PdfUtils.addImageAndTextWatermark(outPath, outPathEncrypted, signPath,pwd);
            // 删除无用的pdf文件
            FileUtils.delete(outPath);
            // 加密后的文件改回原文件名
            FileUtils.rename(outPathEncrypted, pdfName + ".pdf");
        }
        return outPath;
    }

    /**
     * 将文件图片渲染为新图片并返回图片路径
     */
    public static String renderFileToImage(FileBean fileBean, FileBean renderFileBean) throws Exception {
        // Each call writes to a new camera image path; the op image is preferred over the source
        // when it is set.
        String outPath = FilePathUtils.getCameraImagePath();
        String filePath;
        if (!TextUtils.isEmpty(fileBean.getOpImgPath())){
            filePath = fileBean.getOpImgPath();
        }else {
            filePath = fileBean.getSrcImgPath();
        }
        // The bitmap is decoded only to read its width and height, which size the single PDF page
        // together with the file's picType.
        Bitmap b =ImageUtils.getBitmap(filePath);
        PdfUtils.imageToPdf(outPath, filePath, b.getWidth(), b.getHeight(), fileBean.getPicType());
        return outPath;
    }

    /**
     * 处理图片，保存为新图片并更新文件记录
     */
    public static void cropAndSaveImage(FileBean fileBean, String imgPath, ObservableEmitter emitter) throws Exception {
        Bitmap bitmap;
        // The edited op image takes priority over the source image, so watermarks stack on earlier
        // edits.
        if (!TextUtils.isEmpty(fileBean.getOpImgPath())) {
            bitmap = ImageUtils.getBitmap(fileBean.getOpImgPath());
        } else {
            bitmap = ImageUtils.getBitmap(fileBean.getSrcImgPath());
        }
        Bitmap processedBitmap = WatermarkUtil.applyWatermark(AppInit.getApplication(), bitmap, imgPath);
        String outPath = FilePathUtils.getCameraImagePath();
        // The watermarked JPEG is written to a new path before the old op image is deleted, so a
        // failed save leaves the previous image and record in place.
        ImageUtils.save(processedBitmap, outPath, Bitmap.CompressFormat.JPEG);
        FileUtils.delete(fileBean.getOpImgPath());
        // The record keeps its source path, crop points and filter, while outPath becomes its new
        // op image path.
        DBFileUtils.updatPicByFileId(fileBean.getDocumentId().longValue(), fileBean.getFileId().longValue(),
                fileBean.getSrcImgPath(), outPath, fileBean.getCrop4PointsJson(), fileBean.getFilter());
        if (bitmap != null) {
            // Both bitmaps are recycled only after the JPEG is on disk, since neither is needed
            // once the file exists.
            bitmap.recycle();
        }
        if (processedBitmap != null) {
            processedBitmap.recycle();
        }
        // The path is emitted only after the database update, so onCropSaved never shows an image
        // the record does not yet point to.
        emitter.onNext(outPath);
        emitter.onComplete();
    }


    /**
     * 删除文件记录
     */
    public static Boolean deleteFileBean(long fileBeanDocumentId, long fileBeanId, Long fileId) throws Exception {
        // The Boolean from the database helper becomes deleteImage's onNext value; the fileId
        // argument is not consulted.
        return DBFileUtils.delFileBeanByFielId(fileBeanDocumentId, fileBeanId);
    }

    /**
     * 图片处理完成后的回调
     */
    private void onCropSaved(Object picBean) throws Exception{
        view.dismissLoadingDialog();
        // The cast holds because cropAndSaveImage emits only its String output path.
        view.showWatermarkPic((String) picBean);
    }

    /**
     * 图片处理失败
     */
    private void onCropFailed(Throwable throwable) throws Exception{
        // Only the dialog is dismissed; the user sees no error message for a failed watermark.
        view.dismissLoadingDialog();
    }

    public void addDefaultAppNum() {
        // Reports one use under the fixed identifier 101, which is what general text recognition
        // uses. The chain is composed with ioSchedulerTransformer and baseResponseTransformer
        // rather than ioMainTransformer, and none of its callbacks touch the view directly.
        addDisposable(dataManager.addUserAppNumCount(String.valueOf(101), 1)
                .compose(RxResponseTransformers.ioSchedulerTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<AddUserAppNum1Bean>(view) {

                    @Override
                    public void onNext(AddUserAppNum1Bean resp) {
                        // On a confirmed report, the local free count for today drops by one, user
                        // info is refreshed over the bus, and the quota from the response is
                        // stored under type 101.
                        AppPrefs.reduceTodayFreeCanNum(1);
                        EventBus.getDefault().post(new UpdataUserInfoEvent());
                        AccountQuota.saveQuotaForType(101,resp);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // If the report fails, non-VIP users still lose one normal OCR use and one
                        // of today's free uses locally, so a failed report never gives a free
                        // recognition. For VIP users a failure changes nothing locally.
                        if (!AppPrefs.isVip()) {
                            OcrUsage.consumeNormalOcr(1);
                            AppPrefs.reduceTodayFreeCanNum(1);
                            EventBus.getDefault().post(new UpdataUserInfoEvent());
                        }
                    }
                }));
    }

    public void addUserAppNum(int identifier) {
        // 上报本次识别的使用次数
        addDisposable(dataManager.addUserAppNumCount(String.valueOf(identifier), 1)
                .compose(RxResponseTransformers.ioSchedulerTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<AddUserAppNum1Bean>(view) {

                    @Override
                    public void onNext(AddUserAppNum1Bean resp) {
                        AppPrefs.reduceTodayFreeCanNum(1);
                        EventBus.getDefault().post(new UpdataUserInfoEvent());
                        AccountQuota.saveQuotaForType(identifier, resp);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (!AppPrefs.isVip()) {
                            // On failure for non-VIP users, the local count for this identifier is
                            // reduced along with today's free uses, mirroring what
                            // addDefaultAppNum does for type 101.
                            OcrUsage.decrementOcrCountForType(identifier);
                            AppPrefs.reduceTodayFreeCanNum(1);
                            EventBus.getDefault().post(new UpdataUserInfoEvent());
                        }
                    }
                }));
    }

}
