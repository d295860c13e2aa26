/*
 * Lists logistics contact details as key and value rows in CellLayout cells. A row whose key is
 * the phone label shows its value in blue and, when tapped, asks for confirmation before dialing
 * that number. All other rows use gray text and take no taps.
 */
package com.wellatra.shopbusiness.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.adapter.base.AbsAdapter;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.shop.LogisticsUserInfoVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.shopbusiness.R;

import java.util.List;

public class LogisticsUserInfoAdapter extends AbsAdapter<LogisticsUserInfoVO> {

    private BaseActivity activity;

    public LogisticsUserInfoAdapter(List<LogisticsUserInfoVO> dataList, BaseActivity baseActivity){
        super(dataList);
        activity = baseActivity;
    }

    @Override
    public View getItemView(View convertView, int position) {
        final LogisticsUserInfoVO logisticsUserInfoVO = (LogisticsUserInfoVO)getItem(position);
        if(convertView == null){
            convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_logistics_store_item, null);
        }
        final CellLayout cellLayout = (CellLayout)convertView.findViewById(R.id.celllayout);
        cellLayout.setLeftText(logisticsUserInfoVO.getKey());
        cellLayout.setCenterText(logisticsUserInfoVO.getValue());
        // The divider under each cell is hidden for the last row only.
        cellLayout.setLineVisible((position != getCount()-1));

        // Matching is an exact comparison with the phone label, so any other wording of the key is
        // treated as an ordinary row.
        if (StringUtils.isEqual(logisticsUserInfoVO.getKey(), "联系电话")) {
            cellLayout.setTel(true);
            cellLayout.setCenterTextColor(activity.getResources().getColor(R.color.font_blue));
            cellLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showNoticeWithSure(activity,
                            "是否拨打" + cellLayout.getCenterText(),
                            new DialogUtils.OnDialogSureClickListener() {
                        @Override
                        public void onSureClick() {
                            // The number is read from the cell when the user confirms, not
                            // captured when the row was bound.
                            IntentUtils.dialPhone(
                                    (Activity) activity, cellLayout.getCenterText());
                        }
                    });
                }
            });
        }else {
            // Each setting is reset because a recycled view may have been a phone row, and its
            // blue text and click listener would otherwise remain.
            cellLayout.setTel(false);
            cellLayout.setCenterTextColor(activity.getResources().getColor(R.color.color_66));
            cellLayout.setOnClickListener(null);
        }

        return convertView;
    }
}
