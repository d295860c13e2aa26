/*
 * Shows key/value rows for a logistics pickup, shipping or receiving point, each in a CellLayout
 * with the key on the left and the value in the center. A row whose key is exactly the
 * contact-phone label is styled as a phone entry. Clicking that row asks for confirmation before
 * calling the number shown in it.
 */
package com.wellatra.mcs.adapter.shop;

import android.view.LayoutInflater;
import android.view.View;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.adapter.base.AbsAdapter;
import com.wellatra.mcs.utils.DialogUtils;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.vo.shop.LogisticsUserInfoVO;
import com.wellatra.mcs.widget.CellLayout;

import java.util.List;

/**
 * Description：物流中的取件点信息，发货点信息，收货点信息
 */

public class LogisticsUserInfoAdapter extends AbsAdapter<LogisticsUserInfoVO> {
    private BaseActivity activity;
    public LogisticsUserInfoAdapter(List<LogisticsUserInfoVO> dataList, BaseActivity baseActivity) {
        super(dataList);
        this.activity = baseActivity;
    }

    @Override
    public View getItemView(View view, int position) {
        final LogisticsUserInfoVO logisticsUserInfoVO = (LogisticsUserInfoVO)getItem(position);
        if (view==null){
            view = LayoutInflater.from(activity).inflate(R.layout.fragment_logistics_store_item,null);
        }

        final CellLayout cellLayout = (CellLayout) view.findViewById(R.id.celllayout);
        cellLayout.setLeftText(logisticsUserInfoVO.getKey());
        cellLayout.setCenterText(logisticsUserInfoVO.getValue());

        // Only the last row hides its divider line. Every other row turns the line back on because
        // the view may be recycled.
        if (position == this.getCount()-1){
            cellLayout.setLineVisible(false);
        }else {
            cellLayout.setLineVisible(true);
        }

        if (StringUtils.isEqual(logisticsUserInfoVO.getKey(),"联系电话")){
            cellLayout.setTel(true);
            cellLayout.setCenterTextColor(activity.getResources().getColor(R.color.font_blue));
            cellLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is read from the cell at click time rather than captured from the
                    // item, so it is whatever center text the cell shows then.
                    DialogUtils.showConfirmDialog(activity, "是否拨打" + cellLayout.getCenterText(), new DialogUtils.OnDialogSureClickListener() {
                        @Override
                        public void onSureClick() {
                            IntentUtils.callPhone(activity,cellLayout.getCenterText());
                        }
                    });
                }
            });
        }else {
            // A recycled view may come from a phone row, so this branch resets the tel style and
            // the grey color and removes the click listener.
            cellLayout.setTel(false);
            cellLayout.setCenterTextColor(activity.getResources().getColor(R.color.color_66));
            cellLayout.setOnClickListener(null);
        }
        return view;
    }


}
