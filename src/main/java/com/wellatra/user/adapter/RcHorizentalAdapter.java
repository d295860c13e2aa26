/*
 * RecyclerView adapter for a horizontal strip of version labels, each cell a third of the screen
 * width. setSelectedPosition records the chosen index and rebinds the cells around it, and
 * onBindViewHolder styles the selected cell larger, darker and with a shadow background. Each
 * holder stores its bind position in the view tag, and onClick reads it back. The click listener
 * must be set before holders are created, because each holder attaches itself as click handler
 * only if a listener already exists.
 */
package com.wellatra.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.base.vo.UpdateDetailVO;
import com.wellatra.user.R;

import java.util.ArrayList;

public class RcHorizentalAdapter extends RecyclerView.Adapter<RcHorizentalAdapter.ItemViewHolder> {

    private Context context;
    private ArrayList<UpdateDetailVO> versions ;
    /**
     * -1 means nothing is selected, so isSelected is false for every real position.
     */
    private int selectedPosition = -1;
    private  RecycleViewItemClickListener itemClickListener;
    /**
     * getItemCount reports the list size taken at construction, not the list's current size.
     */
    private int itemCount = 0;

    public RcHorizentalAdapter(ArrayList<UpdateDetailVO> versions,Context ctx){
        this.versions = versions;
        context = ctx;
        itemCount = versions.size();
    }

    public void setOnItemClickListener(RecycleViewItemClickListener mOnItemClickListener) {
        this.itemClickListener = mOnItemClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_version_hor, parent, false);
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // With a 1080-pixel-wide screen each cell is 360 pixels, so three fit across.
        lp.width = getItemWidth();
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int i) {

        String version = versions.get(i).version;
        // A null version hides the label with INVISIBLE rather than GONE, so the cell keeps its
        // width.
        if(version == null){
            holder.getVersionView().setVisibility(View.INVISIBLE);
        }else {
            holder.getVersionView().setVisibility(View.VISIBLE);
            holder.getVersionView().setText(versions.get(i).version);
        }
        // The selected cell gets size 15 text, the darker colour and the shadow background. The
        // rest get size 13, the lighter colour and no background.
        if(isSelected(i))
        {
            holder.getVersionView().setTextSize(15);
            holder.getVersionView().setTextColor(context.getResources().getColor(R.color.font_black));
            holder.itemView.setBackgroundResource(R.drawable.bg_shadow_version);
        }else {
            holder.getVersionView().setTextSize(13);
            holder.getVersionView().setTextColor(context.getResources().getColor(R.color.font_black_little));
            holder.itemView.setBackgroundResource(0);
        }
        // The tag carries the bound position for onClick, so it must be reset on every bind.
        holder.itemView.setTag(i);
    }

    public void setSelectedPosition(int position) {
        int oldPosition = this.selectedPosition;
        this.selectedPosition = position;
        int start = 1;
        // Position-1 through position+1 are rebound, e.g. 3, 4 and 5 for position 4. An older
        // selection further away is rebound on its own.
        for (int i = position-start; i <= position+start  ; i++) {
            notifyItemChanged(i);
        }
        // The old selection is rebound on its own only when it lies outside the range just
        // refreshed, since cells inside it were already rebound.
        if (oldPosition != -1 && (oldPosition < position-start || oldPosition > position+start)) {
            notifyItemChanged(oldPosition);
        }
    }

    public boolean isSelected(int position){
        return selectedPosition == position;
    }

    /**
     * item点击监听
     *
     */
    public interface RecycleViewItemClickListener
    {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public int getItemWidth(){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels / 3;
    }

    public  class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView versionView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The listener is checked only here, so holders built before setOnItemClickListener
            // never respond to clicks.
            if (itemClickListener != null)
            {
                itemView.setOnClickListener(this);
            }
            versionView = (TextView) itemView.findViewById(R.id.tvVersion);
        }

        public TextView getVersionView(){
            return versionView;
        }
        @Override
        public void onClick(View v) {
            if (itemClickListener != null)
            {
                int position = (Integer) v.getTag();
                // The first and last cells are never reported; with 5 items only positions 1 to 3
                // reach the listener.
                if(position ==0|| position == itemCount-1)
                    return;
                itemClickListener.onItemClick(v, position);
            }   }
    }
}
