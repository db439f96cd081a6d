/*
 * Binds FileBean rows for a page-reordering list. Each row shows a thumbnail clipped to 10dp
 * rounded corners (processed image when its path is non-empty, else the source) and, when present,
 * the creation time. A press on the drag handle is forwarded through DragListener so the host can
 * begin moving that row.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.splicing.adapter;

import android.graphics.Outline;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import ui.DisplayUtils;
import cn.zalmevex.ocr.scanner.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;

import app.util4.DateUtils;

public class PicsSortAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {
    /**
     * May be null; the touch handler checks before calling it.
     */
    public DragListener dragListener;

    public PicsSortAdapter() {
        super(R.layout.item_file_sort);
        addChildClickViewIds(R.id.iv_drag);
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, FileBean item) {
        ImageView iv = helper.getView(R.id.iv_img);
        iv.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // 设置输出轮廓为圆角矩形
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtils.dpToPx(getContext(), 10.0F));
            }
        });
        // Without clipping, the outline only shapes shadows and the image corners stay square.
        iv.setClipToOutline(true);
        Glide.with(getContext()).load(!TextUtils.isEmpty(item.getOpImgPath()) ? item.getOpImgPath() : item.getSrcImgPath()).into(iv);
        if (item.getCreateTime() != null) {
            // createTime is treated as seconds and scaled to milliseconds, so 1700 becomes 1700000
            // before formatting. Rows with a null time keep whatever text the layout or a recycled
            // holder had.
            helper.setText(R.id.tv_time, DateUtils.formatTimestamp(item.getCreateTime() * 1000, "yyyy-MM-dd HH:mm:ss"));
        }
        helper.getView(R.id.iv_drag).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && dragListener != null) {
                    dragListener.onDragStart(helper);
                }
                // Returning false leaves the touch unconsumed, so the click registered for iv_drag
                // can still fire.
                return false;
            }
        });
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Implemented by the host to receive the holder whose handle was pressed.
     */
    public interface DragListener {
        void onDragStart(RecyclerView.ViewHolder helper);
    }
}
