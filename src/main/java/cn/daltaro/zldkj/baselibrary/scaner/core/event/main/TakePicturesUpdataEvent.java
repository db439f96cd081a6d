/*
 * Wraps one String pathsData passed to the constructor, stored as given and changeable later
 * through the setter.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.event.main;

public class TakePicturesUpdataEvent {
    private String pathsData;

    public TakePicturesUpdataEvent(String pathsData) {
        this.pathsData = pathsData;
    }

    public String getPathsData() {
        return pathsData;
    }

    public void setPathsData(String pathsData) {
        this.pathsData = pathsData;
    }
}
