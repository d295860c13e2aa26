/*
 * Shows a list of regions for picking a store location, built from the province list held by the
 * ChooseMenStoreFragment that belongs to the host activity. initViews reads the AreaLevel argument
 * and creates the list view and the province list. onResume uses both and rebuilds the adapter
 * each time, so initViews must run first. Taps are not handled here but passed on to the listener
 * set through setOnItemClickLister.
 */
package com.wellatra.customertoshop.fragment.custoshop;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellatra.base.fragment.base.BaseEmptyViewLazyLoadFragment;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.activity.custoshop.ChooseCrasherDeskActivity;
import com.wellatra.customertoshop.activity.custoshop.ChooseMenStoreActivity;
import com.wellatra.customertoshop.adapter.custoshop.ProVinceAdapter;
import com.wellatra.customertoshop.vo.custoshop.ProvinceVO;

import java.util.ArrayList;
import java.util.List;

public class ProVinceFragment extends BaseEmptyViewLazyLoadFragment {

	private ListView listView;
	private String areaLevel;
	public List<ProvinceVO> provinces;
	public ProVinceAdapter adapter;
	private ChooseMenStoreFragment storeFragment;

	private ProVinceFragment.OnItemClickLister itemClickListener;

	public ProVinceFragment() {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be one of these two activities; any host other than ChooseMenStoreActivity
		// is cast to ChooseCrasherDeskActivity.
		if (activity instanceof ChooseMenStoreActivity) {
			storeFragment = ((ChooseMenStoreActivity) activity).menStoreFragment;
		} else {
			storeFragment = ((ChooseCrasherDeskActivity) activity).menStoreFragment;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_province;
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// The AreaLevel argument must be present, since areaLevel is dereferenced here. At level
		// "1" the list is rebuilt on every resume: first a 全国 entry with areaLevel 1, then each
		// province from the store fragment, so position 0 is that entry. At other levels the list
		// is left as it is.
		if (areaLevel.equals("1")) {
			provinces.clear();
			ProvinceVO provinceVO = new ProvinceVO();
			provinceVO.name = "全国";
			provinceVO.areaLevel = 1;
			provinces.add(provinceVO);
			for (int i = 0; i < storeFragment.provinces.size(); i++) {
				provinces.add(storeFragment.provinces.get(i));
			}
		}
		// A fresh adapter is created over the current list and set on each resume.
		adapter = new ProVinceAdapter(hostActivity, provinces);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initViews() {
		super.initViews();
		areaLevel = getArguments().getString("AreaLevel");
		listView = (ListView) getView().findViewById(R.id.ListView);
		provinces = new ArrayList<>();
	}

	public void setOnItemClickLister(ProVinceFragment.OnItemClickLister onItemClickLister) {
		this.itemClickListener = onItemClickLister;
	}

	@Override
	protected void initListeners() {
		//省的监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener must be set before the first tap; it receives only the position and
				// views, not the ProvinceVO.
				itemClickListener.onItemClick2(parent, view, position, id);
			}
		});
	}

	public interface OnItemClickLister {
		void onItemClick2(AdapterView<?> parent, View view, int position, long id);
	}

}
