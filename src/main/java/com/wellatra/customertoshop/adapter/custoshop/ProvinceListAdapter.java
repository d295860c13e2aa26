/*
 * Backs a grouped list of stores in which province header rows and store rows share one data list,
 * and each item's own type decides which layout it gets. The base adapter asks getViewType for a
 * position and builds the matching holder in createItemViewHolder. That holder's bindView then
 * reads the same dataList entry again by position. Store rows show the name, with any branch in
 * parentheses, and highlight a search keyword when the fragment exposes a store search fragment.
 * On the cashier-desk activity they report member-card payment support; elsewhere a check icon
 * marks the selected store.
 */
package com.wellatra.customertoshop.adapter.custoshop;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.adapter.base.BaseViewHolder;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.activity.custoshop.ChooseCrasherDeskActivity;
import com.wellatra.customertoshop.fragment.custoshop.ProvinceListFragment;
import com.wellatra.customertoshop.vo.ChooseCrasherDeskVO;

import java.util.List;

public class ProvinceListAdapter extends AbsListAdapter<ChooseCrasherDeskVO> {
    /**
     * Read again on every bind, so the highlight follows the search fragment's current keyword
     * without the adapter being rebuilt.
     */
    private ProvinceListFragment fragment;
    /**
     * Id of the selected store, taken from the fragment arguments. A value of -1 marks the first
     * row as selected; any other value marks the rows whose storeId equals it. Bundle.getLong
     * yields 0 when the key is absent.
     */
    private long storeId;

    public ProvinceListAdapter(Context context, ProvinceListFragment fragment, List<ChooseCrasherDeskVO> list) {
        super(context, list);
        this.fragment = fragment;
        storeId = fragment.getArguments().getLong("storeId");
    }

    @Override
    protected int getViewType(int position) {
        if (ListUtils.isValidIndex(dataList, position)) {
            ChooseCrasherDeskVO itemVO = dataList.get(position);
            return itemVO != null ? itemVO.getItemType() : ChooseCrasherDeskVO.TYPE_TITLE;
        }
        return ChooseCrasherDeskVO.TYPE_TITLE;
    }

    // type 3 is a store row, every other type is a province header
    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return viewType == ChooseCrasherDeskVO.TYPE_CONTENT ? new VerificationRecordContentViewHolder(LayoutInflater.from(context).inflate(R.layout.store_item, parent, false)) :
                new VerificationRecordTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.province_item, parent, false));
    }

    /**
     * Holder for a store row: the views are looked up once in initViews and filled for each
     * position in bindView.
     */
    class VerificationRecordContentViewHolder extends BaseViewHolder {
        TextView storeNameView;
        TextView branchNameView;
        ImageView selectedIcon;

        public VerificationRecordContentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews(View itemView) {
            storeNameView = (TextView) itemView.findViewById(R.id.storeName);
            branchNameView = (TextView) itemView.findViewById(R.id.branchName);
            selectedIcon = (ImageView) itemView.findViewById(R.id.selected);
        }

        @Override
        protected void bindView(int position) {
            if (ListUtils.isValidIndex(dataList, position)) {
                ChooseCrasherDeskVO itemVO = dataList.get(position);
                if (itemVO != null) {
                    // Margins of 15dp left and right and 13dp top and bottom are converted to
                    // pixels for the screen density and applied on every bind. The cast assumes
                    // the name view sits in a RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)storeNameView.getLayoutParams();
                    layoutParams.setMargins(DisplayUtils.dp2px(context, 15), DisplayUtils.dp2px(context, 13),
                            DisplayUtils.dp2px(context, 15), DisplayUtils.dp2px(context, 13));
                    storeNameView.setLayoutParams(layoutParams);
                    // A branch name that is null, empty or the literal text "null" counts as
                    // absent. Otherwise store "A" with branch "B" shows as "A(B)".
                    if(itemVO.branchName == null || itemVO.branchName.equals("") || itemVO.branchName.equals("null")){
                        storeNameView.setText(itemVO.storeName);
                    }else{
                        storeNameView.setText(itemVO.storeName + "(" + itemVO.branchName + ")");
                    }

                    // When a store search fragment is present, the same label is passed with its
                    // keyword to highlightKeyword and the result is parsed as HTML. Either way,
                    // the text this branch sets is the text finally shown.
                    if(fragment != null && fragment.storeFragment != null){
                        if(itemVO.branchName == null || itemVO.branchName.equals("") || itemVO.branchName.equals("null")){
                            storeNameView.setText(Html.fromHtml(CommonUtils.highlightKeyword(itemVO.storeName, fragment.storeFragment.keyword)));
                            storeNameView.setText(Html.fromHtml(CommonUtils.highlightKeyword(itemVO.storeName, fragment.storeFragment.keyword)));
                        }else{
                            storeNameView.setText(Html.fromHtml(CommonUtils.highlightKeyword(itemVO.storeName + "(" + itemVO.branchName + ")", fragment.storeFragment.keyword)));
                        }
                    }else{
                        if(itemVO.branchName == null || itemVO.branchName.equals("") || itemVO.branchName.equals("null")){
                            storeNameView.setText(itemVO.storeName);
                        }else{
                            storeNameView.setText(itemVO.storeName + "(" + itemVO.branchName + ")");
                        }
                    }
                    // On the cashier-desk activity the second text line states whether the store
                    // supports member-card payments, based on isHaveMemCard, and the check icon is
                    // not touched.
                    if(context instanceof ChooseCrasherDeskActivity){
                        branchNameView.setVisibility(View.VISIBLE);
                        if(itemVO.isHaveMemCard){
                            branchNameView.setText("支持会员收款");
                        }else{
                            branchNameView.setText("不支持会员收款");
                        }
                    }else{
                        // With storeId -1 only position 0 is marked, whatever store it holds.
                        // INVISIBLE rather than GONE keeps the icon's space in the row.
                        if(storeId == -1){
                            if(position == 0){
                                selectedIcon.setVisibility(View.VISIBLE);
                            }else{
                                selectedIcon.setVisibility(View.INVISIBLE);
                            }
                        }else{
                            // Otherwise the icon shows on each row whose storeId equals the
                            // selected id; for example, a selected id of 42 marks only rows with
                            // storeId 42.
                            if(itemVO.storeId != storeId && itemVO.storeId != storeId){
                                selectedIcon.setVisibility(View.INVISIBLE);
                            }else{
                                selectedIcon.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // The tag carries the item's isPartLineFullScreen flag as a Boolean for any
                    // code that later reads this row's tag.
                    itemView.setTag(itemVO.isPartLineFullScreen());
                }
            }
        }
    }

    /**
     * Holder for a province header row; it shows only the item's province text and sets the same
     * tag as store rows.
     */
    class VerificationRecordTitleViewHolder extends BaseViewHolder {
        TextView cityNameView;

        public VerificationRecordTitleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews(View itemView) {
            cityNameView = (TextView) itemView.findViewById(R.id.iv_sity);
        }

        @Override
        protected void bindView(int position) {
            if (ListUtils.isValidIndex(dataList, position)) {
                ChooseCrasherDeskVO itemVO = dataList.get(position);
                if (itemVO != null) {
                    cityNameView.setText(itemVO.province);
                    itemView.setTag(itemVO.isPartLineFullScreen());
                }
            }
        }
    }

}
