/*
 * Captures a handwritten signature and hands it to the presenter to save. Clear wipes the pad;
 * submit rejects an empty pad with a toast, otherwise exports the strokes as a transparent bitmap
 * for SignaturePadPresenter.saveBitmap. When the presenter reports the save through
 * showBitmapSaved, the screen closes.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.zalmevex.ocr.scanner.R;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.umeng.analytics.MobclickAgent;

import app.contract2.BitmapContract;
import app.document.SignaturePadPresenter;
import app.util4.StatusBarUtil;

/**
 * 手写签名的页面
 */
public class SignaturePadActivity extends BaseActivity<SignaturePadPresenter> implements BitmapContract.BitmapView {
    @BindView(R.id.signature_pad)
    public SignaturePad signaturePad;
    @BindView(R.id.btn_clear)
    public Button btnClear;
    @BindView(R.id.btn_submit)
    public Button btnSubmit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_signature_pad;
    }

    @Override
    public void inject() {
        // Only builds a presenter when none exists yet.
        if (mPresenter == null) {
            mPresenter = new SignaturePadPresenter();
        }
    }

    @Override
    public void initToolbar() {
        MobclickAgent.onEvent(this, "acty_signature_pad");
    }

    @Override
    public void initEventAndData() {
        // Colours the status bar and navigation bar separately.
        StatusBarUtil.setStatusBarAndNavColors(mActivity, getWindow(), R.color.bg_camera, R.color.bg_white);
        initSignPad();
    }

    private void initSignPad() {
        // All three signing callbacks are empty; the buttons do not react to pad state.
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
            }

            @Override
            public void onSigned() {
            }

            @Override
            public void onClear() {
            }
        });
    }

    @OnClick({R.id.btn_clear, R.id.btn_submit})
    public void onViewClicked(View view) {
        // Drops a tap that comes too soon after the previous one.
        if (isFastRepeatClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_clear:
                signaturePad.clear();
                break;
            case R.id.btn_submit: {
                // The early return keeps an empty pad from ever reaching the presenter.
                if (signaturePad.isEmpty()) {
                    showToast("请先添加手写签名！");
                    return;
                }
                // Passing true trims the blank space around the strokes; the background is
                // transparent rather than white.
                Bitmap bitmap = signaturePad.getTransparentSignatureBitmap(true);
                mPresenter.saveBitmap(bitmap);
                break;
            }
        }
    }

    @Override
    public void showBitmapSaved() {
        finish();
    }
}
