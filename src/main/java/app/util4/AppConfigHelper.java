/*
 * Reads configuration JSON stored under fixed keys through ConfigManager.getSpValue and turns it
 * into beans with Gson or org.json. It uses that data to bind a customer service entry on a screen
 * and to put a payment action behind a confirmation dialog. Every getter rereads and reparses the
 * stored string on each call and keeps no state. A parsing failure inside a getter is caught and
 * turned into null or false instead of an exception. Lookups by position return the first list
 * item whose position matches.
 */
package app.util4;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.config.ConfigManager;
import app.dialog.ComboHitDialog;
import app.common.EventBus;
import cn.zalmevex.ocr.scanner.R;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.AdditionConfigBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.CustomerServiceBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.RefundConfigBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.VipGuideConfigBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.ShowCustomServiceEvent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * describe :配置相关工具类
 */
public class AppConfigHelper {


    /**
     * 获取会员页面引导的配置信息
     */
    public static VipGuideConfigBean getVipGuideConfig(int position) {
        VipGuideConfigBean configBean;
        String guideConfig = ConfigManager.getSpValue("vip_guide_config", "");
        try {
            // The anonymous TypeToken subclass keeps the generic ArrayList<VipGuideConfigBean>
            // type at runtime, which a plain class literal would lose, so Gson builds beans rather
            // than maps.
            List<VipGuideConfigBean> data = new Gson().fromJson(guideConfig, new TypeToken<ArrayList<VipGuideConfigBean>>() {
            }.getType());
            // Returns the first match, e.g. with entries at positions 1 and 2, position 2 returns
            // the second entry and position 3 falls through to null.
            for (VipGuideConfigBean item : data) {
                if (item.getPosition() == position) {
                    configBean = item;
                    String json = new Gson().toJson(configBean);
                    return configBean;
                }
            }
        } catch (Exception e) {
            // Parse errors, and a list that Gson returns as null, both end here and reach the null
            // return below.
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取附加参数下的新内容参数
     */
    public static AdditionConfigBean getAdditionConfig(String key) {
        String addition_param = ConfigManager.getSpValue("addition_param", "");
        try {
            // addition_param holds one object whose member names are the keys; getJSONObject
            // throws when key is absent or its value is not an object, and the catch turns that
            // into null.
            JSONObject jsonObject = new JSONObject(addition_param);
            JSONObject object = jsonObject.getJSONObject(key);
            // Reserializes the sub-object so Gson can map it onto the bean.
            return new Gson().fromJson(object.toString(), AdditionConfigBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 显示客服
     *
     * @param activity 当前页面
     */
    public static void bindCustomerServiceView(BaseActivity activity) {
        // The layout is optional, so screens without this id are left untouched.
        View customServiceLayout = activity.findViewById(R.id.rl_customer_service);
        if (customServiceLayout != null) {

            // The entry bean and the visibility flag both come from the entry list at position 5,
            // each parsed separately from the stored string.
            CustomerServiceBean.ServiceConfigBean configBean = getCustomerServiceEntry(5);

            // 设置客服可见性
            boolean show = isCustomerServiceShow(5);
            customServiceLayout.setVisibility(show ? View.VISIBLE : View.GONE);

            // Each click posts a ShowCustomServiceEvent to the app EventBus with the activity and
            // the entry's text; configBean is captured at bind time and is not reread per click.
            customServiceLayout.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // 客服配置
                    EventBus.getInstance().post(new ShowCustomServiceEvent(activity, configBean.getShow_text()));
                }
            });

            // 客服顶部文字
            TextView tvTitle = (TextView) activity.findViewById(R.id.tv_service_float_title);
            // The title keeps its layout text when the view is absent or no entry exists at
            // position 5.
            if (tvTitle != null && configBean != null) {
                tvTitle.setText(configBean.getShow_text());
            }
        }
    }

    /**
     * 获取客服方式配置
     *
     * @param position 配置位置
     */
    public static CustomerServiceBean.ServiceConfigBean getCustomerServiceWay(int position) {
        String customer_service = ConfigManager.getSpValue("customer_service", "");
        try {
            CustomerServiceBean bean = new Gson().fromJson(customer_service, CustomerServiceBean.class);
            // Searches the way list, while isCustomerServiceShow and getCustomerServiceEntry
            // search the entry list of the same bean.
            for (CustomerServiceBean.ServiceConfigBean item : bean.getWay()) {
                if (item.getPosition() == position) {
                    return item;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * 获取客服是否显示
     *
     * @param position 入口位置
     */
    public static boolean isCustomerServiceShow(int position) {
        String customer_service = ConfigManager.getSpValue("customer_service", "");
        try {
            CustomerServiceBean bean = new Gson().fromJson(customer_service, CustomerServiceBean.class);
            for (CustomerServiceBean.ServiceConfigBean item : bean.getEntry()) {
                if (item.getPosition() == position) {
                    // Returns the flag of the first matching entry; no match or any parse failure
                    // yields false, so the caller hides the entry.
                    return item.isIs_show();
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 获取客服入口配置
     *
     * @param position 入口位置
     */
    public static CustomerServiceBean.ServiceConfigBean getCustomerServiceEntry(int position) {
        String customer_service = ConfigManager.getSpValue("customer_service", "");
        try {
            CustomerServiceBean bean = new Gson().fromJson(customer_service, CustomerServiceBean.class);
            // Same lookup as isCustomerServiceShow, but returns the whole entry rather than its
            // flag.
            for (CustomerServiceBean.ServiceConfigBean item : bean.getEntry()) {
                if (item.getPosition() == position) {
                    return item;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取反馈页面的退款配置(feedbackPage_refund)
     */
    public static RefundConfigBean getFeedbackRefundConfig() {
        // Starts as null, so any failure below leaves null as the result.
        RefundConfigBean refundConfigBean = null;
        String refund_enter_config = ConfigManager.getSpValue("refund_enter_config", "");
        try {
            JSONObject jsonObject = new JSONObject(refund_enter_config);
            // Reads only the feedbackPage_refund member; getMyRefundConfig reads myPage_refund
            // from the same stored object.
            JSONObject object = jsonObject.getJSONObject("feedbackPage_refund");
            refundConfigBean = new Gson().fromJson(object.toString(), RefundConfigBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return refundConfigBean;
    }

    /**
     * 若 pay_protocol_alert 配置开启，先弹出确认框，确认后再执行 action；否则直接执行
     */
    public static void showPayProtocolAlert(Context context, Runnable action) {
        AdditionConfigBean payProtocolAlert = AppConfigHelper.getAdditionConfig("pay_protocol_alert");
        // The dialog appears only when the config exists and is_show is 1; any other value, or a
        // missing config, runs action at once.
        if (payProtocolAlert != null && payProtocolAlert.getIs_show() == 1) {
            ComboHitDialog hitDialog = new ComboHitDialog(context);
            hitDialog.bindConfig(payProtocolAlert);
            // In this branch action runs only from onConfirm, so if the listener is never called
            // the action never runs.
            hitDialog.setListener(new ComboHitDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    action.run();
                }
            });
            hitDialog.show();
        } else {
            action.run();
        }
    }

    /**
     * 获取我的页面的退款配置(myPage_refund)
     */
    public static RefundConfigBean getMyRefundConfig() {
        RefundConfigBean refundConfigBean = null;
        String refund_enter_config = ConfigManager.getSpValue("refund_enter_config", "");
        try {
            JSONObject jsonObject = new JSONObject(refund_enter_config);
            JSONObject object = jsonObject.getJSONObject("myPage_refund");
            refundConfigBean = new Gson().fromJson(object.toString(), RefundConfigBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return refundConfigBean;
    }
}
