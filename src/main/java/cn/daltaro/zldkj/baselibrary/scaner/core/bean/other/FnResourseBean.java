package cn.daltaro.zldkj.baselibrary.scaner.core.bean.other;

/**
 * One entry of the home screen's function resources. No caller reads a field of it yet; the list
 * is handed to SizeColorContract's showFunctions as it comes.
 */
public class FnResourseBean {
}
