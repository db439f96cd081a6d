/*
 * Shows each scan result in the item_photo layout, with a preview that the result's own handler
 * produces. The handler reads through the reader taken from ThumbScanner's shared instance.
 */
package cn.daltaro.zldkj.baselibrary.scaner.recover;

import android.graphics.Bitmap;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.R;

import app.scanner.ScanResult;
import app.scanner.ThumbScanner;

public
class PhotoAdapter extends BaseQuickAdapter<ScanResult, BaseViewHolder> {

	public PhotoAdapter () {
		super(R.layout.item_photo);
	}

	@Override
	public void convert (BaseViewHolder helper, ScanResult item) {
		// The preview is produced on every bind, on the thread that binds the row. A null preview
		// is passed on to the ImageView as it is.
		Bitmap thumb = item.getHandler().extractPreview(fileType().getScannerTask(), item);
		helper.setImageBitmap(R.id.iv_photo, thumb);
	}

	public ThumbScanner fileType () {
		return ThumbScanner.getInstance();
	}
}
