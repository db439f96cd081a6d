package sticker;

import app.canvas.ImageItem;

/**
 * 操作动作
 * 拖动，交换图片
 */
public interface StickerAction {
    /**
     * 重置
     */
    void onReset();

    /**
     * 交换
     *
     * @param svcImg1    第一个照片
     * @param svcImg2    第二个照片
     */
    void onSwap(ImageItem svcImg1, ImageItem svcImg2);
}
