/*
 * Holds the result of one task read: counts, identifiers, input and output addresses, and a list
 * of DiffUrlBean entries that each pair an address with an untyped coordinate list. Like
 * NwdnCreateTaskBean, it is plain mutable state with unchecked setters, and it shares the taskid,
 * input_url, phase and sequence fields with matching types.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.nwdn;

import java.util.List;

public class NwdnGetTaskBean {

    /**
     * The five int fields read 0 until set, so a zero count cannot be told apart from an absent
     * one.
     */
    private int all_face_num;
    private String author_id;
    private String input_url;
    private int max_face_num;
    private String output_url;
    private int phase;
    private int q3_wait_num;
    private int sequence;
    private String taskid;
    /**
     * Starts null and stays null until setDiff_url is called, so callers must check it before
     * iterating.
     */
    private List<DiffUrlBean> diff_url;

    public int getAll_face_num() {
        return all_face_num;
    }

    public String getAuthor_id() {
        return author_id;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows up in this bean.
     */
    public List<DiffUrlBean> getDiff_url() {
        return diff_url;
    }

    public String getInput_url() {
        return input_url;
    }

    public int getMax_face_num() {
        return max_face_num;
    }

    public String getOutput_url() {
        return output_url;
    }

    public int getPhase() {
        return phase;
    }

    public int getQ3_wait_num() {
        return q3_wait_num;
    }

    public int getSequence() {
        return sequence;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setAll_face_num(int all_face_num) {
        this.all_face_num = all_face_num;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public void setDiff_url(List<DiffUrlBean> diff_url) {
        this.diff_url = diff_url;
    }

    public void setInput_url(String input_url) {
        this.input_url = input_url;
    }

    public void setMax_face_num(int max_face_num) {
        this.max_face_num = max_face_num;
    }

    public void setOutput_url(String output_url) {
        this.output_url = output_url;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public void setQ3_wait_num(int q3_wait_num) {
        this.q3_wait_num = q3_wait_num;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    /**
     * Static nested, so it can be created without an enclosing NwdnGetTaskBean.
     */
    public static class DiffUrlBean {

        private String url;
        /**
         * The element type is left open, so readers must cast each element to the type the list
         * actually holds.
         */
        private List<?> coords;

        public List<?> getCoords() {
            return coords;
        }

        public String getUrl() {
            return url;
        }

        public void setCoords(List<?> coords) {
            this.coords = coords;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
