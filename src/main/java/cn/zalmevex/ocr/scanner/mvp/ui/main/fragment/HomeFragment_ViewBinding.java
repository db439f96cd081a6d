/*
 * Connects a HomeFragment to its views under a given root view. The constructor first fills the
 * fragment's view fields, then looks up every id in CLICK_IDS and gives each view a debounced
 * listener that forwards to onViewClicked. The clicked view is passed on, so one handler serves
 * all the tiles, the banner image, the scan button and the navigation icons. unbind clears the
 * fields, detaches every listener and nulls the slots of clickViews; calling it a second time
 * throws.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import com.youth.banner.Banner;

/**
 * Binds HomeFragment's views and routes every Home tile, the banner image, the scan button and the
 * top-bar icons to onViewClicked, as its @BindView / @OnClick annotations name them.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds 29 ids, one per clickable view. The order only decides which slot of clickViews holds
   * each view. Some ids here, such as iv_banner, ll_container_paiter and ll_container_zjzzz, are
   * also bound to fields below, so those views are looked up twice.
   */
  private static final int[] CLICK_IDS = {
        R.id.ll_container_sign,
        R.id.ll_container_pdf,
        R.id.ll_container_import,
        R.id.ll_container_scan,
        R.id.ll_container_splicing,
        R.id.ll_container_paiter,
        R.id.ll_container_base_ocr,
        R.id.ll_container_zjzzz,
        R.id.iv_scan,
        R.id.ll_container_zpxf,
        R.id.iv_banner,
        R.id.iv_navigation_bar_left,
        R.id.iv_navigation_bar_right1,
        R.id.iv_navigation_bar_right,
        R.id.ll_container_zpse,
        R.id.ll_container_zpsm,
        R.id.ll_container_id_ocr,
        R.id.ll_container_pdf1,
        R.id.ll_container_taxi_ocr,
        R.id.ll_container_driving_ocr,
        R.id.ll_container_passport_ocr,
        R.id.ll_container_bank_ocr,
        R.id.ll_container_business_card_ocr,
        R.id.ll_container_business_ocr,
        R.id.ll_container_tax_ocr,
        R.id.ll_container_writecn_ocr,
        R.id.ll_container_writeen_ocr,
        R.id.ll_container_trans,
        R.id.ll_container_scanzj};

  /**
   * Cleared by unbind; when it is null, the binding has already been released.
   */
  private HomeFragment target;

  /**
   * Sized from CLICK_IDS, so the array and the id list stay the same length; clickViews[i] is the
   * view for CLICK_IDS[i].
   */
  private final View[] clickViews = new View[CLICK_IDS.length];

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;
    // Each lookup throws if the id is missing from the layout or has another view type; the quoted
    // text names the field in that error.
    target.llNavigationBar = Utils.findRequiredViewAsType(source, R.id.ll_navigation_bar, "field 'llNavigationBar'", RelativeLayout.class);
    target.ivNavigationBarLeft = Utils.findRequiredViewAsType(source, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft'", ImageView.class);
    target.llContainerPaiter = Utils.findRequiredViewAsType(source, R.id.ll_container_paiter, "field 'llContainerPaiter'", LinearLayout.class);
    target.rlAdBanner = Utils.findRequiredViewAsType(source, R.id.rl_ad_banner, "field 'rlAdBanner'", RelativeLayout.class);
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    target.ivNavigationBarRight1 = Utils.findRequiredViewAsType(source, R.id.iv_navigation_bar_right1, "field 'ivNavigationBarRight1'", ImageView.class);
    target.ivNavigationBarRight = Utils.findRequiredViewAsType(source, R.id.iv_navigation_bar_right, "field 'ivNavigationBarRight'", ImageView.class);
    target.ll_container_zjzzz = Utils.findRequiredViewAsType(source, R.id.ll_container_zjzzz, "field 'll_container_zjzzz'", LinearLayout.class);
    target.ll_container_pdf1 = Utils.findRequiredViewAsType(source, R.id.ll_container_pdf1, "field 'll_container_pdf1'", LinearLayout.class);
    target.ll_service = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'll_service'", LinearLayout.class);
    target.rl_customer_service = Utils.findRequiredViewAsType(source, R.id.rl_customer_service, "field 'rl_customer_service'", RelativeLayout.class);
    target.rl_base = Utils.findRequiredViewAsType(source, R.id.rl_base, "field 'rl_base'", RelativeLayout.class);
    target.tv_service_float_title = Utils.findRequiredViewAsType(source, R.id.tv_service_float_title, "field 'tv_service_float_title'", TextView.class);
    // The loop uses findRequiredView and not the fields assigned above, so views that also have
    // fields are found a second time. This returns the same view instance.
    for (int i = 0; i < CLICK_IDS.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onViewClicked'");
      // Each view gets its own listener, but all of them call the same onViewClicked. Debouncing
      // keeps a fast double tap from opening a screen twice.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The fragment is detached before its fields are cleared, so a reentrant unbind would hit the
    // guard above.
    this.target = null;
    target.llNavigationBar = null;
    target.ivNavigationBarLeft = null;
    target.llContainerPaiter = null;
    target.rlAdBanner = null;
    target.ivBanner = null;
    target.banner = null;
    target.tvNavigationBarCenter = null;
    target.ivNavigationBarRight1 = null;
    target.ivNavigationBarRight = null;
    target.ll_container_zjzzz = null;
    target.ll_container_pdf1 = null;
    target.ll_service = null;
    target.rl_customer_service = null;
    target.rl_base = null;
    target.tv_service_float_title = null;
    // clickViews is final, so only its slots are nulled; each listener is removed first so no view
    // keeps a reference to the fragment.
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
