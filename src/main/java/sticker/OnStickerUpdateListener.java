/*
 * Single-method listener through which a sticker asks its holder to release it.
 */
package sticker;

public interface OnStickerUpdateListener {

    /**
     * 通知外部删除贴纸
     * 一般该接口适用于外部使用数组管理布局内贴纸时使用
     */
    void onRelease();

}
