package cn.daltaro.zldkj.baselibrary.scaner.core.bean.order;

/**
 * A random comment text the user can copy.
 */
public class GetCommentRandomBean {

    /**
     * Null when the key is absent, so check before copying it.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
