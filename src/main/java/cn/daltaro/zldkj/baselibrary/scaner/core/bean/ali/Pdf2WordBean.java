/*
 * Mutable holder for a conversion result: a success flag, a handle type such as "toword" in the
 * sample, a file key and an upload id.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.ali;

public class Pdf2WordBean {
    /**
     * handle_type : toword
     * success : true
     */

    private String file_key;
    private String handle_type;
    /**
     * This is a primitive boolean, so isSuccess() returns false when the flag was never set, the
     * same as an explicit failure.
     */
    private boolean success;
    private String uploadid;

    public String getFile_key() {
        return file_key;
    }

    public String getHandle_type() {
        return handle_type;
    }

    public String getUploadid() {
        return uploadid;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setFile_key(String file_key) {
        this.file_key = file_key;
    }

    public void setHandle_type(String handle_type) {
        this.handle_type = handle_type;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUploadid(String uploadid) {
        this.uploadid = uploadid;
    }
}
