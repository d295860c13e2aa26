/*
 * Shows shipment user details as key/value rows in a CellLayout, with no divider line on the last
 * row. The row whose key equals the contact-phone label is styled as a phone entry in blue.
 * Tapping it asks for confirmation in a dialog before dialing the number shown in the cell.
 */
package com.wellatra.multipleshop.ordermanager.adapter;

import android.view.LayoutInflater;
import android.view.View;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.adapter.base.AbsAdapter;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.shop.LogisticsUserInfoVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.multipleshop.R;

import java.util.List;

/**
 * 发货，用户信息
 */
public class LogisticsUserInfoAdapter extends AbsAdapter<LogisticsUserInfoVO> {

    private BaseActivity activity;

    public LogisticsUserInfoAdapter(List<LogisticsUserInfoVO> data, BaseActivity activity) {
        super(data);
        this.activity = activity;
    }

    @Override
    public View getItemView(View convertView, int position) {
        final CellLayout cellLayout;
        LogisticsUserInfoVO logisticsUserInfoVO = (LogisticsUserInfoVO) getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.ms_fragment_logistics_store_item, null);
        }
        cellLayout = (CellLayout) convertView.findViewById(R.id.celllayout);
        cellLayout.setLeftText(logisticsUserInfoVO.getKey());
        cellLayout.setCenterText(logisticsUserInfoVO.getValue());
        cellLayout.setLineVisible(position != getCount() - 1);

        // Both branches set the tel flag, text colour and click listener, because a recycled
        // convertView may come from the other kind of row. Clearing the listener keeps plain rows
        // from opening the dial dialog.
        if (StringUtils.isEqual(logisticsUserInfoVO.getKey(), "联系电话")){
            cellLayout.setTel(true);
            cellLayout.setCenterTextColor(activity.getResources().getColor(R.color.font_blue));
            cellLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showNoticeWithSure(activity, "是否拨打" + cellLayout.getCenterText(), new DialogUtils.OnDialogSureClickListener() {
                        @Override
                        public void onSureClick() {
                            // The number is read from the cell when the user confirms, so it is
                            // whatever the cell shows at that moment.
                            IntentUtils.dialPhone(LogisticsUserInfoAdapter.this.activity, cellLayout.getCenterText());
                        }
                    });
                }
            });

        }else {
            cellLayout.setTel(false);
            cellLayout.setCenterTextColor(activity.getResources().getColor(R.color.color_66));
            cellLayout.setOnClickListener(null);
        }
        return convertView;
    }

}
