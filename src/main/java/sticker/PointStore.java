package sticker;

import app.canvas.ImageItem;
import app.canvas.Marker;

import cn.daltaro.zldkj.baselibrary.scaner.widget.piceditor.functions.sticker.StickerDrawOverlay;

/**
 * 点击item后的操作
 */
public interface PointStore {
    /**
     * 菜单点击
     *  @param overlay  StickerDrawOverlay
     * @param item  ImageItem
     * @param marker Marker
     */
    void onMenuClick(StickerDrawOverlay overlay, ImageItem item, Marker marker);


}
