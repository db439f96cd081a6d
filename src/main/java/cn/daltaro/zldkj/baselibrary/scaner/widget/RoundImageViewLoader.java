/*
 * Creates each banner image view by inflating itemview_banner without a parent and casting it, so
 * that layout's root must be a NiceImageView.
 */
package cn.daltaro.zldkj.baselibrary.scaner.widget;

import android.content.Context;
import android.view.LayoutInflater;

import com.shehuan.niv.NiceImageView;
import com.youth.banner.loader.ImageLoaderInterface;

import cn.zalmevex.ocr.scanner.R;

public abstract class RoundImageViewLoader implements ImageLoaderInterface<NiceImageView> {

	@Override
	public NiceImageView createImageView(Context context) {
		return (NiceImageView) LayoutInflater.from(context).inflate(R.layout.itemview_banner, null);

	}
}
