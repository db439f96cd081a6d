package cn.daltaro.zldkj.baselibrary.scaner.core.bean.other;

/**
 * One help question: its title and the answer as HTML.
 */
public class HelpListPageBean {

    private String title;
    /**
     * HTML, so it has to be rendered as HTML. Set as plain text, its tags would show.
     */
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
