/*
 * Shows a payment-collection failure screen with the amount and the failure reason. onCreateView
 * only inflates the layout. Views are bound and filled later in onActivityCreated, because
 * getView() returns the inflated view only after onCreateView has returned.
 */
package com.wellatra.mcs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.base.fragment.base.BaseFragment;
import com.wellatra.mcs.R;
import com.wellatra.mcs.vo.CollectionmoneyfailedVO;

/*
 * 描述：收款失败界面fragment
 */
public class CollectionMoneyFailedFragment extends BaseFragment implements View.OnClickListener{

    /**
     * initData shows moneyNum and reasonFailed from this; while it is null, nothing is shown.
     */
    private CollectionmoneyfailedVO collectionVO;

    private TextView moneyNumText;
    private TextView reasonText;
    private TextView returnText;
    private TextView continueText;

    /**
     * 创建 CollectionMoneyFailedFragment 的工厂方法
     */
    public static CollectionMoneyFailedFragment newInstance() {
        return new CollectionMoneyFailedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collection_money_failed, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before initData, which writes into the TextViews it binds.
        initViews(getView());
        initData();
    }


    public void initData() {
        // With no collectionVO, the amount and reason views keep whatever text the layout gives
        // them.
        if (collectionVO == null) {
            return;
        }
        moneyNumText.setText(collectionVO.moneyNum);
        reasonText.setText(collectionVO.reasonFailed);
    }

    private void initViews(View v){
        moneyNumText = (TextView)v.findViewById(R.id.tvMoneyNum);
        reasonText = (TextView)v.findViewById(R.id.tvReasonFailed);
        returnText= (TextView)v.findViewById(R.id.tvReturn);
        continueText = (TextView)v.findViewById(R.id.tvContinue);

        // This fragment listens for clicks on both the return and continue views, and onClick
        // tells them apart by view id.
        returnText.setOnClickListener(this);
        continueText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                return;
        }
    }

}
