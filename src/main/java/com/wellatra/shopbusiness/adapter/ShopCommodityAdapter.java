/*
 * Turns a list of commodities into swipeable rows, each with share, stock-and-price editing, shelf
 * toggling and a selection check box, and applies batch changes to the selected rows. Selection is
 * kept in two places that the methods update together: each item's checked flag, which the check
 * box shows, and selectedPositions, a list of row indices. selectedPosition separately records the
 * row whose stock-price screen was opened. For that reason applyStockPriceUpdate must follow that
 * click in order to change the right row. Row actions report through CommondityItemCallBack and
 * close or toggle the swipe menu through the shared SlideListView.
 */
package com.wellatra.shopbusiness.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.adapter.base.AbsAdapter;
import com.wellatra.base.common.dialog.IDialog;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.QrCodeGenerateUtils;
import com.wellatra.base.utils.SpannableStringBuilderUtils;
import com.wellatra.base.utils.Util;
import com.wellatra.base.utils.WeChatShareUtils;
import com.wellatra.base.vo.CcommondityVO;
import com.wellatra.base.widget.HMaskImageView;
import com.wellatra.base.widget.InstructionsView;
import com.wellatra.network.ImageLoaderProxy;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.activity.UpdateStockPriceActivity;
import com.wellatra.shopbusiness.dialog.QrDialog;
import com.wellatra.shopbusiness.dialog.ShareDialog;
import com.wellatra.shopbusiness.widget.CommodityItemLayout;
import com.wellatra.shopbusiness.widget.SlideListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ShopCommodityAdapter extends AbsAdapter<CcommondityVO> {

    /**
     * Row listeners call menuSlide on it: with the row view from the instruction view, and with no
     * argument before the stock-price and shelf actions.
     */
    private SlideListView slideListView;
    private CommondityItemCallBack commodityItemCallBack;
    /**
     * Search text; when it is non-empty, the matching part of each name is shown in blue.
     */
    private String commodityName;
    /**
     * Indices of checked rows; setItemChecked keeps each index at most once. The list is
     * raw-typed, so getSelectedPositions returns it as List<Integer> without any check.
     */
    private List selectedPositions;
    private BaseActivity activity;
    /**
     * The row whose stock-price screen was opened last; applyStockPriceUpdate reads it.
     */
    private int selectedPosition;
    private String status;

    public ShopCommodityAdapter(String commodityName, List<CcommondityVO> list, BaseActivity context,
                                SlideListView slideListView, CommondityItemCallBack commodityItemCallBack, String status) {
        super(list);
        this.activity = context;
        this.slideListView = slideListView;
        this.commodityItemCallBack = commodityItemCallBack;
        this.commodityName = commodityName;
        this.status = status;
        this.selectedPositions = new ArrayList<Integer>();
    }


    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Returns the adapter's own list, so a caller that changes it changes the selection.
     */
    public List<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * Replaces the index list with one position but leaves the items' checked flags untouched. The
     * shelf listener therefore calls selectAll(false) first, so the flags are cleared as well.
     */
    public void selectSingle(int position) {
        if (selectedPositions == null) {
            selectedPositions = new ArrayList<Integer>();
        }
        selectedPositions.clear();
        selectedPositions.add(position);
    }

    public void appendCommodities(List<CcommondityVO> dataList, int load) {
        if (mDataList == null) {
            mDataList = new ArrayList<CcommondityVO>();
        }
        // load type 3 appends to the current list, any other type replaces it
        if (load != 3) {
            mDataList.clear();
            // Only the index list is emptied; items added afterwards keep whatever checked flag
            // they already carry.
            clearSelection();
        }
        // dataList must not be null, because addAll throws on null. Selected positions are cleared
        // when the list is replaced.
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedPositions == null ? 0 : selectedPositions.size();
    }


    /**
     * Takes the holder from the tag of a recycled row, then rewrites every view and attaches all
     * click listeners again. The listeners capture this position and item, so without re-attaching
     * them a recycled row would act on the item it showed before.
     */
    @Override
    public View getItemView(View convertView, final int position) {
        CcommondityVO commondityVO = (CcommondityVO) getItem(position);
        CommodityViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.fragment_shop_commodity_item, null);
            holder = new CommodityViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommodityViewHolder) convertView.getTag();
        }
        if (TextUtils.isEmpty(commodityName)) {
            holder.mCommodityNameTextView.setText(commondityVO.getName());
        } else {
            SpannableStringBuilder commondityNameSsb = SpannableStringBuilderUtils.createColorSpannable(commondityVO.getName(), commodityName, activity.getResources().getColor(R.color.font_blue));
            holder.mCommodityNameTextView.setText(commondityNameSsb);
        }
        String commondityPrice;
        // A range is shown when the low and high prices differ: low 10 and high 20 go through the
        // range string, while low and high both 15 give "¥15". In both cases the "¥" sign is then
        // resized by createSizeSpannable.
        if (!BigDecimalUtils.isEqual(commondityVO.getLowSellPrice(), commondityVO.getHighSellPrice())) {
            commondityPrice = activity.getResources().getString(R.string.text_commondity_price, commondityVO.getLowSellPrice(), commondityVO.getHighSellPrice());
        } else {
            commondityPrice = "¥" + commondityVO.getLowSellPrice();
        }

        SpannableStringBuilder commondityPriceSsb = SpannableStringBuilderUtils.createSizeSpannable(commondityPrice, "¥", activity.getResources().getDimensionPixelSize(R.dimen.font_size_level_two));
        holder.mCommodityPriceTextView.setText(commondityPriceSsb);
        holder.mCommoditySalecountTextView.setText(activity.getResources().getString(R.string.text_sales_amount_value, commondityVO.getSellAmount()));
        holder.mCommodityInventoryTextView.setText(activity.getResources().getString(R.string.text_stock_value, commondityVO.getSumInventory()));
        holder.mCommodityLogoImageView.setmMaskText(commondityVO.getSoldOutStatusStr());
        // The check box follows the item's flag, not selectedPositions, which is why
        // setItemChecked updates both together.
        holder.mCheckBox.setChecked(commondityVO.isChecked());

        ImageLoaderProxy.withContext(activity).load(commondityVO.getDefaultImg()).placeholder(R.drawable.defualt_logo).into(holder.mCommodityLogoImageView);
        holder.mOffShelfTextView.setVisibility(!commondityVO.isPutAway() ? View.VISIBLE : View.GONE); //已下架显示遮罩层
        holder.mShareLl.setVisibility(commondityVO.isPutAway() ? View.VISIBLE : View.GONE);//上架才显示分享按钮
        holder.mOnOffSelfImageView.setImageResource(!commondityVO.isPutAway() ? R.drawable.icon_on_shelf : R.drawable.icon_off_shelf);          //图片不同
        holder.mOnOffSelfTextView.setText(!commondityVO.isPutAway() ? R.string.text_on_shelf : R.string.text_off_shelf);
        // The tag stores the shelf action for this row: 1 when the item is off the shelf, 0 when
        // it is on. The shelf listener reads it back as the action code it reports.
        holder.mShareLl.setTag(!commondityVO.isPutAway() ? 1 : 0);
        setInstructionClickListener(holder, convertView);
        setShareListener(holder, commondityVO);
        setStockPriceListener(holder, commondityVO, position);
        setOnOffShelfListener(holder, commondityVO, position);
        setCheckBoxListener(holder, position);

        return convertView;
    }

    /**
     * The row view is cast to CommodityItemLayout on click, so the item layout's root must be of
     * that class or the cast throws.
     */
    private void setInstructionClickListener(CommodityViewHolder holder, final View convertView) {
        holder.mInstrucitonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommodityItemLayout clItem = (CommodityItemLayout) convertView;
                slideListView.menuSlide(clItem);
            }
        });
    }

    private void setCheckBoxListener(CommodityViewHolder holder, final int position) {
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                setItemChecked(position, cb.isChecked());
                notifyDataSetChanged();
                // The size test passes unless more indices are selected than there are rows. The
                // callback gets true only when the counts are equal: 5 of 5 selected gives true, 4
                // of 5 gives false.
                if (selectedPositions != null && commodityItemCallBack != null
                        && (selectedPositions.size() == getCount()
                        || selectedPositions.size() < getCount()))
                    commodityItemCallBack.onSelectionChanged(selectedPositions.size() == getCount());
            }
        });
    }

    /**
     * Goes through setItemChecked for every row so that flags and indices stay in step, then
     * redraws once after the loop.
     */
    public void selectAll(boolean isChecked) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            setItemChecked(i, isChecked);
        }
        notifyDataSetChanged();
    }

    private void setItemChecked(int i, boolean isChecked) {
        CcommondityVO commondityVO = (CcommondityVO) getItem(i);
        commondityVO.setIsChecked(isChecked);
        if (isChecked) {
            if (!selectedPositions.contains(i)) {
                selectedPositions.add(i);
            }
        } else {
            if (selectedPositions.contains(i)) {
                // Integer.valueOf returns an Integer object, so List.remove(Object) removes the
                // value i rather than the element at index i. For a selection of [1, 4],
                // unchecking row 1 leaves [4], whereas remove(int) would have dropped the 4.
                selectedPositions.remove(Integer.valueOf(i + ""));
            }
        }
    }

    /**
     * The share dialog reports a choice index. 0 shares the goods to the timeline and 1 to a chat.
     * 2 opens a QR dialog for the item, and 3 copies its detail page. Any other value does
     * nothing.
     */
    private void setShareListener(CommodityViewHolder holder, final CcommondityVO ccommondityVO) {

        holder.mShareLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDialog<ShareDialog.OnItemClickCall, Boolean> shareDialog = new ShareDialog();
                shareDialog.show(activity, new ShareDialog.OnItemClickCall() {
                    @Override
                    public void onItemSelected(int position) {
                        switch (position) {
                            case 0:
                                WeChatShareUtils.shareGoodsToTimeline(ccommondityVO);
                                break;
                            case 1:
                                WeChatShareUtils.shareGoodsToSession(ccommondityVO);
                                break;
                            case 2:
                                IDialog<QrDialog.OnItemClickCall, CcommondityVO> qrDialog = new QrDialog();
                                qrDialog.showWithParam(activity, new QrDialog.OnItemClickCall() {
                                    @Override
                                    public void onSaveToAlbum(Bitmap bitmap) {
                                        // The file name is the current time in milliseconds plus
                                        // ".png", so each save gets a new name unless two saves
                                        // happen in the same millisecond.
                                        QrCodeGenerateUtils.saveBitmap(bitmap, System.currentTimeMillis() + ".png");
                                        activity.showCustomToast(activity.getString(R.string.text_save_qr_code_success));
                                    }

                                    @Override
                                    public void onShareToFriends(Bitmap bitmap) {
                                        WeChatShareUtils.shareImageToSession(bitmap);
                                    }

                                    @Override
                                    public void onShareToWechat(Bitmap bitmap) {
                                        WeChatShareUtils.shareImageToTimeline(bitmap);
                                    }
                                }, ccommondityVO);
                                break;
                            case 3:
                                Util.copy(activity, ccommondityVO.getGoodsDetailPage());
                                activity.showCustomToast(activity.getString(R.string.text_copy_success));
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Records the row before leaving, so that applyStockPriceUpdate knows which item the returned
     * result refers to. Request code 0 is the code the activity receives with that result.
     */
    private void setStockPriceListener(CommodityViewHolder holder, final CcommondityVO commondityVO, final int position) {
        holder.mStockPriceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                slideListView.menuSlide();
                Intent intent = new Intent(activity, UpdateStockPriceActivity.class);
                intent.putExtra("goodsId", commondityVO.getId());
                intent.putExtra("status", status);
                activity.startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * The shelf action applies to this one item. The whole selection, flags included, is cleared
     * and replaced by this row. The callback then gets the action code from the share container's
     * tag, together with the item id.
     */
    private void setOnOffShelfListener(final CommodityViewHolder holder, final CcommondityVO ccommondityVO, final int position) {
        holder.mOnOffShelfLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPositions != null) {
                    selectAll(false);
                    selectSingle(position);
                }
                slideListView.menuSlide();
                if (commodityItemCallBack != null)
                    commodityItemCallBack.onItemAction((int) holder.mShareLl.getTag(), ccommondityVO.getId());
            }
        });

    }


    /**
     * Deletes the selected rows or changes their shelf state, then clears the selection. The
     * indices are sorted and walked from highest to lowest so that a removal never shifts rows
     * still to be visited. For a selection of [3, 1], the sort gives [1, 3]; row 3 is removed
     * first, and index 1 still points at the intended item. Indices past the end are skipped.
     */
    public void applyBatchChanges(boolean isDelete, boolean isOnShelf) {
        if (selectedPositions == null || selectedPositions.size() == 0) {
            return;
        }
        Collections.sort(selectedPositions);
        int size = selectedPositions.size();
        for (int i = size - 1; i >= 0; i--) {
            int position = (int) selectedPositions.get(i);
            if (isDelete) {
                if (mDataList.size() > position) {
                    mDataList.remove(position);
                }
            } else {
                // A shelf change also clears each item's checked flag, because clearSelection
                // below empties only the index list.
                if (ListUtils.isValidIndex(mDataList, position)) {
                    CcommondityVO commondityVO = mDataList.get(position);
                    if (commondityVO != null) {
                        commondityVO.setIsPutAway(isOnShelf);
                        commondityVO.setIsChecked(false);
                    }
                }
            }
        }

        notifyDataSetChanged();
        clearSelection();
    }

    public void clearSelection() {
        if (selectedPositions != null)
            selectedPositions.clear();
    }

    /**
     * Keeps the selected indices valid after one row is removed. The removed index is dropped and
     * every larger index moves down by one, so [2, 5] after removing row 2 becomes [4].
     */
    private void shiftSelectionAfterRemoval(int removed) {
        if (selectedPositions == null) {
            return;
        }
        selectedPositions.remove(Integer.valueOf(removed));
        for (int i = 0; i < selectedPositions.size(); i++) {
            int p = (Integer) selectedPositions.get(i);
            if (p > removed) {
                selectedPositions.set(i, p - 1);
            }
        }
    }

    /**
     * Applies the stock-price screen's result to the row at selectedPosition. It either removes
     * that row and shifts the selection, or copies any totalStore, minPrice and maxPrice values
     * present in the map onto the item. Those values must be a Long and two BigDecimals, or the
     * casts throw; a missing key leaves that field unchanged. selectedPosition must still be a
     * valid index, or remove and get throw.
     */
    public void applyStockPriceUpdate(HashMap<String, Object> map, boolean isDeleteItem) {
        if (isDeleteItem) {
            mDataList.remove(selectedPosition);
            shiftSelectionAfterRemoval(selectedPosition);
            notifyDataSetChanged();
        } else {
            CcommondityVO commondityVO = mDataList.get(selectedPosition);
            if (commondityVO != null) {
                if(map.get("totalStore")!=null)
                    commondityVO.setSumInventory((Long) map.get("totalStore"));
                if(map.get("minPrice")!=null)
                    commondityVO.setLowSellPrice((BigDecimal) map.get("minPrice"));
                if(map.get("maxPrice")!=null)
                    commondityVO.setHighSellPrice((BigDecimal) map.get("maxPrice"));
                notifyDataSetChanged();
            }
        }
    }

    /**
     * onItemAction receives the row tag's action code (1 for an off-shelf item, 0 for an on-shelf
     * one) and the item id. onSelectionChanged receives whether every row is now selected.
     */
    public interface CommondityItemCallBack {
        void onItemAction(int action, Long id);

        void onSelectionChanged(boolean isChecked);
    }


    /**
     * Holds one row's views. ButterKnife fills them in the constructor through the matching
     * binding class, which assigns the same field names.
     */
    static class CommodityViewHolder {

        @BindView(com.hs.wellatra.R.id.tv_charge_store)
        HMaskImageView mCommodityLogoImageView;
        @BindView(com.hs.wellatra.R.id.tv_remarks)
        TextView mCommodityNameTextView;
        @BindView(com.hs.wellatra.R.id.edittext_password)
        TextView mCommodityPriceTextView;
        @BindView(com.hs.wellatra.R.id.textview_verification)
        TextView mCommodityInventoryTextView;
        @BindView(com.hs.wellatra.R.id.linearlayout_verification_technological)
        TextView mCommoditySalecountTextView;
        @BindView(com.hs.wellatra.R.id.listview_pay_person)
        InstructionsView mInstrucitonView;
        @BindView(com.hs.wellatra.R.id.celllayout_reservation_date)
        LinearLayout mShareLl;
        @BindView(com.hs.wellatra.R.id.celllayout_verification_date)
        LinearLayout mStockPriceLl;
        @BindView(com.hs.wellatra.R.id.celllayout_applicable_store)
        LinearLayout mOnOffShelfLl;
        @BindView(com.hs.wellatra.R.id.ll_appointment_field)
        ImageView mOnOffSelfImageView;
        @BindView(com.hs.wellatra.R.id.tv_chartRevenue)
        TextView mOnOffSelfTextView;
        @BindView(com.hs.wellatra.R.id.tv_consumption_gift)
        CheckBox mCheckBox;
        @BindView(com.hs.wellatra.R.id.textview_close_order)
        TextView mOffShelfTextView;

        public CommodityViewHolder(View view) {
            ButterKnife.bind(CommodityViewHolder.this, view);
        }
    }
}
