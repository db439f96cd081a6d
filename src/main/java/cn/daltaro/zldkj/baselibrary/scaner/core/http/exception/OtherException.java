package cn.daltaro.zldkj.baselibrary.scaner.core.http.exception;

/**
 * 其他异常
 */
public class OtherException extends Exception {
}
