package cn.daltaro.zldkj.baselibrary.scaner.recover;

import android.graphics.Bitmap;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.init2.AppResources.IdRes;
import app.init2.AppResources.LayoutRes;

import app.scanner.ScanResult;
import app.scanner.ThumbScanner;

/**
 * Shows a thumbnail for each scan result in the item_photo layout.
 */
public
class PhotoAdapter extends BaseQuickAdapter<ScanResult, BaseViewHolder> {

	public PhotoAdapter () {
		super(LayoutRes.item_photo);
	}

	@Override
	public void convert (BaseViewHolder helper, ScanResult item) {
		// The preview is built synchronously while the row binds, from the scanner task that
		// ThumbScanner provides.
		Bitmap thumb = item.getHandler().extractPreview(fileType().getScannerTask(), item);
		helper.setImageBitmap(IdRes.iv_photo, thumb);
	}

	public ThumbScanner fileType () {
		return ThumbScanner.getInstance();
	}
}
