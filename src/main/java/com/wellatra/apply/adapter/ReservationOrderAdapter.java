/*
 * Binds reservation order items to list rows, reusing each inflated row through a ViewHolder kept
 * in the row's tag. Each row shows the booking name, status message, submit time and its service
 * times, with the confirm/refuse button bar shown only for state 0. Clicks on confirm, refuse and
 * the whole row are passed with the row position to the one OnItemClickListener given through
 * setOnItemClickListener. That listener is called without a null check, so it has to be set before
 * the user can tap a row.
 */
package com.wellatra.apply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.apply.R;
import com.wellatra.apply.vo.ReservationOrderItemVO;
import com.wellatra.base.utils.DateUtils;

import java.util.List;

public class ReservationOrderAdapter extends BaseAdapter {

    /**
     * Held by reference as passed in, so the caller's later edits to this list show up after
     * notifyDataSetChanged.
     */
    private List<ReservationOrderItemVO> orderItems;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public ReservationOrderAdapter(Context context, List<ReservationOrderItemVO> custoshopInfos) {
        orderItems = custoshopInfos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return orderItems.size();
    }

    @Override
    public Object getItem(int position) {
        return orderItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        ReservationOrderItemVO vo = orderItems.get(position);

        if (convertView == null) {
            // Inflated without a parent, so the row's root layout params from the XML are not
            // applied by the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reservationorder, null);
            viewHolder = new ViewHolder();
            viewHolder.bookProjectText = (TextView) convertView.findViewById(R.id.tv_book_project);
            viewHolder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.subTimeText = (TextView) convertView.findViewById(R.id.tv_sub_time);
            viewHolder.bookTimeLayout = (LinearLayout) convertView.findViewById(R.id.ll_book_time);
            viewHolder.itemLayout=(LinearLayout)convertView.findViewById(R.id.item);
            viewHolder.confirmButton=(Button)convertView.findViewById(R.id.bt_confirm);
            viewHolder.refuseButton=(Button)convertView.findViewById(R.id.bt_refuse);
            viewHolder.buttonLayout=(LinearLayout)convertView.findViewById(R.id.button);
            // The holder is stored on the row so a recycled convertView skips all the findViewById
            // lookups below.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.bookProjectText.setText(vo.bookName);

        // Only state 0 shows the buttons, and states 1 to 6 hide them. A state outside 0–6 changes
        // neither the status text nor the button bar, so a recycled row keeps what the previous
        // item set.
        if(vo.bookState==0){
            viewHolder.stateText.setText(vo.bookStatusMsg);
            viewHolder.buttonLayout.setVisibility(View.VISIBLE);
        }
        if(vo.bookState==1){
            viewHolder.stateText.setText(vo.bookStatusMsg);
            viewHolder.buttonLayout.setVisibility(View.GONE);
        }
        if(vo.bookState==2){
            viewHolder.stateText.setText(vo.bookStatusMsg);
            viewHolder.buttonLayout.setVisibility(View.GONE);
        }
        if(vo.bookState==3){
            viewHolder.stateText.setText(vo.bookStatusMsg);
            viewHolder.buttonLayout.setVisibility(View.GONE);
        }
        if(vo.bookState==4){
            viewHolder.stateText.setText(vo.bookStatusMsg);
            viewHolder.buttonLayout.setVisibility(View.GONE);
        }
        if(vo.bookState==5){
            viewHolder.stateText.setText(vo.bookStatusMsg);
            viewHolder.buttonLayout.setVisibility(View.GONE);
        }
        if(vo.bookState==6){
            viewHolder.stateText.setText(vo.bookStatusMsg);
            viewHolder.buttonLayout.setVisibility(View.GONE);
        }
        // The submit timestamp is turned into a string by concatenation before DateUtils formats
        // it.
        viewHolder.subTimeText.setText(DateUtils.timestampToDateTime(""+vo.bookSubTime));

        // The listeners are set again on every bind so the captured position matches the item now
        // shown in a recycled row.
        viewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onItemClickListener.onConfirmClick(v,position);
            }
        });

        viewHolder.refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onRefuseClick(v,position);
            }
        });
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v,position);
            }
        });
        // Service times come as one comma-separated string; an empty string still splits into one
        // empty element and so gives one blank time row.
        String serviceTimes[]=vo.bookServiceTimes.split(",");
        // Cleared first because a recycled row still holds the time views added for its previous
        // item.
        viewHolder.bookTimeLayout.removeAllViews();
        // Up to three times are listed in full. For example, "9:00,10:00,11:00,12:00,13:00" splits
        // into 5 parts, so the else branch adds the first three and then a summary row carrying
        // the total of 5.
        if(serviceTimes.length<4){
            for(int i=0;i<serviceTimes.length;i++){
                View v = View.inflate(context, R.layout.text_view, null);
                TextView bookTime = (TextView) v.findViewById(R.id.tv_book_time);
                bookTime.setText(serviceTimes[i]);
                viewHolder.bookTimeLayout.addView(v);
            }
        }else{
            for(int i=0;i<3;i++){
                View v = View.inflate(context, R.layout.text_view, null);
                TextView bookTime = (TextView) v.findViewById(R.id.tv_book_time);
                bookTime.setText(serviceTimes[i]);
                viewHolder.bookTimeLayout.addView(v);
            }
            View v = View.inflate(context, R.layout.text_view, null);
            TextView bookTime = (TextView) v.findViewById(R.id.tv_book_time);
            bookTime.setText("...  ...共"+serviceTimes.length+"份预约");
            viewHolder.bookTimeLayout.addView(v);
        }

        return convertView;
    }

    /**
     * Caches the row's child views; filled once when the row is inflated and read on every later
     * bind.
     */
    public class ViewHolder {
        TextView bookProjectText,stateText,subTimeText;
        LinearLayout bookTimeLayout,buttonLayout,itemLayout;
        Button confirmButton,refuseButton;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        onItemClickListener = listener;
    }

    /**
     * All three callbacks receive the adapter position, which indexes the list passed to the
     * constructor.
     */
    public interface OnItemClickListener{
        void onConfirmClick(View view,int position);
        void onRefuseClick(View view,int position);
        void onItemClick(View view,int position);
    }
}
