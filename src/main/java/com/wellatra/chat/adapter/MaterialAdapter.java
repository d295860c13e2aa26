/*
 * Lays out material library entries in a three-column RecyclerView grid, using a base adapter that
 * supports header and footer views. Each cell shows an image, a date, a description and a check
 * marker. The constructor computes the cell width from the screen width and stores it, together
 * with shared layout params, in static fields that ImageViewHolder reads to make each image
 * square; building a new adapter therefore changes these values for all instances. Selection lives
 * in the public selectedItems list, which other code changes; binding only shows whether an entry
 * is in that list.
 */
package com.wellatra.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.wellatra.base.adapter.BaseRecyclerHeadAndFooterViewAdapter;
import com.wellatra.base.vo.MaterialLibraryVO;
import com.wellatra.chat.fragment.MaterialLibraryFragment;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.network.ImageLoaderProxy;

import java.util.ArrayList;

public class MaterialAdapter extends BaseRecyclerHeadAndFooterViewAdapter<MaterialLibraryVO> {

    /**
     * Shared by every cell. headerItemParams is 160dp tall with a 7dp top margin and is used for
     * the first row; itemParams is 155dp tall with 5dp margins on all sides.
     */
    public static RecyclerView.LayoutParams itemParams;
    public static RecyclerView.LayoutParams headerItemParams;

    /**
     * Set by the constructor and read when each ImageViewHolder is created, so it must be set
     * before the first holder is built.
     */
    private static int itemWidth;

    public ArrayList<MaterialLibraryVO> selectedItems = new ArrayList<MaterialLibraryVO>();
    LayoutInflater inflater;
    Context context;
    int screenWidth;
    ArrayList<MaterialLibraryVO> items;

    public int initialCount = 5;

    private MaterialLibraryFragment.OnCheckClickListener checkClickListener;

    public class ImageViewHolder extends VHItem {
        ImageView imageView;
        public ImageButton checkButton;
        TextView dateView;
        TextView desView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ivImage);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView
                    .getLayoutParams();
            // The image height is set to the cell width, which makes the image square.
            params.height = itemWidth;
            imageView.setLayoutParams(params);
            checkButton = (ImageButton) itemView.findViewById(R.id.checkImage);
            dateView = (TextView) itemView.findViewById(R.id.tvDate);
            desView = (TextView) itemView.findViewById(R.id.tvDes);
        }
    }

    public MaterialAdapter(Context context, ArrayList<MaterialLibraryVO> materialLibraryVOs,
            MaterialLibraryFragment.OnCheckClickListener onCheckClickListener) {
        super(context, materialLibraryVOs);
        inflater = LayoutInflater.from(context);
        this.context = context;
        items = materialLibraryVOs;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Example: a screen 1080 px wide at density 3 gives (1080 − 120) / 3 = 320 px per cell.
        itemWidth = (screenWidth - DisplayUtils.dp2px(context, 40)) / 3;
        itemParams = new RecyclerView.LayoutParams(itemWidth, DisplayUtils.dp2px(context, 155));
        headerItemParams = new RecyclerView.LayoutParams(itemWidth, DisplayUtils.dp2px(context, 160));
        // The first row gets the larger top margin.
        int dp5 = DisplayUtils.dp2px(context, 5);
        int dp7 = DisplayUtils.dp2px(context, 7);
        headerItemParams.setMargins(dp5, dp7, dp5, dp5);
        itemParams.setMargins(dp5, dp5, dp5, dp5);
        this.checkClickListener = onCheckClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(inflater.inflate(R.layout.item_material_library, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Integer division is 0 only for positions 0, 1 and 2, so the first row of three cells
        // gets the header params.
        if ((position / 3) == 0)
            holder.itemView.setLayoutParams(headerItemParams);
        else
            holder.itemView.setLayoutParams(itemParams);
        ImageViewHolder vHolder = (ImageViewHolder) holder;
        MaterialLibraryVO materialLibraryVO = items.get(position);
        vHolder.dateView.setText(materialLibraryVO.date);
        vHolder.desView.setText(materialLibraryVO.des);
        ImageLoaderProxy.withContext(context).load(materialLibraryVO.url).placeholder(R.drawable.defualt_logo).into(vHolder.imageView);
        vHolder.checkButton.setVisibility(View.VISIBLE);
        // Made non-clickable so it does not take touches meant for the cell; it only shows the
        // selected state.
        vHolder.checkButton.setClickable(false);
        // contains compares entries with equals, so a match depends on the equality that
        // MaterialLibraryVO defines.
        if (selectedItems.contains(items.get(position))) {
            vHolder.checkButton.setSelected(true);
        } else {
            vHolder.checkButton.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}
