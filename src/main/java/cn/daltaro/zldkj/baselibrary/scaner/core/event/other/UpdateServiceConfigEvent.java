package cn.daltaro.zldkj.baselibrary.scaner.core.event.other;

/**
 * 更新服务配置
 */
public class UpdateServiceConfigEvent {
}
