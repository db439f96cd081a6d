/*
 * Presenter for a screen that lists ID-photo, print and repair orders, turns camera bytes into a
 * saved JPEG, uploads an image to OSS with temporary credentials, and guides the user through the
 * storage-permission request. Each operation builds an RxJava chain, either from the data manager
 * or from a local step, and runs it through the shared transformers. The resulting observer is
 * registered with addDisposable. Observers report back through the attached view. Most of them
 * open a loading dialog first and close it in both onNext and onError. attachView is the entry
 * point: it calls the base attach and then subscribes to the event bus, and every method below
 * reads this.view. An image upload runs uploadWithSts and then saveBindInfo with the URL it
 * produced.
 */
package app.idphoto;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import app.common.EventBus;
import app.config.ConfigManager;
import app.contract.OrderListContract;
import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.tbruyelle.rxpermissions2.Permission;
import app.permission.PermissionDialog;
import app.permission.PermissionHelper;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.setup.OssClientSetup;
import app.ui.base.BasePresenter;
import app.util4.BitmapUtil;
import app.util4.FilePathUtils;
import app.util4.LinkUtils;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.BaseResponse;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.ServerException;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.RepairOrderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.oss.GetStsAccountBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.IdcOrdeListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PrintOrdeListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.auth.LoginEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdateOrderEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdatePrintOrderEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdateRepairOrderEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.LocalDisposeException;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.FileUtils;
import com.google.gson.Gson;

import java.util.List;

public class ScanPresenter extends BasePresenter<OrderListContract.View2> implements OrderListContract.Presenter {
   /**
    * Created lazily by showPermissionDialog and reused for later requests; requestWritePermission
    * dismisses it once the system answers.
    */
   public PermissionDialog permissionDialog;

   /**
    * Decodes the camera bytes, rotates them by rotationDegrees, mirrors front-camera shots,
    * shrinks the bitmap with compressBitmapToSize and writes it as JPEG to a new camera path. It
    * returns a one-item Observable holding a FileBean for that path. If the save fails, it returns
    * an error Observable carrying a LocalDisposeException with code -10. Exceptions thrown while
    * decoding or rotating leave the method and, inside handleImageBytes' flatMap, become onError.
    */
   private Observable<FileBean> compressToFile(int rotationDegrees, boolean isFrontCamera, byte[] bytes) throws Exception {
      Bitmap originalBitmap = ImageUtils.getBitmap(bytes, 0);
      // Rotation comes before mirroring, so the flip acts on the upright image's horizontal axis.
      Bitmap tmpBitmap = ImageUtils.rotate(originalBitmap, rotationDegrees, 0.0F, 0.0F);
      if (isFrontCamera) {
         tmpBitmap = this.mirrorBitmap(tmpBitmap);
      }

      (new StringBuilder()).append("tmpBitmap.getByteCount():").append(tmpBitmap.getAllocationByteCount());
      // The 2048 limit is passed straight to BitmapUtil; the result replaces tmpBitmap and is the
      // bitmap that gets saved.
      tmpBitmap = BitmapUtil.compressBitmapToSize(tmpBitmap, 2048);
      (new StringBuilder()).append("tmpBitmap.getByteCount():").append(tmpBitmap.getAllocationByteCount());
      String targetPath = FilePathUtils.getCameraImagePath();
      boolean saveResult = ImageUtils.save(tmpBitmap, targetPath, Bitmap.CompressFormat.JPEG, false);
      // This runs whatever save returned, so a file exists at targetPath afterwards even when the
      // write failed.
      FileUtils.createOrExistsFile(targetPath);
      if (saveResult) {
         FileBean fileBean = new FileBean();
         fileBean.setSrcImgPath(targetPath);
         fileBean.setCrop4PointsJson("");
         // Both bitmaps are recycled once the file is written; the FileBean holds only the path,
         // so nothing downstream needs them.
         BitmapUtil.recycleBitmap(originalBitmap);
         BitmapUtil.recycleBitmap(tmpBitmap);
         return Observable.just(fileBean);
      } else {
         return Observable.error(new LocalDisposeException("图片保存失败", -10));
      }
   }

   /**
    * Login and user-info events only close the loading indicator through hideLoading; no data is
    * reloaded for them.
    */
   private void onLoginEvent(LoginEvent event) throws Exception {
      this.view.hideLoading();
   }

   private void onUserInfoUpdated(UpdataUserInfoEvent event) throws Exception {
      this.view.hideLoading();
   }

   /**
    * An order update reloads the ID-photo list with the loading dialog shown.
    */
   private void onOrderUpdated(UpdateOrderEvent event) throws Exception {
      this.loadIdcOrders(true);
   }

   /**
    * Print and repair updates only switch the view into its retry or empty state; neither list is
    * reloaded here.
    */
   private void onPrintOrderUpdated(UpdatePrintOrderEvent event) throws Exception {
      this.view.showRetry();
   }

   private void onRepairOrderUpdated(UpdateRepairOrderEvent event) throws Exception {
      this.view.showEmptyState();
   }

   /**
    * This is a static method and runs synchronously: it builds a new OSSClient from the temporary
    * credentials each time it is called.
    */
   public static Observable<String> uploadToOss(final String filePath, final GetStsAccountBean bean) throws Exception {
      // Endpoint, bucket and credentials all come from the STS bean. putObject blocks until the
      // upload ends and throws on failure, which the calling flatMap turns into onError.
      final OSSClient client = new OSSClient(AppInit.getApplication(), bean.getEndpoint(), OssClientSetup.createCredentialProvider(bean.getAccesskey(), bean.getAccesskeysecret(), bean.getSecuritytoken()), OssClientSetup.createOptions());
      // The object key is a request id plus ".jpg", stored under file_dir. For example, file_dir
      // "img/" and id "abc" give the object "img/abc.jpg" and the returned URL res_base_url +
      // "img/abc.jpg".
      final String objectKey = LinkUtils.generateRequestId() + ".jpg";
      client.putObject(new PutObjectRequest(bean.getBucketname(), bean.getFile_dir() + objectKey, filePath));
      return Observable.just(bean.getRes_base_url() + bean.getFile_dir() + objectKey);
   }

   /**
    * Each call adds another full set of event-bus subscriptions, so attaching twice makes every
    * event handler run twice.
    */
   @Override
   public void attachView(OrderListContract.View2 view) {
      super.attachView(view);
      this.subscribeEvents();
   }

   /**
    * Returns a new horizontally flipped bitmap of the same size and leaves the input unrecycled,
    * so the caller still owns it. The true flag filters pixels while the matrix is applied.
    */
   public Bitmap mirrorBitmap(Bitmap bitmap) {
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      Matrix matrix = new Matrix();
      matrix.postScale(-1.0F, 1.0F);
      return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
   }

   /**
    * Deletes the order through deleteOrder. No baseResponseTransformer is applied and onNext
    * ignores the status, so any response that reaches onNext switches the view to the empty state.
    */
   public void submitOrderNo(String orderNo) {
      this.view.showLoadingDialog();
      this.addDisposable(this.dataManager.deleteOrder(orderNo).compose(RxResponseTransformers.ioMainTransformer()).subscribeWith(new ErrorHandlingObserver<BaseResponse>(this.view) {
         @Override
         public void onNext(BaseResponse retM) {
            ScanPresenter.this.view.dismissLoadingDialog();
            ScanPresenter.this.view.showEmptyView();
         }

         @Override
         public void onError(Throwable e) {
            // super.onError runs first so ErrorHandlingObserver handles the error, then the dialog
            // is closed.
            super.onError(e);
            ScanPresenter.this.view.dismissLoadingDialog();
         }
      }));
   }

   /**
    * Same flow as submitOrderNo, but deletes by code through deletePhotoOrder.
    */
   public void submitOrderByCode(String codeNo) {
      this.view.showLoadingDialog();
      this.addDisposable(this.dataManager.deletePhotoOrder(codeNo).compose(RxResponseTransformers.ioMainTransformer()).subscribeWith(new ErrorHandlingObserver<BaseResponse>(this.view) {
         @Override
         public void onNext(BaseResponse retM) {
            ScanPresenter.this.view.dismissLoadingDialog();
            ScanPresenter.this.view.showEmptyView();
         }

         @Override
         public void onError(Throwable e) {
            super.onError(e);
            ScanPresenter.this.view.dismissLoadingDialog();
         }
      }));
   }

   /**
    * Same flow as submitOrderNo, using deleteArtificial.
    */
   public void submitRepairNo(String orderNo) {
      this.view.showLoadingDialog();
      this.addDisposable(this.dataManager.deleteArtificial(orderNo).compose(RxResponseTransformers.ioMainTransformer()).subscribeWith(new ErrorHandlingObserver<BaseResponse>(this.view) {
         @Override
         public void onNext(BaseResponse retM) {
            ScanPresenter.this.view.dismissLoadingDialog();
            ScanPresenter.this.view.showEmptyView();
         }

         @Override
         public void onError(Throwable e) {
            super.onError(e);
            ScanPresenter.this.view.dismissLoadingDialog();
         }
      }));
   }

   /**
    * Fetches the ID-photo order list, and baseResponseTransformer unwraps the response into the
    * list. dismissLoadingDialog runs even when isShowDialog was false, so a silent reload still
    * closes any dialog that is open.
    */
   public void loadIdcOrders(boolean isShowDialog) {
      if (isShowDialog) {
         this.view.showLoadingDialog();
      }

      this.addDisposable(this.dataManager.getIdcOrderList().compose(RxResponseTransformers.ioMainTransformer()).compose(RxResponseTransformers.baseResponseTransformer()).subscribeWith(new ErrorHandlingObserver<List<IdcOrdeListBean>>(this.view) {
         @Override
         public void onNext(List<IdcOrdeListBean> retM) {
            ScanPresenter.this.view.dismissLoadingDialog();
            (new Gson()).toJson(retM);
            ScanPresenter.this.view.showIdcOrders(retM);
         }

         // Unlike the delete methods, this onError does not call super.onError, so
         // ErrorHandlingObserver's own handling is skipped and the error only closes the dialog.
         @Override
         public void onError(Throwable e) {
            ScanPresenter.this.view.dismissLoadingDialog();
            String tag = ScanPresenter.this.logTag;
            (new StringBuilder()).append("onError: ").append(e.getMessage());
         }
      }));
   }

   /**
    * Same flow as loadIdcOrders for print orders, passed to showPrintOrders.
    */
   public void loadPrintOrders(boolean isShowDialog) {
      if (isShowDialog) {
         this.view.showLoadingDialog();
      }

      this.addDisposable(this.dataManager.getPrintOrderList().compose(RxResponseTransformers.ioMainTransformer()).compose(RxResponseTransformers.baseResponseTransformer()).subscribeWith(new ErrorHandlingObserver<List<PrintOrdeListBean>>(this.view) {
         @Override
         public void onNext(List<PrintOrdeListBean> retM) {
            ScanPresenter.this.view.dismissLoadingDialog();
            ScanPresenter.this.view.showPrintOrders(retM);
         }

         @Override
         public void onError(Throwable e) {
            ScanPresenter.this.view.dismissLoadingDialog();
            String tag = ScanPresenter.this.logTag;
            (new StringBuilder()).append("onError: ").append(e.getMessage());
         }
      }));
   }

   /**
    * Same flow as loadIdcOrders for repair orders, passed to showRepairOrders.
    */
   public void loadRepairOrders(boolean isShowDialog) {
      if (isShowDialog) {
         this.view.showLoadingDialog();
      }

      this.addDisposable(this.dataManager.getRepairOrders().compose(RxResponseTransformers.ioMainTransformer()).compose(RxResponseTransformers.baseResponseTransformer()).subscribeWith(new ErrorHandlingObserver<List<RepairOrderBean>>(this.view) {
         @Override
         public void onNext(List<RepairOrderBean> retM) {
            ScanPresenter.this.view.dismissLoadingDialog();
            ScanPresenter.this.view.showRepairOrders(retM);
         }

         @Override
         public void onError(Throwable e) {
            ScanPresenter.this.view.dismissLoadingDialog();
            String tag = ScanPresenter.this.logTag;
            (new StringBuilder()).append("onError: ").append(e.getMessage());
         }
      }));
   }

   /**
    * Wrapping the bytes in just plus flatMap puts compressToFile inside the chain. The transformer
    * composed after it then governs where it runs, and its thrown exceptions reach onError instead
    * of the caller.
    */
   public void handleImageBytes(byte[] data, int rotationDegrees, boolean isFrontCamera) {
      this.view.showLoadingDialog();
      this.addDisposable(Observable.just(data).flatMap((byte[] bytes) -> {
         return compressToFile(rotationDegrees, isFrontCamera, bytes);
      }).compose(RxResponseTransformers.ioMainTransformer()).subscribeWith(new ErrorHandlingObserver<FileBean>(this.view) {
         @Override
         public void onNext(FileBean retM) {
            ScanPresenter.this.view.dismissLoadingDialog();
            ScanPresenter.this.view.showSavedFile(retM);
         }

         @Override
         public void onError(Throwable e) {
            super.onError(e);
            ScanPresenter.this.view.dismissLoadingDialog();
         }
      }));
   }

   /**
    * Stores the uploaded URL with its key through uploadRepairImage. Because
    * baseResponseTransformer is not applied, the status is checked by hand. A non-SUCCESS response
    * goes to onError as a ServerException carrying the server's message and status, and it closes
    * the dialog just as a network error would. Neither this method nor uploadWithSts opens the
    * loading dialog.
    */
   public final void saveBindInfo(String key, String localUrl) {
      this.addDisposable(this.dataManager.uploadRepairImage(key, localUrl).compose(RxResponseTransformers.ioMainTransformer()).subscribeWith(new ErrorHandlingObserver<BaseResponse>(this.view) {
         @Override
         public void onNext(BaseResponse retM) {
            if (retM.getStatus() != BaseResponse.SUCCESS) {
               onError(new ServerException(retM.getMsg(), retM.getStatus()));
               return;
            }
            ScanPresenter.this.view.dismissLoadingDialog();
            ScanPresenter.this.view.onLoaded();
         }

         @Override
         public void onError(Throwable e) {
            super.onError(e);
            ScanPresenter.this.view.dismissLoadingDialog();
         }
      }));
   }

   /**
    * Confirms receipt of print order printNo using the non-cancelable dialog pair, so every exit
    * path calls dismissLoadingDialogOfNoCancelable rather than the plain dismiss.
    */
   public void removeOrder(String printNo) {
      this.view.showLoadingDialogOfNoCancelable();
      this.addDisposable(this.dataManager.confirmPrintReceipt(printNo).compose(RxResponseTransformers.ioMainTransformer()).subscribeWith(new ErrorHandlingObserver<BaseResponse>(this.view) {
         @Override
         public void onNext(BaseResponse retM) {
            ScanPresenter.this.view.dismissLoadingDialogOfNoCancelable();
            ScanPresenter.this.view.showPrintProgress();
         }

         @Override
         public void onError(Throwable e) {
            super.onError(e);
            e.printStackTrace();
            ScanPresenter.this.view.dismissLoadingDialogOfNoCancelable();
         }
      }));
   }

   /**
    * Each subscription moves its event to the main thread before touching the view and is kept
    * with addDisposable. subscribe gets no error consumer, so an exception from a handler goes to
    * RxJava's global error handling.
    */
   public final void subscribeEvents() {
      this.addDisposable(EventBus.getDefault().toObservable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe((loginEvent) -> {
         this.onLoginEvent(loginEvent);
      }));
      this.addDisposable(EventBus.getDefault().toObservable(UpdataUserInfoEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe((userInfoEvent) -> {
         this.onUserInfoUpdated(userInfoEvent);
      }));
      this.addDisposable(EventBus.getDefault().toObservable(UpdateOrderEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe((onUpdateOrderEvent) -> {
         this.onOrderUpdated(onUpdateOrderEvent);
      }));
      this.addDisposable(EventBus.getDefault().toObservable(UpdatePrintOrderEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe((updatePrintOrderEvent) -> {
         this.onPrintOrderUpdated(updatePrintOrderEvent);
      }));
      this.addDisposable(EventBus.getDefault().toObservable(UpdateRepairOrderEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe((updateRepairOrderEvent) -> {
         this.onRepairOrderUpdated(updateRepairOrderEvent);
      }));
   }

   /**
    * Entry point for storage access. It goes straight to the success callback when
    * PermissionHelper reports access, and otherwise to the explanation dialog or the settings
    * prompt.
    */
   public void checkWritePermission(View view) {
      if (PermissionHelper.hasStoragePermission()) {
         this.view.showRegisterWritePermissionsSuccess(view);
      } else {
         this.showPermissionDialog(view);
      }

   }

   /**
    * Requests WRITE_EXTERNAL_STORAGE and receives one Permission result. Both denial branches set
    * is_refuse_write_permission, but only a permanent denial, where no rationale can be shown,
    * sends the user to settings now. The view argument is handed back untouched to the success or
    * error callback.
    */
   public final void requestWritePermission(View view) {
      final View view1 = view;
      this.addDisposable(this.rxPermissions.requestEach("android.permission.WRITE_EXTERNAL_STORAGE").compose(RxResponseTransformers.ioMainTransformer()).subscribeWith(new ErrorHandlingObserver<Permission>(this.view) {
         @Override
         public void onNext(Permission permission) {
            // The explanation dialog is closed whatever the outcome. It is null when this request
            // was started without showPermissionDialog.
            if (ScanPresenter.this.permissionDialog != null) {
               ScanPresenter.this.permissionDialog.dismiss();
            }

            if (permission.granted) {
               ScanPresenter.this.view.showRegisterWritePermissionsSuccess(view1);
            } else if (permission.shouldShowRequestPermissionRationale) {
               ConfigManager.putSpValue("is_refuse_write_permission", true);
            } else {
               ConfigManager.putSpValue("is_refuse_write_permission", true);
               LinkUtils.showGoSettingDialog(ScanPresenter.this.view.getViewContext(), ScanPresenter.this.view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
            }

         }

         @Override
         public void onError(Throwable e) {
            super.onError(e);
            ScanPresenter.this.view.showRegisterWritePermissionsErro(view1);
         }
      }));
   }

   /**
    * Chooses between the app's explanation dialog and the settings prompt. Settings wins only when
    * READ_EXTERNAL_STORAGE is not granted and a write denial was recorded, and nothing in this
    * file resets that flag to false. Example: on the first request the flag is false, so the
    * dialog shows. After a denial the flag is true, and with read still missing the next call goes
    * to settings.
    */
   public void showPermissionDialog(View view) {
      final View view1 = view;
      boolean isWriteRefuse = ConfigManager.getSpValue("is_refuse_write_permission", false);
      (new StringBuilder()).append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):").append(this.rxPermissions.isGranted("android.permission.READ_EXTERNAL_STORAGE"));
      boolean detector = this.rxPermissions.isGranted("android.permission.READ_EXTERNAL_STORAGE");
      if (!detector && isWriteRefuse) {
         LinkUtils.showGoSettingDialog(this.view.getViewContext(), this.view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
      } else {
         if (this.permissionDialog == null) {
            this.permissionDialog = new PermissionDialog(this.view.getViewContext(), PermissionHelper.getStoragePermissionTip());
         }

         // The listener is replaced on every call so Confirm forwards the current view argument
         // rather than the first one; Cancel does nothing here.
         this.permissionDialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onConfirm() {
               ScanPresenter.this.requestWritePermission(view1);
            }

            @Override
            public void onCancel() {
            }
         });
         this.permissionDialog.show();
      }

   }

   /**
    * Gets STS credentials, uploads filePath through uploadToOss inside flatMap, and passes the
    * resulting URL to saveBindInfo together with key. A failure up to the upload closes the dialog
    * here, and failures of the save step are handled by saveBindInfo's own observer.
    */
   public void uploadWithSts(final String key, final String filePath) {
      this.addDisposable(this.dataManager.getStsAccount("5").compose(RxResponseTransformers.baseResponseTransformer()).flatMap((bean) -> {
         return uploadToOss(filePath, bean);
      }).compose(RxResponseTransformers.ioMainTransformer()).subscribeWith(new ErrorHandlingObserver<String>(this.view) {
         @Override
         public void onNext(String s) {
            ScanPresenter.this.saveBindInfo(key, s);
         }

         @Override
         public void onError(Throwable e) {
            super.onError(e);
            ScanPresenter.this.view.dismissLoadingDialog();
         }
      }));
   }

   /**
    * Refresh loads the ID-photo order history rather than the current list and shows it through
    * the same showIdcOrders call as loadIdcOrders; errors only close the dialog.
    */
   @Override
   public void onRefresh() {
      this.view.showLoadingDialog();
      this.addDisposable(this.dataManager.getIdcOrderHistory().compose(RxResponseTransformers.ioMainTransformer()).compose(RxResponseTransformers.baseResponseTransformer()).subscribeWith(new ErrorHandlingObserver<List<IdcOrdeListBean>>(this.view) {
         @Override
         public void onNext(List<IdcOrdeListBean> idcOrderBeans) {
            ScanPresenter.this.view.dismissLoadingDialog();
            ScanPresenter.this.view.showIdcOrders(idcOrderBeans);
         }

         @Override
         public void onError(Throwable e) {
            ScanPresenter.this.view.dismissLoadingDialog();
            String tag = ScanPresenter.this.logTag;
            (new StringBuilder()).append("onError: ").append(e.getMessage());
         }
      }));
   }

   /**
    * The keyword s is not passed on and the response is not unwrapped; any response reaching
    * onNext puts the view into its empty state.
    */
   @Override
   public void onKeywordChanged(String s) {
      this.view.showLoadingDialog();
      // No endpoint searches orders (nothing calls this): the ID-photo order list is reloaded instead.
      this.addDisposable(this.dataManager.getIdcOrderList().compose(RxResponseTransformers.ioMainTransformer()).subscribeWith(new ErrorHandlingObserver<BaseResponse>(this.view) {
         @Override
         public void onNext(BaseResponse response) {
            ScanPresenter.this.view.dismissLoadingDialog();
            ScanPresenter.this.view.showEmptyView();
         }

         @Override
         public void onError(Throwable e) {
            super.onError(e);
            ScanPresenter.this.view.dismissLoadingDialog();
         }
      }));
   }
}
