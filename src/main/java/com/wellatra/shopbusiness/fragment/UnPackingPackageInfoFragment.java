package com.wellatra.shopbusiness.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.fragment.base.AbsListFragment;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.vo.shop.CommodityVO;
import com.wellatra.base.vo.shop.GifPackageVO;
import com.wellatra.base.vo.shop.LogisticsUserInfoVO;
import com.wellatra.base.widget.shop.PackageListDividerItemDecoration;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.adapter.UnPackingPackageAdapter;
import com.wellatra.shopbusiness.vo.UnPackingCommondityVO;
import com.wellatra.shopbusiness.vo.UnPackingLogisticsVO;
import com.wellatra.shopbusiness.vo.UnPackingNumberStatusVO;
import com.wellatra.shopbusiness.vo.UnPackingOperationVO;
import com.wellatra.shopbusiness.vo.UnPackingVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows gift-package details taken from arguments rather than from a network request.
 * parseArguments reads the package list and the custom fields, and loadData passes the list to
 * setPackageData. setPackageData flattens it into a single row list for UnPackingPackageAdapter.
 * Load-more is turned off, and the list gets a background color and a divider that draws no line
 * after the last item.
 */
public class UnPackingPackageInfoFragment extends AbsListFragment {

	List<GifPackageVO> gifPackageList = null;
	/**
	 * Handed to every adapter created here. It stays null when the argument is missing.
	 */
	private List<LogisticsUserInfoVO> customFields;

	@Override
	protected Object parseJsonObject(JSONObject object) {
		return parseResponse(object);
	}

	@Override
	protected String getRequestUrl() {
		return "";
	}

	protected UnPackingVO parseResponse(JSONObject jsonObject){
		return null;
	}


	@Override
	protected AbsListAdapter createAdapter(Context context, List dataList) {
		return new UnPackingPackageAdapter(context, dataList, customFields);
	}


	@Override
	protected boolean isLoadMoreEnabled() {
		return false;
	}

	@Override
	protected void parseArguments(Bundle bundle) {
		// A missing or null entry leaves the field unchanged, so without a package list loadData
		// shows the empty state.
		Serializable serializable = bundle.getSerializable("gifPackageList");
		if (serializable != null) {
			gifPackageList = (List<GifPackageVO>) serializable;
		}
		Serializable serializable1 = bundle.getSerializable("customFields");
		if (serializable1 != null) {
			customFields = (List<LogisticsUserInfoVO>) serializable1;
		}
	}

	@Override
	protected void loadData() {
		setPackageData(gifPackageList);
	}

	public void setPackageData(List<GifPackageVO> gifPackageVOList) {
		// When ListUtils reports the list as empty, only the empty state is shown and the current
		// adapter is not replaced.
		if (ListUtils.isEmpty(gifPackageVOList)) {
			statusHelper.showEmpty();
		} else {
			List<UnPackingVO> unPackingList = new ArrayList<>();
			//物流信息
			GifPackageVO oneGifPackageVO = gifPackageVOList.get(0);
			// A single logistics row heads the list, built only from the first package's consignee
			// name, phone and address.
			UnPackingLogisticsVO unPackingLogisticsVO = new UnPackingLogisticsVO(oneGifPackageVO.getConsigneeName(), oneGifPackageVO.getConsigneeTel(), oneGifPackageVO.getConsigneeAddress());
			unPackingList.add(unPackingLogisticsVO);
			//处理拆包数据  展示多个包裹
			int size = gifPackageVOList.size();
			for (int i = 0; i < size; i++) {
				GifPackageVO gifPackageVO = gifPackageVOList.get(i);
				// Packages that are null or have no commodities add no rows. Every other package
				// adds a package-number row, one row per commodity, a status row and an operation
				// row. Example: packages with 2 and 1 commodities give 1 + (1+2+1+1) + (1+1+1+1) =
				// 10 rows.
				if (gifPackageVO != null && !ListUtils.isEmpty(gifPackageVO.getCommodityVOList())) {
					List<CommodityVO> commondityVOList = gifPackageVO.getCommodityVOList();//商品信息
					//包裹号
					UnPackingNumberStatusVO unPackingNumberVO = new UnPackingNumberStatusVO(activity.getResString(R.string.text_package_number), gifPackageVO.getPackNo());
					unPackingList.add(unPackingNumberVO);
					//处理商品列表信息
					int csize = commondityVOList.size();
					for (int n = 0; n < csize; n++) {
						UnPackingCommondityVO unPackingCommondityVO = new UnPackingCommondityVO(commondityVOList.get(n));
						unPackingList.add(unPackingCommondityVO);
					}
					//状态
					UnPackingNumberStatusVO unPackingStatusVO = new UnPackingNumberStatusVO(activity.getResString(R.string.text_status), gifPackageVO.getStatusDescription(), 3);
					unPackingList.add(unPackingStatusVO);
					//操作按钮
					UnPackingOperationVO unPackingOperationVO = new UnPackingOperationVO(gifPackageVO);
					unPackingList.add(unPackingOperationVO);

				}
			}
			// A new adapter is set on each call, replacing the rows shown before.
			recyclerView.setAdapter(createAdapter(activity, unPackingList));
			statusHelper.showContent();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		recyclerView.setBackgroundColor(activity.getResources().getColor(R.color.color_f7));
	}

	@Override
	protected RecyclerView.ItemDecoration createItemDecoration() {
		// Divider spacing comes from the page_padding_level_two dimension, and no line is drawn
		// after the last item.
		PackageListDividerItemDecoration packageDividerItemDecoration = new PackageListDividerItemDecoration(activity.getResources().getDimensionPixelSize(R.dimen.page_padding_level_two));
		packageDividerItemDecoration.setDrawLastLine(false);
		return packageDividerItemDecoration;
	}

}
