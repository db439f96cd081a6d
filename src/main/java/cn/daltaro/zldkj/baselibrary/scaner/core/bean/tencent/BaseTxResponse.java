package cn.daltaro.zldkj.baselibrary.scaner.core.bean.tencent;

/**
 * 返回实体
 */
public class BaseTxResponse {
}
