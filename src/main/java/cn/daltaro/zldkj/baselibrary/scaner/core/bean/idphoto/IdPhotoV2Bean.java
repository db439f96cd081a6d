/*
 * Describes one processed ID photo result: a processing version, a picture id, an order id and a
 * list of entries, each entry pairing a colour name, a URL and a numeric background id. Both
 * classes offer an empty constructor for filling through setters and a full constructor that takes
 * every value at once. The list is stored by reference, both in the constructor and in
 * setPhoto_url, so later changes to the caller's list show through getPhoto_url.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto;

import java.io.Serializable;
import java.util.List;

public class IdPhotoV2Bean implements Serializable {

    private String process_version;
    /**
     * pic_id is a long while photo_order_id is an int, so only pic_id can hold values above
     * 2147483647.
     */
    private long pic_id;
    private int photo_order_id;
 
    /**
     * Stays null after the empty constructor until setPhoto_url runs, so code that loops over it
     * must check for null first.
     */
    private List<IdPhotoUrlBean> photo_url;
 

    public int getPhoto_order_id() {
        return photo_order_id;
    }
 

    public List<IdPhotoUrlBean> getPhoto_url() {
        return photo_url;
    }

    public long getPic_id() {
        return pic_id;
    }

    public String getProcess_version() {
        return process_version;
    }
 

    public void setPhoto_order_id(int photo_order_id) {
        this.photo_order_id = photo_order_id;
    }
    public void setPhoto_url(List<IdPhotoUrlBean> photo_url) {
        this.photo_url = photo_url;
    }

    public void setPic_id(long pic_id) {
        this.pic_id = pic_id;
    }

    public void setProcess_version(String process_version) {
        this.process_version = process_version;
    }
 

    public IdPhotoV2Bean() {
    }

    public IdPhotoV2Bean(String process_version, long pic_id, int photo_order_id,   List<IdPhotoUrlBean> photo_url) {
        this.process_version = process_version;
        this.pic_id = pic_id;
        this.photo_order_id = photo_order_id;
         this.photo_url = photo_url;
     }

    /**
     * As a non-static inner class, each IdPhotoUrlBean holds a reference to an enclosing
     * IdPhotoV2Bean and must be created through one, as in bean.new IdPhotoUrlBean(...).
     * Serializing an entry therefore also serializes that enclosing bean.
     */
    public class IdPhotoUrlBean  implements Serializable{
        public IdPhotoUrlBean() {
        }

        /**
         * color : white
         * bg_color_id : 0
         */

        private String color;
        private String url;
        /**
         * An unset bg_color_id reads 0, the same number the sample above shows, so 0 alone does
         * not show whether the value was ever set.
         */
        private int bg_color_id;

        public int getBg_color_id() {
            return bg_color_id;
        }

        public String getColor() {
            return color;
        }

        public String getUrl() {
            return url;
        }

        public void setBg_color_id(int bg_color_id) {
            this.bg_color_id = bg_color_id;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "IdPhotoUrlBean{" +
                    "color='" + color + '\'' +
                    ", url='" + url + '\'' +
                    ", bg_color_id=" + bg_color_id +
                    '}';
        }

        public IdPhotoUrlBean(String color, String url, int bg_color_id) {
            this.color = color;
            this.url = url;
            this.bg_color_id = bg_color_id;
        }
    }
}
