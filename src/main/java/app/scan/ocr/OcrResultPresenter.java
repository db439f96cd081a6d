/*
 * Drives a crop-and-recognize screen. It saves or corner-crops bitmaps into camera image files,
 * then sends the processed picture as Base64 to one of several recognition calls on dataManager.
 * Each recognition chain checks the response with a transformer, turns the recognized fields into
 * labeled text, inserts a document row and then a file row, and hands the file row id to the view.
 * After a successful save, all recognizers but recognizeGeneralText charge usage: without a stored
 * token a local counter drops, otherwise recordUsage reports a numeric type code to the server.
 * Every public request except recordUsage shows the loading dialog first and dismisses it on both
 * its success and error paths.
 */
package app.scan.ocr;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.TransBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.BankCardBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.BusinessCardBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.BusinessLicenseBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.DrivingLicenseBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.GeneralScanBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.IdCardBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.LocationInfoScanBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.PassportBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.RecGeneralBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.TaxiReceiptBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.VatInvoiceBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GetUserAccountNum;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.AddUserAppNum1Bean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.BaiduServerException;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;

import app.api.ApiRequester;
import app.init2.AppInit;
import app.ui.base.BasePresenter;
import app.common.EventBus;
import app.ocr.AppConfig;
import app.ocr.FileConstants;
import app.picker.mvp.CropContract;
import image.CornerDetector;
import app.prefs.AppPrefs;
import app.prefs.OcrUsage;
import app.prefs.ScannerSettings;
import app.config.AccountQuota;
import app.util4.FilePathUtils;
import app.util4.ImagePathResolver;
import app.util4.ListUtils;
import app.util4.RxResponseTransformers;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

/**
 * 裁剪页的 Presenter：调用百度 OCR 识别图片，并把识别结果写入数据库。
 */
public class OcrResultPresenter extends BasePresenter<CropContract.CropView>
        implements CropContract.CropPresenter {

    /**
     * 缩放位图并保存为 JPEG，文件超过大小限制时再压缩一次，完成后回调视图。
     */
    @Override
    public void saveCropBitmap(Bitmap bitmap) {
        // The dialog opened here is closed in both onNext and onError below. Observable.just
        // always emits the one bitmap, so the chain ends through one of those two paths.
        view.showLoadingDialog();

        // saveCroppedBitmap runs inside map, so an exception it throws, such as a failed save or
        // resolve, ends the chain in onError instead of reaching the caller. addDisposable ties
        // the subscription to the presenter.
        addDisposable(Observable.just(bitmap)
                .map(b -> saveCroppedBitmap(b))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String path) {
                        view.dismissLoadingDialog();
                        // The path handed back is the final JPEG. When the first save was larger
                        // than FileConstants.fileSizeMinBytes, this is the re-compressed copy and
                        // the first file has already been deleted.
                        view.onCropSaved(path);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs before the dialog is dismissed, so
                        // ErrorHandlingObserver's own handling for the view happens first.
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 通用文字识别后保存
     */
    @Override
    public void recognizeGeneral(PicBean picBean, String language, String docName, long docId) {
        view.showLoadingDialog();

        // fileToBase64 is evaluated eagerly while the request is built, on the calling thread,
        // before any transformer is applied. Only the processed picture at getOpPicPath is
        // uploaded. The source path and crop point JSON are used only when rows are written.
        addDisposable(dataManager.scanGeneralText(
                        ApiRequester.fileToBase64(FileUtils.getFileByPath(picBean.getOpPicPath())), language)
                .compose(RxResponseTransformers.ioSchedulerTransformer())
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .map(scanBean -> buildGeneralScanResult(docName, docId, picBean, scanBean))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view) {
                    @Override
                    public void onNext(Long result) {
                        // Charging happens only after the rows are saved, so a request that fails
                        // never reaches this code and costs nothing. Without a token the unlogged
                        // normal-OCR counter is decremented. With one, recordUsage reports type
                        // 101 to the server.
                        if (!AppPrefs.hasToken())
                            OcrUsage.decrementUnloginNormalOcr();
                        else
                            recordUsage(101);

                        view.dismissLoadingDialog();
                        // The view receives the file row id produced by DBFileUtils.inster, not
                        // the document id.
                        view.onOcrResultSaved(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 身份证识别后保存
     */
    @Override
    public void recognizeIdCard(PicBean picBean, String docName, long docId) {
        view.showLoadingDialog();
        // flatMap is needed because buildIdCardResult returns an ObservableSource. That source is
        // either Observable.error for a rejected image or missing fields, or Observable.just with
        // the file row id. An error source skips onNext, so no usage is charged.
        addDisposable(dataManager.recognizeIdCard(
                        ApiRequester.fileToBase64(FileUtils.getFileByPath(picBean.getOpPicPath())))
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .flatMap(idCardBean -> OcrResultPresenter.buildIdCardResult(docName, docId, picBean, idCardBean))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view) {
                    @Override
                    public void onNext(Long result) {
                        // All card- and form-type recognizers share the unlogged counter for
                        // non-general OCR through consumeUnloginOtherOcr. Logged-in users are
                        // charged here as type 103.
                        if (!AppPrefs.hasToken())
                            OcrUsage.consumeUnloginOtherOcr();
                        else
                            recordUsage(103);

                        view.dismissLoadingDialog();
                        view.onOcrResultSaved(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 按四个角点裁剪位图并保存，完成后回调视图
     */
    @Override
    public void cropBitmap(Bitmap bitmap, Point[] cornerPoints) {
        view.showLoadingDialog();
        // Observable.create lets cropAndEmit push the output path itself. An exception thrown
        // inside cropAndEmit is routed to onError, which closes the dialog.
        addDisposable(Observable.<String>create(emitter ->
                        OcrResultPresenter.cropAndEmit(bitmap, cornerPoints, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String path) {
                        view.dismissLoadingDialog();
                        // The delivered path is the location cropAndEmit generated and passed to
                        // CornerDetector before emitting.
                        view.onCropSaved(path);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 按识别类型记录一次使用次数，并通知刷新用户信息
     */
    public void recordUsage(int type) {
        // The type is sent as its decimal string with a count of 1. For example, recordUsage(104)
        // after a bank card scan sends "104" and 1. This call shows no loading dialog, so it runs
        // alongside the recognizer's own dismissal.
        addDisposable(dataManager.addUserAppNumCount(String.valueOf(type), 1)
                .compose(RxResponseTransformers.ioSchedulerTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<AddUserAppNum1Bean>(view) {
                    @Override
                    public void onNext(AddUserAppNum1Bean bean) {
                        // Setting the refresh flag to 1 and posting UpdataUserInfoEvent signals
                        // listeners to reload account info. The quota bean returned by the server
                        // is then stored under the same type through saveQuotaForType.
                        AppPrefs.setRefreshUserInfo(1);
                        EventBus.getInstance().post(new UpdataUserInfoEvent());
                        AccountQuota.saveQuotaForType(type, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // When the server call fails, VIP accounts are left untouched. For other
                        // accounts the local count for this type is decremented, and the same
                        // refresh flag and event as the success path are sent.
                        if (!AppPrefs.isVip()) {
                            OcrUsage.decrementOcrCountForType(type);
                            AppPrefs.setRefreshUserInfo(1);
                            EventBus.getInstance().post(new UpdataUserInfoEvent());
                        }
                    }
                }));
    }

    /**
     * 驾驶证识别后保存
     */
    @Override
    public void recognizeDrivingLicense(PicBean picBean, String docName, long docId) {
        view.showLoadingDialog();

        // Same chain shape as the other card recognizers: upload, check, build labeled text,
        // insert rows, then emit the file id. A rejection from buildDrivingLicenseResult arrives
        // as an error and skips charging.
        addDisposable(dataManager.recognizeDrivingLicense(
                        ApiRequester.fileToBase64(FileUtils.getFileByPath(picBean.getOpPicPath())))
                .compose(RxResponseTransformers.ioSchedulerTransformer())
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .flatMap(b -> OcrResultPresenter.buildDrivingLicenseResult(docName, docId, picBean, b))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view) {
                    @Override
                    public void onNext(Long result) {
                        // Logged-in users are charged as type 106. Otherwise the shared unlogged
                        // non-general counter is used.
                        if (!AppPrefs.hasToken())
                            OcrUsage.consumeUnloginOtherOcr();
                        else
                            recordUsage(106);
                        view.dismissLoadingDialog();
                        view.onOcrResultSaved(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 出租车票识别后保存
     */
    @Override
    public void recognizeTaxiReceipt(PicBean picBean, String docName, long docId) {
        view.showLoadingDialog();

        // buildTaxiReceiptResult either rejects an empty receipt with an error or writes the rows
        // and emits the file row id.
        addDisposable(dataManager.recognizeTaxiReceipt(
                        ApiRequester.fileToBase64(FileUtils.getFileByPath(picBean.getOpPicPath())))
                .compose(RxResponseTransformers.ioSchedulerTransformer())
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .flatMap(b -> OcrResultPresenter.buildTaxiReceiptResult(docName, docId, picBean, b))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view) {
                    @Override
                    public void onNext(Long result) {
                        // Taxi receipts are charged as type 109 for logged-in users.
                        if (!AppPrefs.hasToken())
                            OcrUsage.consumeUnloginOtherOcr();
                        else
                            recordUsage(109);
                        view.dismissLoadingDialog();
                        view.onOcrResultSaved(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 通用文字识别→翻译，再保存
     */
    @Override
    public void recognizeAndTranslate(PicBean picBean, String docName, long docId, String sourceLang, String targetLang) {
        view.showLoadingDialog();
        // The OCR language comes from ScannerSettings' stored index into AppConfig.languageCodes,
        // not from sourceLang. sourceLang and targetLang are used only for the translation request
        // further down.
        addDisposable(dataManager.scanGeneralText(
                        ApiRequester.fileToBase64(FileUtils.getFileByPath(picBean.getOpPicPath())),
                        AppConfig.languageCodes[ScannerSettings.getScanLanguageIndex()])
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .flatMap(OcrResultPresenter::extractGeneralText)
                .flatMap(text -> requestTranslation(sourceLang, targetLang, text))
                .map(transBean -> OcrResultPresenter.buildTranslationResult(docName, docId, picBean, transBean))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view) {
                    @Override
                    public void onNext(Long result) {
                        // Translation is charged as type 102 when logged in. Unlike the other
                        // recognizers, success is reported through onDocumentCreated instead of
                        // onOcrResultSaved.
                        if (!AppPrefs.hasToken())
                            OcrUsage.consumeUnloginOtherOcr();
                        else
                            recordUsage(102);
                        view.dismissLoadingDialog();
                        view.onDocumentCreated(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 获取用户账户次数列表，并按当前应用包名保存
     */
    @Override
    public void onFinished() {
        view.showLoadingDialog();

        // The quota list is fetched with no upload. The view's later cropAndSave call is chained
        // to the result instead of being run immediately.
        addDisposable(dataManager.getUserAccountNumList()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<GetUserAccountNum>>(view) {
                    @Override
                    public void onNext(List<GetUserAccountNum> body) {
                        view.dismissLoadingDialog();
                        // When ListUtils.isListEmpty reports the body empty, the method returns
                        // after closing the dialog. cropAndSave is not called on that path, unlike
                        // the success and error paths.
                        if (ListUtils.isListEmpty(body)) return;
                        // The running application's package name picks the quota routine. Each of
                        // the four fixed names maps to its own AccountQuota method, and any other
                        // package falls through to saveAllQuota. Only one branch runs per
                        // response.
                        if (AppInit.getApplication().getPackageName().equals("cn.zhixiohao.ocr.imagetotext")) {
                            AccountQuota.saveOcrQuotaV3(body);
                        } else if (AppInit.getApplication().getPackageName().equals("cn.zalmevex.ocr.scanner")) {
                            AccountQuota.saveSelectedQuota(body);
                        } else if (AppInit.getApplication().getPackageName().equals("cn.daltaro.zld.penney.image2text")) {
                            AccountQuota.saveOcrQuotaV2(body);

                        } else if (AppInit.getApplication().getPackageName().equals("cn.yunzhimi.imagetotext")) {
                            AccountQuota.saveOcrQuota(body);
                        } else {
                            AccountQuota.saveAllQuota(body);
                        }
                        // cropAndSave follows both a stored quota here and a failed request in
                        // onError. A quota fetch that fails still lets the view go on to crop and
                        // save.
                        view.cropAndSave();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                        view.cropAndSave();
                    }
                }));
    }

    /**
     * 营业执照识别后保存
     */
    @Override
    public void recognizeBusinessLicense(PicBean picBean, String docName, long docId) {
        view.showLoadingDialog();

        // buildBusinessLicenseResult rejects only a license whose name and code both read 无.
        // Otherwise it writes the rows and emits their file id.
        addDisposable(dataManager.recognizeBusinessLicense(
                        ApiRequester.fileToBase64(FileUtils.getFileByPath(picBean.getOpPicPath())))
                .compose(RxResponseTransformers.ioSchedulerTransformer())
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .flatMap(b -> OcrResultPresenter.buildBusinessLicenseResult(docName, docId, picBean, b))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view) {
                    @Override
                    public void onNext(Long result) {
                        // Business licenses are charged as type 107 for logged-in users.
                        if (!AppPrefs.hasToken())
                            OcrUsage.consumeUnloginOtherOcr();
                        else
                            recordUsage(107);

                        view.dismissLoadingDialog();
                        view.onOcrResultSaved(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 含位置信息的文字识别后保存
     */
    @Override
    public void recognizeHandwriting(PicBean picBean, String language, String docName, long docId) {
        view.showLoadingDialog();

        // Only the Base64 image is sent to recognizeHandwriting. The language argument of this
        // method is not passed into the request.
        addDisposable(dataManager.recognizeHandwriting(
                        ApiRequester.fileToBase64(FileUtils.getFileByPath(picBean.getOpPicPath())))
                .compose(RxResponseTransformers.ioSchedulerTransformer())
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .map(scanBean -> OcrResultPresenter.buildLocationScanResult(docName, docId, picBean, scanBean))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view) {
                    @Override
                    public void onNext(Long result) {
                        // This recognizer is charged as type 111 for logged-in users.
                        if (!AppPrefs.hasToken())
                            OcrUsage.consumeUnloginOtherOcr();
                        else
                            recordUsage(111);

                        view.dismissLoadingDialog();
                        view.onOcrResultSaved(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 银行卡识别后保存
     */
    @Override
    public void recognizeBankCard(PicBean picBean, String docName, long docId) {
        view.showLoadingDialog();

        // buildBankCardResult emits an error for a null bean or null result. Otherwise it emits
        // the file row id.
        addDisposable(dataManager.recognizeBankCard(
                        ApiRequester.fileToBase64(FileUtils.getFileByPath(picBean.getOpPicPath())))
                .compose(RxResponseTransformers.ioSchedulerTransformer())
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .flatMap(b -> OcrResultPresenter.buildBankCardResult(docName, docId, picBean, b))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view) {
                    @Override
                    public void onNext(Long result) {
                        // Bank cards are charged as type 104 for logged-in users.
                        if (!AppPrefs.hasToken())
                            OcrUsage.consumeUnloginOtherOcr();
                        else
                            recordUsage(104);
                        view.dismissLoadingDialog();
                        view.onOcrResultSaved(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }


    /**
     * 护照识别后保存
     */
    @Override
    public void recognizePassport(PicBean picBean, String docName, long docId) {
        view.showLoadingDialog();

        // buildPassportResult returns an error source when nothing was recognized. flatMap then
        // ends the chain in onError without charging.
        addDisposable(dataManager.recognizePassport(
                        ApiRequester.fileToBase64(FileUtils.getFileByPath(picBean.getOpPicPath())))
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .flatMap(
                        b -> OcrResultPresenter.buildPassportResult(docName, docId, picBean, b))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view) {
                    @Override
                    public void onNext(Long result) {
                        // Passports are charged as type 105 for logged-in users.
                        if (!AppPrefs.hasToken())
                            OcrUsage.consumeUnloginOtherOcr();
                        else
                            recordUsage(105);
                        view.dismissLoadingDialog();
                        view.onOcrResultSaved(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 名片识别后保存
     */
    @Override
    public void recognizeBusinessCard(PicBean picBean, String docName, long docId) {
        view.showLoadingDialog();

        // buildBusinessCardResult rejects a card whose first name and first mobile entries are
        // both empty. Otherwise it writes the rows.
        addDisposable(dataManager.recognizeBusinessCard(
                        ApiRequester.fileToBase64(FileUtils.getFileByPath(picBean.getOpPicPath())))
                .compose(RxResponseTransformers.ioSchedulerTransformer())
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .flatMap(b -> OcrResultPresenter.buildBusinessCardResult(docName, docId, picBean, b))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view) {
                    @Override
                    public void onNext(Long result) {
                        // Business cards are charged as type 110 for logged-in users.
                        if (!AppPrefs.hasToken())
                            OcrUsage.consumeUnloginOtherOcr();
                        else
                            recordUsage(110);
                        view.dismissLoadingDialog();
                        view.onOcrResultSaved(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 通用文字识别（按指定语言）后保存
     */
    @Override
    public void recognizeGeneralText(PicBean picBean, String language, String docName, long docId) {
        view.showLoadingDialog();

        // The language argument goes to recognizeGeneralText, and the response is turned into one
        // text line per recognized entry by buildGeneralRecognizeResult.
        addDisposable(dataManager.recognizeGeneralText(
                        ApiRequester.fileToBase64(FileUtils.getFileByPath(picBean.getOpPicPath())),
                        language)
                .compose(RxResponseTransformers.ioSchedulerTransformer())
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .map(recBean -> buildGeneralRecognizeResult(docName, docId, picBean, recBean))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view) {
                    @Override
                    public void onNext(Long result) {
                        // This success path changes no usage counter and makes no recordUsage
                        // call. It only closes the dialog and delivers the file row id.
                        view.dismissLoadingDialog();
                        view.onOcrResultSaved(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 增值税发票识别后保存
     */
    @Override
    public void recognizeVatInvoice(PicBean picBean, String docName, long docId) {
        view.showLoadingDialog();
        // buildVatInvoiceResult fails only when words_result is null. Any invoice with that object
        // present produces rows, even if most fields are empty.
        addDisposable(dataManager.recognizeVatInvoice(
                        ApiRequester.fileToBase64(FileUtils.getFileByPath(picBean.getOpPicPath())))
                .compose(RxResponseTransformers.ioSchedulerTransformer())
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .flatMap(b -> OcrResultPresenter.buildVatInvoiceResult(docName, docId, picBean, b))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view) {
                    @Override
                    public void onNext(Long result) {
                        // VAT invoices are charged as type 108 for logged-in users.
                        if (!AppPrefs.hasToken())
                            OcrUsage.consumeUnloginOtherOcr();
                        else
                            recordUsage(108);
                        view.dismissLoadingDialog();
                        view.onOcrResultSaved(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Called from the map in saveCropBitmap, so it runs wherever ioMainTransformer places upstream
     * work. The bitmap is first sampled down toward 2160 by 2160 and written as a JPEG to a new
     * camera path. That file goes through ImagePathResolver.resolve into a freshly named file in
     * the camera directory only when its length exceeds FileConstants.fileSizeMinBytes. A file at
     * or below the limit is returned as written.
     */
    private String saveCroppedBitmap(Bitmap bitmap) throws Exception {
        // The parameter is reassigned, so the recycle call at the end acts on the bitmap returned
        // by compressBySampleSize.
        bitmap = ImageUtils.compressBySampleSize(bitmap, 2160, 2160);
        String outputPath = FilePathUtils.getCameraImagePath();
        ImageUtils.save(bitmap, outputPath, Bitmap.CompressFormat.JPEG);

        // The comparison is strictly greater-than, so a file exactly fileSizeMinBytes long keeps
        // the first path.
        if (FileUtils.getFileLength(outputPath) > FileConstants.fileSizeMinBytes) {
            String compressed = ImagePathResolver.resolve(
                    view.getViewContext(), outputPath,
                    FilePathUtils.getCameraDir(), FilePathUtils.generateImageName());
            // Runs after resolve has returned, so the first JPEG is handed to this call only
            // once the second path exists.
            FileUtils.delete(outputPath);
            outputPath = compressed;
        }
        // Recycling comes after both branches. resolve works from the saved file path, not from
        // this bitmap, so the pixels are no longer needed once the first JPEG exists.
        bitmap.recycle();
        return outputPath;
    }

    /**
     * Static so it can be called from the Observable.create lambda without the view. The whole
     * bitmap is encoded to a quality-100 JPEG byte array and passed, with the corner points and a
     * fresh camera path, to CornerDetector.encodeCorners. The path is emitted and the stream
     * completed only after that call returns. Any exception propagates out of create as an error.
     */
    public static void cropAndEmit(Bitmap bitmap, Point[] cornerPoints,
                                   ObservableEmitter<String> emitter) throws Exception {
        String outputPath = FilePathUtils.getCameraImagePath();
        CornerDetector.getInstance().encodeCorners(ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG, 100), cornerPoints, outputPath);
        // onNext comes before onComplete, and each runs once, so the subscriber sees exactly one
        // path.
        emitter.onNext(outputPath);
        emitter.onComplete();
    }

    /**
     * There are two gates before anything is stored. An image_status different from
     * IMAGE_STATUS_NORMAL becomes a BaiduServerException whose text comes from status2Message. A
     * null words_result becomes a 识别失败 error. No rows are written in either case.
     */
    public static ObservableSource<Long> buildIdCardResult(String docName, long docId, PicBean picBean, IdCardBean b) throws Exception {
        String status = b.getImage_status();
        if (!status.equals(BaiduServerException.IMAGE_STATUS_NORMAL)) {
            return Observable.error(new BaiduServerException(BaiduServerException.status2Message(status)));
        }
        IdCardBean.WordsResultBean words = b.getWords_result();
        if (words == null) {
            return Observable.error(new BaiduServerException("识别失败"));
        }

        // Each field is appended only when its bean exists and its words are non-empty. Gender has
        // no trailing newline and nation starts with three spaces, so when both are present they
        // share one line, as in 性别：男   民族：汉 followed by a newline. Without nation, gender runs
        // straight into the next label.
        StringBuffer detail = new StringBuffer();
        if (words.getNameBean() != null && !TextUtils.isEmpty(words.getNameBean().getWords())) {
            detail.append("姓名：" + words.getNameBean().getWords() + "\n");
        }
        if (words.getGenderBean() != null && !TextUtils.isEmpty(words.getGenderBean().getWords())) {
            detail.append("性别：" + words.getGenderBean().getWords());
        }
        if (words.getNationBean() != null && !TextUtils.isEmpty(words.getNationBean().getWords())) {
            detail.append("   民族：" + words.getNationBean().getWords() + "\n");
        }
        if (words.getBirthBean() != null && !TextUtils.isEmpty(words.getBirthBean().getWords())) {
            detail.append("出生：" + words.getBirthBean().getWords() + "\n");
        }
        if (words.getAddrBean() != null && !TextUtils.isEmpty(words.getAddrBean().getWords())) {
            detail.append("住址：" + words.getAddrBean().getWords() + "\n");
        }
        if (words.getIdNumBean() != null && !TextUtils.isEmpty(words.getIdNumBean().getWords())) {
            detail.append("公民身份证号：" + words.getIdNumBean().getWords() + "\n");
        }

        // The document row is inserted first because its returned id, formId, is stored in the
        // file row. The file row id is what the stream emits and what the view receives. Every
        // builder in this class follows this same two-insert order.
        long formId = DBDocumentUtils.inster(docName, docId, picBean.getSrcPicPath());
        long imageId = DBFileUtils.inster(picBean.getSrcPicPath(), picBean.getOpPicPath(),
                picBean.getCropPic4PonitJson(), formId, detail.toString());
        return Observable.just(imageId);
    }

    /**
     * A null bean or a words_result_num of 0 fails with the message erroCode2Message gives for
     * ERRO_CODE_CUSTOM_RECOGNIZE_ERROR. Past that check, up to eleven labeled fields are written,
     * each on its own line, in a fixed order starting with the country code.
     */
    public static ObservableSource<Long> buildPassportResult(String docName, long docId, PicBean picBean, PassportBean b) throws Exception {
        if (b == null || b.getWords_result_num() == 0) {
            return Observable.error(new BaiduServerException(BaiduServerException.erroCode2Message(BaiduServerException.ERRO_CODE_CUSTOM_RECOGNIZE_ERROR)));
        }
        PassportBean.WordsResultBean words = b.getWords_result();
        StringBuffer detail = new StringBuffer();
        if (words.getCountryCode() != null && !TextUtils.isEmpty(words.getCountryCode().getWords())) {
            detail.append("国家码：" + words.getCountryCode().getWords() + "\n");
        }
        if (words.getPassportNum() != null && !TextUtils.isEmpty(words.getPassportNum().getWords())) {
            detail.append("护照号码：" + words.getPassportNum().getWords() + "\n");
        }
        if (words.getName() != null && !TextUtils.isEmpty(words.getName().getWords())) {
            detail.append("姓名：" + words.getName().getWords() + "\n");
        }
        if (words.getNamePinyin() != null && !TextUtils.isEmpty(words.getNamePinyin().getWords())) {
            detail.append("姓名拼音：" + words.getNamePinyin().getWords() + "\n");
        }
        if (words.getGender() != null && !TextUtils.isEmpty(words.getGender().getWords())) {
            detail.append("性别：" + words.getGender().getWords() + "\n");
        }
        if (words.getBirth() != null && !TextUtils.isEmpty(words.getBirth().getWords())) {
            detail.append("生日：" + words.getBirth().getWords() + "\n");
        }
        if (words.getBirthAddr() != null && !TextUtils.isEmpty(words.getBirthAddr().getWords())) {
            detail.append("出生地点：" + words.getBirthAddr().getWords() + "\n");
        }
        if (words.getPlaceOfIssue() != null && !TextUtils.isEmpty(words.getPlaceOfIssue().getWords())) {
            detail.append("护照签发地点：" + words.getPlaceOfIssue().getWords() + "\n");
        }
        if (words.getIssuingAuthority() != null && !TextUtils.isEmpty(words.getIssuingAuthority().getWords())) {
            detail.append("签发机关：" + words.getIssuingAuthority().getWords() + "\n");
        }
        if (words.getDateOfIssue() != null && !TextUtils.isEmpty(words.getDateOfIssue().getWords())) {
            detail.append("签发日期：" + words.getDateOfIssue().getWords() + "\n");
        }
        if (words.getValidity() != null && !TextUtils.isEmpty(words.getValidity().getWords())) {
            detail.append("有效期至：" + words.getValidity().getWords() + "\n");
        }

        // The labeled text is stored as the file row's content string. Despite the variable name,
        // it is plain text lines, not JSON.
        String json = detail.toString();
        long formId = DBDocumentUtils.inster(docName, docId, picBean.getSrcPicPath());
        long imageId = DBFileUtils.inster(picBean.getSrcPicPath(), picBean.getOpPicPath(),
                picBean.getCropPic4PonitJson(), formId, json);
        return Observable.just(imageId);
    }

    /**
     * Rejection here depends only on the name field's words being empty. The other fields are each
     * written as one labeled line when present.
     */
    public static ObservableSource<Long> buildDrivingLicenseResult(String docName, long docId, PicBean picBean, DrivingLicenseBean b) throws Exception {
        DrivingLicenseBean.WordsResultBean words = b.getWords_result();
        if (TextUtils.isEmpty(words.getName().getWords())) {
            return Observable.error(new BaiduServerException("识别失败"));
        }
        StringBuffer detail = new StringBuffer();
        if (words.getCardNum() != null && !TextUtils.isEmpty(words.getCardNum().getWords())) {
            detail.append("证号：" + words.getCardNum().getWords() + "\n");
        }
        if (words.getName() != null && !TextUtils.isEmpty(words.getName().getWords())) {
            detail.append("姓名：" + words.getName().getWords() + "\n");
        }
        if (words.getGender() != null && !TextUtils.isEmpty(words.getGender().getWords())) {
            detail.append("性别：" + words.getGender().getWords() + "\n");
        }
        if (words.getCountry() != null && !TextUtils.isEmpty(words.getCountry().getWords())) {
            detail.append("国籍：" + words.getCountry().getWords() + "\n");
        }
        if (words.getAddr() != null && !TextUtils.isEmpty(words.getAddr().getWords())) {
            detail.append("住址：" + words.getAddr().getWords() + "\n");
        }
        if (words.getBirth() != null && !TextUtils.isEmpty(words.getBirth().getWords())) {
            detail.append("出生日期：" + words.getBirth().getWords() + "\n");
        }
        if (words.getGetCardTime() != null && !TextUtils.isEmpty(words.getGetCardTime().getWords())) {
            detail.append("初次领证日期：" + words.getGetCardTime().getWords() + "\n");
        }
        if (words.getCarType() != null && !TextUtils.isEmpty(words.getCarType().getWords())) {
            detail.append("准驾车型：" + words.getCarType().getWords() + "\n");
        }
        if (words.getStartTime() != null && !TextUtils.isEmpty(words.getStartTime().getWords())) {
            detail.append("有效起始日期：" + words.getStartTime().getWords() + "\n");
        }
        if (words.getCardNum() != null && !TextUtils.isEmpty(words.getCardNum().getWords())) {
            detail.append("有效期：" + words.getCardNum().getWords() + "\n");
        }
        // Fields appear in the order they are checked above, so the card number line comes first
        // and the name line second, regardless of their position on the card.
        String json = detail.toString();
        long formId = DBDocumentUtils.inster(docName, docId, picBean.getSrcPicPath());
        long imageId = DBFileUtils.inster(picBean.getSrcPicPath(), picBean.getOpPicPath(),
                picBean.getCropPic4PonitJson(), formId, json);
        return Observable.just(imageId);
    }

    /**
     * A null bean or a null result fails with 识别失败. The bank name is written on its own line with
     * no label. Number and validity get labels, and the type line is chosen from the numeric card
     * type.
     */
    public static ObservableSource<Long> buildBankCardResult(String docName, long docId, PicBean picBean, BankCardBean b) throws Exception {
        if (b == null || b.getResult() == null) {
            return Observable.error(new BaiduServerException("识别失败"));
        }
        StringBuffer detail = new StringBuffer();
        if (!TextUtils.isEmpty(b.getResult().getBank_name())) {
            detail.append(b.getResult().getBank_name() + "\n");
        }
        if (!TextUtils.isEmpty(b.getResult().getBank_card_number())) {
            detail.append("卡号：" + b.getResult().getBank_card_number() + "\n");
        }
        if (!TextUtils.isEmpty(b.getResult().getValid_date())) {
            detail.append("有效期：" + b.getResult().getValid_date() + "\n");
        }
        // Type code 1 writes the debit label and 2 the credit label; any other value adds no type
        // line. For example, a card with name, number and validity present and type 2 yields four
        // lines.
        if (b.getResult().getBank_card_type() == 1) {
            detail.append("类型：借记卡\n");
        } else if (b.getResult().getBank_card_type() == 2) {
            detail.append("类型：信用卡\n");
        }
        long formId = DBDocumentUtils.inster(docName, docId, picBean.getSrcPicPath());
        long imageId = DBFileUtils.inster(picBean.getSrcPicPath(), picBean.getOpPicPath(),
                picBean.getCropPic4PonitJson(), formId, detail.toString());
        return Observable.just(imageId);
    }

    /**
     * The receipt is rejected when words_result is null or when all six core fields are empty:
     * fare, invoice number, invoice code, taxi number, time and date. The two surcharge fields are
     * not part of this test, so a receipt with only a surcharge read is still rejected.
     */
    public static ObservableSource<Long> buildTaxiReceiptResult(String docName, long docId, PicBean picBean, TaxiReceiptBean b) throws Exception {
        if (b.getWords_result() == null ||
                (TextUtils.isEmpty(b.getWords_result().getFare()) && TextUtils.isEmpty(b.getWords_result().getInvoiceNum())
                        && TextUtils.isEmpty(b.getWords_result().getInvoiceCode()) && TextUtils.isEmpty(b.getWords_result().getTaxiNum())
                        && TextUtils.isEmpty(b.getWords_result().getTime()) && TextUtils.isEmpty(b.getWords_result().getDate()))) {
            return Observable.error(new BaiduServerException("识别失败"));
        }
        // Output order is invoice code, number, plate, date, ride time, fare, then the two
        // surcharges. Each line is written only when its value is non-empty.
        StringBuffer detail = new StringBuffer();
        if (!TextUtils.isEmpty(b.getWords_result().getInvoiceCode())) {
            detail.append("发票代号：" + b.getWords_result().getInvoiceCode() + "\n");
        }
        if (!TextUtils.isEmpty(b.getWords_result().getInvoiceNum())) {
            detail.append("发票号码：" + b.getWords_result().getInvoiceNum() + "\n");
        }
        if (!TextUtils.isEmpty(b.getWords_result().getTaxiNum())) {
            detail.append("车牌号：" + b.getWords_result().getTaxiNum() + "\n");
        }
        if (!TextUtils.isEmpty(b.getWords_result().getDate())) {
            detail.append("日期：" + b.getWords_result().getDate() + "\n");
        }
        if (!TextUtils.isEmpty(b.getWords_result().getTime())) {
            detail.append("上下车时间：" + b.getWords_result().getTime() + "\n");
        }
        if (!TextUtils.isEmpty(b.getWords_result().getFare())) {
            detail.append("金额：" + b.getWords_result().getFare() + "\n");
        }
        if (!TextUtils.isEmpty(b.getWords_result().getFuelOilSurcharge())) {
            detail.append("燃油附加费：" + b.getWords_result().getFuelOilSurcharge() + "\n");
        }
        if (!TextUtils.isEmpty(b.getWords_result().getCallServiceSurcharge())) {
            detail.append("叫车服务费：" + b.getWords_result().getCallServiceSurcharge() + "\n");
        }
        String json = detail.toString();
        long formId = DBDocumentUtils.inster(docName, docId, picBean.getSrcPicPath());
        long imageId = DBFileUtils.inster(picBean.getSrcPicPath(), picBean.getOpPicPath(),
                picBean.getCropPic4PonitJson(), formId, json);
        return Observable.just(imageId);
    }

    /**
     * Rejected only when the company name and company code both read exactly 无. If just one of
     * them does, that 无 value passes the non-empty checks below and is written as a normal field.
     */
    public static ObservableSource<Long> buildBusinessLicenseResult(String docName, long docId, PicBean picBean, BusinessLicenseBean b) throws Exception {
        BusinessLicenseBean.WordsResultBean words = b.getWords_result();
        if (words.getCompanyName().getWords().equals("无") && words.getCompanyCode().getWords().equals("无")) {
            return Observable.error(new BaiduServerException("识别失败"));
        }
        StringBuffer detail = new StringBuffer();
        if (words.getCompanyName() != null && !TextUtils.isEmpty(words.getCompanyName().getWords())) {
            detail.append("单位名称：" + words.getCompanyName().getWords() + "\n");
        }
        if (words.getCompanyCode() != null && !TextUtils.isEmpty(words.getCompanyCode().getWords())) {
            detail.append("社会信用代码：" + words.getCompanyCode().getWords() + "\n");
        }
        if (words.getCompanyType() != null && !TextUtils.isEmpty(words.getCompanyType().getWords())) {
            detail.append("类型：" + words.getCompanyType().getWords() + "\n");
        }
        if (words.getLegalPerson() != null && !TextUtils.isEmpty(words.getLegalPerson().getWords())) {
            detail.append("法人：" + words.getLegalPerson().getWords() + "\n");
        }
        if (words.getAddr() != null && !TextUtils.isEmpty(words.getAddr().getWords())) {
            detail.append("注册地址：" + words.getAddr().getWords() + "\n");
        }
        if (words.getValidity() != null && !TextUtils.isEmpty(words.getValidity().getWords())) {
            detail.append("有效期：" + words.getValidity().getWords() + "\n");
        }
        if (words.getRegisterCapital() != null && !TextUtils.isEmpty(words.getRegisterCapital().getWords())) {
            detail.append("注册资本：" + words.getRegisterCapital().getWords() + "\n");
        }
        if (words.getOrganizationalForm() != null && !TextUtils.isEmpty(words.getOrganizationalForm().getWords())) {
            detail.append("组成形式：" + words.getOrganizationalForm().getWords() + "\n");
        }
        if (words.getCreateTime() != null && !TextUtils.isEmpty(words.getCreateTime().getWords())) {
            detail.append("成立日期：" + words.getCreateTime().getWords() + "\n");
        }
        if (words.getBusinessRang() != null && !TextUtils.isEmpty(words.getBusinessRang().getWords())) {
            detail.append("经营范围：" + words.getBusinessRang().getWords() + "\n");
        }
        if (words.getIdNum() != null && !TextUtils.isEmpty(words.getIdNum().getWords())) {
            detail.append("证件编号：" + words.getIdNum().getWords() + "\n");
        }
        String json = detail.toString();
        long formId = DBDocumentUtils.inster(docName, docId, picBean.getSrcPicPath());
        long imageId = DBFileUtils.inster(picBean.getSrcPicPath(), picBean.getOpPicPath(),
                picBean.getCropPic4PonitJson(), formId, json);
        return Observable.just(imageId);
    }

    /**
     * Rejection needs words_result to be null, or both the first NAME entry and the first MOBILE
     * entry to be empty. Each list that exists contributes only its first entry, and a line is
     * written even when that entry is empty. For example, a TEL list whose first entry is ""
     * produces 电话： with nothing after it.
     */
    public static ObservableSource<Long> buildBusinessCardResult(String docName, long docId, PicBean picBean, BusinessCardBean b) throws Exception {
        BusinessCardBean.WordsResultBean words = b.getWords_result();
        if (words == null || (TextUtils.isEmpty(words.getNAME().get(0)) && TextUtils.isEmpty(words.getMOBILE().get(0)))) {
            return Observable.error(new BaiduServerException("识别失败"));
        }
        StringBuffer detail = new StringBuffer();
        if (words.getNAME() != null) {
            detail.append("姓名：" + words.getNAME().get(0) + "\n");
        }
        if (words.getMOBILE() != null) {
            detail.append("手机：" + words.getMOBILE().get(0) + "\n");
        }
        if (words.getTEL() != null) {
            detail.append("电话：" + words.getTEL().get(0) + "\n");
        }
        if (words.getCOMPANY() != null) {
            detail.append("公司：" + words.getCOMPANY().get(0) + "\n");
        }
        if (words.getTITLE() != null) {
            detail.append("职位：" + words.getTITLE().get(0) + "\n");
        }
        if (words.getURL() != null) {
            detail.append("网址：" + words.getURL().get(0) + "\n");
        }
        if (words.getADDR() != null) {
            detail.append("地址：" + words.getADDR().get(0) + "\n");
        }
        long formId = DBDocumentUtils.inster(docName, docId, picBean.getSrcPicPath());
        long imageId = DBFileUtils.inster(picBean.getSrcPicPath(), picBean.getOpPicPath(),
                picBean.getCropPic4PonitJson(), formId, detail.toString());
        return Observable.just(imageId);
    }

    /**
     * Builds a sectioned text. It starts with invoice header fields, then the purchaser, the
     * password area and the goods list, followed by totals, the amount in words and figures, the
     * seller, and finally the payee, checker, drawer and remarks. A blank line separates each
     * section.
     */
    public static ObservableSource<Long> buildVatInvoiceResult(String docName, long docId, PicBean picBean, VatInvoiceBean b) throws Exception {
        if (b.getWords_result() == null) {
            return Observable.error(new BaiduServerException("识别失败"));
        }
        StringBuffer detail = new StringBuffer();
        if (!TextUtils.isEmpty(b.getWords_result().getInvoiceType())) {
            detail.append("发票种类：" + b.getWords_result().getInvoiceType() + "\n");
        }
        if (!TextUtils.isEmpty(b.getWords_result().getInvoiceTypeOrg())) {
            detail.append("发票名称：" + b.getWords_result().getInvoiceTypeOrg() + "\n");
        }
        if (!TextUtils.isEmpty(b.getWords_result().getInvoiceCode())) {
            detail.append("发票代码：" + b.getWords_result().getInvoiceCode() + "\n");
        }
        if (!TextUtils.isEmpty(b.getWords_result().getInvoiceNum())) {
            detail.append("发票号码：" + b.getWords_result().getInvoiceNum() + "\n");
        }
        if (!TextUtils.isEmpty(b.getWords_result().getCheckCode())) {
            detail.append("校验码：" + b.getWords_result().getCheckCode() + "\n");
        }
        if (!TextUtils.isEmpty(b.getWords_result().getInvoiceDate())) {
            detail.append("开票日期：" + b.getWords_result().getInvoiceDate() + "\n");
        }
        // Section separators and the 货物清单 heading are appended unconditionally. An invoice with no
        // purchaser data or goods still shows the blank lines and the heading.
        detail.append("\n");
        if (!TextUtils.isEmpty(b.getWords_result().getPurchaserName())) {
            detail.append("购方名称：" + b.getWords_result().getPurchaserName() + "\n");
        }
        if (!TextUtils.isEmpty(b.getWords_result().getPurchaserRegisterNum())) {
            detail.append("购方纳税人识别号：" + b.getWords_result().getPurchaserRegisterNum() + "\n");
        }
        if (!TextUtils.isEmpty(b.getWords_result().getPurchaserAddress())) {
            detail.append("购方地址及电话：" + b.getWords_result().getPurchaserAddress() + "\n");
        }
        if (!TextUtils.isEmpty(b.getWords_result().getPurchaserBank())) {
            detail.append("购方开户行及账号：" + b.getWords_result().getPurchaserBank() + "\n");
        }
        detail.append("\n");
        if (!TextUtils.isEmpty(b.getWords_result().getPassword())) {
            detail.append("密码区：" + b.getWords_result().getPassword() + "\n");
        }
        detail.append("\n");
        detail.append("货物清单：\n");
        // The goods list is driven by the commodity name list. Each other column is appended for
        // row i only when its list has more than i entries. For example, with three names and two
        // prices, the third goods line has no 单价 part while the others do.
        if (!ListUtils.isListEmpty(b.getWords_result().getCommodityName())) {
            int len = b.getWords_result().getCommodityName().size();
            for (int i = 0; i < len; i++) {
                StringBuffer lineItem = new StringBuffer();
                lineItem.append("货物名称：" + b.getWords_result().getCommodityName().get(i).getWord());
                if (!ListUtils.isListEmpty(b.getWords_result().getCommodityType()) &&
                        b.getWords_result().getCommodityType().size() > i) {
                    lineItem.append("  规格型号：" + b.getWords_result().getCommodityType().get(i).getWord());
                }
                if (!ListUtils.isListEmpty(b.getWords_result().getCommodityUnit()) &&
                        b.getWords_result().getCommodityUnit().size() > i) {
                    lineItem.append("  单位：" + b.getWords_result().getCommodityUnit().get(i).getWord());
                }
                if (!ListUtils.isListEmpty(b.getWords_result().getCommodityNum()) &&
                        b.getWords_result().getCommodityNum().size() > i) {
                    lineItem.append("  数量：" + b.getWords_result().getCommodityNum().get(i).getWord());
                }
                if (!ListUtils.isListEmpty(b.getWords_result().getCommodityPrice()) &&
                        b.getWords_result().getCommodityPrice().size() > i) {
                    lineItem.append("  单价：" + b.getWords_result().getCommodityPrice().get(i).getWord());
                }
                if (!ListUtils.isListEmpty(b.getWords_result().getCommodityAmount()) &&
                        b.getWords_result().getCommodityAmount().size() > i) {
                    lineItem.append("  金额：" + b.getWords_result().getCommodityAmount().get(i).getWord());
                }
                if (!ListUtils.isListEmpty(b.getWords_result().getCommodityTaxRate()) &&
                        b.getWords_result().getCommodityTaxRate().size() > i) {
                    lineItem.append("  税率：" + b.getWords_result().getCommodityTaxRate().get(i).getWord());
                }
                if (!ListUtils.isListEmpty(b.getWords_result().getCommodityTax()) &&
                        b.getWords_result().getCommodityTax().size() > i) {
                    lineItem.append("  税额：" + b.getWords_result().getCommodityTax().get(i).getWord());
                }
                // Each goods row becomes one line, with its columns separated by two spaces inside
                // lineItem.
                detail.append(lineItem.toString() + "\n");
            }
        }
        detail.append("\n");
        if (!TextUtils.isEmpty(b.getWords_result().getTotalAmount())) {
            detail.append("合计金额：" + b.getWords_result().getTotalAmount() + "\n");
        }
        if (!TextUtils.isEmpty(b.getWords_result().getTotalTax())) {
            detail.append("合计税额：" + b.getWords_result().getTotalTax() + "\n");
        }
        detail.append("\n");
        if (!TextUtils.isEmpty(b.getWords_result().getAmountInWords())) {
            detail.append("价税合计(大写)：" + b.getWords_result().getAmountInWords() + "\n");
        }
        if (!TextUtils.isEmpty(b.getWords_result().getAmountInFiguers())) {
            detail.append("价税合计(小写)：" + b.getWords_result().getAmountInFiguers() + "\n");
        }
        detail.append("\n");
        if (!TextUtils.isEmpty(b.getWords_result().getSellerName())) {
            detail.append("销售方名称：" + b.getWords_result().getSellerName() + "\n");
        }
        if (!TextUtils.isEmpty(b.getWords_result().getSellerRegisterNum())) {
            detail.append("销售方纳税人识别号：" + b.getWords_result().getSellerRegisterNum() + "\n");
        }
        if (!TextUtils.isEmpty(b.getWords_result().getSellerAddress())) {
            detail.append("销售方地址及电话：" + b.getWords_result().getSellerAddress() + "\n");
        }
        if (!TextUtils.isEmpty(b.getWords_result().getSellerBank())) {
            detail.append("销售方开户行及账号：" + b.getWords_result().getSellerBank() + "\n");
        }
        detail.append("\n");
        if (!TextUtils.isEmpty(b.getWords_result().getPayee())) {
            detail.append("收款人：" + b.getWords_result().getPayee() + "\n");
        }
        if (!TextUtils.isEmpty(b.getWords_result().getChecker())) {
            detail.append("复核：" + b.getWords_result().getChecker() + "\n");
        }
        if (!TextUtils.isEmpty(b.getWords_result().getNoteDrawer())) {
            detail.append("开票人：" + b.getWords_result().getNoteDrawer() + "\n");
        }
        if (!TextUtils.isEmpty(b.getWords_result().getRemarks())) {
            detail.append("备注：" + b.getWords_result().getRemarks() + "\n");
        }
        // The assembled multi-section text becomes the content of the single file row written
        // below.
        String line = detail.toString();
        long formId = DBDocumentUtils.inster(docName, docId, picBean.getSrcPicPath());
        long imageId = DBFileUtils.inster(picBean.getSrcPicPath(), picBean.getOpPicPath(),
                picBean.getCropPic4PonitJson(), formId, line);
        return Observable.just(imageId);
    }

    /**
     * Writes each entry of words_result followed by a newline. For example, entries "A" and "B"
     * give "A\nB\n". There is no emptiness check, so an empty result list still inserts both rows
     * with empty content.
     */
    public static Long buildGeneralRecognizeResult(String docName, long docId, PicBean picBean, RecGeneralBean r) throws Exception {
        StringBuffer content = new StringBuffer();
        for (int i = 0; i < r.getWords_result().size(); i++) {
            content.append(r.getWords_result().get(i).getWords());
            content.append("\n");
        }
        long formId = DBDocumentUtils.inster(docName, docId, picBean.getSrcPicPath());
        return DBFileUtils.inster(picBean.getSrcPicPath(), picBean.getOpPicPath(), picBean.getCropPic4PonitJson(), formId, content.toString());
    }

    /**
     * Same line-per-entry joining as the general recognizers. Only the words of each entry are
     * kept, and an empty list still produces rows with empty content.
     */
    public static Long buildLocationScanResult(String docName, long docId, PicBean picBean, LocationInfoScanBean result) throws Exception {
        StringBuffer content = new StringBuffer();
        for (int i = 0; i < result.getWords_result().size(); i++) {
            content.append(result.getWords_result().get(i).getWords());
            content.append("\n");
        }
        long formId = DBDocumentUtils.inster(docName, docId, picBean.getSrcPicPath());
        return DBFileUtils.inster(picBean.getSrcPicPath(), picBean.getOpPicPath(),
                picBean.getCropPic4PonitJson(), formId, content.toString());
    }

    /**
     * Each translated segment's getDst text is written on its own line. The source-language text
     * is not stored in the row.
     */
    public static Long buildTranslationResult(String docName, long docId, PicBean picBean, TransBean b) throws Exception {
        StringBuffer content = new StringBuffer();
        for (int i = 0; i < b.getTrans_result().size(); i++) {
            content.append(b.getTrans_result().get(i).getDst());
            content.append("\n");
        }
        long formId = DBDocumentUtils.inster(docName, docId, picBean.getSrcPicPath());
        return DBFileUtils.inster(picBean.getSrcPicPath(), picBean.getOpPicPath(),
                picBean.getCropPic4PonitJson(), formId, content.toString());
    }

    /**
     * Used by recognizeGeneral through map, so it returns the file row id directly as a Long. It
     * has no error branch, unlike the ObservableSource builders.
     */
    public static Long buildGeneralScanResult(String docName, long docId, PicBean picBean, GeneralScanBean result) throws Exception {
        StringBuffer content = new StringBuffer();
        for (int i = 0; i < result.getWords_result().size(); i++) {
            content.append(result.getWords_result().get(i).getWords());
            content.append("\n");
        }
        long formId = DBDocumentUtils.inster(docName, docId, picBean.getSrcPicPath());
        return DBFileUtils.inster(picBean.getSrcPicPath(), picBean.getOpPicPath(),
                picBean.getCropPic4PonitJson(), formId, content.toString());
    }

    /**
     * 拼接识别出的文字（不换行），作为翻译的输入
     */
    public static ObservableSource<String> extractGeneralText(GeneralScanBean b) throws Exception {
        // Lines are concatenated with no separator. For example, "A" and "B" become "AB", and that
        // single string is the text sent for translation.
        StringBuffer content = new StringBuffer();
        for (int i = 0; i < b.getWords_result().size(); i++) {
            content.append(b.getWords_result().get(i).getWords());
        }
        return Observable.just(content.toString());
    }

    /**
     * Instance method because it needs dataManager. Arguments reach translateText in the order
     * text, source, target. The response passes the same Baidu response check, so a translation
     * error ends the calling chain in onError before any rows are written.
     */
    private ObservableSource<TransBean> requestTranslation(String sourceLang, String targetLang, String text) throws Exception {
        return dataManager.translateText(text, sourceLang, targetLang).compose(RxResponseTransformers.baiduResponseTransformer());
    }

}
