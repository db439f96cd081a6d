/*
 * Drives the customer-service screen. initToolbar reads the intent extras and binds every view.
 * initEventAndData then parses the stored "customer_service" JSON: each config entry's position (1
 * to 7) shows or hides one contact section and fills its texts, and each section's visibility is
 * also recorded in a flag. It also asks the presenter for the first help page, which comes back
 * through showHelpList. If no section ends up visible, it opens a fallback web page and finishes.
 * Clicks route to a web view, a feedback event, the clipboard, the WeChat customer-service chat or
 * the phone dialer, depending on the view and the package name.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.service;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ConfigManager;
import app.common.EventBus;
import cn.zalmevex.ocr.scanner.R;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;
import app.prefs.AppPrefs;
import app.util4.LinkUtils;
import app.util4.StatusBarUtil;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.CustomerServiceBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.HelpListPageBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FeedBackEvent;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.other.CommonWebviewActivity;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.service.adapter.CustomerServiceProblemAdapter;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.service.adapter.CustomerServiceTypeAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceActivity extends BaseActivity<CustomerServicePresenter>
        implements CustomerServiceContract.CustomerServiceView, View.OnClickListener {
    public RecyclerView problemList;

    public List<HelpListPageBean> helpList = new ArrayList<>();

    /**
     * Filled from the intent first. The enterprise-chat click replaces it, together with corpId,
     * only when the config supplies both an app id and an enterprise id.
     */
    public String wxId;

    public TextView qywxText;
    public TextView phoneText;
    public TextView wxText;

    public static final String KEY_WX_ID = "key_wx_id";
    public static final String KEY_WX_CORID = "key_wx_corid";
    public LinearLayout qywxLayout;
    public LinearLayout wxLayout;
    public LinearLayout phoneLayout;
    public TextView onlineText;
    public CustomerServiceTypeAdapter typeAdapter;
    public CustomerServiceProblemAdapter problemAdapter;
    /**
     * Default online-service link. A position 1 config entry replaces it with its realize value
     * plus the common query parameters.
     */
    public String serviceUrl = LinkUtils.getTxYzfUrl();
    public TextView csTimeText;
    public LinearLayout feedbackLayout;
    public TextView moreText;
    public String corpId;
    public String title;
    public static final String KEY_FOR_TITLE = "key_for_title";
    public TextView tisText;
    public TextView position6Text;
    public LinearLayout tisLayout;
    public TextView position7Text;
    public LinearLayout position7Layout;
    /**
     * Stays null when the stored config is empty or fails to parse. The click handlers for
     * positions 2, 3 and 5 read its list again.
     */
    public CustomerServiceBean bean;
    public LinearLayout bottomLayout;
    public TextView position2Text;
    public TextView position3Text;
    public TextView position5Text;
    public TextView position4Text;
    public TextView position2SubText;
    public TextView position3SubText;
    public TextView position5SubText;
    public TextView position4SubText;
    public TextView position7SubText;
    public LinearLayout item2Layout;
    /**
     * These flags start false and are set only when a matching position appears in the config, so
     * an absent position counts as hidden in the checks at the end of initEventAndData.
     */
    public boolean botShown;
    public boolean wxShown;
    public boolean qywxShown;
    public boolean feedbackShown;
    public boolean tisShown;
    public boolean phoneShown;
    public boolean webShown;
    public TextView titleText;
    /**
     * Each dialog is created on first use and reused after that, so its code text keeps the value
     * from the first call.
     */
    public ContactDialog wxDialog;
    public ContactDialog phoneDialog;

    /**
     * Extras read back by getBundleData. These seed wxId and corpId for the enterprise-chat
     * button.
     */
    public static Bundle createBundle(String wxId, String corpId){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WX_ID, wxId);
        bundle.putString(KEY_WX_CORID, corpId);
        return bundle;
    }

    /**
     * Same as createBundle, plus a title that replaces the layout's toolbar title when it is
     * non-empty.
     */
    public static Bundle createBundleWithTitle(String wxId, String corpId, String title){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WX_ID, wxId);
        bundle.putString(KEY_WX_CORID, corpId);
        bundle.putString(KEY_FOR_TITLE, title);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customerservice;
    }

    @Override
    public void initEventAndData() {


        // Any exception, such as malformed JSON, is printed and the rest of the entries are
        // skipped. Sections handled before the failure keep their new state, and setup still goes
        // on to the list below.
        try {
            String value = ConfigManager.getSpValue("customer_service", "");
            // An empty stored value skips all configuration, so every flag stays false and the
            // fallback page opens.
            if (!value.equals("")) {
                bean = new Gson().fromJson(value, new TypeToken<CustomerServiceBean>() {
                }.getType());
                if (bean != null) {

                   // Entries are applied in list order, so a later entry with the same position
                   // overwrites the texts and flags of an earlier one. Positions outside 1 to 7
                   // are ignored.
                   for (CustomerServiceBean.ServiceConfigBean config : bean.getWay()) {
                       if(config.getPosition()==4) {
                           if (config.isIs_show()) {
                               feedbackLayout.setVisibility(View.VISIBLE);
                           } else {
                               feedbackLayout.setVisibility(View.GONE);
                           }
                           feedbackShown = config.isIs_show();
                           position4Text.setText(config.getText());
                           position4SubText.setText(config.getRealize());
                       }else if (config.getPosition() == 1) {
                            if (config.isIs_show()) {
                                bottomLayout.setVisibility(View.VISIBLE);

                            } else {
                                bottomLayout.setVisibility(View.GONE);
                            }

                            onlineText.setText(config.getText());
                            serviceUrl = config.getRealize() + LinkUtils.getCommonQueryParams();
                            botShown = config.isIs_show();
                           csTimeText.setText(config.getOther_text());
                        } else if (config.getPosition() ==2) {
                            if (config.isIs_show()) {
                                wxLayout.setVisibility(View.VISIBLE);
                            } else {
                                wxLayout.setVisibility(View.GONE);
                            }
                            position2Text.setText(config.getText());
                            position2SubText.setText(config.getRealize());
                           wxShown = config.isIs_show();
                        } else if(config.getPosition()==3) {
                            if (config.isIs_show()) {
                                qywxLayout.setVisibility(View.VISIBLE);
                            } else {
                                qywxLayout.setVisibility(View.GONE);
                            }
                            position3Text.setText(config.getText());
                            position3SubText.setText(config.getRealize());
                           qywxShown = config.isIs_show();
                        }else if(config.getPosition()==5){
                            if (config.isIs_show()) {
                                phoneLayout.setVisibility(View.VISIBLE);
                            } else {
                                phoneLayout.setVisibility(View.GONE);
                            }
                            position5Text.setText(config.getText());
                            position5SubText.setText(config.getRealize());
                           phoneShown = config.isIs_show();
                        } else if(config.getPosition()==6){
                            tisText.setText(config.getRealize());
                            if (config.isIs_show()) {
                                tisLayout.setVisibility(View.VISIBLE);
                            } else {

                                tisLayout.setVisibility(View.GONE);
                            }
                            tisShown = config.isIs_show();
                            position6Text.setText(config.getText());
                        }else if(config.getPosition()==7){

                            if (config.isIs_show()) {
                                position7Layout.setVisibility(View.VISIBLE);
                            } else {
                                position7Layout.setVisibility(View.GONE);
                            }
                            position7SubText.setText(config.getOther_text());
                            position7Text.setText(config.getText());
                            webShown = config.isIs_show();
                            // The listener captures this entry, so tapping opens its realize link
                            // with the user query parameters added, titled with its text.
                            position7Layout.setOnClickListener(new DebouncedClickListener() {
                                @Override
                                public void onViewClick(View view) {
                                    startActivity(CommonWebviewActivity.class,
                                            CommonWebviewActivity.setParms(config.getRealize()+LinkUtils.getUserQueryParams(),config.getText()));
                                }
                            });
                        }
                    }
                }
            }
        }catch ( Exception e){
            e.printStackTrace();
        }

        // helpList is replaced before the adapter is built, so the adapter and showHelpList work
        // on the same list object.
        typeAdapter = new CustomerServiceTypeAdapter(R.layout.item_customerservice, null);
        helpList = new ArrayList<>();
        problemAdapter = new CustomerServiceProblemAdapter(R.layout.item_customerservice_problem, helpList);
        problemList.setLayoutManager(new LinearLayoutManager(mActivity));
        problemList.setAdapter(problemAdapter);
        // Requests page "1" with page size "3". Results arrive asynchronously in showHelpList.
        mPresenter.requestHelpList("1", "3");
        String packageName = getPackageName();
        // For the special-cased package, the middle block hides only when every section except the
        // tip is hidden. For any other package it hides once positions 2, 3 and 5 are all hidden.
        // For example, a config that shows only the position 4 feedback hides the block for other
        // packages but keeps it for the special one.
        switch (packageName) {
            case "cn.zhilianda.identification.photo":
                if (!botShown && !wxShown && !qywxShown && !feedbackShown && !phoneShown && !webShown) {
                    item2Layout.setVisibility(View.GONE);
                    // 隐藏功能布局
                }
                break;
            default:
                if (!wxShown && !qywxShown && !phoneShown) {
                    item2Layout.setVisibility(View.GONE);
                }
                // 隐藏功能布局
                break;
        }
        // 没有任何可用的客服方式时直接打开官方客服网页
        if (!botShown && !wxShown && !qywxShown && !feedbackShown && !phoneShown && !tisShown&&!webShown) {
            // tisShown is part of this check, so a config that shows only the position 6 tip still
            // keeps the screen open.
            startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(LinkUtils.getTxYzfUrl(), "官方客服"));
            finish();
        }

    }

    @Override
    public void initToolbar() {
        // Must run before initViews, which reads the title extra.
        getBundleData();
        StatusBarUtil.setSystemBarColors(mActivity, getWindow(),
                R.color.f2f2f4, R.color.f2f2f4);
        if (getPackageName().equals("cn.zhilianda.identification.photo")){
            StatusBarUtil.setDefaultStatusBarAlpha(this);
            changStatusDark(true);
        }
        // Binds views here, so initEventAndData, which writes to these views, has to run after
        // initToolbar.
        initViews();
    }

    /**
     * Finds every view and registers this activity as click listener for the clickable ones.
     * position7Layout gets its own listener in initEventAndData instead.
     */
    public final void initViews() {
        bottomLayout = findViewById(R.id.ll_bot);
        titleText = findViewById(R.id.tv_title);
        // A missing or empty title extra leaves the layout's own title unchanged.
        if(!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
        onlineText = findViewById(R.id.tv_online);
        onlineText.setOnClickListener(this);

        csTimeText = findViewById(R.id.tv_cs_time);
        feedbackLayout = findViewById(R.id.ll_feedback);
        feedbackLayout.setOnClickListener(this);
        problemList = findViewById(R.id.rv_list_problem);

        tisText = findViewById(R.id.tv_tis);
        moreText = findViewById(R.id.tv_more);
        moreText.setOnClickListener(this);

        phoneText = findViewById(R.id.tv_phone);
        phoneText.setOnClickListener(this);
        wxText = findViewById(R.id.tv_wx);
        wxText.setOnClickListener(this);
        qywxText = findViewById(R.id.tv_qywx);
        qywxText.setOnClickListener(this);

        phoneLayout = findViewById(R.id.ll_phone);
        wxLayout = findViewById(R.id.ll_wx);
        qywxLayout = findViewById(R.id.ll_qywx);
        tisLayout = findViewById(R.id.ll_tis);
        position6Text = findViewById(R.id.tv_postion6);

        position7Text = findViewById(R.id.tv_postion7);
        position7Layout = findViewById(R.id.ll_postion7);
        position2Text = findViewById(R.id.tv_postion2);
        position3Text = findViewById(R.id.tv_postion3);
        position5Text = findViewById(R.id.tv_postion5);
        position4Text = findViewById(R.id.tv_postion4);

        position2SubText = findViewById(R.id.tv_postion2_sub);
        position3SubText = findViewById(R.id.tv_postion3_sub);
        position5SubText = findViewById(R.id.tv_postion5_sub);
        position4SubText = findViewById(R.id.tv_postion4_sub);
        position7SubText = findViewById(R.id.tv_postion7_sub);
        item2Layout = findViewById(R.id.ll_item2);

        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        qywxLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
    }

    /**
     * Runs the whole config and list setup again, so visibility and texts reflect the stored
     * config at the time of this call.
     */
    @Override
    public void onDataReady() {
        initEventAndData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens serviceUrl, using the online label's current text as the page title.
        if (id == R.id.tv_online || id == R.id.ll_bot) {
                startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(serviceUrl, onlineText.getText().toString()));

        } else if (id == R.id.ll_feedback) {
                EventBus.getInstance().post(new FeedBackEvent());
        } else if (id == R.id.tv_more) {
                // Builds the web-view extras by hand, with the keys "key_title" and "key_link",
                // instead of using setParms.
                Bundle bundle = new Bundle();
                bundle.putString("key_title", "帮助中心");
                bundle.putString("key_link", "http://service.example/index/help/helpList" + LinkUtils.getCommonQueryParams());
                startActivity(CommonWebviewActivity.class, bundle);
        } else if (id == R.id.tv_wx || id == R.id.ll_wx) {
                // The special-cased package shows a dialog for the first position 2 entry. Other
                // packages copy position2SubText, which initEventAndData set to that entry's
                // realize value, so both paths use the same account text.
                if(getPackageName().equals("cn.zhilianda.identification.photo")){
                    for(int i = 0;i<bean.getWay().size();i++){
                        CustomerServiceBean.ServiceConfigBean config = bean.getWay().get(i);
                        if (config.getPosition() == 2) {
                            showWxDialog(config.getRealize());
                            break;
                        }
                    }
                }else {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("", position2SubText.getText().toString()));

                    showToast("复制成功（打开微信加好友）");
                }
        } else if (id == R.id.tv_qywx || id == R.id.ll_qywx) {
                // Only the first position 3 entry is used, because of the break below. With no
                // such entry, the tap does nothing.
                for (int i = 0; i < bean.getWay().size(); i++) {
                    CustomerServiceBean.ServiceConfigBean config = bean.getWay().get(i);
                    if (config.getPosition() == 3) {

                        CustomerServiceBean.ServiceConfigBean qywxConfig = bean.getWay().get(i);
                        // Both ids must be present to override the intent values; otherwise the
                        // intent's wxId and corpId are kept.
                        if(!TextUtils.isEmpty(qywxConfig.getApp_id())&&!TextUtils.isEmpty(qywxConfig.getEnterprise_id())) {
                            wxId = qywxConfig.getApp_id();
                            corpId = qywxConfig.getEnterprise_id();
                        }
                        // Any empty id ends in the "not supported" toast without calling the SDK.
                        if(!TextUtils.isEmpty(wxId) && !TextUtils.isEmpty(corpId)) {
                            IWXAPI api = WXAPIFactory.createWXAPI(this, wxId);
                            // The installed WeChat must report at least this SDK support level
                            // before the customer-service chat request is sent.
                            if (api.getWXAppSupportAPI() >= 671090490) {
                                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                                //企业 ID
                                req.corpId = corpId;
                                //客服的 URL
                                req.url = qywxConfig.getRealize() + "?userid=" + AppPrefs.getUserIdOrDefault();
                                // The request carries the corp id and the entry's realize URL with
                                // "?userid=" and the stored user id appended, for example
                                // <realize>?userid=<id>.
                                api.sendReq(req);

                            } else {
                                showToast("暂时不支持企业微信客服!");
                            }
                        }else{
                            showToast("暂时不支持企业微信客服!");
                        }
                        break;
                    }
                }
        } else if (id == R.id.tv_phone || id == R.id.ll_phone) {
                // The special-cased package asks for confirmation in a dialog. Other packages go
                // straight to the dialer with the first position 5 number. ACTION_DIAL only opens
                // the dialer with the number filled in and does not place the call.
                switch (getPackageName()){
                    case "cn.zhilianda.identification.photo":
                        for(int i = 0;i<bean.getWay().size();i++){
                            CustomerServiceBean.ServiceConfigBean config = bean.getWay().get(i);
                            if (config.getPosition() == 5) {
                                showPhoneDialog(config.getRealize());
                                break;
                            }
                        }
                        break;
                    default:
                        for(int i = 0;i<bean.getWay().size();i++) {
                            CustomerServiceBean.ServiceConfigBean config = bean.getWay().get(i);
                            if (config.getPosition() == 5) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + bean.getWay().get(i).getRealize());
                                intent.setData(data);
                                startActivity(intent);
                                break;
                            }
                        }
                }

        } else if (id == R.id.iv_navigation_bar_left) {
                finish();
        }


    }
    /**
     * Scans the installed packages for WeChat's package name and starts its launcher activity in a
     * new task. It returns true only when that activity was started, and false when no match is
     * found or the list is null.
     */
    public boolean launchWeChat(Context context){
        boolean isLaunch=false;
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> installedPackages = manager.getInstalledPackages(0);
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                if (installedPackages.get(i).packageName.equals("com.tencent.mm")) {
                    Intent intent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                    isLaunch=true;
                    break;
                }
            }
        }
        return isLaunch;
    }

    @Override
    public void showHelpList(List<HelpListPageBean> list) {
        // A null or empty result leaves the current list unchanged. Otherwise the shared list is
        // refilled in place and handed back to the adapter.
        if (list != null && list.size() > 0) {
            helpList.clear();
            helpList.addAll(list);
            problemAdapter.setNewInstance(helpList);
            problemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates the presenter only once, so repeated injection keeps the existing instance.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new CustomerServicePresenter();
        }
    }

    @Override
    public void hideLoading() {

    }
    /**
     * The confirm listener is replaced on every call so that it captures this wechat value.
     * Confirm copies the value, shows a toast and tries to open WeChat, but leaves the dialog
     * open.
     */
    public final void showWxDialog(String wechat){
        if(wxDialog == null) {
            wxDialog = new ContactDialog(mActivity, wechat);
        }
        wxDialog.setTitle("微信号（"+wechat + "）");
        wxDialog.setContent("通过微信添加客服好友");
        wxDialog.setCallback(new ContactDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("", wechat));
                showToast("复制成功");
                launchWeChat(CustomerServiceActivity.this);
            }
        });
        wxDialog.show();
    }

    /**
     * The title and content are refreshed on every call, and confirm opens the dialer with this
     * number. The dialog's code text still comes from the first call.
     */
    public final void showPhoneDialog(String phone){
        if(phoneDialog == null) {
            phoneDialog = new ContactDialog(mActivity, phone);
        }
        phoneDialog.setTitle("联系客服");
        phoneDialog.setContent("客服电话："+phone);
        phoneDialog.setCallback(new ContactDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
            }
        });
        phoneDialog.show();
    }


    /**
     * Keys that are absent give null, which the later checks treat as empty.
     */
    public final void getBundleData(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            wxId = bundle.getString(KEY_WX_ID);
            corpId = bundle.getString(KEY_WX_CORID);
            title = bundle.getString(KEY_FOR_TITLE);
        }
    }

}
