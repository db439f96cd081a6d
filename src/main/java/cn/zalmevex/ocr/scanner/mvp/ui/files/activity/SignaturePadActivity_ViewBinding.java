/*
 * Connects SignaturePadActivity's layout views to its fields and its click handler. The
 * constructor finds the pad and both buttons by id, stores them on the target and routes clear and
 * submit clicks through debouncing listeners to onViewClicked. unbind clears the fields and
 * listeners and throws if called twice.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import com.github.gcacace.signaturepad.views.SignaturePad;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

public class SignaturePadActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind so a repeated call is detected.
   */
  public SignaturePadActivity target;

  /**
   * Kept so unbind can detach the clear button's listener.
   */
  public View clearView;

  public View submitView;

  @UiThread
  public SignaturePadActivity_ViewBinding(SignaturePadActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignaturePadActivity_ViewBinding(final SignaturePadActivity target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout has no signature pad with this id or it is another type.
    target.signaturePad = Utils.findRequiredViewAsType(source, R.id.signature_pad, "field 'signaturePad'", SignaturePad.class);
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onViewClicked'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", Button.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitView = view;
    // Both buttons share onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignaturePadActivity target = this.target;
    // A second unbind fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signaturePad = null;
    target.btnClear = null;
    target.btnSubmit = null;

    // Detaching listeners drops the views' references to the activity.
    clearView.setOnClickListener(null);
    clearView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
