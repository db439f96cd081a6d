/*
 * Shows the background-colour variants of an ID photo, lets the user pick a colour or an outfit,
 * and on save hands every variant to the result screen. initEventAndData must run getBundleData,
 * then setupColorRecycler, then loadColorList, because the colour list reads the intent's photo
 * info and fills the adapter created just before. currentIndex ties the screens together: colour
 * clicks set it, and the outfit requests, dressed-photo results and the bundle sent to the result
 * screen all read it. The presenter answers through the View2 callbacks, mainly
 * showReloadingTypes, showPhotoResult and showIdcList.
 */
package com.rentaren.module.identificationphoto.activity;

import app.contract.PhotoResultContract;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdPhotoV2Bean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdcBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoResultBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.ReloadingTypeBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.ReloadingTypeDataBean;
import cn.zalmevex.ocr.scanner.R;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rentaren.module.identificationphoto.adapter.IdcColorAdapter;

import app.dialog.MessageDialog;
import app.idphoto.IdPhotoPresenter;
import app.prefs.AppPrefs;
import app.util4.ListUtils;
import app.util4.StatisticsHelper;
import app.util4.StatusBarUtil;
import app.color.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 证件照制作预览界面
 */
public class IdPhotoPreviewActivity extends BaseActivity<IdPhotoPresenter> implements PhotoResultContract.View2
{
	/**
	 * DATA_KEY carries the PhotoSizeBean and PATH_DATA_KEY the IdPhotoV2Bean, as read back in
	 * getBundleData.
	 */
	public static final String DATA_KEY = "key_data";
	public static final String PATH_DATA_KEY = "key_path_data";

	@BindView(R.id.iv_navigation_bar_left)
	public ImageView ivNavigationBarLeft;
	@BindView(R.id.tv_navigation_bar_center)
	public TextView tvNavigationBarCenter;
	@BindView(R.id.tv_navigation_bar_right)
	public TextView tvNavigationBarRight;
	@BindView(R.id.rl_navigation_bar)
	public RelativeLayout rlNavigationBar;
	@BindView(R.id.iv_photo)
	public ImageView ivPhoto;
	@BindView(R.id.rv_color)
	public RecyclerView rvColor;
	@BindView(R.id.iv_photox10)
	public ImageView ivPhotox10;

	public IdcColorAdapter colorAdapter;
	/**
	 * Kept in the same order as the adapter's colour strings, so an adapter position is also an
	 * index into this list.
	 */
	public List<IdcBean> colorList = new ArrayList<IdcBean>();
	/**
	 * Read when an outfit is clicked and when a result arrives, not when the outfit views are
	 * built, so both follow the latest colour choice.
	 */
	public int currentIndex = 0;//当前选中的颜色
	public PhotoSizeBean photoSize;//照片尺寸
	public IdPhotoV2Bean photoInfo;//照片信息

	public MessageDialog dialog;//弹窗
	public LinearLayout llClothes;//换装

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_id_photo_preview;
	}

	@Override
	public void initEventAndData()
	{
		//获取参数
		getBundleData();
		//初始化颜色list
		setupColorRecycler();
		//初始化颜色数据
		loadColorList();
		//换装列表
		llClothes = findViewById(R.id.ll_clothes);
		// The outfit groups come back through showReloadingTypes, which fills llClothes, so
		// llClothes is looked up just before this call.
		mPresenter.loadReloadingTypes();
	}

	@Override
	public void initToolbar()
	{
		StatusBarUtil.setSystemBarColors(this,getWindow(),R.color.bg_app,R.color.bg_app);
		tvNavigationBarCenter.setText("证件照预览");
		tvNavigationBarRight.setText("保存");
	}

	@Override
	public void inject()
	{
		// Keeps any presenter already set and builds one only when none exists.
		if (mPresenter == null)
		{
			mPresenter = new IdPhotoPresenter();
		}
	}

	@OnClick({R.id.iv_navigation_bar_left,R.id.tv_navigation_bar_right})
	public void onViewClicked(View view)
	{
		// Drops a click that follows the previous one too closely, so save cannot start two
		// downloads.
		if (isFastRepeatClick())
		{
			return;
		}

		switch (view.getId())
		{
			case R.id.iv_navigation_bar_left :
				//退出确认
				showExitDialog();
				break;
			case R.id.tv_navigation_bar_right :
				//保存
				//请求所有用到的照片
				if (!ListUtils.isListEmpty(colorList))
				{
					mPresenter.downloadIdcList(colorList);
				}
				// Logs the save tap with the user id from AppPrefs, whether or not a download was
				// started.
				StatisticsHelper.onEventWithParam(this,"Um_Event_VipGuide","Um_Key_ClickPosition","证件照制作 userId="+ AppPrefs.getUserIdOrDefault());

				break;
			default :
		}
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		// Returning true consumes the back key, so the activity closes only through the dialog's
		// confirm button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}

	public final void showExitDialog()
	{
		//标准弹窗
		if (dialog == null)
		{
			dialog = new MessageDialog(mActivity,"照片还未保存，确认退出吗？","取消","确认");
		}
		dialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener()
		{
			@Override
			public void onLeftClick()
			{
				//取消
				dialog.dismiss();
			}

			@Override
			public void onRightClick()
			{
				//确认
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}

	@Override
	public void showIdcList(List<IdcBean> idcList)
	{
		//跳转到证件照结果界面
		Bundle data = new Bundle();
		// currentIndex tells the result screen which variant was selected; the id list and size go
		// as JSON, the photo info as a Serializable.
		data.putInt("key_pic_cur_index",currentIndex);
		data.putString("key_pic_ids",GsonUtils.toJson(idcList));
		data.putString("key_pic_size",GsonUtils.toJson(photoSize));
		data.putSerializable("key_pic_data",photoInfo);
		startActivity(IdPhotoResultActivity.class,data);
		// Finishes here so that going back from the result screen skips this preview.
		finish();
	}

	@Override
	public void onFinishRequest(String msg)
	{
		// Finishes only when the message equals this class's simple name,
		// "IdPhotoPreviewActivity".
		if (msg.equals(IdPhotoPreviewActivity.class.getSimpleName()))
		{
			finish();
		}
	}

	@Override
	public void showImagePath(String imagePath)
	{

	}

	@Override
	public void showErrorMessage(String message)
	{

	}

	@Override
	public void resetState()
	{

	}

	@Override
	public void showIdcInfo(IdcBean idcInfo)
	{

	}

	@Override
	public void showPhotoResult(PhotoResultBean photoResultBean,boolean isSaveSuccess)
	{
		// The dressed photo replaces the current colour's picture; 保存 downloads it with the others.
		colorList.get(currentIndex).setUrl(photoResultBean.getUrl());
		// The URL is stored in colorList before the image loads, so a later save downloads the
		// dressed version.
		Glide.with(this).load(photoResultBean.getUrl()).into(ivPhoto);
	}

	@Override
	public void showReloadingTypes(List<ReloadingTypeDataBean> reloadingTypes)
	{
		// Clears the old views first, so a repeated call replaces the outfits instead of adding
		// them twice.
		llClothes.removeAllViews();
		for (ReloadingTypeDataBean group : reloadingTypes)
		{
			for (ReloadingTypeBean clothes : group.getList())
			{
				TextView item = new TextView(this);
				// One row per outfit, for example title "Suits" with item "Navy" shows "Suits
				// Navy".
				item.setText(group.getTitle() + " " + clothes.getName());
				item.setPadding(24,16,24,16);
				// The outfit key is sent with the photo's pic_id and the colour_id of the colour
				// selected at click time, and the boolean argument is always false here.
				item.setOnClickListener(v -> mPresenter.processClothes((int)photoInfo.getPic_id(),colorList.get(currentIndex).getColor_id(),clothes.getKey(),false));
				llClothes.addView(item);
			}
		}
	}

	@Override
	public void onReloadingSelected()
	{

	}

	public final void getBundleData()
	{
		// Assumes the intent has extras holding both keys.
		Bundle bundle = getIntent().getExtras();
		photoInfo = (IdPhotoV2Bean)bundle.getSerializable(PATH_DATA_KEY);
		photoSize = (PhotoSizeBean)bundle.getSerializable(DATA_KEY);
	}

	public final void loadColorList()
	{
		//颜色
		List<String> slist = new ArrayList<>();
		// Entries with an empty colour are skipped in both lists: for three URLs with an empty
		// middle colour, the lists hold two items and position 1 maps to the third URL.
		for (IdPhotoV2Bean.IdPhotoUrlBean idPhotoUrlBean : photoInfo.getPhoto_url())
		{
			if (!TextUtils.isEmpty(idPhotoUrlBean.getColor()))
			{
				// The adapter shows the string ColorUtils returns for bg_color_id, while the
				// IdcBean keeps the raw colour, URL and id.
				slist.add(ColorUtils.getColorById("" + idPhotoUrlBean.getBg_color_id()));
				IdcBean bean = new IdcBean();
				bean.setColor(idPhotoUrlBean.getColor());
				bean.setUrl(idPhotoUrlBean.getUrl());
				bean.setColor_id(idPhotoUrlBean.getBg_color_id());
				colorList.add(bean);
			}
		}
		colorAdapter.setNewInstance(slist);
		// Selecting position 0 matches currentIndex's start value of 0; colorList.get(0) needs at
		// least one entry with a colour.
		colorAdapter.setSelectedPosition(0);
		Glide.with(this).load(colorList.get(0).getUrl()).into(ivPhoto);
	}

	public final void setupColorRecycler()
	{
		// Lays the colour swatches out seven per row.
		rvColor.setLayoutManager(new GridLayoutManager(this,7));
		colorAdapter = new IdcColorAdapter();
		rvColor.setAdapter(colorAdapter);
		// Reacts to child-view clicks inside an item, not to clicks on the whole item.
		colorAdapter.setOnItemChildClickListener((adapter,view,position) -> onColorItemClick(adapter,view,position));
	}

	private void onColorItemClick(BaseQuickAdapter adapter,View view,int position)
	{
		// Updates the highlight, the preview and currentIndex together so the three stay on the
		// same colour.
		colorAdapter.setSelectedPosition(position);
		Glide.with(this).load(colorList.get(position).getUrl()).into(ivPhoto);
		this.currentIndex = position;
	}

}
