package cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture;

/**
 * One item of a ReloadingTypeDataBean group; the server's fields are not read by the app.
 */
public class ReloadingTypeBean {
}
