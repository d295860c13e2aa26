/*
 * Shows SubAccountInfoVO entries as rows of CellLayout lines for the date, the type, a total
 * amount and several per-party amounts. Each bind picks text colours from isPay and then takes one
 * of two modes. Distribution entries show the agent, employee and vk amounts. Other entries
 * relabel the supplier and sales lines, put the spokesman amount on the sales line and hide the
 * distribution and minivan lines. Any amount that normalizes to zero hides its line, and the last
 * step sets the line padding of one visible line to zero.
 */
package com.wellatra.shopbusiness.adapter;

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
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.vo.SubAccountInfoVO;

import java.math.BigDecimal;
import java.util.List;

public class SubAccountInfoAdapter extends AbsListAdapter<SubAccountInfoVO> {

    public SubAccountInfoAdapter(Context context, List<SubAccountInfoVO> datas) {
        super(context, datas);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new SubAccountInfoViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_sub_account_info_item, parent, false));
    }

    class SubAccountInfoViewHolder extends BaseViewHolder {
        CellLayout dateLayout;
        CellLayout typeLayout;
        CellLayout moneyLayout;
        CellLayout supplierMoneyLayout;
        CellLayout distributionMoneyLayout;
        CellLayout salesMoneyLayout;
        CellLayout minivanMoneyLayout;

        public SubAccountInfoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            dateLayout = itemView.findViewById(R.id.celllayout_subaccount_date);
            typeLayout = itemView.findViewById(R.id.celllayout_subaccount_type);
            moneyLayout = itemView.findViewById(R.id.celllayout_subaccount_money);
            supplierMoneyLayout = itemView.findViewById(R.id.celllayout_supplier_money);
            distributionMoneyLayout = itemView.findViewById(R.id.celllayout_distribution_money);
            salesMoneyLayout = itemView.findViewById(R.id.celllayout_sales_money);
            minivanMoneyLayout = itemView.findViewById(R.id.celllayout_minivan_money);
        }

        /**
         * Applies the same two colours to all seven lines, so every line of a row shares one
         * palette.
         */
        public void setLeftCenterTextColors(int color1, int color2) {
            dateLayout.setLeftCenterTextColor(color1, color2);
            typeLayout.setLeftCenterTextColor(color1, color2);
            moneyLayout.setLeftCenterTextColor(color1, color2);
            supplierMoneyLayout.setLeftCenterTextColor(color1, color2);
            distributionMoneyLayout.setLeftCenterTextColor(color1, color2);
            salesMoneyLayout.setLeftCenterTextColor(color1, color2);
            minivanMoneyLayout.setLeftCenterTextColor(color1, color2);
        }

        @Override
        protected void bind(int position) {
            // An out-of-range position leaves the row exactly as it was.
            if (!ListUtils.isValidIndex(dataList, position)) {
                return;
            }
            SubAccountInfoVO accountBillVO = dataList.get(position);
            // A null entry leaves every view showing what it showed before.
            if (accountBillVO != null) {
                // Paid entries use color_1a1a1a and color_66. Other entries use color_66 and
                // color_999999.
                setLeftCenterTextColors(
                    accountBillVO.isPay() ? context.getResources().getColor(R.color.color_1a1a1a) :
                        context.getResources().getColor(R.color.color_66),
                    accountBillVO.isPay() ? context.getResources().getColor(R.color.color_66) :
                        context.getResources().getColor(R.color.color_999999));
                typeLayout.setLeftText(accountBillVO.getType());
                dateLayout.setCenterText(DateUtils.normalizeDateTime(accountBillVO.getFxDateTime()));
                setMoneyText(moneyLayout, accountBillVO.getAmount());
                setMoneyText(supplierMoneyLayout, accountBillVO.getsDeliverAmount());
                // In distribution mode each of the three extra amounts gets its own line, which is
                // hidden when the amount is zero. As a result, the last visible line can be any of
                // the five amount lines.
                if (accountBillVO.isDistribution()) {
                    setMoneyText(distributionMoneyLayout, accountBillVO.getAgentAmount());
                    setMoneyText(salesMoneyLayout, accountBillVO.getEmployeeAmount());
                    setMoneyText(minivanMoneyLayout, accountBillVO.getVkAmount());
                    clearLastLinePaddingLeft();
                } else {
                    // Supplier mode changes the labels of the supplier and sales lines and reuses
                    // the sales line for the spokesman amount. It hides the two lines that carry
                    // no value in this mode.
                    supplierMoneyLayout.setLeftText(context.getString(R.string.text_supplier_income_money));
                    salesMoneyLayout.setLeftText(context.getString(R.string.text_spokesman_money));
                    setMoneyText(salesMoneyLayout, accountBillVO.getSpokesmanAmount());
                    distributionMoneyLayout.setVisibility(View.GONE);
                    minivanMoneyLayout.setVisibility(View.GONE);
                    clearSupplierModeLinePaddingLeft();
                }
            }
        }

        /**
         * 设置文字
         */
        private void setMoneyText(CellLayout cellLayout, BigDecimal bigDecimal) {
            // Normalizes first, so the zero test and the displayed text both use the normalized
            // value.
            bigDecimal = BigDecimalUtils.normalizeMoney(bigDecimal);
            // A zero amount hides its line. Any other amount makes the line visible again, which
            // matters when a recycled row had hidden it.
            if (BigDecimalUtils.isZero(bigDecimal)) {
                cellLayout.setVisibility(View.GONE);
                return;
            }
            cellLayout.setVisibility(View.VISIBLE);
            // The sign picks the format. 8.50 is shown with text_money, while -8.50 is negated to
            // 8.50 and shown with text_money_negative.
            boolean bigDecimalToZero = BigDecimalUtils.isGreaterThan(bigDecimal, BigDecimal.ZERO);

            cellLayout.setCenterText(
                context.getString(bigDecimalToZero ? R.string.text_money : R.string.text_money_negative,
                    bigDecimalToZero ? bigDecimal : bigDecimal.negate()));
        }

        /**
         * 清除CellLayout属性
         */
        private void clearLastLinePaddingLeft() {
            // Checks the lines in the order minivan, sales, distribution, supplier, money and sets
            // the line padding of the first visible one to zero. If none is visible, nothing
            // changes.
            if (minivanMoneyLayout.getVisibility() == View.VISIBLE) {
                minivanMoneyLayout.setLinePaddingLeft(0);
            } else if (salesMoneyLayout.getVisibility() == View.VISIBLE) {
                salesMoneyLayout.setLinePaddingLeft(0);
            } else if (distributionMoneyLayout.getVisibility() == View.VISIBLE) {
                distributionMoneyLayout.setLinePaddingLeft(0);
            } else if (supplierMoneyLayout.getVisibility() == View.VISIBLE) {
                supplierMoneyLayout.setLinePaddingLeft(0);
            } else if (moneyLayout.getVisibility() == View.VISIBLE) {
                moneyLayout.setLinePaddingLeft(0);
            }
        }

        /**
         * 清除供货商模式下CellLayout属性
         */
        private void clearSupplierModeLinePaddingLeft() {
            // Works like clearLastLinePaddingLeft, but only over the three amount lines that
            // supplier mode can show.
            if (salesMoneyLayout.getVisibility() == View.VISIBLE) {
                salesMoneyLayout.setLinePaddingLeft(0);
            } else if (supplierMoneyLayout.getVisibility() == View.VISIBLE) {
                supplierMoneyLayout.setLinePaddingLeft(0);
            } else if (moneyLayout.getVisibility() == View.VISIBLE) {
                moneyLayout.setLinePaddingLeft(0);
            }
        }
    }
}
