/*
 * Keeps two path strings from the constructor. Only idPath can be read or replaced afterwards
 * through the accessors below.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture;

public class IdPhotoPathBean {
    private String idPath;
    private String idProcessingPath;


    public IdPhotoPathBean(String idPath, String idProcessingPath) {
        this.idPath = idPath;
        this.idProcessingPath = idProcessingPath;
    }

    public String getIdPath() {
        return idPath;
    }

    public void setIdPath(String idPath) {
        this.idPath = idPath;
    }
}
