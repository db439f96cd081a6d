/*
 * Has no fields; the type alone is the information it carries.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.event.main;

public class UpdataFileListEvent {
    public UpdataFileListEvent() {
    }
}
