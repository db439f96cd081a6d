/*
 * Has no fields; an instance carries meaning by its type only.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.event.main;

public class AppHaveNewVersionEvent {

    public AppHaveNewVersionEvent() {

    }

}
