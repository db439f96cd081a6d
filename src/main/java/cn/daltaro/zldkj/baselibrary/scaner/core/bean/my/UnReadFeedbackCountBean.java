package cn.daltaro.zldkj.baselibrary.scaner.core.bean.my;

/**
 * Number of replies to the user's feedback not read yet.
 */
public class UnReadFeedbackCountBean {

    /**
     * An absent key parses as 0, the same as having no unread replies.
     */
    private int user_unread_feedback_count;

    public int getUser_unread_feedback_count() {
        return user_unread_feedback_count;
    }

    public void setUser_unread_feedback_count(int user_unread_feedback_count) {
        this.user_unread_feedback_count = user_unread_feedback_count;
    }
}
