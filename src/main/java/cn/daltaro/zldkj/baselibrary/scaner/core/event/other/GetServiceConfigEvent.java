package cn.daltaro.zldkj.baselibrary.scaner.core.event.other;

/**
 * 获取服务配置
 */
public class GetServiceConfigEvent {
}
