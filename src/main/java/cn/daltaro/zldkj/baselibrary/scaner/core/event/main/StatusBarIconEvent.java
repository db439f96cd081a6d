package cn.daltaro.zldkj.baselibrary.scaner.core.event.main;

/**
 * Posted by the main tabs when they show: white tells whether the status bar icons go white.
 */
public class StatusBarIconEvent {

    /**
     * True asks for white icons; false means the icons are not white.
     */
    private boolean white;

    public StatusBarIconEvent(boolean white) {
        this.white = white;
    }

    public boolean isWhite() {
        return white;
    }
}
