package cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture;

/**
 * Result of the image super-clear (sharpening) request. No caller reads a field of it yet; it
 * types the reply of ApiRequester.superClearImage.
 */
public class SuperclearBean {
}
