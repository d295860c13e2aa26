/*
 * Shows one settlement entry per row as a column of labelled cells: date, type, total, supplier
 * share and the other shares. Rows are dimmed when the entry is not marked as paid. Each amount
 * cell hides itself when its amount is zero and shows a negative value through a separate format
 * string. The entry's distribution flag picks which share cells appear and how the supplier and
 * sales cells are labelled. After the cells are bound, the last visible cell loses its line
 * padding. That step must come after the amounts are bound because it reads their visibility.
 */
package com.wellatra.multipleshop.ordermanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.adapter.base.BaseViewHolder;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.multipleshop.R;
import com.wellatra.shopbusiness.vo.SubAccountInfoVO;

import java.math.BigDecimal;
import java.util.List;

/**
 * Inflation and binding are split between the two methods below. The base class calls them with
 * the adapter's context and dataList.
 */
public class SubAccountInfoAdapter extends AbsListAdapter<SubAccountInfoVO> {
    public SubAccountInfoAdapter(Context context, List<SubAccountInfoVO> datas) {
        super(context, datas);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int i) {
        // Inflates against the parent without attaching, so the list can place the row and the
        // parent's layout params still apply.
        return new SubAccountInfoViewHolder(LayoutInflater.from(context).inflate(R.layout.ms_activity_sub_account_info_item, parent, false));
    }


    /**
     * Inner, not static, because binding reads the adapter's dataList and context.
     */
    class SubAccountInfoViewHolder extends BaseViewHolder {

        CellLayout dateCell;
        CellLayout typeCell;
        CellLayout moneyCell;
        CellLayout supplierMoneyCell;
        CellLayout distributionMoneyCell;
        CellLayout salesMoneyCell;
        CellLayout minivanMoneyCell;

        public SubAccountInfoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View view) {

            dateCell = (CellLayout) view.findViewById(R.id.celllayout_subaccount_date);
            typeCell = (CellLayout) view.findViewById(R.id.celllayout_subaccount_type);
            moneyCell = (CellLayout) view.findViewById(R.id.celllayout_subaccount_money);
            supplierMoneyCell = (CellLayout) view.findViewById(R.id.celllayout_supplier_money);
            distributionMoneyCell = (CellLayout) view.findViewById(R.id.celllayout_distribution_money);
            salesMoneyCell = (CellLayout) view.findViewById(R.id.celllayout_sales_money);
            minivanMoneyCell = (CellLayout) view.findViewById(R.id.celllayout_minivan_money);
        }

        /**
         * Gives every cell the same pair of colors, left and center text, so a whole row changes
         * tone at once.
         */
        public void applyTextColors(int primary, int secondary) {
            dateCell.setLeftCenterTextColor(primary, secondary);
            typeCell.setLeftCenterTextColor(primary, secondary);
            moneyCell.setLeftCenterTextColor(primary, secondary);
            supplierMoneyCell.setLeftCenterTextColor(primary, secondary);
            distributionMoneyCell.setLeftCenterTextColor(primary, secondary);
            salesMoneyCell.setLeftCenterTextColor(primary, secondary);
            minivanMoneyCell.setLeftCenterTextColor(primary, secondary);
        }

        @Override
        protected void bindData(int position) {

            // Out-of-range positions and null entries are skipped, leaving the row as it was last
            // bound.
            if (ListUtils.isValidIndex(SubAccountInfoAdapter.this.dataList, position)) {
                SubAccountInfoVO subAccountInfoVO = SubAccountInfoAdapter.this.dataList.get(position);
                if (subAccountInfoVO != null) {
                    Context context = SubAccountInfoAdapter.this.context;

                    // Paid entries use the darker pair (1a1a1a and 66); unpaid entries use the
                    // lighter pair (66 and 999999).
                    applyTextColors(subAccountInfoVO.isPay() ? context.getResources().getColor(R.color.color_1a1a1a) : context.getResources().getColor(R.color.color_66)
                            , subAccountInfoVO.isPay() ? context.getResources().getColor(R.color.color_66) : context.getResources().getColor(R.color.color_999999));
                    typeCell.setLeftText(subAccountInfoVO.getType());
                    dateCell.setCenterText(DateUtils.normalizeDateTime(subAccountInfoVO.getFxDateTime()));
                    bindAmount(moneyCell, subAccountInfoVO.getAmount());
                    bindAmount(supplierMoneyCell, subAccountInfoVO.getsDeliverAmount());

                    // Distribution entries show agent, employee and vk amounts in their three
                    // cells. Other entries relabel the supplier and sales cells and put the
                    // spokesman amount in the sales cell.
                    if (subAccountInfoVO.isDistribution()) {
                        bindAmount(distributionMoneyCell, subAccountInfoVO.getAgentAmount());
                        bindAmount(salesMoneyCell, subAccountInfoVO.getEmployeeAmount());
                        bindAmount(minivanMoneyCell, subAccountInfoVO.getVkAmount());
                        // Runs after every amount cell has had its visibility set, since it picks
                        // the cell from those visibilities.
                        resetLastLinePadding();
                    } else {
                        supplierMoneyCell.setLeftText(context.getString(R.string.text_supplier_income_money));
                        salesMoneyCell.setLeftText(context.getString(R.string.text_spokesman_money));
                        bindAmount(salesMoneyCell, subAccountInfoVO.getSpokesmanAmount());
                        // Only the distribution and minivan cells are hidden outright. The
                        // supplier and sales cells stay subject to the zero check in bindAmount.
                        distributionMoneyCell.setVisibility(View.GONE);
                        minivanMoneyCell.setVisibility(View.GONE);
                        resetLinePaddingNonDistribution();
                    }
                }
            }
        }

        /**
         * Normalizes the amount and hides the cell when it is zero. Otherwise it shows the cell
         * and fills its center text with a sign-specific format. For example, -12.5 takes the
         * negative string and is passed as its absolute value, 12.5.
         */
        private void bindAmount(CellLayout cellLayout, BigDecimal money) {
            BigDecimal adjustMoney = BigDecimalUtils.normalizeMoney(money);
            if (BigDecimalUtils.isZero(adjustMoney)) {
                cellLayout.setVisibility(View.GONE);
            } else {
                cellLayout.setVisibility(View.VISIBLE);
                // Non-zero values that are not above zero are negative, so the negative branch
                // also gets a positive number to format.
                boolean positive = BigDecimalUtils.isGreaterThan(adjustMoney, BigDecimal.ZERO);
                cellLayout.setCenterText(SubAccountInfoAdapter.this.context.getString(positive ? R.string.text_money : R.string.text_money_negative, positive ? adjustMoney : (adjustMoney.negate())));
            }
        }

        /**
         * Searches from the bottom cell upward and clears the left line padding only on the first
         * visible one. If all five are hidden, nothing changes.
         */
        private void resetLastLinePadding() {
            if (minivanMoneyCell.getVisibility() == View.VISIBLE) {
                minivanMoneyCell.setLinePaddingLeft(0);
            } else if (salesMoneyCell.getVisibility() == View.VISIBLE) {
                salesMoneyCell.setLinePaddingLeft(0);
            } else if (distributionMoneyCell.getVisibility() == View.VISIBLE) {
                distributionMoneyCell.setLinePaddingLeft(0);
            } else if (supplierMoneyCell.getVisibility() == View.VISIBLE) {
                supplierMoneyCell.setLinePaddingLeft(0);
            } else if (moneyCell.getVisibility() == View.VISIBLE) {
                moneyCell.setLinePaddingLeft(0);
            }
        }

        /**
         * Checks only the cells that can appear for non-distribution entries, from the lowest
         * upward.
         */
        private void resetLinePaddingNonDistribution() {
            if (salesMoneyCell.getVisibility() == View.VISIBLE) {
                salesMoneyCell.setLinePaddingLeft(0);
            } else if (supplierMoneyCell.getVisibility() == View.VISIBLE) {
                supplierMoneyCell.setLinePaddingLeft(0);
            } else if (moneyCell.getVisibility() == View.VISIBLE) {
                moneyCell.setLinePaddingLeft(0);
            }
        }
    }
}
