/*
 * Shows a paged list of stores, 20 per page, filtered by the province, city, district and name
 * query taken from the arguments, and by the store ids of the owning ChooseMenStoreFragment's
 * verification product. The endpoint itself is the url argument. Nothing loads automatically;
 * resetAndReload or refresh start a load. Each load rebuilds the request body in
 * buildRequestParams, which also starts a location request; once the stored location is valid,
 * later bodies include its coordinates. Taps go to the listener set through setOnItemClickLister.
 */
package com.wellatra.customertoshop.fragment.custoshop;

import android.content.Context;
import android.os.Bundle;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.fragment.base.AbsListFragment;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.LocationVO;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.adapter.custoshop.ProvinceListAdapter;
import com.wellatra.customertoshop.common.LocationManager;
import com.wellatra.customertoshop.vo.ChooseCrasherDeskVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceListFragment extends AbsListFragment<ChooseCrasherDeskVO> {
    /**
     * Set to an empty LocationVO by readArguments and replaced by each location callback;
     * buildRequestParams sends coordinates only while it is valid.
     */
    private LocationVO location;
    private ProvinceListFragment.OnItemClickLister itemClickListener;
    public String url;
    public String province;
    public String city;
    public String area;
    public String queryName;

    public ChooseMenStoreFragment storeFragment;

    /**
     * Emptied by refresh and resetAndReload, so each reload starts with no names.
     */
    private List<String> pickedNames = new ArrayList();

    /**
     * Supplies the store fragment that buildRequestParams reads, so an instance made with the bare
     * constructor needs storeFragment set before it loads.
     */
    public static final ProvinceListFragment newInstance(ChooseMenStoreFragment chooseMenStoreFragment) {
        ProvinceListFragment provinceListFragment = new ProvinceListFragment();
        provinceListFragment.storeFragment = chooseMenStoreFragment;
        return provinceListFragment;
    }

    public ProvinceListFragment() {
    }

    @Override
    protected void onListItemClick(ChooseCrasherDeskVO bean, int position) {
        notifyItemClick(bean, position);
    }


    @Override
    protected ChooseCrasherDeskVO jsonToItem(JSONObject json) {
        return parseItem(json);
    }

    @Override
    protected String getApiPath() {
        return url;
    }

    @Override
    protected void readArguments(Bundle args) {
        // The values come from getArguments rather than args, the city from the key sity, and url
        // becomes the path returned by getApiPath.
        location = new LocationVO();
        province = getArguments().getString("province");
        city = getArguments().getString("sity");
        area = getArguments().getString("area");
        queryName = getArguments().getString("queryName");
        url = getArguments().getString("url");
        super.readArguments(args);
    }

    protected ChooseCrasherDeskVO parseItem(JSONObject json) {
        return ChooseCrasherDeskVO.buildBeanFromJson(json);
    }

    @Override
    protected AbsListAdapter createAdapter(Context context, List data) {
        return new ProvinceListAdapter(context, this, data);
    }


    @Override
    protected void buildRequestParams() {
        super.buildRequestParams();
        // Location arrives through a callback, so this request uses whatever location is already
        // stored; a fix that arrives later is used by the next request.
        requestLocation();
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);


        JSONObject jobj = new JSONObject();
        try {
            jobj.put("pageSize", 20);
            jobj.put("pageIndex", refreshView.getPageIndex());
            jobj.put("isEffective", true);
            // Each text filter is sent only when non-empty.
            if (!StringUtils.isEmpty(province)) {
                jobj.put("provinceName", province);
            }
            if (!StringUtils.isEmpty(city)) {
                jobj.put("cityName", city);
            }
            if (!StringUtils.isEmpty(area)) {
                jobj.put("districtName", area);
            }
            if (!StringUtils.isEmpty(queryName)) {
                jobj.put("queryName", queryName);
            }
            if (storeFragment.verificationProduct != null) {
                if (storeFragment.verificationProduct.getStoreIdList() != null && storeFragment
                        .verificationProduct.getStoreIdList().size() != 0) {
                    // The id list's toString text is parsed back as a JSON array; for example,
                    // numeric ids 12 and 15 give [12, 15]. If that text is not valid JSON, the
                    // exception skips the remaining steps and data is not put for this request.
                    String s = storeFragment.verificationProduct.getStoreIdList().toString();
                    JSONArray listId = new JSONArray(s);
                    jobj.put("storeIdList", listId);
                }
            }
            // A valid location adds orderby 1, mapType 0 and both coordinates.
            if (location.isValid()) {
                jobj.put("orderby", 1);
                jobj.put("mapType", 0);
                jobj.put("longitude", location.getLongitude());
                jobj.put("latitude", location.getLatitude());
            }
            params.put("data", jobj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setOnItemClickLister(ProvinceListFragment.OnItemClickLister onItemClickLister) {
        this.itemClickListener = onItemClickLister;
    }

    @Override
    public void refresh() {
        pickedNames.clear();
        super.refresh();
    }

    /**
     * Restarts at page 1 with state 1 and loads at once, which is needed because shouldAutoLoad
     * returns false.
     */
    public void resetAndReload() {
        if (refreshView != null) {
            refreshView.setPageIndex(1);
            refreshView.setState(1);
        }
        pickedNames.clear();
        refreshView.startLoading();
        loadData();
    }


    @Override
    protected boolean shouldAutoLoad() {
        // Automatic loading is off, so nothing loads until resetAndReload or refresh is called.
        return false;
    }

    @Override
    protected int getListPadding() {
        return activity.getResources().getDimensionPixelSize(R.dimen.page_padding_level_two);
    }

    protected void notifyItemClick(ChooseCrasherDeskVO item, int position) {
        // A listener must already be set through setOnItemClickLister.
        itemClickListener.onItemClick(item, position);
    }

    @Override
    protected void parseItems(JSONArray itemArray, List dataList) {
        // Each entry is read with optJSONObject and appended in array order through parseItem.
        for (int i = 0; i < itemArray.length(); i++) {
            JSONObject js = itemArray.optJSONObject(i);
            ChooseCrasherDeskVO item = parseItem(js);
            dataList.add(item);
        }
    }

    private void requestLocation() {
        final LocationManager locationManager = LocationManager.getInstance();
        locationManager.setLocationListener(new LocationManager.LocationListener() {
            @Override
            public void onLocationChanged(LocationVO bean) {
                location = bean;
                // Location stops after the first fix, so each buildRequestParams call asks for
                // exactly one new fix.
                locationManager.stopLocation();
            }
        });
        locationManager.startLocation();
    }


    public interface OnItemClickLister {
        void onItemClick(ChooseCrasherDeskVO item, int position);
    }
}
