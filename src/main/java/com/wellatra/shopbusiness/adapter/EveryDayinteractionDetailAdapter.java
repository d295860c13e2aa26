/*
 * Adapts a list of daily interaction records for a ListView, one row per record. getView inflates
 * the row layout only when no recycled view is offered, builds a holder for it and stores that
 * holder in the view's tag; a recycled view gets its holder back from the tag. Either way the
 * holder's bind fills the row from the record at that position, so reused rows never keep old
 * values. Each row shows the record's date without its time part and four counts as text.
 */
package com.wellatra.shopbusiness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellatra.base.adapter.base.BaseHolder;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.vo.EverydayInteractionDetailItemVO;

import java.util.List;

/** * 每日互动详情列表 */
public class EveryDayinteractionDetailAdapter extends BaseAdapter{

    private Context context;

    private List<EverydayInteractionDetailItemVO> dataList;

    public EveryDayinteractionDetailAdapter(Context context, List<EverydayInteractionDetailItemVO> data){
        this.context = context;
        this.dataList = data;
    }

    @Override
    public int getCount() {
        // The list is read without a null check, so it must be set before the ListView asks for
        // its size.
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the item id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        EveryDayInteractionHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_everyday_interaction_detail, null);
            holder = new EveryDayInteractionHolder(convertView);
            // Storing the holder in the tag is what lets the else branch recover it; a recycled
            // view without this tag would give a null holder.
            convertView.setTag(holder);
        } else {
            holder = (EveryDayInteractionHolder)convertView.getTag();
        }
        holder.bind(dataList.get(position), position);
        return convertView;
    }

    class EveryDayInteractionHolder extends BaseHolder<EverydayInteractionDetailItemVO> {

        /**
         * 日期
         */
        public TextView dateText;

        /**
         * 互动人数
         */
        public TextView interactPeopleText;

        /**
         * 互动数
         */
        public TextView interactCountText;

        /**
         * 菜单点击
         */
        public TextView menuClickText;

        /**
         * 消息下发
         */
        public TextView msgSendText;


        public EveryDayInteractionHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews() {

            dateText = (TextView)findView(R.id.tv_date);
            interactPeopleText = (TextView)findView(R.id.tv_interactionPeopleNumber);
            interactCountText = (TextView)findView(R.id.tv_interactionNumber);
            menuClickText = (TextView)findView(R.id.tv_menuClickNumber);
            msgSendText = (TextView)findView(R.id.tv_msgSendNumber);
        }

        public void bind(EverydayInteractionDetailItemVO item, int position) {
            String[] dates = null;
            try {
                // Splitting on a space turns a value made of a date, a space and a time into two
                // pieces, and only the first is shown; a null dataDate makes split throw, the
                // exception is swallowed and dates stays null.
                dates = item.dataDate.split(" ");
            } catch (Exception e) {

            }
            // A value with no space splits into a single piece, so it and the null case both fall
            // to the else branch and show dataDate unchanged.
            if (dates != null && dates.length > 1){
                dateText.setText(dates[0]);
            }else {
                dateText.setText(item.dataDate);
            }
            // Each count is converted to text with String.valueOf before it is shown.
            interactPeopleText.setText(String.valueOf(item.interactPeps));
            interactCountText.setText(String.valueOf(item.interactCnt));
            menuClickText.setText(String.valueOf(item.clickCnt));
            msgSendText.setText(String.valueOf(item.sendCnt));
        }
    }
}
