/*
 * Connects an OcrSinglePicPreviewActivity to views under a given root view. The constructor
 * assigns fourteen view fields by id. It then gathers eight clickable views and gives each a
 * debounced listener that forwards to the activity's onViewClicked with the clicked view, so one
 * handler tells the buttons apart. unbind clears every field and listener and may run only once.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.ocr.acitivity;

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

import me.pqpo.smartcropperlib.view.CropImageView;

/**
 * Links the views of OcrSinglePicPreviewActivity to its fields and routes the clicks of its
 * eight buttons to onViewClicked.
 */
public class OcrSinglePicPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null here means the bindings are already cleared.
   */
  public OcrSinglePicPreviewActivity target;

  /**
   * Keeps all eight clickable views so unbind can detach them, including the five that have no
   * field in the activity.
   */
  public View[] clickViews;

  /**
   * Uses the window's decor view as the root, so ids are found anywhere in the activity's content.
   */
  @UiThread
  public OcrSinglePicPreviewActivity_ViewBinding(OcrSinglePicPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OcrSinglePicPreviewActivity_ViewBinding(final OcrSinglePicPreviewActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field, and its method when the view is clickable.
    target.ivCrop = Utils.findRequiredViewAsType(source, R.id.iv_crop, "field 'ivCrop'", CropImageView.class);
    target.llContainerTs = Utils.findRequiredViewAsType(source, R.id.ll_container_ts, "field 'llContainerTs' and method 'onViewClicked'", LinearLayout.class);
    target.tvTs = Utils.findRequiredViewAsType(source, R.id.tv_ts, "field 'tvTs'", TextView.class);
    target.ivTs = Utils.findRequiredViewAsType(source, R.id.iv_ts, "field 'ivTs'", ImageView.class);
    // tvSubmit and ivSubmit are only stored; the submit click is taken by their container
    // ll_container_submit, which is looked up below.
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.ivSubmit = Utils.findRequiredViewAsType(source, R.id.iv_submit, "field 'ivSubmit'", ImageView.class);
    target.llContainerLanguage = Utils.findRequiredViewAsType(source, R.id.ll_container_language, "field 'llContainerLanguage' and method 'onViewClicked'", LinearLayout.class);
    target.tvLanguageOcr = Utils.findRequiredViewAsType(source, R.id.tv_language_ocr, "field 'tvLanguageOcr'", TextView.class);
    target.llContainerLeft90 = Utils.findRequiredViewAsType(source, R.id.ll_container_left90, "field 'llContainerLeft90' and method 'onViewClicked'", LinearLayout.class);
    target.rlContainerTrans = Utils.findRequiredViewAsType(source, R.id.rl_container_trans, "field 'rlContainerTrans'", RelativeLayout.class);
    target.tvLanguageOriginal = Utils.findRequiredViewAsType(source, R.id.tv_language_original, "field 'tvLanguageOriginal'", TextView.class);
    target.tvLanguageTranslation = Utils.findRequiredViewAsType(source, R.id.tv_language_translation, "field 'tvLanguageTranslation'", TextView.class);
    target.rlContainerOcr = Utils.findRequiredViewAsType(source, R.id.rl_container_ocr, "field 'rlContainerOcr'", RelativeLayout.class);
    target.tvTitleOcr = Utils.findRequiredViewAsType(source, R.id.tv_title_ocr, "field 'tvTitleOcr'", TextView.class);
    // Three entries reuse fields assigned above; iv_back, iv_back1, ll_container_submit,
    // ll_container_original and ll_container_translation are looked up only here.
    clickViews = new View[]{Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.iv_back1, "method 'onViewClicked'"), target.llContainerTs,
        Utils.findRequiredView(source, R.id.ll_container_submit, "method 'onViewClicked'"), target.llContainerLanguage,
        target.llContainerLeft90, Utils.findRequiredView(source, R.id.ll_container_original, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.ll_container_translation, "method 'onViewClicked'")};
    for (View view : clickViews) {
      // Debounced, so a fast double tap on any of the eight views does not run onViewClicked
      // twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    OcrSinglePicPreviewActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity is detached before the fields are cleared.
    this.target = null;

    target.ivCrop = null;
    target.llContainerTs = null;
    target.tvTs = null;
    target.ivTs = null;
    target.tvSubmit = null;
    target.ivSubmit = null;
    target.llContainerLanguage = null;
    target.tvLanguageOcr = null;
    target.llContainerLeft90 = null;
    target.rlContainerTrans = null;
    target.tvLanguageOriginal = null;
    target.tvLanguageTranslation = null;
    target.rlContainerOcr = null;
    target.tvTitleOcr = null;

    // Listeners are removed before the array is dropped, so no view keeps a reference back to the
    // activity.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
