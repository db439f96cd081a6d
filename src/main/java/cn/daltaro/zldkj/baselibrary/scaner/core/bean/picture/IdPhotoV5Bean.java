/*
 * Pairs one IdPhotoBean with two identifiers, one an int and one a String. The class has no
 * explicit constructor, so photo_order_id starts at 0 and the two references start as null.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdPhotoBean;

public class IdPhotoV5Bean {
    /**
     * Despite its name, this holds a single IdPhotoBean and not a collection.
     */
    private IdPhotoBean list;//照片对象
    private int photo_order_id;
    private String pic_id;

    public IdPhotoBean getList() {
        return list;
    }

    public int getPhoto_order_id() {
        return photo_order_id;
    }

    public String getPic_id() {
        return pic_id;
    }

    public void setList(IdPhotoBean list) {
        this.list = list;
    }

    public void setPhoto_order_id(int photo_order_id) {
        this.photo_order_id = photo_order_id;
    }

    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }
}
