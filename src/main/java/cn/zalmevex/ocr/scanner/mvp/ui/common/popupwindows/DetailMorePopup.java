/*
 * Builds a popup from the popup_detail_more layout and connects each option row to a listener
 * callback. The constructor inflates the content through onCreateContentView(), which also stores
 * rootView, then looks up the rows and attaches a click handler to each. Every option handler runs
 * dismiss() and then, if listener is non-null, the matching OnDetailMoreClickListener method,
 * while cancel only dismisses. The line-feed row and its label are kept in fields so that
 * setLineFeedVisible and setLineFeedWrapped can change them after construction, and both animators
 * target rootView.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.common.popupwindows;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalmevex.ocr.scanner.R;

import login.ui.AnimationFactory;

import razerdp.basepopup.BasePopupWindow;

import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

/**
 * Popup of text options for a detail screen. Each option row calls dismiss() before it forwards
 * the click to the listener, if one is set.
 */
public class DetailMorePopup extends BasePopupWindow {
    /**
     * Assigned only in onCreateContentView(), which the constructor calls right after super(context).
     */
    public View rootView;

    /**
     * May stay null. Clicks then only run dismiss() and notify no one.
     */
    public OnDetailMoreClickListener listener;

    /**
     * Kept as a field, unlike the other rows, so setLineFeedVisible can toggle it after
     * construction.
     */
    public LinearLayout lineFeedLayout;

    /**
     * Label inside the line-feed row, and the only text setLineFeedWrapped rewrites.
     */
    public TextView lineFeedText;

    /**
     * listener starts null, so callers that want callbacks must call setOnDeatailMoreClickListener
     * after construction.
     */
    public DetailMorePopup(Context context) {
        super(context);
        setContentView(onCreateContentView());

        // These lookups and rootView below must already be usable when super(context) returns.
        // rootView is assigned nowhere but onCreateContentView().
        LinearLayout cnSymbolLayout = (LinearLayout) findViewById(R.id.ll_more_cnSymbol);
        LinearLayout enSymbolLayout = (LinearLayout) findViewById(R.id.ll_more_enSymbol);
        LinearLayout toSmallLayout = (LinearLayout) findViewById(R.id.ll_more_toSmall);
        LinearLayout toBigLayout = (LinearLayout) findViewById(R.id.ll_more_toBig);
        LinearLayout txtLayout = (LinearLayout) findViewById(R.id.ll_more_txt);
        lineFeedLayout = (LinearLayout) findViewById(R.id.ll_more_lineFeed);
        lineFeedText = (TextView) findViewById(R.id.tv_lineFeed);

        // Cancel has no listener method and is the one view whose handler only dismisses.
        TextView cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);

        cancelView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });

        cnSymbolLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Runs before the callback, so a listener sees the state after dismiss().
                dismiss();
                if (listener != null){
                    listener.onCnSymbolClick();
                }
            }
        });

        enSymbolLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (listener != null){
                    listener.onEnSymbolClick();
                }
            }
        });

        toSmallLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (listener != null){
                    listener.onToSmallClick();
                }
            }
        });

        toBigLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (listener != null){
                    listener.onToBigClick();
                }
            }
        });

        txtLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (listener != null){
                    listener.onTxtClick();
                }
            }
        });

        lineFeedLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (listener != null){
                    listener.onLineFeedClick();
                }
            }
        });

    }

    @Override
    public Animator onCreateShowAnimator() {
        // Reads rootView, so it depends on onCreateContentView() having already run in the
        // constructor.
        return AnimationFactory.createSlideUpAnimator(rootView);
    }

    @Override
    public Animator onCreateDismissAnimator() {
        return AnimationFactory.createSlideDownAnimator(rootView);
    }

    // Inflates the popup's content layout
    public View onCreateContentView() {
        // createPopupById inflates the layout, and storing the result here gives rootView its
        // value before the constructor and the animators read it.
        rootView = createPopupById(R.layout.popup_detail_more);
        return rootView;
    }

    /**
     * Here isWrapped controls visibility. True shows the row, and false makes it INVISIBLE, which
     * hides it but keeps its space in the layout, unlike GONE.
     */
    public void setLineFeedVisible(boolean isWrapped) {
        if (isWrapped){
            lineFeedLayout.setVisibility(View.VISIBLE);
        }else{
            lineFeedLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Picks one of two fixed labels, the first when isWrapped is true and the second when it is
     * false. It changes only the text, not visibility, and notifies no listener.
     */
    public void setLineFeedWrapped(boolean isWrapped){
        if (isWrapped){
            lineFeedText.setText("不换行");

        }else{
            lineFeedText.setText("换行");
        }
    }

    /**
     * Each method matches one option row wired in the constructor. Cancel has no method.
     */
    public interface OnDetailMoreClickListener {
        void onCnSymbolClick();

        void onEnSymbolClick();

        void onToSmallClick();

        void onToBigClick();

        void onTxtClick();

        void onLineFeedClick();
    }

    /**
     * Replaces any earlier listener. Passing null makes the option rows only dismiss.
     */
    public void setOnDeatailMoreClickListener(OnDetailMoreClickListener listener){
        this.listener = listener;
    }
}
