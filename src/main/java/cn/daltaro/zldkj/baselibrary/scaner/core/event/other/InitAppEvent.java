package cn.daltaro.zldkj.baselibrary.scaner.core.event.other;

/**
 * 初始化app
 */
public class InitAppEvent {
}
