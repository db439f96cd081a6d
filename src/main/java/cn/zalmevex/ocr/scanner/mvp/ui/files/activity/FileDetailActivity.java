/*
 * Shows one document's pages in a two-column grid and runs every page operation through
 * DocumentListPresenter: loading, drag or screen-based reordering, OCR, PDF, album save, sharing,
 * move, copy, delete and album import. The presenter reports back through the SelectionView
 * callbacks (showFiles, showResults, showFileItem, setEditMode, setRefreshing and others), which
 * replace fileList and hand it to the adapter with resetData. The shared state is fileList (the
 * list that the adapter, drag callback and actions all read), documentId with document, selectMode
 * and scanning. Page actions pass through runWhenNotScanning, which drops them and shows the
 * scanning hint while a scan runs. initEventAndData depends on documentId, which getBundleData
 * sets from inside initToolbar, so initToolbar must run first.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.annotation.Nullable;

import com.yanzhenjie.album.Album;
import app.export.AppConstants;
import app.contract2.SelectionContract;
import app.dialog.EditTextDialog;
import app.dialog.MessageDialog;
import app.dialog.RenameDialog;
import app.common.EventBus;
import app.prefs.AppPrefs;
import app.prefs.OcrUsage;
import app.document.DocumentListPresenter;
import app.util4.DateUtils;
import app.util4.ListUtils;
import app.util4.ShareUtils;
import app.util4.StatisticsHelper;
import app.util4.StatusBarUtil;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.TabEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataDocumentListEvent;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup.OpMorePopup;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup.SharePopup;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup.ShareWaySelecPopup;
import ui.DisplayUtils;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.common.popupwindows.DocumentNavMorePopup;
import cn.zalmevex.ocr.scanner.mvp.ui.files.adapter.DocumentDetailAdapter;
import cn.zalmevex.ocr.scanner.mvp.ui.login.LoginActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.ComboActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity.TakePictureActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.splicing.activity.PicsSortActivity;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @功能描述 : 文档详情
 **/
public class FileDetailActivity extends BaseActivity<DocumentListPresenter> implements SelectionContract.SelectionView{

    @BindView(R.id.iv_navigation_bar_left)
    public ImageView ivNavigationBarLeft;
    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.iv_navigation_bar_right)
    public ImageView ivNavigationBarRight;
    /**
     * The view bound to right1 acts as the share-all button in onViewClicked.
     */
    @BindView(R.id.iv_navigation_bar_right1)
    public ImageView ivNavigationBarRightShare;
    /**
     * The view bound to right2 acts as the generate-PDF-for-all-pages button in onViewClicked.
     */
    @BindView(R.id.iv_navigation_bar_right2)
    public ImageView ivNavigationBarRightPdf;
    @BindView(R.id.ll_navigation_bar)
    public LinearLayout llNavigationBar;
    /**
     * Action bar shown only in select mode; it also anchors opMorePopup.
     */
    @BindView(R.id.ll_select_op)
    public LinearLayout llSelectOp;
    /**
     * Title bar shown in place of llNavigationBar while select mode is on; setSelectMode toggles
     * the two.
     */
    @BindView(R.id.rl_navigation_bar_select)
    public RelativeLayout rlNavigationBarSelect;
    /**
     * Underline under the document title; updateTitleLine sizes its width to the measured title
     * width.
     */
    @BindView(R.id.tv_line_stroke)
    public TextView tvLineStroke;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    /**
     * Empty-state container; showFiles and showSelectedFiles show it and hide recyclerView when
     * fileList is empty, and do the reverse otherwise.
     */
    @BindView(R.id.ll_container_empty)
    public LinearLayout llContainerEmpty;
    @BindView(R.id.iv_empty_icon)
    public ImageView ivEmptyIcon;
    @BindView(R.id.tv_hit)
    public TextView tvHit;

    @BindView(R.id.iv_take_pictures)
    public ImageView ivTakePictures;
    @BindView(R.id.tv_title_selec)
    public TextView tvTitleSelec;
    @BindView(R.id.tv_right_selec)
    public TextView tvRightSelec;
    /**
     * Scanning hint; runWhenNotScanning shows it, while the tv_cancel click and
     * setRefreshing(true) hide it.
     */
    @BindView(R.id.rl_scaning)
    public LinearLayout rlScaning;
    /**
     * Plays the scanning animation that initEventAndData loads with Glide.
     */
    @BindView(R.id.iv_gif)
    public ImageView ivGif;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_scaning)
    public TextView tvScaning;


    /**
     * Created once in initRecyclerView over the initial fileList; whenever fileList is reassigned,
     * the new list is passed on with resetData.
     */
    public DocumentDetailAdapter adapter;
    /**
     * 选择模式
     */
    public boolean selectMode = false;
    /**
     * 区分全选和取消全选标志
     */
    public boolean allSelected = false;
    /**
     * Created lazily on first use; showNavMorePopup installs a new listener on each show.
     */
    public DocumentNavMorePopup navMorePopup;
    /**
     * Reused confirmation dialog; showPdfDialog replaces its click listener on each call.
     */
    public MessageDialog pdfDialog;
    /**
     * Shared by showOcrQuotaDialog and showOcrConfirmDialog; whichever runs first creates it, and
     * each call replaces its content and click listener.
     */
    public MessageDialog ocrDialog;
    public MessageDialog saveAlbumDialog;
    /**
     * Pages in display order; the presenter callbacks and onActivityResult replace it, and
     * DragSortCallback.onMove reorders it in place.
     */
    public List<FileBean> fileList = new ArrayList<>();
    /**
     * -1 means no document; it is set from the intent extras in getBundleData and onNewIntent.
     */
    public long documentId = -1;
    /**
     * Loaded from the database by id in initEventAndData and onNewIntent; renaming edits this
     * object's name.
     */
    public DocumentBean document = null;
    public OpMorePopup opMorePopup;
    /**
     * Drag-sort helper attached to recyclerView; drags start only in select mode.
     */
    public ItemTouchHelper itemTouchHelper;
    /**
     * Reused rename dialog; showRenameDialog pre-fills the current name on every call.
     */
    public EditTextDialog renameDialog;
    /**
     * 扫描中
     */
    public boolean scanning = false;

    /**
     * Intent extra key holding the document id as a long.
     */
    public static final String EXTRA_DOCUMENT_ID = "document_id";
    /**
     * Intent extra key holding a JSON array of long ids, parsed into newIds.
     */
    public static final String EXTRA_NEW_IDS = "new_ids";
    /**
     * Replaced from EXTRA_NEW_IDS in getBundleData and onNewIntent.
     */
    public List<Long> newIds = new ArrayList<>();
    public SharePopup sharePopup;
    public ShareWaySelecPopup shareWayPopup;
    /**
     * Reused file-name dialog for ZIP and PDF sharing.
     */
    public RenameDialog shareNameDialog;
    /**
     * Reused delete confirmation; showDeleteDialog swaps in a listener bound to the current
     * selection.
     */
    public MessageDialog deleteDialog;
    /**
     * Time of the last click that onViewClicked accepted, in milliseconds; used for the 300 ms
     * debounce.
     */
    public long lastClickTime = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_document_detail;
    }

    @Override
    public void inject() {
        // Creates the presenter only if none is set yet, so an existing mPresenter is kept.
        if (mPresenter == null)
            mPresenter = new DocumentListPresenter();
    }

    @Override
    public void initToolbar() {
        // Records an analytics event each time the screen's toolbar is set up.
        MobclickAgent.onEvent(this, "acty_document_detail");
        // 获取跳转过来所携带的数据
        getBundleData();
        // 设置状态栏背景
        StatusBarUtil.setSystemBarColors(FileDetailActivity.this, getWindow(), R.color.bg_app, R.color.bg_app);

        // The right-hand icon opens the "more" popup (see showNavMorePopup).
        ivNavigationBarRight.setImageResource(R.mipmap.file_more);
        // 右边显示pdf图标
        ivNavigationBarRightPdf.setVisibility(View.VISIBLE);
        ivNavigationBarRightPdf.setImageResource(R.mipmap.file_pdf);
        ivNavigationBarRightShare.setVisibility(View.VISIBLE);
        ivNavigationBarRightShare.setImageResource(R.mipmap.nav_share1);
        // Text of the empty-state hint shown when the document has no pages.
        tvHit.setText("空文档~");
    }

    /**
     * Reads the launch extras; the intent must carry extras, a missing document id gives -1 and
     * missing new ids parse from "[]" to an empty list.
     */
    public final void getBundleData() {
        // 获得传递的Bundle
        Bundle bundle = getIntent().getExtras();
        // 获取文档id
        documentId = bundle.getLong(EXTRA_DOCUMENT_ID, -1);
        String idsJson = bundle.getString(EXTRA_NEW_IDS, "[]");
        // A TypeToken is needed because of erasure; without it Gson could not build an ArrayList
        // of Long from the JSON array.
        newIds = new Gson().fromJson(idsJson, new TypeToken<ArrayList<Long>>() {}.getType());
    }

    /**
     * Loads the document row, sets the title, builds the grid, asks the presenter for the pages
     * and sizes the underline; pages come back through the view callbacks.
     */
    @Override
    public void initEventAndData() {
        // A document with this id must exist, because getDocumentName is called on the result
        // straight away.
        document = DBDocumentUtils.queryDocumentBeanById(this.documentId);
        tvNavigationBarCenter.setText(document.getDocumentName());
        //初始化RecycleView
        initRecyclerView();
        // Only the document id and flag go to the presenter; the resulting list comes back on a
        // callback such as showFiles.
        mPresenter.loadFiles(this.documentId,true);
        // Runs after the title text is set, so the measurement uses the real name.
        updateTitleLine();
        // 显示gif图片
        Glide.with(this).asGif().load(R.mipmap.scanning).into(ivGif);
    }

    /**
     * Measures the title at its natural size and makes the underline that wide plus 10 px, 3 dp
     * tall; for example, a title measuring 120 px gives a 130 px line.
     */
    public final void updateTitleLine() {
        // UNSPECIFIED specs let the TextView report its full text width, not a width capped by its
        // parent.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tvNavigationBarCenter.measure(widthSpec, heightSpec);
        int measuredWidth = tvNavigationBarCenter.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = tvLineStroke.getLayoutParams();
        // The extra 10 is in raw pixels, not dp.
        layoutParams.width = measuredWidth + 10;
        // Only the height goes through dp conversion, so it stays 3 dp on every density.
        layoutParams.height = DisplayUtils.dpToPx(mActivity,3.0F);
        tvLineStroke.setLayoutParams(layoutParams);
    }

    public final void initRecyclerView() {
        // The adapter is given the current fileList object; later lists reach it through
        // resetData.
        adapter = new DocumentDetailAdapter(FileDetailActivity.this,R.layout.item_document_detail,fileList);
        // Two columns; drag flags in DragSortCallback depend on this being a GridLayoutManager.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        // Each adapter callback is forwarded to a private handler of the same name.
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onItemClick(baseQuickAdapter, view, i));

        adapter.setOnItemLongClickListener((baseQuickAdapter, view, i) -> onItemLongClick(baseQuickAdapter, view, i));

        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> onItemChildClick(baseQuickAdapter,view,i));

        // Attaching here enables long-press drag, but DragSortCallback allows it only in select
        // mode.
        itemTouchHelper = new ItemTouchHelper(new DragSortCallback());
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * 排序 item 操作
     */
    public class DragSortCallback extends ItemTouchHelper.Callback {
        /**
         * For a grid, items can be dragged in all four directions and never swiped; for a linear
         * list, drag follows the orientation and a horizontal list may also swipe vertically.
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // recyclerView here is the callback parameter; with the grid from initRecyclerView
            // this branch is always taken.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }
            // Vertical lists drag up/down with no swipe; horizontal lists drag left/right and
            // swipe up/down, which onSwiped ignores.
            int orientation = ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation();
            int dragFlags = orientation == LinearLayoutManager.VERTICAL ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            int swipeFlags = orientation == LinearLayoutManager.VERTICAL ? 0 : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, swipeFlags);

        }

        /**
         * Long press drags only in select mode; outside it, onItemLongClick enters select mode
         * instead.
         */
        @Override
        public boolean isLongPressDragEnabled() {
            return selectMode;
        }

        /**
         * Moves the page one slot at a time with adjacent swaps, so pages in between shift by one.
         * For example, from 1 to 4 it swaps (1,2), (2,3), (3,4): the page lands at 4 and pages 2–4
         * move to 1–3.
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Adapter positions index fileList directly, so the adapter must hold pages in the
            // same order.
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(fileList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(fileList, i, i - 1);
                }
            }
            // Tells the adapter about the one-item move that matches the swaps above; returning
            // true accepts the step.
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        /**
         * Left empty; the grid sets no swipe flags, so this is not reached for it.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // Idle state comes after a drag is released, so the order is saved once per drag, not
            // on every onMove step.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                // 保存顺序
                mPresenter.saveSortOrder(documentId, fileList);
            }
        }
    }

    /**
     * Every child click goes to the OCR status handler, which filters by view id itself.
     */
    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        onOcrStatusClick(view,position);
    }

    public final void onOcrStatusClick(View view, int position) {
        // Only the tv_ocr_status child counts; other child views do nothing.
        if(view.getId() == R.id.tv_ocr_status){
            FileBean fileBean = fileList.get(position);
            // Only pages with status 1 open the single-page result; pages with status 0, which the
            // batch code treats as unrecognized, are ignored.
            if(fileBean.getOcrStatus() == 1 ){
                // 单文字识别结果页
                Bundle bundle = new Bundle();
                bundle.putLong("key_file_id",fileBean.getFileId());
                startActivity(SingleOCRResultActivity.class,bundle);
            }
        }
    }

    /**
     * Returns true so the long press is consumed and no item click follows it.
     */
    private boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // 扫描中或已处于选择模式时，长按不再进入选择模式
        runWhenNotScanning(()->enterSelectMode());
        return true;
    }

    /**
     * A page with scanStatus 0 outside select mode opens at once even during a scan; every other
     * click goes through the scanning gate to openImageDetail.
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if(((FileBean) baseQuickAdapter.getData().get(i)).getScanStatus() == 0 && !selectMode){
            // 显示原图
            Bundle bundle = new Bundle();
            // The whole page list goes as JSON with the tapped index, so the detail screen can
            // page through the document.
            bundle.putString("key_data", GsonUtils.toJson(fileList));
            bundle.putInt("key_cus_pos", i);
            bundle.putLong("key_document_id",documentId);
            startActivity(ImageDetailActivity.class,bundle);
            return;
        }
        // 不允许扫描中查看
        runWhenNotScanning(()->openImageDetail(i));
    }

    /**
     * Does nothing if select mode is already on, so repeated long presses do not reset allSelected
     * or redraw the list.
     */
    private void enterSelectMode() {
        if(!selectMode){
            setSelectMode(true);
        }

    }

    /**
     * In select mode a tap toggles the page's selection; otherwise it opens the viewer with the
     * whole list and the tapped position.
     */
    private void openImageDetail(int position) {
        if (selectMode) {
            adapter.toggleItem(position);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("key_data", GsonUtils.toJson(fileList));
            bundle.putInt("key_cus_pos", position);
            bundle.putLong("key_document_id",documentId);
            startActivity(ImageDetailActivity.class,bundle);
        }
    }

    /**
     * 只有按返回键的时候是这样调用的。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back key down, select mode is left first and only a second press finishes; both paths
        // return true so the default back handling never runs. Other keys go to super.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ){
            if(selectMode){
                setSelectMode(false);
                return true;
            }else
                finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 所有的点击事件都在这里
    @OnClick({2131231070, 2131231071, 2131231072, 2131231073, 2131231108, 2131231066, 2131231749, 2131231175,
            2131231174, 2131231196, 2131231226, 2131231225, 2131231227, 2131231693, 2131231618, 2131231463, 2131231195,
            2131231228})
    public void onViewClicked(View view) {
        // 防止重复点击
        if (System.currentTimeMillis() - lastClickTime < 300) {
            return;
        }
        // Debounce: a click less than 300 ms after the last accepted click is dropped. For
        // example, clicks at 1000 and 1250 ms keep only the first; a click at 1310 ms passes,
        // being 310 ms after 1000.
        lastClickTime = System.currentTimeMillis();
        Bundle bundle;

        // Each case handles one view id; an id without a case falls to default and does nothing.
        switch (view.getId()) {
            // 返回
            case R.id.iv_navigation_bar_left:
                finish();
                break;
            // 拍照
            case R.id.iv_take_pictures:
                // 此处因为需要点击拍照添加到当前文档，所以需要传递文档id
                bundle = new Bundle();
                // Passing the document id makes the capture screen add new pages to this document
                // rather than a new one.
                bundle.putLong("key_document_id",documentId);
                startActivity(TakePictureActivity.class,bundle);
                MobclickAgent.onEvent(mActivity, "home_menu_take_icon");
                break;
            // 更多彈窗
            case R.id.iv_navigation_bar_right:
                showNavMorePopup();
                break;
            // 分享
            case R.id.iv_navigation_bar_right1:
                // Sharing all pages is dropped while scanning; runWhenNotScanning shows the hint
                // instead.
                runWhenNotScanning(()->shareAllFiles());
                break;
            // 生成pdf
            case R.id.iv_navigation_bar_right2:
                runWhenNotScanning(()->generatePdfAll());
                // The analytics event is recorded even when the gated action was dropped because
                // of scanning.
                MobclickAgent.onEvent(mActivity, "op_pdf");
                break;
             // 退出选择模式
            case R.id.iv_left_cansel_selec:
                setSelectMode(false);
                break;
             // 全选和全不选
            case R.id.tv_right_selec:
                // allSelected flips the button between select-all and clear-all, and the label
                // follows it.
                if (allSelected) {
                    adapter.clearSelection();
                    allSelected = false;
                    tvRightSelec.setText("全选");
                } else {
                    adapter.toggleSelectAll();
                    allSelected = true;
                    tvRightSelec.setText("取消全选");
                }
                break;
            // 文字识别
            case R.id.ll_container_s_ocr:
                // Collects the ids of all selected pages and the subset with ocrStatus 0; if any
                // page is unrecognized the quota path runs, otherwise the result screen opens for
                // the selection directly without the scanning gate.
                List<FileBean> selectedBeans = adapter.getSelectedBeans();
                if (ListUtils.isListEmpty(selectedBeans)) {
                    showToast("请先选择需要文字识别的图片");
                    return;
                }
                //没有识别过的图片
                List<FileBean> unOcrList = new ArrayList<>();
                List<Long> fileIds = new ArrayList<>();
                for(int j= 0;j<selectedBeans.size();j++){
                    fileIds.add(selectedBeans.get(j).getFileId());
                    //找出没有识别过的图片
                    if(selectedBeans.get(j).getOcrStatus() == 0){
                        unOcrList.add(selectedBeans.get(j));
                    }
                }
                if(!ListUtils.isListEmpty(unOcrList)){
                    runWhenNotScanning(()->ocrSelectedFiles(selectedBeans, unOcrList));
                }
                else{
                    // 跳转到识别结果页面
                    openOcrResultSelected(fileIds);
                }
                MobclickAgent.onEvent(mActivity, "op_ocr");
                break;
            // 保存相册
            case R.id.ll_container_s_save_album:
                // Nothing is saved while the selection is empty; otherwise a confirmation dialog
                // comes next.
                List<FileBean> saveAlbumBeans = adapter.getSelectedBeans();
                if(ListUtils.isListEmpty(saveAlbumBeans)){
                    showToast("请先选择需要保存的图片");
                    return;
                }
                runWhenNotScanning(()->saveToAlbum(saveAlbumBeans));
                MobclickAgent.onEvent(mActivity, "op_save_album");
                break;
            // pdf
            case R.id.ll_container_s_pdf:
                // Generates a PDF only from the selected pages, after confirmation.
                List<FileBean> pdfBeans = adapter.getSelectedBeans();
                if(ListUtils.isListEmpty(pdfBeans)){
                    showToast("请先选择需要生成PDF的图片");
                    return;
                }
                runWhenNotScanning(()->generatePdf(pdfBeans));
                MobclickAgent.onEvent(mActivity, "op_pdf");
                break;
            // 分享
            case R.id.ll_container_s_share:
                // Shares only the selection; the share popup labels it as selected pages.
                List<FileBean> beans = adapter.getSelectedBeans();
                if(ListUtils.isListEmpty(beans)){
                    showToast("请先选择需要分享的图片");
                    return;
                }
                runWhenNotScanning(()->shareSelectedFiles(beans));
                break;
            // 移动文件
            case R.id.ll_container_move:
                // Move and copy build the same bundle of old document id and selected file ids as
                // JSON; key_from_type is 10 here and 9 for copy, and SelecFileActivity receives
                // it.
                List<FileBean> moveBeans = adapter.getSelectedBeans();
                if(ListUtils.isListEmpty(moveBeans)){
                    showToast("请先选中需要移动的文件");
                    return;
                }
                List<Long> moveIds = new ArrayList<>();
                for (int j = 0;j<moveBeans.size();j++){
                    moveIds.add(moveBeans.get(j).getFileId());
                }
                String moveJson = GsonUtils.toJson(moveIds);
                Bundle moveBundle = new Bundle();
                moveBundle.putInt("key_from_type", 10);
                moveBundle.putLong("key_old_document_id",documentId);
                moveBundle.putString("key_file_ids",moveJson);
                runWhenNotScanning(()->openMoveSelect(moveBundle));
                MobclickAgent.onEvent(mActivity, "op_move");
                break;
            // 复制文件
            case R.id.ll_container_copy:
                // Same bundle as move except key_from_type 9.
                List<FileBean> copyBeans = adapter.getSelectedBeans();
                if(ListUtils.isListEmpty(copyBeans)){
                    showToast("请先选中需要复制的文件");
                    return;
                }
                List<Long> copyIds = new ArrayList<>();
                for (int j = 0;j<copyBeans.size();j++){
                    copyIds.add(copyBeans.get(j).getFileId());
                }
                String copyJson = GsonUtils.toJson(copyIds);
                Bundle copyBundle = new Bundle();
                copyBundle.putInt("key_from_type", 9);
                copyBundle.putLong("key_old_document_id",documentId);
                copyBundle.putString("key_file_ids",copyJson);
                runWhenNotScanning(()->openCopySelect(copyBundle));
                MobclickAgent.onEvent(mActivity, "op_copy");
                break;
            // 删除文件
            case R.id.ll_container_del:
                // Deletion waits for the confirmation dialog; see showDeleteDialog.
                List<FileBean> delBeans = adapter.getSelectedBeans();
                if(ListUtils.isListEmpty(delBeans)){
                    showToast("请先选中需要删除的文件");
                    return;
                }
                runWhenNotScanning(()->deleteSelected(delBeans));
                MobclickAgent.onEvent(mActivity, "op_del");
                break;
             // 移动复制删除的更多操作
            case R.id.ll_container_more:
                // The selection is captured now; the popup's actions work on that list even if the
                // selection changes later.
                showOpMorePopup(adapter.getSelectedBeans());
                break;
             // 重命名
            case R.id.tv_navigation_bar_center:
                // Renames the current document from its title.
                showRenameDialog(document);
                break;
            // Hides the hint only; scanning stays true, so the next gated action shows it again.
            case R.id.tv_cancel:
                // 当用户点击取消按钮的时候，需要将文字提醒隐藏
                rlScaning.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    // 打开PDF预览
    @Override
    public void showPath(String path) {
        // Opens the PDF preview with the presenter's path and this document id.
        Bundle bundle = new Bundle();
        bundle.putString(PDFPreviewActivity.pathExtraKey,path);
        bundle.putLong(PDFPreviewActivity.documentIdExtraKey,this.documentId);
        startActivity(PDFPreviewActivity.class,bundle);
    }

    @Override
    public void showSubtitle(String subtitle) {
        // Treats the string as a file path and asks the media scanner to index it, so the saved
        // image appears in the gallery.
        Uri uri = Uri.fromFile(new File(subtitle));
        mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    @Override
    public void showTitle(String title) {
        // 分享生成的ZIP或PDF文件
        ShareUtils.shareFile(mActivity,title);
    }

    /**
     * Replaces the list after a reorder is saved, makes the first page's image the thumbnail and
     * notifies the document list; the list must hold at least one page because of get(0).
     */
    @Override
    public void showResults(List<FileBean> fileBeanList) {
        fileList = fileBeanList;
        adapter.resetData(fileBeanList);
        FileBean file = fileList.get(0);
        mPresenter.updateFiles(fileList);
        //更新封面及-缩略图
        DBDocumentUtils.updataDocumentThumb(this.documentId,TextUtils.isEmpty(file.getOpImgPath())?file.getSrcImgPath():file.getOpImgPath());
        EventBus.getDefault().post(new UpdataDocumentListEvent(false));
    }

    /**
     * Runs after a deletion. When the flag is true the document is treated as emptied and the app
     * returns to the main screen on tab 1; otherwise the page list reloads.
     */
    @Override
    public void setLoading(boolean loading) {
        showToast("删除成功");
        // Posted in both branches, before the branch, so the document list refreshes either way.
        EventBus.getDefault().post(new UpdataDocumentListEvent(true));
        if(loading){
            //文档已全部删除，返回首页
            EventBus.getDefault().post(new TabEvent(1));
            startActivity(MainActivity.class);
        }else{
            mPresenter.loadFiles(documentId,false);
        }
    }

    /**
     * Replaces the list and switches between the empty view and the grid by whether it is empty.
     */
    @Override
    public void showSelectedFiles(List<FileBean> fileBeans) {
        fileList = fileBeans;
        adapter.resetData(fileList);
        if(ListUtils.isListEmpty(fileList)){
            llContainerEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            llContainerEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the pages, then opens OCR results: all pages when the id list is empty, otherwise
     * only the given ids.
     */
    @Override
    public void showSelectedIds(List<Long> fileIdslist) {
        //更新文档列表
        mPresenter.loadFiles(this.documentId,false);
        if(ListUtils.isListEmpty(fileIdslist)){
            openOcrResultAll();
            return;
        }
        openOcrResultSelected(fileIdslist);
    }

    @Override
    public void showEmptyState() {
        // Forwards to the presenter's loadFolder with this document id.
        mPresenter.loadFolder(this.documentId);
    }

    /**
     * Replaces the list, marks the first page with scanStatus 2 as in progress, refreshes the
     * adapter, then shows either the empty view or the grid with an updated thumbnail.
     */
    @Override
    public void showFiles(List<FileBean> fileBeans) {
        fileList = fileBeans;
        for(FileBean fileBean:fileList){
            // Only the first page with status 2 gets a progress indicator; the break stops the
            // search there.
            if(fileBean.getScanStatus() == 2){
                adapter.setProgressVisible(fileList.indexOf(fileBean),true);
                break;
            }
        }
        adapter.resetData(fileList);
        // The presenter gets the same list the adapter now shows.
        mPresenter.updateFiles(fileList);
        if(ListUtils.isListEmpty(fileList)){
            llContainerEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            llContainerEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            //更新文档缩略图
            DBDocumentUtils.updataDocumentThumb(this.documentId,TextUtils.isEmpty(fileList.get(0).getOpImgPath())?fileList.get(0).getSrcImgPath():fileList.get(0).getOpImgPath());
        }
    }

    @Override
    public void showFileCount(long count) {
        // The received value is passed straight to loadFiles as its document id argument, with the
        // flag false.
        mPresenter.loadFiles(count,false);
    }

    /**
     * Public accessor for selectMode, used from outside this class.
     */
    public boolean isSelectMode() {
        return this.selectMode;
    }

    @Override
    public void setEditMode(boolean editMode) {
        // Only sets the flag; clearing it and hiding the hint happen in setRefreshing.
        if(editMode){
            // 扫描中
            scanning = true;
        }

    }

    /**
     * false is ignored; true clears scanning and hides the hint, after which gated actions run
     * again.
     */
    @Override
    public void setRefreshing(boolean finished) {
        if(finished){
            // 扫描结束，隐藏扫描提示
            scanning = false;
            rlScaning.setVisibility(View.GONE);
        }
    }

    /**
     * Applies one page's scan progress: status 1 shows its progress indicator; status 2 hides it,
     * copies the processed path, crop points and status into the listed page and redraws it. A
     * null page, a page not in fileList and any other status are ignored.
     */
    @Override
    public void showFileItem(FileBean fileBean, int scanStatus) {
        if(fileBean == null){
            return;
        }
        // The match is by file id, because the incoming bean may be a different object from the
        // one in fileList.
        int position = indexOfFile(fileBean);

        switch (scanStatus){
            // 开始一个任务
            case 1:
                if(position != -1){
                    adapter.setProgressVisible(position,true);
                }
                break;
            // 刷新当前所扫描的单个item
            case 2:
                // 完成一个任务
                if(position != -1){
                    adapter.setProgressVisible(position,false);
                    // The listed bean is updated in place, so its other fields stay as they are.
                    FileBean oldBean = fileList.get(position);
                    oldBean.setOpImgPath(fileBean.getOpImgPath());
                    oldBean.setCrop4PointsJson(fileBean.getCrop4PointsJson());
                    oldBean.setScanStatus(fileBean.getScanStatus());
                    adapter.notifyItemChanged(position);
                    // Only finishing the page in the last list position calls startScan; for
                    // example, with 5 pages only position 4 does.
                    if(position == fileList.size() - 1){
                        mPresenter.startScan();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Linear search by file id with equals on the returned objects; the loop does not stop at a
     * match, so the last match is returned, and -1 means none.
     */
    public final int indexOfFile(FileBean file) {
        int index = -1;
        for (int i = 0;i<fileList.size();i++){
            FileBean fileBean = fileList.get(i);
            if(fileBean.getFileId().equals(file.getFileId())){
                index = i;
            }
        }
        return index;
    }

    @Override
    public void showMessage(String message) {
        // Finishes only when the message equals this class's simple name, "FileDetailActivity";
        // any other message is ignored.
        if(message.equals(FileDetailActivity.class.getSimpleName())){
            finish();
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        // Returns this activity, which the SelectionView contract exposes as a FragmentActivity.
        return this;
    }

    /**
     * 删除文件
     * @param beanList
     */
    private void deleteSelected(List<FileBean> beanList) {
        // Only opens the confirmation; the presenter deletes after the user confirms.
        showDeleteDialog(beanList);
    }

    /**
     * 分享所有文件
     */
    private void shareAllFiles() {
        // allFile true only changes the popup's count label to "contains N images".
        showShareWayPopup(fileList, this.documentId, true);
    }

    /**
     * 生成pdf
     */
    private void generatePdfAll() {
        // Confirms, then generates a PDF from every page.
        showPdfDialog(fileList);
    }

    /**
     * 显示移动页面
     * @param bundle
     */
    private void openMoveSelect(Bundle bundle) {
        // Move and copy open the same screen; the bundle's key_from_type sets which one happens.
        startActivity(SelecFileActivity.class, bundle);

    }

    /**
     * 显示复制页面
     * @param bundle
     */
    private void openCopySelect(Bundle bundle) {
        startActivity(SelecFileActivity.class, bundle);
    }

    /**
     * 文件分享
     * @param selectedBeans
     */
    private void shareSelectedFiles(List<FileBean> selectedBeans) {
      // allFile false labels the count as selected images.
      showShareWayPopup(selectedBeans,this.documentId,false);
    }

    /**
     * 生成pdf
     * @param beans
     */
    private void generatePdf(List<FileBean> beans) {
        // Same confirmation as generatePdfAll, but with the selected pages.
        showPdfDialog(beans);
    }

    /**
     * 文件识别
     * @param selectedBeans
     * @param list
     */
    private void ocrSelectedFiles(List<FileBean> selectedBeans ,List<FileBean> list) {
        // The page limit counts only unrecognized pages, but the quota checks use count, the
        // number of all selected pages. For example, 8 selected with 3 unrecognized and a limit of
        // 5 passes the limit, yet needs quotas of at least 8.
        int count = selectedBeans.size();
        int max = AppPrefs.getOnceOcrMax();
        // 判断是否超过最大限制
        if (list.size() > max) {
            showToast("已选未识别共" + list.size() + "页，单次最大支持" + max + "页，请重新选择。");
            return;
        }
        // With no token the user is a guest: too few guest recognitions means a toast and the
        // login screen.
        if(!AppPrefs.hasToken()){
            //游客操作
            if(OcrUsage.getUnloginNormalOcrNum()<count){
                showToast(getString(R.string.toast_login));
                startActivity(LoginActivity.class);
                return;
            }
        }else{
            //非VIP且剩余识别次数不足
            if(!AppPrefs.isVip() && OcrUsage.getNormalOcrCount()<count){
                showOcrQuotaDialog(count,OcrUsage.getNormalOcrCount());
                return;
            }
            //超出识别次数上限
            if(OcrUsage.getMonthNormalOcrQuota() < count) {
                showToast(getString(R.string.toast_overnum));
                return;
            }
        }
        // 显示确认识别对话框
        showOcrConfirmDialog(count,list,null);

    }

    /**
     * 保存相册
     * @param selectedBeans
     */
    private void saveToAlbum(List<FileBean> selectedBeans) {
        // isSingle false selects the batch wording of the confirmation.
        showSaveAlbumDialog(selectedBeans,false);
    }

    /**
     * 显示更多弹窗
     */
    public final void showNavMorePopup() {
        // Built once; setPopupGravity runs only on creation.
        if(navMorePopup == null){
            navMorePopup = new DocumentNavMorePopup(mActivity);
            navMorePopup.setPopupGravity(Gravity.BOTTOM|Gravity.RIGHT);
        }

        // The listener is rebuilt on every show; its handlers read the fileList field at click
        // time, not at show time.
        navMorePopup.setOnPopupClickListener(new DocumentNavMorePopup.OnNavMoreClickListener() {
            @Override
            public void sort() {
                Bundle bundle = new Bundle();
                // The current list goes out as a Serializable extra; the reordered list returns in
                // onActivityResult with request code 1001.
                bundle.putSerializable("data", (Serializable) fileList);
                Intent intent = new Intent(FileDetailActivity.this, PicsSortActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent,1001);
            }

            @Override
            public void onAlbumImportClick() {
                pickImages();
                MobclickAgent.onEvent(mActivity, "op_import");
            }

            @Override
            public void onSaveAlbumClick() {
                // An empty document stops here with a toast; otherwise saving is gated by the scan
                // state.
                if(ListUtils.isListEmpty(fileList)){
                    showToast("当前文档为空，不能保存相册");
                    return;
                }
                runWhenNotScanning(()->saveAlbumAll());
                MobclickAgent.onEvent(mActivity, "op_save_album");
            }

            @Override
            public void onOcrClick() {
                // Collects pages with ocrStatus 0; if there are none, the all-results screen opens
                // directly with no scanning gate.
                if(ListUtils.isListEmpty(fileList)){
                    showToast("当前文档为空，不能批量识别");
                    return;
                }
                List<FileBean> unOcrList = new ArrayList<>();
                for (int i = 0;i<fileList.size();i++){
                    if (fileList.get(i).getOcrStatus() == 0) {
                        unOcrList.add(fileList.get(i));
                    }
                }
                // 判断不为空
                if (ListUtils.isListEmpty(unOcrList)) {
                    openOcrResultAll();
                } else {
                    runWhenNotScanning(()->startBatchOcr(unOcrList));
                }
                MobclickAgent.onEvent(mActivity, "op_ocr");
            }

            @Override
            public void onBatchClick() {
                // Batch mode needs at least one page; entering it is dropped while scanning.
                if(ListUtils.isListEmpty(fileList)){
                    showToast("当前文档为空，不能批量操作");
                    return;
                }
                runWhenNotScanning(()->enterSelectMode());
            }

            @Override
            public void onPdfClick() {
                if(ListUtils.isListEmpty(fileList)){
                    showToast("当前文档为空，不能生成PDF");
                    return;
                }
                runWhenNotScanning(()->pdfAll());
            }

            // Unlike the activity's enterSelectMode, this calls setSelectMode(true) even if select
            // mode is already on, which resets allSelected.
            private void enterSelectMode() {
                setSelectMode(true);
            }

            private void pdfAll() {
                showPdfDialog(fileList);
            }

            // Asks to confirm saving every page with the batch wording.
            private void saveAlbumAll() {
                showSaveAlbumDialog(fileList,false);
            }

            private void startBatchOcr(List<FileBean> unOcrList) {
                // count is every page in the document, not just the unrecognized ones. For
                // example, with 20 pages, 4 unrecognized and a limit of 10, the limit passes but
                // the quotas must cover 20.
                int count = fileList.size();
                int max = AppPrefs.getOnceOcrMax();
                // 判断是否超过最大限制
                if (unOcrList.size() > max) {
                    // The message points users to batch mode, where a smaller selection can pass
                    // the limit.
                    showToast("未识别共" + unOcrList.size() + "页，单次最大支持" + max + "页，请点击【批量文件操作】后识别。");
                    return;
                }
                if(!AppPrefs.hasToken()){
                    //游客操作
                    if(OcrUsage.getUnloginNormalOcrNum()<count){
                        showToast(getString(R.string.toast_login));
                        startActivity(LoginActivity.class);
                        return;
                    }
                }else{
                    //非VIP且剩余识别次数不足
                    if(!AppPrefs.isVip() && OcrUsage.getNormalOcrCount()<count){
                        showOcrQuotaDialog(count,OcrUsage.getNormalOcrCount());
                        return;
                    }
                    //超出识别次数上限
                    if(OcrUsage.getMonthNormalOcrQuota() < count) {
                        showToast(getString(R.string.toast_overnum));
                        return;
                    }
                }
                // 显示确认识别对话框
                showOcrConfirmDialog(count,unOcrList,null);
            }
        });
        // Shown anchored to the normal navigation bar.
        navMorePopup.showPopupWindow(llNavigationBar);
    }

    /**
     * 选择模式下的复制、移动、删除弹窗
     */
    public final void showOpMorePopup(List<FileBean> beans) {
        // Built once, anchored at top-right of the select-mode action bar.
        if(opMorePopup == null){
            opMorePopup = new OpMorePopup(mActivity);
            opMorePopup.setPopupGravity(Gravity.TOP|Gravity.RIGHT);
            opMorePopup.setBackgroundColor(0);
        }
        // A new listener is installed per open so it uses the beans captured for this call.
        opMorePopup.setListener(new OpMorePopup.OnOpMoreClickListener() {
            private void openCopy(Bundle bundle) {
                startActivity(SelecFileActivity.class, bundle);
            }

            private void confirmDelete(List<FileBean> list) {
                showDeleteDialog(list);
            }

            private void openMove(Bundle bundle) {
                startActivity(SelecFileActivity.class, bundle);
            }

            @Override
            public void onCopyClick() {
                // Each action rechecks the captured selection, because it may have been empty when
                // the popup opened.
                if(ListUtils.isListEmpty(beans)){
                    showToast("请先选择需要复制的图片");
                    return;
                }
                List<Long> copyIds = new ArrayList<>();
                for (int i = 0;i<beans.size();i++){
                    copyIds.add(beans.get(i).getFileId());
                }
                String copyJson = GsonUtils.toJson(copyIds);
                Bundle bundle = new Bundle();
                bundle.putInt("key_from_type", 9);
                bundle.putLong("key_old_document_id",documentId);
                bundle.putString("key_file_ids",copyJson);
                runWhenNotScanning(()->openCopy(bundle));
                MobclickAgent.onEvent(mActivity, "op_copy");
            }

            @Override
            public void onDeleteClick() {
                if(ListUtils.isListEmpty(beans)){
                    showToast("请先选择需要删除的图片");
                    return;
                }
                runWhenNotScanning(()->confirmDelete(beans));
                MobclickAgent.onEvent(mActivity, "op_del");
            }

            @Override
            public void onMoveClick() {
                if(ListUtils.isListEmpty(beans)){
                    showToast("请先选择需要移动的图片");
                    return;
                }
                List<Long> moveIds = new ArrayList<>();
                for (int i = 0;i<beans.size();i++){
                    moveIds.add(beans.get(i).getFileId());
                }
                String moveJson = GsonUtils.toJson(moveIds);
                Bundle bundle = new Bundle();
                bundle.putInt("key_from_type", 10);
                bundle.putLong("key_old_document_id",documentId);
                bundle.putString("key_file_ids",moveJson);
                runWhenNotScanning(()->openMove(bundle));
                MobclickAgent.onEvent(mActivity, "op_move");
            }
        });
        opMorePopup.showPopupWindow(llSelectOp);
    }

    /**
     * 跳转到所有识别结果页
     */
    public final void openOcrResultAll() {
        // "document_id" is the same key as EXTRA_DOCUMENT_ID; back type 1 is passed without a
        // file-id filter, so results cover the whole document.
        Bundle bundle = new Bundle();
        bundle.putLong("document_id",this.documentId);
        bundle.putInt("key_extra_back_type",1);
        startActivity(PluralOCRResultesActivity.class, bundle);

    }

    /**
     * 展示识别次数不足弹窗
     */
    public final void showOcrQuotaDialog(int count, int normalOcrCount) {
        // For example, normalOcrCount 2 and count 5 give a message saying 2 uses are left today
        // and 5 are needed.
        String title = "文字识别次数不足！" + "今日文字识别可用" + normalOcrCount + "次，此次文字识别共需" + count + "次，需开通VIP后使用。";
        if(ocrDialog == null){
            ocrDialog = new MessageDialog(mActivity,title,"没兴趣","去开通");
        }
        // Content is set on every call because a reused dialog would otherwise keep the text from
        // its creation.
        ocrDialog.setContent(title);
        ocrDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                ocrDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                ocrDialog.dismiss();
                Bundle bundle = new Bundle();
                // The plan screen receives key_type "1" as a string.
                bundle.putString("key_type", "1");
                startActivity(ComboActivity.class,bundle);
                // 统計
                StatisticsHelper.onEventWithParam(FileDetailActivity.this, "Um_Event_VipGuide", "Um_Key_ClickPosition", "文档详情 识别文字");
            }
        });
        ocrDialog.show();

    }

    // 确定文字识别对话框
    public final void showOcrConfirmDialog(int count,List<FileBean> list,List<Long> selectdIds) {
        // For example, count 8 and 3 unrecognized pages give "8 selected, 3 not yet recognized".
        String title = "已选共" + count + "页，其中" + list.size() + "页还未文字识别，确定识别吗？";
        if(ocrDialog == null){
            ocrDialog = new MessageDialog(mActivity,title,"取消","确定");
        }
        ocrDialog.setContent(title);
        ocrDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                ocrDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                ocrDialog.dismiss();
                // Only the unrecognized pages are sent for recognition; both callers pass null for
                // the ids.
                mPresenter.ocrFiles(list,selectdIds);
            }
        });
        ocrDialog.show();

    }

    /**
     * 生成PDF确认弹窗
     * @param list
     */
    public final void showPdfDialog(List<FileBean> list) {
        if(pdfDialog == null){
            pdfDialog = new MessageDialog(mActivity,"确定生成PDF吗？","取消","确定");
        }
        // The listener is replaced on each call so the confirm button uses this call's list.
        pdfDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                pdfDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                pdfDialog.dismiss();
                // The presenter builds the PDF; its path arrives later through showPath.
                mPresenter.generatePdf(list);
            }
        });
        pdfDialog.show();
    }

    /**
     * 保存相册
     * @param list
     */
    public final void showSaveAlbumDialog(List<FileBean> list,boolean isSingle) {
        // The wording is set on every call because the dialog is reused.
        String content = isSingle ? "确定保存至相册吗?":"确定批量保存至相册吗？";
        if(saveAlbumDialog == null){
            saveAlbumDialog = new MessageDialog(mActivity,content,"取消","确定");
        }
        saveAlbumDialog.setContent(content);
        saveAlbumDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                saveAlbumDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                saveAlbumDialog.dismiss();
                // Images are written to the app's DCIM camera directory constant.
                String dir = AppConstants.dcimCameraDir;
                //保存,从文件路径，到相册
                mPresenter.saveAlbum(dir,list);
            }
        });
        saveAlbumDialog.show();
    }

    public final void openOcrResultSelected(List<Long> fileIdslist) {
        Bundle bundle = new Bundle();
        bundle.putLong("document_id",this.documentId);
        bundle.putInt("key_extra_back_type",1);
        // The selected file ids go as a JSON array, so the result screen shows only those pages.
        bundle.putString("key_extra_select_fileids",GsonUtils.toJson(fileIdslist));
        startActivity(PluralOCRResultesActivity.class,bundle);
    }

    /**
     * 排序页面返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sort screen returns the reordered list through request code 1001; it replaces
        // fileList and is saved; showResults then puts the saved order in the adapter.
        if(requestCode == 1001 && resultCode == RESULT_OK && data != null){
            fileList = (List<FileBean>) data.getSerializableExtra("data");
            mPresenter.saveSortOrder(this.documentId,fileList);
        }
    }

    /**
     * Pre-fills the current name; an empty trimmed name shows a toast and keeps the dialog open;
     * otherwise it updates the database, the in-memory document, the title and its underline, and
     * notifies the document list.
     */
    public final void showRenameDialog(DocumentBean document) {
        if(renameDialog == null){
            renameDialog = new EditTextDialog(mActivity,"重命名",null,null);
        }
        renameDialog.getEditText().setText(document.getDocumentName());
        renameDialog.setOnDialogClickListener(new EditTextDialog.EditTextListener() {
            @Override
            public void onCancel() {
                renameDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                String name = renameDialog.getEditText().getTrimmedString();
                if(TextUtils.isEmpty(name)){
                    showToast("输入不能为空");
                    return;
                }
                renameDialog.dismiss();
                // Uses the passed document's id; the one caller passes this.document, so both
                // refer to the same row.
                DBDocumentUtils.updataDocumentName(document.getDocumentId(),name);
                FileDetailActivity.this.document.setDocumentName(name);
                tvNavigationBarCenter.setText(name);
                // The underline is measured again because the new title may be a different width.
                updateTitleLine();
                EventBus.getDefault().post(new UpdataDocumentListEvent(false));
                showToast("更新成功");

            }
        });
        renameDialog.show();
    }

    /**
     * 选择模式
     */
    public final void setSelectMode(boolean selectMode) {
        // Both branches reset allSelected and then resetData, so items redraw for the new mode;
        // entering hides the camera button and the normal bar, leaving restores them.
        if(selectMode){
            // 进入选择模式
            this.selectMode = true;
            this.allSelected = false;
            //隐藏导航栏，显示选择模式标题栏和操作按钮
            rlNavigationBarSelect.setVisibility(View.VISIBLE);
            llNavigationBar.setVisibility(View.GONE);
            llSelectOp.setVisibility(View.VISIBLE);
            ivTakePictures.setVisibility(View.GONE);
            adapter.resetData(fileList);
        }else{
            //退出选择模式
            this.selectMode = false;
            this.allSelected = false;
            rlNavigationBarSelect.setVisibility(View.GONE);
            llNavigationBar.setVisibility(View.VISIBLE);
            llSelectOp.setVisibility(View.GONE);
            ivTakePictures.setVisibility(View.VISIBLE);
            // 刷新列表
            adapter.resetData(fileList);
        }
    }

    /**
     * 本地相册图片导入
     */
    public final void pickImages() {
        // Opens a multi-select image picker with no camera and three columns; the chosen images go
        // to the presenter, and cancelling does nothing.
        Album.image(this)
                .multipleChoice()
                .camera(false)
                .columnCount(3)
                .onResult(images -> updateSelectedFiles(images))
                .onCancel(FileDetailActivity::onAlbumError)
                .start();

    }

    /**
     * Callback for a cancelled pick; it does nothing.
     */
    public static void onAlbumError(String s) {
    }

    /**
     * 导入相册选择的图片
     */
    private void updateSelectedFiles(ArrayList images) {
        // 导入文件
        mPresenter.importAlbum(images,this.documentId);

    }

    /**
     * 删除文件和文档
     */
    public final void showDeleteDialog(List<FileBean> beanList) {
        // The third argument is true only when the selection size equals the page count, for
        // example 6 of 6 pages; 5 of 6 gives false.
        if(deleteDialog == null){
            deleteDialog = new MessageDialog(mActivity,"确定删除吗？","取消","确定");
        }
        deleteDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                deleteDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                deleteDialog.dismiss();
                mPresenter.deleteFiles(documentId,beanList,beanList.size() == fileList.size());
            }
        });
        deleteDialog.show();

    }


    /**
     * 分享弹窗
     *
     * @param allFile 是否全部都分享
     */
    public final void showShareWayPopup(List<FileBean> list, long documentId, boolean allFile) {
        // An empty list stops with a toast before any popup is shown.
        if(ListUtils.isListEmpty(list)){
            showToast("数据异常");
            return;
        }
        if (shareWayPopup == null) {
            shareWayPopup = new ShareWaySelecPopup(mActivity);
            shareWayPopup.setPopupGravity(Gravity.BOTTOM);
        }
        // The size is captured once, so the 9-image limit uses the list size at popup time.
        final int picSize = list.size();
        // The label shows the image count, and the wording depends on allFile.
        String jpgWay = "（含图片" + list.size() + "张）";
        if (!allFile) {
            jpgWay = "（已选择图片" + list.size() + "张）";
        }
        // Both flags are passed as true, along with the 9-image hint text.
        shareWayPopup.showPicInfo(true, true, jpgWay, "(最大支持9张，多张以ZIP压缩包分享更清晰)");
        shareWayPopup.setOnShareWaySelecClickListener(new ShareWaySelecPopup.ShareWayListener() {
            @Override
            public void onJpgShare() {
                // 9张以上也分享不出去
                if (picSize > 9) {
                    // More than 9 images cannot go out as separate images; the user is told to use
                    // ZIP.
                    showToast("最大支持9张，建议使用zip方式分享");
                    return;
                }
                // This local list of File shadows the fileList field inside this handler.
                List<File> fileList = new ArrayList<>();
                for(int i = 0;i<list.size();i++){
                    // Each page uses its processed image if that path is set, otherwise its
                    // source; pages whose file does not exist are skipped.
                    if(TextUtils.isEmpty(list.get(i).getOpImgPath())){
                        if(FileUtils.isFileExists(list.get(i).getSrcImgPath())){
                            fileList.add(new File(list.get(i).getSrcImgPath()));
                        }
                    }else{
                        if(FileUtils.isFileExists(list.get(i).getOpImgPath())){
                            fileList.add(new File(list.get(i).getOpImgPath()));
                        }
                    }
                }
                // Exactly one file gets the per-target share popup; any other count goes to the
                // multi-file share.
                if(fileList.size() == 1){
                    showSharePopup(fileList.get(0));
                }else{
                    ShareUtils.shareFiles(mActivity,fileList);
                }
            }

            @Override
            public void onPdfPreview() {
                // 跳入图片生成pdf中
                mPresenter.generatePdf(list);
            }

            @Override
            public void onZipShare() {
                // Type 5 asks for a name and builds a ZIP; type 4 (onPdfShare) builds a PDF.
                showShareNameDialog(5,list,documentId);
            }

            @Override
            public void onPdfShare() {
                showShareNameDialog(4,list,documentId);

            }
        });
        shareWayPopup.showPopupWindow();
    }

    /**
     * 压缩输入名字弹窗
     */
    public final void showShareNameDialog(int type, List<FileBean> list, long folderId) {

        // A folderId of -1 gives a default name of "分享-" plus the formatted current time; any
        // other id uses this activity's document name.
        String name = "";
        if (folderId == -1) {
            name = "分享-" + DateUtils.formatMonthDayTime(System.currentTimeMillis());
        } else {
            name = document.getDocumentName();
        }
        if (shareNameDialog == null) {
            shareNameDialog = new RenameDialog(mActivity,"确定分享吗？", "分享文件名：", "取消", "确定");
        }
        // The name is set on every call because the dialog is reused.
        shareNameDialog.getEditText().setText(name);
        shareNameDialog.setOnDialogClickListener(new RenameDialog.OnDialogClickListener() {
            @Override
            public void onCancel() {
                shareNameDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // This name shadows the outer default; empty after trimming shows a toast and
                // keeps the dialog open.
                String name = shareNameDialog.getEditText().getTrimmedString();
                if(TextUtils.isEmpty(name)){
                    showToast("文件名不能为空");
                    return;
                }
                shareNameDialog.dismiss();
                // Only types 5 and 4 do anything; the presenter's result comes back through
                // showTitle to share the file.
                if (type == 5) {
                    // 压缩
                    mPresenter.mergeFiles(list,name);
                } else if (type == 4) {
                    // 生成pdf
                    mPresenter.createPdf(list,name, "http://static.example/company/app/pictext/images/qrcode/qrcode.png",getString(R.string.app_logo_text));
                }
            }
        });
        shareNameDialog.show();

    }

    /**
     * Shows one file's share targets; each handler closes the popup first, then shares to its
     * target.
     */
    public final void showSharePopup(File shareFile) {
        if (sharePopup == null) {
            sharePopup = new SharePopup(mActivity);
            sharePopup.setPopupGravity(Gravity.BOTTOM);
        }
        // The listener is replaced per call so the handlers share this call's file.
        sharePopup.setOnShareClickListener(new SharePopup.ShareClickListener() {
            @Override
            public void onQqShare() {
                sharePopup.dismiss();
                //分享点击事件
                ShareUtils.shareImageWithThumb(mActivity,SHARE_MEDIA.QQ,shareFile);
            }

            @Override
            public void onWechatShare() {
                sharePopup.dismiss();
                ShareUtils.shareImageWithThumb(mActivity,SHARE_MEDIA.WEIXIN,shareFile);

            }

            @Override
            public void onZoomShare() {
                sharePopup.dismiss();
                ShareUtils.shareImageWithThumb(mActivity,SHARE_MEDIA.QZONE,shareFile);
            }

            @Override
            public void onMoreShare() {
                sharePopup.dismiss();
                List<File> fileList = new ArrayList<>();
                // The single file is wrapped in a one-item list for the multi-file share.
                fileList.add(shareFile);
                ShareUtils.shareFiles(mActivity, fileList);
            }

            @Override
            public void onCircleShare() {
                sharePopup.dismiss();
                ShareUtils.shareImageWithThumb(mActivity,SHARE_MEDIA.WEIXIN_CIRCLE,shareFile);
            }
        });
        sharePopup.showPopupWindow();

    }

    /**
     * 扫描中时显示扫描提示，否则在主线程执行操作
     */
    public final void runWhenNotScanning(Runnable runnable) {
        // While a scan is running the action is dropped, not queued: only the scanning hint is
        // shown, and the user must tap again after setRefreshing clears the flag.
        if(scanning){
            rlScaning.setVisibility(View.VISIBLE);
        }else{
            // runOnUiThread runs the action at once when called on the UI thread, otherwise posts
            // it there.
            runOnUiThread(runnable);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent must carry extras.
        Bundle bundle = intent.getExtras();
        String idsJson = bundle.getString(EXTRA_NEW_IDS, "[]");
        // newIds is replaced whether or not a document id is present.
        newIds = new Gson().fromJson(idsJson, new TypeToken<ArrayList<Long>>() {}.getType());
        // documentId is overwritten before the check, so an intent without the id leaves the field
        // at -1 for later calls.
        this.documentId = bundle.getLong(EXTRA_DOCUMENT_ID, -1);

        // A new intent without a valid document id only updates newIds; with one (e.g. the target
        // document after a move or copy) the document, its title and its file list are reloaded.
        if(this.documentId != -1){
            document = DBDocumentUtils.queryDocumentBeanById(this.documentId);
            tvNavigationBarCenter.setText(document.getDocumentName());
            updateTitleLine();
            // The flag true matches the first load in initEventAndData.
            mPresenter.loadFiles(this.documentId,true);
        }
    }

}
