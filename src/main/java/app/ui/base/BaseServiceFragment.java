/*
 * Adds a floating customer-service button over every subclass screen. onCreateView inflates a
 * shared wrapper layout, puts the subclass layout into its container and keeps the button hidden
 * before binding it from AppConfigHelper. bindCustomerService sets visibility, title and click
 * action from the config entry and makes the button draggable inside the container. It runs again
 * whenever an UpdateServiceConfigEvent arrives on the main thread. A click posts a
 * ShowCustomServiceEvent with the activity and the entry's text, unless the touch was a drag.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.CustomerServiceBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.ShowCustomServiceEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.UpdateServiceConfigEvent;

import androidx.annotation.Nullable;

import cn.zalmevex.ocr.scanner.R;
import app.common.EventBus;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.ui.other.BasePresenter;
import app.util4.AppConfigHelper;
import app.view.PhotoScanView;

public abstract class BaseServiceFragment<T extends BasePresenter> extends BaseFragment<T> implements PhotoScanView {


    public Unbinder unbinder;


    public TextView serviceFloatTitle;
    public RelativeLayout customerServiceLayout;
    public RelativeLayout baseContainer;


    /**
     * Declared with throws Exception so the method reference fits the RxJava Consumer used in
     * subscribeServiceConfig; the event's contents are not read.
     */
    private void onServiceConfigUpdated(UpdateServiceConfigEvent event) throws Exception {
        refreshCustomerService();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_base_service, container, false);
        baseContainer = rootView.findViewById(R.id.rl_base);

        View inflateChild = inflater.inflate(getLayoutId(), baseContainer, false);
        // Index 0 puts the subclass layout first in the container's child order, so children the
        // wrapper already placed there draw above it.
        baseContainer.addView(inflateChild, 0);


        customerServiceLayout = rootView.findViewById(R.id.rl_customer_service);
        this.serviceFloatTitle = rootView.findViewById(R.id.tv_service_float_title);

        if (customerServiceLayout != null) {
            // Stays hidden until bindCustomerService, called below, decides from the config
            // whether it shows.
            customerServiceLayout.setVisibility(View.GONE);
        }


        unbinder = ButterKnife.bind(baseContainer);

        initView();
        subscribeServiceConfig();
        // Binds the initial state here; later config updates rebind through the event
        // subscription.
        refreshCustomerService();
        return rootView;
    }

    /**
     * Each call installs a new listener with fresh coordinates, replacing any earlier one, and
     * bindCustomerService calls this on every refresh.
     */
    public void setupDrag() {
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            public float lastX, lastY, downX, downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float currentXDraggable, currentYDraggable;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning false on DOWN leaves the press to the button's click handling;
                        // the start point kept in downX and downY is compared on UP.
                        lastX = (int) event.getRawX();
                        downX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        downY = (int) event.getRawY();

                        return false;
                    case MotionEvent.ACTION_MOVE:
                        // The new position is the view's current offset plus the finger's raw
                        // movement since the last event. Example: container 1080 wide and button
                        // 160 gives an X limit of 920; at x 900 a 50-pixel move gives 950, which
                        // is set to 920, while a result below 0 leaves X unchanged.
                        currentXDraggable = v.getX() + event.getRawX() - lastX;
                        currentYDraggable = v.getY() + event.getRawY() - lastY;

                        //X轴可移动区域
                        if (currentXDraggable > 0 && currentXDraggable < (baseContainer.getWidth() - customerServiceLayout.getWidth())) {
                            customerServiceLayout.setX(currentXDraggable);
                        }
                        else if (!(currentXDraggable < 0)) {
                            //X轴右半边越界处理
                            customerServiceLayout.setX(baseContainer.getWidth() - customerServiceLayout.getWidth());
                        }

                        //Y轴可移动区域
                        if (currentYDraggable > 0 && currentYDraggable < (baseContainer.getHeight() - customerServiceLayout.getHeight())) {
                            customerServiceLayout.setY(currentYDraggable);
                        }
                        else if (!(currentYDraggable < 0)) {
                            //Y轴下半边越界处理
                            customerServiceLayout.setY(baseContainer.getHeight() - customerServiceLayout.getHeight());
                        }

                        // Tracking the last raw point makes each MOVE apply only the step since
                        // the previous one.
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;

                    case MotionEvent.ACTION_UP: {
                        //移动超过10像素视为拖动，拦截点击事件
                        float distance = Math.abs(lastX - downX);
                        float distance1 = Math.abs(lastY - downY);
                        // Returning true consumes UP, so the click listener does not fire after a
                        // drag. Example: down at (100, 200) and last at (105, 230) gives 30 on Y,
                        // so the touch counts as a drag.
                        return distance > 10 || distance1 > 10;
                    }
                    default:
                        return false;
                }
                return false;
            }
        };
        customerServiceLayout.setOnTouchListener(onTouchListener);
    }


    public final void subscribeServiceConfig() {
        if (presenter != null) {
            // The subscription is handed to the presenter through bindDisposable; with no
            // presenter nothing is subscribed.
            presenter.bindDisposable(EventBus.getDefault().toObservable(UpdateServiceConfigEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onServiceConfigUpdated));
        }
    }

    public void bindCustomerService() {
        if (customerServiceLayout == null)
            return;

        // config may be null; the title update below checks for that.
        CustomerServiceBean.ServiceConfigBean config = AppConfigHelper.getCustomerServiceEntry(5);
        customerServiceLayout.setVisibility(AppConfigHelper.isCustomerServiceShow(5) ? View.VISIBLE : View.GONE);
        // A new click listener is set on each refresh, replacing the old one.
        customerServiceLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                String tag = logTag;
                EventBus.getDefault().post(new ShowCustomServiceEvent(requireActivity(), config.getShow_text()));
            }
        });
        if (serviceFloatTitle != null && config != null) serviceFloatTitle.setText(config.getShow_text());

        setupDrag();
    }

    /**
     * Entry point for both the initial bind in onCreateView and config-update events.
     */
    public final void refreshCustomerService() {
        bindCustomerService();
    }

}
