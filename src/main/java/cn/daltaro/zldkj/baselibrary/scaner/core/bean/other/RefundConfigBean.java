/*
 * Holds a title, an extra string, a URL and an int is_show switch. Nothing here validates the URL
 * or gives meaning to the values of is_show.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.other;

public class RefundConfigBean {
    private String extend;
    private int is_show;
    private String title;
    private String url;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExtend() {
        return this.extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public int getIs_show() {
        return this.is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
