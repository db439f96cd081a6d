/*
 * Runs the app's home screen: a grid of feature tiles, a rotating ad banner and two
 * customer-service entries, one of them a floating button the user can drag. Each tile and
 * bar-icon click goes first to onViewClicked, which drops rapid repeats and checks login or free
 * use for the OCR and scan tiles. It handles a few ids itself and hands the OCR, scan and import
 * views to the ImportPresenter. Every other id goes straight to handleMenuClick, which picks the
 * target screen from the view id, as do views that come back through the permission callbacks. The
 * presenter also feeds the screen through the PhotoPickView callbacks, with showAds filling
 * bannerList and starting the banner. initView configures the banner before it asks the presenter
 * to load anything, so the image loader and click handler exist when showAds starts it.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GetAdBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.CustomerServiceBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoColorBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.StatusBarIconEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.ShowCustomServiceEvent;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.other.CommonWebviewActivity;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.service.CustomerServiceActivity;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.common.popupwindows.FileSelectPopup;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.FileDetailActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.login.LoginActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainSetActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.ComboActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.ocr.acitivity.OcrTakePictureActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity.TakePictureActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.sign.activity.SignActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.splicing.activity.Pic2PdfActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.splicing.activity.PicsSplicingCreateActivity;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.rentaren.module.identificationphoto.activity.IdPhotoCreateActivity;
import com.rentaren.module.photofunction.activity.ArtificialRepairActivity;
import com.rentaren.module.photofunction.activity.PicScanCreateActivity;
import com.rentaren.module.piccommoncreate.PicCommonCreateActivity;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.album.AlbumFile;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import app.home.ImportPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.common.EventBus;

import app.dialog.MessageDialog;

import app.ui.base.BaseFragment;

import app.ui.contract2.PhotoPickContract;

import app.util4.AppConfigHelper;
import app.util4.StatusBarUtil;
import app.util4.StatisticsHelper;

import com.yanzhenjie.album.Album;

import app.color.ColorUtils;

import app.prefs.AppPrefs;
import app.prefs.OcrUsage;

import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

public class HomeFragment extends BaseFragment<ImportPresenter> implements PhotoPickContract.PhotoPickView {
    @BindView(R.id.ll_navigation_bar)
    public RelativeLayout llNavigationBar;
    @BindView(R.id.iv_navigation_bar_left)
    public ImageView ivNavigationBarLeft;
    @BindView(R.id.ll_container_paiter)
    public LinearLayout llContainerPaiter;
    @BindView(R.id.rl_ad_banner)
    public RelativeLayout rlAdBanner;
    @BindView(R.id.iv_banner)
    public ImageView ivBanner;
    @BindView(R.id.banner)
    public Banner banner;
    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.iv_navigation_bar_right1)
    public ImageView ivNavigationBarRight1;
    @BindView(R.id.iv_navigation_bar_right)
    public ImageView ivNavigationBarRight;
    @BindView(R.id.ll_container_zjzzz)
    public LinearLayout ll_container_zjzzz;
    @BindView(R.id.ll_container_pdf1)
    public LinearLayout ll_container_pdf1;

    /**
     * Ad entries shown on the banner. onBannerClick indexes this list with the banner's page
     * position, so it must be the same list handed to banner.setImages; showAds keeps the two in
     * step.
     */
    public List<GetAdBean> bannerList = new ArrayList<>();
    @BindView(R.id.ll_service)
    public LinearLayout ll_service;
    @BindView(R.id.rl_customer_service)
    public RelativeLayout rl_customer_service;
    @BindView(R.id.rl_base)
    public RelativeLayout rl_base;
    /**
     * Created on first use by showPdfSelectPopup and reused afterwards. onActivityResult forwards
     * file picks to it only while it exists.
     */
    public FileSelectPopup pdfSelectPopup;
    @BindView(R.id.tv_service_float_title)
    public TextView tv_service_float_title;
    /**
     * Built lazily by showCameraPermissionDialog and reused; its click listener is replaced on
     * every show.
     */
    public MessageDialog permissionDialog;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_page;
    }

    @Override
    public void initView() {
        // Logs a page analytics event each time the view is initialized.
        MobclickAgent.onEvent(requireActivity(),"fgt_home");
        // Adds the status bar height to the navigation bar so its content sits below the status
        // bar.
        StatusBarUtil.addStatusBarHeightToHeight(requireActivity(), llNavigationBar);
        // Posts a StatusBarIconEvent with false over the event bus; onHiddenChanged posts the same
        // event when the page is shown again.
        EventBus.getDefault().post(new StatusBarIconEvent(false));
        ivNavigationBarLeft.setVisibility(View.VISIBLE);
        ivNavigationBarRight.setVisibility(View.VISIBLE);
        tvNavigationBarCenter.setText(requireActivity().getString(R.string.app_name_show));
        ivNavigationBarRight.setImageResource(R.mipmap.nav_set);
        ivNavigationBarRight1.setVisibility(View.VISIBLE);
        ivNavigationBarRight1.setImageResource(R.mipmap.file_copy);
        int padding = SizeUtils.dp2px(13f);
        ivNavigationBarRight.setPadding(padding, padding, padding, padding);
        // The left and second right icons are first shown and given images, then hidden here, so
        // the bar ends up with only the title and the settings icon on the right.
        ivNavigationBarLeft.setVisibility(View.GONE);
        ivNavigationBarRight1.setVisibility(View.GONE);

        // The manual repair tile is shown when this preference returns true and hidden otherwise.
        if (AppPrefs.isManualRepairClosed()) {
            llContainerPaiter.setVisibility(View.VISIBLE);
        } else {
            llContainerPaiter.setVisibility(View.GONE);
        }

        // 初始化banner
        setupBanner();
        // The banner has been configured just above, so its image loader and click handler are
        // already set when showAds later starts it.
        presenter.loadPhotos();
        presenter.loadPhotoColors();
        // The ad area stays hidden until showAds receives entries and reveals it.
        rlAdBanner.setVisibility(View.GONE);
        //证件照制作
        ll_container_zjzzz.setVisibility(AppPrefs.isCheckMode() ? View.GONE : View.VISIBLE);
        // Check mode swaps the two tiles: the ID photo tile shows only outside check mode and the
        // second PDF tile only inside it.
        ll_container_pdf1.setVisibility(AppPrefs.isCheckMode() ? View.VISIBLE : View.GONE);

        // 初始化客服入口显示
        updateCustomerService();
        // Calling onPhotoSelected here wires the ll_service entry and, through it, runs
        // updateCustomerService a second time; the repeat only sets the same listeners and text
        // again.
        onPhotoSelected();
    }

    @Override
    public void showColors(List<PhotoColorBean> bannerList) {
        // Hands the loaded photo colors to ColorUtils; the fragment keeps no reference of its own.
        ColorUtils.setPhotoColors(bannerList);
    }


    @Override
    public void createPresenter() {
        // Creates the presenter only once, so a second call keeps the existing instance and its
        // state.
        if (presenter == null) {
            presenter = new ImportPresenter();
        }
    }

    @Override
    public void onPhotoSelected() {
        new StringBuilder().append("ServiceConfigUtils.isShowService(4):").append(AppConfigHelper.isCustomerServiceShow(4));
        // Config entry 4 decides whether the inline service entry is visible; entry 5 drives the
        // floating one in updateCustomerService.
        ll_service.setVisibility(AppConfigHelper.isCustomerServiceShow(4) ? View.VISIBLE : View.GONE);
        ll_service.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                // The title given to CustomerServiceActivity is the show text of config entry 4,
                // read at click time rather than when the listener is set.
                openActivity(CustomerServiceActivity.class, CustomerServiceActivity.createBundleWithTitle("YOUR_WECHAT_APP_ID","YOUR_WECHAT_CORP_ID",AppConfigHelper.getCustomerServiceEntry(4).getShow_text()));
            }
        });
        updateCustomerService();
    }

    /**
     * Shows or hides the floating service button from config entry 5, wires its click and title,
     * and makes it draggable. It does nothing if the view is not bound yet.
     */
    public final void updateCustomerService(){
        if (rl_customer_service != null) {
            CustomerServiceBean.ServiceConfigBean b = AppConfigHelper.getCustomerServiceEntry(5);
            rl_customer_service.setVisibility(AppConfigHelper.isCustomerServiceShow(5) ? View.VISIBLE : View.GONE);
            // The listener captures entry b as it was read now; a later config change reaches it
            // only when this method runs again.
            rl_customer_service.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View view) {
                    String tag = logTag;
                    // Posts an event with the hosting activity and the entry's text instead of
                    // opening a screen; whatever subscribes to ShowCustomServiceEvent acts on it.
                    EventBus.getDefault().post(new ShowCustomServiceEvent(requireActivity(),b.getShow_text()));

                }
            });
            if (tv_service_float_title!=null&& b != null) {
                tv_service_float_title.setText(b.getShow_text());
            }
            // The touch listener added here and the click listener above both stay on the view.
            // The touch listener returns true on ACTION_UP only after a drag, which keeps the
            // click from firing.
            makeCustomerServiceDraggable();
        }
    }

    @Override
    public void onPhotoDeleted(long photoId) {
        // 跳转到源文件详情页面
        Bundle bundle = new Bundle();
        bundle.putLong("document_id", photoId);
        openActivity(FileDetailActivity.class, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-play follows the fragment's lifecycle: it starts in onResume and stops in onPause, so the
        // banner does not keep scrolling while unseen.
        banner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopAutoPlay();
    }

    /**
     * Multiple choice allows up to 99 images with no camera option. The result list goes to
     * onAlbumSelected and a cancel goes to handlePickError.
     */
    public final void openAlbumPicker() {
        Album.image(requireActivity())
                .multipleChoice()
                .camera(false)
                .columnCount(3)
                .selectCount(99)
                .onResult(result -> onAlbumSelected(result))
                .onCancel(error -> handlePickError(error))
                .start();
    }

    private void onAlbumSelected(ArrayList<AlbumFile> result) {
        // Only the first picked file's path is checked for existence. If it is missing, a toast is
        // shown and nothing is processed; otherwise the whole list goes to the presenter with its
        // label.
        boolean fileValid = FileUtils.isFileExists(result.get(0).getPath());
        if (!fileValid) {
            showToast("图片异常");
            return;
        }
        presenter.processAlbumFiles(result, "照片扫描仪");
    }

    public static void handlePickError(String error) {
    }

    /**
     * Configures the banner once, with 4000 ms between pages and rounded corners. It also sets an
     * image loader and a click handler that both rely on every entry being a GetAdBean.
     */
    public final void setupBanner() {
        // 设置轮播图
        banner.setDelayTime(4000);
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        // The outline is a round rectangle with an 8 dp radius over the view's current size;
        // setClipToOutline below makes the pages draw inside it.
        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), SizeUtils.dp2px(8.0F));
            }
        });
        banner.setClipToOutline(true);
        banner.setOffscreenPageLimit(1);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each image item is cast to GetAdBean, so setImages must only receive GetAdBean
                // lists, as showAds provides; Glide loads the entry's picture URL into the page.
                GetAdBean adBean = (GetAdBean) path;
                Glide.with(context)
                        .load(adBean.getPic_url())
                        .into(imageView);
            }
        });

        // 设置点击监听
        banner.setOnBannerListener(this::onBannerClick);
    }

    /**
     * Acts on the clicked entry by its type. Type 2 opens its jump URL in CommonWebviewActivity, 3
     * hands the jump URL to the presenter, and 4 opens ComboActivity with key_type 1 and logs the
     * VIP guide event. Other types do nothing, and a type 2 or 3 entry with an empty jump URL is
     * ignored.
     */
    private void onBannerClick(int position) {
        // 处理轮播图点击
        int type = bannerList.get(position).getType();
        switch (type) {
            case 2: // 跳转链接
                if (!TextUtils.isEmpty(bannerList.get(position).getJump_url())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_title", "详情");
                    bundle.putString("key_link", bannerList.get(position).getJump_url());
                    openActivity(CommonWebviewActivity.class, bundle);
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(bannerList.get(position).getJump_url())) {
                    presenter.pickPhotoPath(bannerList.get(position).getJump_url());
                }
                break;
            case 4:
                Bundle bundle = new Bundle();
                bundle.putString("key_type", "1");
                openActivity(ComboActivity.class, bundle);
                // The same event and text are logged by the iv_banner click in onViewClicked.
                StatisticsHelper.onEventWithParam(requireActivity(), "Um_Event_VipGuide", "Um_Key_ClickPosition", "首页 banner userId=" + AppPrefs.getUserIdOrDefault());
                break;
        }
    }

    /**
     * First stop for every tile and bar icon listed here. Clicks flagged by isFastClick are
     * dropped. The OCR, translate and both scan tiles need a token or free non-login use before
     * the presenter gets the view, and import goes to the presenter too. The banner image, manual
     * repair and the three bar icons are handled here, and every other id falls through to
     * handleMenuClick.
     */
    @OnClick({R.id.ll_container_sign,
            R.id.ll_container_pdf, R.id.ll_container_import, R.id.ll_container_scan,
            R.id.ll_container_splicing, R.id.ll_container_paiter, R.id.ll_container_base_ocr,
            R.id.ll_container_zjzzz, R.id.iv_scan, R.id.ll_container_zpxf, R.id.iv_banner
            , R.id.iv_navigation_bar_left, R.id.iv_navigation_bar_right1, R.id.iv_navigation_bar_right,
            R.id.ll_container_zpse, R.id.ll_container_zpsm, R.id.ll_container_id_ocr, R.id.ll_container_pdf1,
            R.id.ll_container_taxi_ocr, R.id.ll_container_driving_ocr, R.id.ll_container_passport_ocr,
            R.id.ll_container_bank_ocr, R.id.ll_container_business_card_ocr, R.id.ll_container_business_ocr,
            R.id.ll_container_tax_ocr, R.id.ll_container_writecn_ocr, R.id.ll_container_writeen_ocr,
            R.id.ll_container_trans, R.id.ll_container_scanzj})
    public void onViewClicked(View view) {
        Bundle bundle;
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_container_base_ocr:
            case R.id.ll_container_trans:
            case R.id.ll_container_scan:
            case R.id.ll_container_scanzj:
                // For all four tiles this check uses the other-OCR allowance, base OCR included,
                // while handleMenuClick checks base OCR against the normal allowance. The scan
                // tiles are gated here but not in handleMenuClick.
                boolean loginOCR = AppPrefs.hasToken();
                if (!loginOCR) {
                    if (!OcrUsage.hasUnloginOtherOcr()) {
                        showToast(getString(R.string.toast_login));
                        openActivity(LoginActivity.class);
                        return;
                    }
                }
                // The presenter decides the next step for this view. Through showMenu or the
                // permission success callbacks, the same view can come back to the permission
                // dialog or to handleMenuClick.
                presenter.onTakePhoto(view);
                return;
            case R.id.iv_banner:
                boolean login = AppPrefs.hasToken();
                // With a token, ComboActivity opens with key_type 1 and the VIP guide event is
                // logged; without one, the login screen opens.
                if (login) {
                    bundle = new Bundle();
                    bundle.putString("key_type", "1");
                    openActivity(ComboActivity.class, bundle);
                    StatisticsHelper.onEventWithParam(requireActivity(), "Um_Event_VipGuide", "Um_Key_ClickPosition", "首页 banner userId=" + AppPrefs.getUserIdOrDefault());
                } else {
                    openActivity(LoginActivity.class);
                    return;
                }
                return;

            case R.id.ll_container_import:
                // The import view goes to the presenter first; showRegisterWritePermissionsSuccess
                // hands a view back to handleMenuClick, where this id opens the album picker.
                presenter.onWriteClick(view); // 传递view状态
                return;
            case R.id.ll_container_paiter:
                //跳转人工修图
                String jumpUrl = "http://photo-service.example/index/index/repair";
                openActivity(ArtificialRepairActivity.class, ArtificialRepairActivity.setParms(jumpUrl, "人工精修老照片"));
                MobclickAgent.onEvent(requireActivity(), "home_menu_manual_repair");
                return;
            // Both side icons cast the host to MainActivity to switch tabs, to tab 2 for the left
            // icon and tab 1 for the second right icon, so the fragment must be hosted there.
            // initView hides both icons.
            case R.id.iv_navigation_bar_left:
                ((MainActivity) requireActivity()).switchToTab(2);
                return;
            case R.id.iv_navigation_bar_right:
                openActivity(MainSetActivity.class);
                return;
            case R.id.iv_navigation_bar_right1:
                ((MainActivity) requireActivity()).switchToTab(1);
                return;
            default:
                break;
        }
        // Ids not handled above reach here directly, with no permission step or presenter call.
        handleMenuClick(view);
    }

    @Override
    public void clearSelection() {
    }

    @Override
    public void showMenu(View target) {
        // The presenter's request to show a menu becomes the camera permission explanation dialog
        // for the same view.
        showCameraPermissionDialog(target);
    }

    @Override
    public void hideMenu() {
    }

    @Override
    public void showPhotoEmpty() {
    }

    /**
     * Once camera permission is granted, the original view is replayed into handleMenuClick so its
     * id picks the destination.
     */
    @Override
    public void showRegisterCameraPermissionsSuccess(View view) {
        handleMenuClick(view);
    }

    @Override
    public void showRegisterWritePermissionsSuccess(View view) {
        handleMenuClick(view);
    }

    @Override
    public void showRegisterWritePermissionsErro(View view) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only request 101 is forwarded, and only on RESULT_OK. A result that arrives after the
            // screen was recreated finds no pdfSelectPopup and is dropped.
            if (requestCode == FileSelectPopup.REQUEST_CODE_SELECT_FILE && pdfSelectPopup != null) {
                pdfSelectPopup.handleActivityResult(requestCode, data);
            }
        }
    }

    /**
     * Opens the screen for a tile by its view id and logs an analytics event for most tiles. Login
     * state is read once at the start. OCR tiles open OcrTakePictureActivity with an ocr_type
     * string. Without a token, each OCR tile needs a free allowance, normal for base OCR and other
     * for the rest, or the user is sent to login.
     */
    public final void handleMenuClick(View view) {
        Bundle bundle = null;
        boolean login = AppPrefs.hasToken();
        // Only the two photo cases fill this list, each with six sample image ids in display order
        // for PicCommonCreateActivity.
        ArrayList<Integer> list = new ArrayList<>();
        switch (view.getId()) {
            // Pattern for every OCR case below: with no token and no remaining allowance, show the
            // login toast, open LoginActivity and return before anything is logged; otherwise open
            // OcrTakePictureActivity with this case's ocr_type.
            case R.id.ll_container_writecn_ocr:
                if (!login) {
                    if (!OcrUsage.hasUnloginOtherOcr()) {
                        showToast(getString(R.string.toast_login));
                        openActivity(LoginActivity.class);
                        return;
                    }
                }
                bundle = new Bundle();
                bundle.putString("ocr_type", "writecn");
                openActivity(OcrTakePictureActivity.class, bundle);
                MobclickAgent.onEvent(requireActivity(), "home_menu_handwriting_cn");
                break;
            case R.id.ll_container_bank_ocr:
                if (!login) {
                    if (!OcrUsage.hasUnloginOtherOcr()) {
                        showToast(getString(R.string.toast_login));
                        openActivity(LoginActivity.class);
                        return;
                    }
                }
                bundle = new Bundle();
                bundle.putString("ocr_type", "bank");
                openActivity(OcrTakePictureActivity.class, bundle);
                MobclickAgent.onEvent(requireActivity(), "home_menu_ocr_bankcard");
                break;
            // Base OCR alone checks the normal allowance instead of the other one.
            case R.id.ll_container_base_ocr:
                if (!login) {
                    if (!OcrUsage.hasUnloginNormalOcr()) {
                        showToast(getString(R.string.toast_login));
                        openActivity(LoginActivity.class);
                        return;
                    }
                }
                bundle = new Bundle();
                bundle.putString("ocr_type", "normal");
                openActivity(OcrTakePictureActivity.class, bundle);
                MobclickAgent.onEvent(requireActivity(), "home_menu_ocr_normal");
                break;
            case R.id.ll_container_business_ocr:
                if (!login) {
                    if (!OcrUsage.hasUnloginOtherOcr()) {
                        showToast(getString(R.string.toast_login));
                        openActivity(LoginActivity.class);
                        return;
                    }
                }
                bundle = new Bundle();
                bundle.putString("ocr_type", "business");
                openActivity(OcrTakePictureActivity.class, bundle);
                MobclickAgent.onEvent(requireActivity(), "home_menu_bussis");
                break;
            case R.id.ll_container_driving_ocr:
                if (!login) {
                    if (!OcrUsage.hasUnloginOtherOcr()) {
                        showToast(getString(R.string.toast_login));
                        openActivity(LoginActivity.class);
                        return;
                    }
                }
                bundle = new Bundle();
                bundle.putString("ocr_type", "driving");
                openActivity(OcrTakePictureActivity.class, bundle);
                MobclickAgent.onEvent(requireActivity(), "home_menu_driver");
                break;
            case R.id.ll_container_business_card_ocr:
                if (!login) {
                    if (!OcrUsage.hasUnloginOtherOcr()) {
                        showToast(getString(R.string.toast_login));
                        openActivity(LoginActivity.class);
                        return;
                    }
                }
                bundle = new Bundle();
                bundle.putString("ocr_type", "business_card");
                openActivity(OcrTakePictureActivity.class, bundle);
                MobclickAgent.onEvent(requireActivity(), "home_menu_call_card");
                break;
            case R.id.ll_container_taxi_ocr:
                if (!login) {
                    if (!OcrUsage.hasUnloginOtherOcr()) {
                        showToast(getString(R.string.toast_login));
                        openActivity(LoginActivity.class);
                        return;
                    }
                }
                bundle = new Bundle();
                bundle.putString("ocr_type", "taxi");
                openActivity(OcrTakePictureActivity.class, bundle);
                MobclickAgent.onEvent(requireActivity(), "home_menu_ocr_tax");
                break;
            case R.id.ll_container_passport_ocr:
                if (!login) {
                    if (!OcrUsage.hasUnloginOtherOcr()) {
                        showToast(getString(R.string.toast_login));
                        openActivity(LoginActivity.class);
                        return;
                    }
                }
                bundle = new Bundle();
                bundle.putString("ocr_type", "passport");
                openActivity(OcrTakePictureActivity.class, bundle);
                MobclickAgent.onEvent(requireActivity(), "home_menu_passport");
                break;
            case R.id.ll_container_tax_ocr:
                if (!login) {
                    if (!OcrUsage.hasUnloginOtherOcr()) {
                        showToast(getString(R.string.toast_login));
                        openActivity(LoginActivity.class);
                        return;
                    }
                }
                bundle = new Bundle();
                bundle.putString("ocr_type", "tax");
                openActivity(OcrTakePictureActivity.class, bundle);
                MobclickAgent.onEvent(requireActivity(), "home_menu_added_value");
                break;
            case R.id.ll_container_id_ocr:
                if (!login) {
                    if (!OcrUsage.hasUnloginOtherOcr()) {
                        showToast(getString(R.string.toast_login));
                        openActivity(LoginActivity.class);
                        return;
                    }
                }
                bundle = new Bundle();
                bundle.putString("ocr_type", "idcard");
                openActivity(OcrTakePictureActivity.class, bundle);
                MobclickAgent.onEvent(requireActivity(), "home_menu_ocr_idcard");
                break;
            case R.id.ll_container_trans:
                if (!login) {
                    if (!OcrUsage.hasUnloginOtherOcr()) {
                        showToast(getString(R.string.toast_login));
                        openActivity(LoginActivity.class);
                        return;
                    }
                }
                bundle = new Bundle();
                bundle.putString("ocr_type", "takephoto_trans");
                openActivity(OcrTakePictureActivity.class, bundle);
                MobclickAgent.onEvent(requireActivity(), "home_menu_take_transe");
                break;
            case R.id.ll_container_writeen_ocr:
                if (!login) {
                    if (!OcrUsage.hasUnloginOtherOcr()) {
                        showToast(getString(R.string.toast_login));
                        openActivity(LoginActivity.class);
                        return;
                    }
                }
                bundle = new Bundle();
                bundle.putString("ocr_type", "writeen");
                openActivity(OcrTakePictureActivity.class, bundle);
                MobclickAgent.onEvent(requireActivity(), "home_menu_handwriting_en");
                break;
            // Both scan entries open TakePictureActivity with KEY_TAKE_FROM 3, while
            // ll_container_scanzj below passes 4; both cases log the same analytics event.
            case R.id.iv_scan:
            case R.id.ll_container_scan:
                bundle = new Bundle();
                bundle.putInt("KEY_TAKE_FROM", 3);
                //直接进入拍照界面
                openActivity(TakePictureActivity.class, bundle);
                MobclickAgent.onEvent(requireActivity(), "home_menu_file_scanner");
                break;
            case R.id.ll_container_scanzj:
                bundle = new Bundle();
                bundle.putInt("KEY_TAKE_FROM", 4);
                //直接进入拍照界面
                openActivity(TakePictureActivity.class, bundle);
                MobclickAgent.onEvent(requireActivity(), "home_menu_file_scanner");
                break;
            case R.id.ll_container_splicing:
                openActivity(PicsSplicingCreateActivity.class);
                MobclickAgent.onEvent(requireActivity(), "home_menu_picspling");
                break;
            // onViewClicked sends this id to the presenter instead of here, so it reaches this
            // case through a callback such as showRegisterWritePermissionsSuccess.
            case R.id.ll_container_import:
                openAlbumPicker();
                MobclickAgent.onEvent(requireActivity(), "home_menu_import_pic");
                break;
            // Both PDF tiles open the same picker popup; check mode decides which tile is visible.
            case R.id.ll_container_pdf:
            case R.id.ll_container_pdf1:
                showPdfSelectPopup();
                MobclickAgent.onEvent(requireActivity(), "home_menu_pic2pdf");
                break;
            case R.id.ll_container_sign:
                openActivity(SignActivity.class);
                MobclickAgent.onEvent(requireActivity(), "home_menu_sign");
                break;
            case R.id.ll_container_zjzzz:
                openActivity(IdPhotoCreateActivity.class);
                MobclickAgent.onEvent(requireActivity(), "home_menu_pic_make_idphoto");
                break;
            case R.id.ll_container_zpsm:
                openActivity(PicScanCreateActivity.class);
                MobclickAgent.onEvent(requireActivity(), "home_menu_pic_scan");
                break;
            // Logs two events, pic_repair and pic_addcolor, then opens the shared create screen
            // with type argument 2 and six color sample images.
            case R.id.ll_container_zpse:
                MobclickAgent.onEvent(requireActivity(), "home_menu_pic_repair");
                list.add(R.mipmap.ic_addcolor2);
                list.add(R.mipmap.ic_addcolor1);
                list.add(R.mipmap.ic_addcolor6);
                list.add(R.mipmap.ic_addcolor5);
                list.add(R.mipmap.ic_addcolor4);
                list.add(R.mipmap.ic_addcolor3);
                openActivity(PicCommonCreateActivity.class, PicCommonCreateActivity.buildBundle("照片上色", 2, list, "将黑白照片加上色彩，保存珍贵记忆", null));
                MobclickAgent.onEvent(requireActivity(), "home_menu_pic_addcolor");
                break;
            // Opens the same screen with type argument 1 and six example images; this case logs no
            // analytics event.
            case R.id.ll_container_zpxf:
                list.add(R.mipmap.ic_example_6);
                list.add(R.mipmap.ic_example_5);
                list.add(R.mipmap.ic_example_2);
                list.add(R.mipmap.ic_example_1);
                list.add(R.mipmap.ic_example_4);
                list.add(R.mipmap.ic_example_3);
                openActivity(PicCommonCreateActivity.class, PicCommonCreateActivity.buildBundle("照片修复", 1, list, "将黑白照片加上色彩，保存珍贵记忆", null));
                break;
            default:
                break;
        }
    }


    // ===== FileSelect 工具方法：显示 PDF 来源选择对话框 =====
    public final void showPdfSelectPopup() {
        if (pdfSelectPopup == null) {
            pdfSelectPopup = new FileSelectPopup((BaseActivity) requireActivity());
            pdfSelectPopup.setTitleText("请选择转PDF的图片");
        }
        pdfSelectPopup.setMaxCount(20);
        pdfSelectPopup.setFileSelectedListener(new FileSelectPopup.OnFileSelectedListener() {
            @Override
            public void onFilesSelected(List<FileBean> files) {
                Intent intent = new Intent(requireActivity(), Pic2PdfActivity.class);
                // The file list is passed as a Serializable extra under data, so the list the
                // popup hands back must itself be serializable, such as an ArrayList.
                intent.putExtra("data", (Serializable) files);
                startActivity(intent);
            }
        });
        pdfSelectPopup.showPopupWindow();
    }

    /**
     * Lets the user drag the floating service button inside rl_base while a short tap still counts
     * as a click. Positions come from raw screen coordinates, and each move adds the finger's
     * change since the previous event to the view's current position.
     */
    public void makeCustomerServiceDraggable() {
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            private float lastX, lastY;//上次移动的最后一刻手指的坐标
            private float downX,downY;//按下时手指的坐标

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // DOWN and MOVE return false so the view's own touch handling still sees the
                // gesture and can raise the click.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The last and the press positions start at the same point; the raw values
                        // are truncated to whole pixels here.
                        lastX = (int) event.getRawX();//获取触摸事件触摸位置的原始X坐标
                        downX = (int) event.getRawX();//获取触摸事件触摸位置的原始X坐标
                        lastY = (int) event.getRawY();
                        downY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //移动后的 X 坐标
                        float x = v.getX() + event.getRawX() - lastX;
                        //移动后的 Y 坐标
                        float y = v.getY() + event.getRawY() - lastY;
                        // Example: the view is at x 100 and the finger moves from raw x 300 to
                        // 320, so x is 120. In a 1080 px wide rl_base with a 200 px button the
                        // limit is 880, so the button moves to 120. A result past 880 pins it at
                        // 880, a negative result leaves X where it was, and Y works the same way
                        // with heights.
                        if (x > 0 && x < rl_base.getWidth() - rl_customer_service.getWidth()) {
                            rl_customer_service.setX(x);
                        } else {
                            if (!(x < 0)) {
                                rl_customer_service.setX(rl_base.getWidth() - rl_customer_service.getWidth());
                            }
                        }
                        if (y > 0 && y < rl_base.getHeight() - rl_customer_service.getHeight()) {
                            rl_customer_service.setY(y);
                        } else {
                            if (!(y < 0)) {
                                rl_customer_service.setY(rl_base.getHeight() - rl_customer_service.getHeight());
                            }
                        }
                        // Each event becomes the reference for the next, so every move adds only
                        // the new change and the button follows the finger without jumping.
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 拖动超过阈值时消费事件，不触发点击
                        if (Math.abs(lastX-downX)>10 ||Math.abs(lastY-downY)>10){
                            return true;
                        }
                        break;
                }
                return false;
            }
        };
        rl_customer_service.setOnTouchListener(onTouchListener);
    }

    /**
     * Shows the camera permission explanation for the tapped view. The dialog is built once, but
     * its listener is set on every call, so the right button always acts on the latest view by
     * dismissing and handing it back to presenter.onTakePhoto. The left button only dismisses.
     */
    public void showCameraPermissionDialog(final View view) {
        if (permissionDialog == null) {
            permissionDialog = new MessageDialog(requireActivity(), getString(R.string.permission_camera), "取消", "好的");
        }
        permissionDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                permissionDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                permissionDialog.dismiss();
                presenter.onTakePhoto(view);
            }
        });
        permissionDialog.show();
    }

    @Override
    public void showAds(List<GetAdBean> bannerList) {
        // Keeps the passed list as bannerList so onBannerClick resolves the same positions the
        // banner shows.
        this.bannerList = bannerList;
        banner.setImages(bannerList);
        // start follows setImages so the new entries are shown; the ad area that initView hid
        // becomes visible here.
        banner.start();
        rlAdBanner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar event is posted only when the page becomes visible again, restoring the
        // icon style that initView requested.
        if (!hidden) {
            EventBus.getDefault().post(new StatusBarIconEvent(false));
        }
    }
}
