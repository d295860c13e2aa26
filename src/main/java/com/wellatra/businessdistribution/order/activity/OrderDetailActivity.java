/*
 * Order detail screen with two tabs, order info and payment info. Both are built from the
 * ShopOrderVO passed in the intent. A child screen's result 1 for request 1 or 2 reloads the order
 * info tab, and request 2 also keeps the returned status. Closing with the back key or the left
 * navigation button goes through returnResult. It either sends a result with those extras or just
 * finishes, depending on the request code last seen. A layout listener on the content area
 * compares height changes against a third of the screen width.
 */
package com.wellatra.businessdistribution.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.wellatra.base.activity.base.TabActivity;
import com.wellatra.base.vo.shop.ShopOrderVO;
import com.wellatra.businessdistribution.R;
import com.wellatra.businessdistribution.order.fragment.OrderInfoFragment;
import com.wellatra.businessdistribution.order.fragment.PayInfoFragment;
import com.wellatra.businessdistribution.order.vo.OrderDetailVO;
import com.wellatra.common.utils.DisplayUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情界面
 */
public class OrderDetailActivity extends TabActivity implements View.OnLayoutChangeListener
{

    private OrderInfoFragment orderInfoFragment;
    private PayInfoFragment payInfoFragment;
    /**
     * Stays null when the intent has no "shopOrderVO", and both fragments then receive null under
     * that key.
     */
    private ShopOrderVO shopOrder = null;
    /**
     * True only when the passed order's activity type equals 5; false when no order was passed.
     */
    private boolean isSpecialActivity;
    /**
     * Request code of the most recent onActivityResult, 0 until one arrives; returnResult branches
     * on it.
     */
    private int requestCode;
    /**
     * "status" from a request 2 result. It is sent back on close and is null if no such result
     * arrived.
     */
    private String status;

    private LinearLayout contentLayout;

    private int screenWidth = 0;

    /**
     * One third of the screen width; for example, 1080 px wide gives 360.
     */
    private int layoutThreshold = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initTabs();
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        screenWidth = DisplayUtils.getScreenWidth(this);
        layoutThreshold = screenWidth / 3;
        contentLayout.addOnLayoutChangeListener(this);
    }

    private void initTabs()
    {
        mNaviBarHelper.init();
        mNaviBarHelper.setTitleRes(R.string.text_order_detail);
        mNaviBarHelper.setLeftImage(R.drawable.icon_shop_back);
    }

    @Override
    protected String[] getTabTitles()
    {
        return getResources().getStringArray(R.array.distribution_order_detail_title_array);
    }

    @Override
    protected Fragment[] getTabFragments()
    {
        // The intent is read on every call, but each fragment is created only on the first call
        // and then reused.
        scanFragments();
        Serializable serializable = getIntent().getSerializableExtra("shopOrderVO");
        if (serializable != null)
        {
            shopOrder = (ShopOrderVO) serializable;
            isSpecialActivity = shopOrder.getActivityType() == 5;
        }
        if (orderInfoFragment == null)
        {
            orderInfoFragment = new OrderInfoFragment();
            Bundle orderInfoBundle = new Bundle();
            // Both tabs receive the same order object under the same key.
            orderInfoBundle.putSerializable("shopOrderVO", shopOrder);
            orderInfoFragment.setArguments(orderInfoBundle);
        }
        if (payInfoFragment == null)
        {
            payInfoFragment = new PayInfoFragment();
            Bundle payInfoBundle = new Bundle();
            payInfoBundle.putSerializable("shopOrderVO", shopOrder);
            payInfoFragment.setArguments(payInfoBundle);
        }
        return new Fragment[]{orderInfoFragment, payInfoFragment};
    }

    private void scanFragments()
    {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() != 0)
        {
            for (Fragment fragment : fragments)
            {

            }
        }
    }

    @Override
    protected int getOffscreenPageLimit()
    {
        return 4;
    }

    public void onOrderDetailLoaded(OrderDetailVO detailVO)
    {

    }

    public void onOrderError(String errorMsg, int status)
    {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Stored for every result, including ones not acted on below, so the latest result always
        // decides returnResult's branch.
        this.requestCode = requestCode;
        if (orderInfoFragment != null)
        {
            // A reload happens only when the order info tab exists and request 1 or 2 returns
            // result 1. Request 2 additionally keeps the "status" extra when data is present.
            if (requestCode == 1 || requestCode == 2)
            {
                if (resultCode == 1)
                {
                    orderInfoFragment.loadData();//刷新数据
                    if (requestCode == 2)
                    {
                        if (data != null)
                        {
                            status = data.getStringExtra("status");
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > layoutThreshold || oldBottom == 0 || bottom == 0
                || bottom - oldBottom <= layoutThreshold)
        {
        }
    }

    @Override
    protected void onNaviLeftClick(View v)
    {
        // returnResult runs first. For request 2 it has already set the result and called finish
        // before the base handler runs.
        returnResult();
        super.onNaviLeftClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result;
        // Only the first back-key event calls returnResult and is consumed. Repeats from a held
        // key and all other keys go to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            returnResult();
            result = true;
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void returnResult()
    {
        // After a request 2 result, the caller gets result 1 with "enterType" "list",
        // "unPackingDeliveryBack" true and the saved status. In any other case the screen finishes
        // without setting a result here.
        if (requestCode == 2)
        {
            Intent intent = new Intent();
            intent.putExtra("enterType", "list");
            intent.putExtra("unPackingDeliveryBack", true);
            intent.putExtra("status", status);
            setResult(1, intent);
            finish();
        }
        else
        {
            finish();
        }
    }
}
