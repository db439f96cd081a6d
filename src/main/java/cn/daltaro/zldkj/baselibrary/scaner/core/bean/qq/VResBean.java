/*
 * Models a result reply as a tree of nested static classes. The outer bean holds a numeric log id
 * and a list of task entries. Each entry holds an id, a status string and one result object, and
 * that object holds the recognized text lines plus a list of detailed segments with their own text
 * pieces and begin and end times. Every class only stores values through getters and setters and
 * does no checks, so any field or list is null if it was never set.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.qq;

import java.util.List;

/**
 * "log_id": "9024561146572853",
 * "task_id": "36_9024561146572853",
 * "task_status": "Success",
 *     "task_result": {
 *       "sn": "1234567890abcdef",
 *       "corpus_no": "7155907970866041508",
 *       "result": [
 *         "嗯 我试一下"
 *       ],
 *       "detailed_result": [
 *         {
 *           "res": [
 *             "嗯，",
 *             "我试一下。"
 *           ],
 *           "sn": "1234567890abcdef",
 *           "begin_time": 123456,
 *           "end_time": 234567,
 *           "corpus_no": "7155907970866041508"
 *         }
 *       ]
 */
public class VResBean {


    /**
     * log_id : 9024561146572853
     * tasks_result : [{"task_id":"36_9024561146572853","task_status":"Success","task_result":{"sn":"1234567890abcdef","corpus_no":"7155907970866041508","result":["嗯 我试一下"],"detailed_result":[{"res":["嗯，","我试一下。"],"sn":"1234567890abcdef","begin_time":123456,"end_time":234567,"corpus_no":"7155907970866041508"}]}}]
     */

    private long log_id;
    /**
     * The getter and setter pass the same List reference in and out, so changes made through a
     * returned list show up in this bean.
     */
    private List<TasksResultBean> tasks_result;

    public long getLog_id() {
        return log_id;
    }

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }

    public List<TasksResultBean> getTasks_result() {
        return tasks_result;
    }

    public void setTasks_result(List<TasksResultBean> tasks_result) {
        this.tasks_result = tasks_result;
    }

    /**
     * One task entry. The id and status are kept as plain strings with no check against values
     * such as the Success in the sample, and the result sits in a single nested object.
     */
    public static class TasksResultBean {
        /**
         * task_id : 36_9024561146572853
         * task_status : Success
         * task_result : {"sn":"1234567890abcdef","corpus_no":"7155907970866041508","result":["嗯 我试一下"],"detailed_result":[{"res":["嗯，","我试一下。"],"sn":"1234567890abcdef","begin_time":123456,"end_time":234567,"corpus_no":"7155907970866041508"}]}
         */

        private String task_id;
        private String task_status;
        /**
         * Holds one result object rather than a list, unlike tasks_result on the outer bean.
         */
        private TaskResultBean task_result;

        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public String getTask_status() {
            return task_status;
        }

        public void setTask_status(String task_status) {
            this.task_status = task_status;
        }

        public TaskResultBean getTask_result() {
            return task_result;
        }

        public void setTask_result(TaskResultBean task_result) {
            this.task_result = task_result;
        }

        /**
         * Result payload of one task: result keeps whole lines, while detailed_result keeps text
         * split into pieces per segment. In the sample, one line goes with one segment of two
         * pieces.
         */
        public static class TaskResultBean {
            /**
             * sn : 1234567890abcdef
             * corpus_no : 7155907970866041508
             * result : ["嗯 我试一下"]
             * detailed_result : [{"res":["嗯，","我试一下。"],"sn":"1234567890abcdef","begin_time":123456,"end_time":234567,"corpus_no":"7155907970866041508"}]
             */

            private String sn;
            private String corpus_no;
            /**
             * Each String is one whole line; the list is stored and returned as given, so an empty
             * list and null stay distinct.
             */
            private List<String> result;
            private List<DetailedResultBean> detailed_result;

            public String getSn() {
                return sn;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public String getCorpus_no() {
                return corpus_no;
            }

            public void setCorpus_no(String corpus_no) {
                this.corpus_no = corpus_no;
            }

            public List<String> getResult() {
                return result;
            }

            public void setResult(List<String> result) {
                this.result = result;
            }

            public List<DetailedResultBean> getDetailed_result() {
                return detailed_result;
            }

            public void setDetailed_result(List<DetailedResultBean> detailed_result) {
                this.detailed_result = detailed_result;
            }

            /**
             * One timed segment, carrying its own sn and corpus_no copies next to the text pieces
             * in res.
             */
            public static class DetailedResultBean {
                /**
                 * res : ["嗯，","我试一下。"]
                 * sn : 1234567890abcdef
                 * begin_time : 123456
                 * end_time : 234567
                 * corpus_no : 7155907970866041508
                 */

                private String sn;
                /**
                 * Times are plain ints with no unit set here. The sample begin_time 123456 and
                 * end_time 234567 give a span of 111111 by subtraction, and nothing checks that
                 * end is not before begin.
                 */
                private int begin_time;
                private int end_time;
                private String corpus_no;
                /**
                 * Pieces of one segment in order, stored and returned as the same reference like
                 * the other lists here.
                 */
                private List<String> res;

                public String getSn() {
                    return sn;
                }

                public void setSn(String sn) {
                    this.sn = sn;
                }

                public int getBegin_time() {
                    return begin_time;
                }

                public void setBegin_time(int begin_time) {
                    this.begin_time = begin_time;
                }

                public int getEnd_time() {
                    return end_time;
                }

                public void setEnd_time(int end_time) {
                    this.end_time = end_time;
                }

                public String getCorpus_no() {
                    return corpus_no;
                }

                public void setCorpus_no(String corpus_no) {
                    this.corpus_no = corpus_no;
                }

                public List<String> getRes() {
                    return res;
                }

                public void setRes(List<String> res) {
                    this.res = res;
                }
            }
        }
    }
}
