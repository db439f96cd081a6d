/*
 * Describes one advertisement entry with an id, a picture URL, a jump target and an int type,
 * filled through setters and read through the matching getters.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.main;

public class GetAdBean {

    /**
     * id : 1604612249669002
     * jump_url : 1
     * type : 0
     */

    private String id;
    /**
     * pic_url does not appear in the sample above and stays null unless set; jump_url is a String
     * even though the sample shows 1.
     */
    private String pic_url;
    private String jump_url;
    private int type;

    public String getId() {
        return id;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getPic_url() {
        return pic_url;
    }

    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setType(int type) {
        this.type = type;
    }
}
