/*
 * Holds a single String pathsData, set by the constructor and exposed through a getter and setter;
 * no parsing happens here.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.event.main;

/**
 * 拍照 更新
 */
public class TakePicturesCardUpdataEvent {


    private String pathsData;

    public TakePicturesCardUpdataEvent(String pathsData) {
        this.pathsData = pathsData;
    }

    public String getPathsData() {
        return pathsData;
    }

    public void setPathsData(String pathsData) {
        this.pathsData = pathsData;
    }
}
