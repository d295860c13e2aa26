/*
 * Lets the user pick a store, narrowing the store list by region and keyword, and hands the chosen
 * store back to the host activity as its result. The region picker is built from the Province.json
 * asset: entries are split by areaLevel into provinces, cities and districts, and shown on three
 * ProVinceFragment pages inside a ScrollViewTab-driven pager. Tapping a province fills the city
 * page with cities whose parentCode matches the province's areaCode, and tapping a city fills the
 * district page the same way. A district tap, a search or closing the picker pushes provinceName,
 * cityName, districtName, keyword and listUrl into a child ProvinceListFragment, which reloads the
 * stores. sourcePage is set in onAttach before onCreateView reads it, and it decides both the
 * endpoint and the shape of the result returned on a store tap.
 */
package com.wellatra.customertoshop.fragment.custoshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.fragment.base.BaseFragment;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.widget.CustomViewPager;
import com.wellatra.base.widget.ScrollViewTab;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.activity.custoshop.ChooseCrasherDeskActivity;
import com.wellatra.customertoshop.vo.ChooseCrasherDeskVO;
import com.wellatra.customertoshop.vo.custoshop.ProvinceVO;
import com.wellatra.customertoshop.vo.custoshop.VerificationProductVO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择门店/收银台页面
 */
public class ChooseMenStoreFragment extends BaseFragment {
    /**
     * Inflated layout, saved so initEmptyView can look up the empty-state views inside it.
     */
    private View rootView;

    private TextView searchView;
    private ScrollViewTab scrollTab;
    private CustomViewPager regionViewPager;
    private String[] regionHints;

    /**
     * Full region lists by level, filled once by parseProvinceJson. The pages show filtered copies
     * held in each ProVinceFragment's own provinces list.
     */
    public ArrayList<ProvinceVO> provinces;
    public ArrayList<ProvinceVO> cities;
    public ArrayList<ProvinceVO> districts;

    private Fragment[] pageFragments;
    private ProVinceFragment provinceFragment, cityFragment, districtFragment;


    /**
     * Current filter. refreshStoreList copies these into provinceListFragment. An empty string
     * means no filter at that level, as set by the first province row.
     */
    public String provinceName;
    public String cityName;
    public String districtName;
    public String keyword;
    public VerificationProductVO verificationProduct;

    private LinearLayout listContainer;
    private LinearLayout fragmentContainer;
    private TextView regionText;
    private EditText searchEdit;

    private Drawable arrowUpDrawable, arrowDownDrawable;

    private ProvinceListFragment provinceListFragment;
    private ArrayList<ChooseCrasherDeskVO> storeList;
    private Intent resultIntent;
    private View emptyView;
    private ImageView emptyIcon;
    private TextView emptyContent;
    /**
     * Either "ChooseCrasherDeskActivity" (set in onAttach) or "not" (set in onCreateView for any
     * other host). It picks listUrl and the result format in the store click handler.
     */
    private String sourcePage;
    private String listUrl;
    private long sourceId;
    private String verifyFlag;
    /**
     * -1 when the launching intent has no storeId extra. onNaviLeftClick returns a default store
     * only in that case.
     */
    public long storeId;
    private RelativeLayout menuLayout;
    private static ChooseCrasherDeskVO crasherDeskVO = null;

    /**
     * Runs before onCreateView, so sourcePage is already known when the endpoint is chosen. Other
     * hosts leave it null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ChooseCrasherDeskActivity) {
            sourcePage = "ChooseCrasherDeskActivity";
        }

    }

    /**
     * The item is stored in the arguments under "ChooseCrasherDeskVO". The store click handler
     * later copies its id and name onto the tapped store.
     */
    public static ChooseMenStoreFragment newInstance(ChooseCrasherDeskVO item) {
        ChooseMenStoreFragment fragment = new ChooseMenStoreFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChooseCrasherDeskVO", item);
        // Also kept in a static field.
        crasherDeskVO = item;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launch data is read from the host activity's intent rather than from this fragment's
        // arguments.
        storeId = baseActivity.getIntent().getLongExtra("storeId", -1);
        verifyFlag=baseActivity.getIntent().getStringExtra("isVer");
        verificationProduct = (VerificationProductVO) baseActivity.getIntent().getSerializableExtra("mVerificationProductVO");
        View view = inflater.inflate(R.layout.activity_choose_men_store, container, false);
        arrowDownDrawable = getResources().getDrawable(R.drawable.icon_arrow_down);
        // setCompoundDrawables draws a drawable only within bounds already set, so both arrows get
        // bounds equal to their minimum size here.
        arrowDownDrawable.setBounds(0, 0, arrowDownDrawable.getMinimumWidth(), arrowDownDrawable.getMinimumHeight());
        arrowUpDrawable = getResources().getDrawable(R.drawable.icon_arrow_up);
        arrowUpDrawable.setBounds(0, 0, arrowUpDrawable.getMinimumWidth(), arrowUpDrawable.getMinimumHeight());
        if (sourcePage == null) {
            sourcePage = "";
        }
        // Hosts other than ChooseCrasherDeskActivity use the coupon store endpoint only when the
        // isVer extra equals "isVer". A missing extra or any other value selects the member-card
        // store list.
        if (sourcePage.equals("")) {
            sourcePage = "not";
            if(verifyFlag!=null){
                if (verifyFlag.equals("isVer")) {
                    listUrl = "kldCouponService/API/getStoreListInfo";
                }else {
                    listUrl = "kldMembercardService/API/getMemberStoreList";
                }
            }else {
                listUrl = "kldMembercardService/API/getMemberStoreList";
            }
        } else {
            // ChooseCrasherDeskActivity always lists stores from the coupon endpoint and reads the
            // id argument.
            listUrl = "kldCouponService/API/getStoreListInfo";
            sourceId = getArguments().getLong("id");

        }
        // Created empty here and filled at the end of this method by loadProvinceData.
        provinces = new ArrayList<>();
        cities = new ArrayList<>();
        districts = new ArrayList<>();
        listContainer = (LinearLayout) view.findViewById(R.id.ll_three_list);
        scrollTab = (ScrollViewTab) view.findViewById(R.id.scroll_view_tab);
        regionViewPager = (CustomViewPager) view.findViewById(R.id.viewpager_lists);
        menuLayout = (RelativeLayout) view.findViewById(R.id.mnue);
        regionHints = new String[]{"选择省", "选择市", "选择区"};
        regionText = (TextView) view.findViewById(R.id.tv_region);
        searchEdit = (EditText) view.findViewById(R.id.et_search);
        // Tapping the search box collapses the region picker so the keyboard and store list are
        // not covered. The store list is not refreshed until the search button is pressed.
        searchEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                scrollTab.setVisibility(View.GONE);
                regionViewPager.setVisibility(View.GONE);
            }
        });
        searchView = (TextView) view.findViewById(R.id.search);
        fragmentContainer = (LinearLayout) view.findViewById(R.id.fragment_container1);
        // Search takes a snapshot of the typed keyword, restores the collapsed layout and reloads
        // the stores with the current region names.
        searchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        regionViewPager.setVisibility(View.GONE);
                        scrollTab.setVisibility(View.GONE);
                        listContainer.setVisibility(View.VISIBLE);
                        keyword = searchEdit.getText().toString();
                        resetRegionView();
                        refreshStoreList();
                    }

                }
        );
        // Works as a toggle. When the picker is hidden, it is opened with the up arrow and the
        // store list container is hidden. Otherwise it is closed and the stores are reloaded with
        // whatever region has been chosen so far.
        regionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("!#########", scrollTab.getVisibility() + "");
                if (scrollTab.getVisibility() == View.GONE) {
                    regionText.setCompoundDrawables(null, null, arrowUpDrawable, null);
                    regionText.setCompoundDrawablePadding(DisplayUtils.dp2px(baseActivity, 11));
                    fragmentContainer.setVisibility(View.GONE);
                    scrollTab.setVisibility(View.VISIBLE);
                    regionViewPager.setVisibility(View.VISIBLE);
                    listContainer.setVisibility(View.VISIBLE);

                } else {
                    resetRegionView();
                    refreshStoreList();
                }
            }

        });
        resultIntent = new Intent();
        storeList = new ArrayList<>();
        // Must be assigned before initEmptyView, which looks its views up through rootView.
        rootView = view;
        initEmptyView();
        initTitleBar();
        resetRegionView();
        // The first load runs before any region is chosen, so the names and keyword are still null
        // and the child list starts unfiltered.
        refreshStoreList();
        // Region parsing happens synchronously here, after the title bar and store list are set
        // up.
        loadProvinceData();
        return view;
    }

    /**
     * Collapsed state: down arrow, store list shown, tab strip and region pager hidden.
     */
    private void resetRegionView() {
        regionText.setCompoundDrawables(null, null, arrowDownDrawable, null);
        fragmentContainer.setVisibility(View.VISIBLE);
        scrollTab.setVisibility(View.GONE);
        regionViewPager.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The first call creates the child list, passing the query as arguments, and places it in
     * fragment_container1. Later calls reuse it by setting its public fields and calling
     * resetAndReload, so the click listener below is attached only once.
     */
    private void refreshStoreList() {

        if (provinceListFragment != null) {
            provinceListFragment.province = provinceName;
            provinceListFragment.city = cityName;
            provinceListFragment.area = districtName;
            provinceListFragment.url = listUrl;
            provinceListFragment.queryName = keyword;
            provinceListFragment.resetAndReload();

        } else {
            provinceListFragment = ProvinceListFragment.newInstance(this);
            Bundle proVeriBundle = new Bundle();
            proVeriBundle.putBoolean("first", true);
            proVeriBundle.putString("province", provinceName);
            // The child reads the city under the key "sity", so this key must match there.
            proVeriBundle.putString("sity", cityName);
            proVeriBundle.putString("area", districtName);
            proVeriBundle.putString("url", listUrl);
            proVeriBundle.putLong("storeId",storeId);
            // On the first load the query comes straight from the search box. Later loads use
            // keyword, which is captured by the search and district handlers.
            proVeriBundle.putString("queryName", searchEdit.getText().toString());
            provinceListFragment.setArguments(proVeriBundle);
            FragmentManager fragmentManager = baseActivity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container1, provinceListFragment);
            // commitAllowingStateLoss lets the replace go through even if the activity's state has
            // already been saved, at the cost of losing it on restore.
            fragmentTransaction.commitAllowingStateLoss();
            provinceListFragment.setOnItemClickLister(new ProvinceListFragment.OnItemClickLister() {
                @Override
                public void onItemClick(ChooseCrasherDeskVO item, int position) {
                    // Plain callers receive three string extras under result code 10010, with
                    // storeid turned into a string by concatenation. ChooseCrasherDeskActivity
                    // instead receives the whole tapped item, serialized under RESULT_OK.
                    if (sourcePage.equals("not")) {
                        resultIntent.putExtra("storeName", item.storeName.toString());
                        resultIntent.putExtra("branchName", item.branchName.toString());
                        resultIntent.putExtra("storeid", item.storeId + "");

                        baseActivity.setResult(10010, resultIntent);
                        baseActivity.finish();
                    } else {
                        if (baseActivity != null) {
                            // The click handler copies id and name from the item in this
                            // fragment's arguments.
                            ChooseCrasherDeskVO argDeskVO = (ChooseCrasherDeskVO) getArguments().getSerializable("ChooseCrasherDeskVO");
                            item.id=argDeskVO.id;
                            item.name=argDeskVO.name;
                            baseActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("ChooseCrasherDeskVO", item));
                            baseActivity.finish();
                        }
                    }
                }
            });
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the empty view's space in the layout while it is hidden.
     */
    public void initEmptyView() {
        emptyView = rootView.findViewById(R.id.empty);
        emptyIcon = (ImageView) rootView.findViewById(R.id.ivEmptyIcon);
        emptyContent = (TextView) rootView.findViewById(R.id.tvContent);
        emptyView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onNaviLeftClick(View view) {
        // With no store passed in, backing out returns the first entry of storeList, the list now
        // shown, under result code 0. An empty list returns nothing extra.
        storeList = new ArrayList<>(provinceListFragment.getAdapter().getData());
        if (storeId == -1 && !ListUtils.isEmpty(storeList)) {
            resultIntent.putExtra("storeName", storeList.get(0).storeName);
            resultIntent.putExtra("branchName", storeList.get(0).branchName);
            resultIntent.putExtra("storeid", storeList.get(0).storeId + "");
            baseActivity.setResult(0, resultIntent);
        }
        super.onNaviLeftClick(view);
    }

    /**
     * Reads the bundled region table through the application context and builds the picker pages
     * from it.
     */
    public void loadProvinceData() {
        String responseJson = readAssetFile("Province.json", MCSApplication.getInstance());
        parseProvinceJson(responseJson);
    }

    protected void initTitleBar() {
        initNaviBar(baseActivity);
        naviBar.setTitle("选择门店");

        naviBar.hideRight();
        naviBar.setLeftIcon(R.drawable.icon_shop_back);
    }

    /**
     * If the text is not valid JSON, the catch leaves data empty, and the three pages are still
     * built with no entries.
     */
    public void parseProvinceJson(String responseTxt) {
        List<ProvinceVO> data = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(responseTxt);
            JSONArray itemArray = jsonObject.optJSONArray("Data");
            if (itemArray != null) {
                if (itemArray.length() > 0) {
                    for (int i = 0; i < itemArray.length(); i++) {
                        ProvinceVO provinceVO = ProvinceVO.buildBeanFromJson(itemArray.optJSONObject(i));
                        data.add(provinceVO);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress bar is hidden whether or not parsing succeeded.
        baseActivity.hideProgressBar();
        // Entries whose areaLevel is not 1, 2 or 3 are dropped. One pass sorts every entry into
        // its level list.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).areaLevel == 1) {
                provinces.add(data.get(i));
            }
            if (data.get(i).areaLevel == 2) {
                cities.add(data.get(i));
            }
            if (data.get(i).areaLevel == 3) {
                districts.add(data.get(i));
            }
        }
        provinceFragment = new ProVinceFragment();
        cityFragment = new ProVinceFragment();
        districtFragment = new ProVinceFragment();
        Bundle argspro = new Bundle();
        argspro.putString("AreaLevel", "1");
        // Row 0 on the province page is the whole-country choice. It shows 全国, clears all three
        // names and triggers the search button, which also captures the keyword and reloads the
        // stores.
        provinceFragment.setOnItemClickLister(new ProVinceFragment.OnItemClickLister() {
            @Override
            public void onItemClick2(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    regionText.setText("全国");
                    scrollTab.setVisibility(View.GONE);
                    regionViewPager.setVisibility(View.GONE);
                    provinceName = "";
                    cityName = "";
                    districtName = "";
                    searchView.performClick();
                } else {
                    // A real province clears the lower levels and rebuilds the city page from the
                    // full cities list. For example, if the tapped province has areaCode A, only
                    // cities with parentCode A are listed. The pager then moves to page 1.
                    provinceName = provinceFragment.provinces.get(position).name;
                    cityName = "";
                    districtName = "";
                    regionText.setText(provinceName);
                    cityFragment.provinces.clear();
                    for (int i = 0; i < cities.size(); i++) {
                        if (cities.get(i).parentCode.equals(provinceFragment.provinces.get(position).areaCode)) {
                            cityFragment.provinces.add(cities.get(i));
                        }
                    }
                    cityFragment.adapter.notifyDataSetChanged();
                    regionViewPager.setCurrentItem(1);
                }
            }
        });
        provinceFragment.setArguments(argspro);
        Bundle argsity = new Bundle();
        argsity.putString("AreaLevel", "2");
        // A city choice clears the district and rebuilds the district page by parentCode in the
        // same way. It moves to page 2 without reloading the stores, so the list stays on the
        // province filter until a district is picked or the picker is closed.
        cityFragment.setOnItemClickLister(new ProVinceFragment.OnItemClickLister() {
            @Override
            public void onItemClick2(AdapterView<?> parent, View view, int position, long id) {
                cityName = cityFragment.provinces.get(position).name;
                districtName = "";
                regionText.setText(cityName);
                districtFragment.provinces.clear();
                for (int i = 0; i < districts.size(); i++) {
                    if (districts.get(i).parentCode.equals(cityFragment.provinces.get(position).areaCode)) {
                        districtFragment.provinces.add(districts.get(i));
                    }
                }
                districtFragment.adapter.notifyDataSetChanged();
                regionViewPager.setCurrentItem(2);
            }
        });
        cityFragment.setArguments(argsity);
        Bundle argsarea = new Bundle();
        argsarea.putString("AreaLevel", "3");
        districtFragment.setArguments(argsity);
        // A district choice completes the region. It restores the collapsed layout, as
        // resetRegionView does, also shows menuLayout, captures the keyword and reloads the
        // stores.
        districtFragment.setOnItemClickLister(new ProVinceFragment.OnItemClickLister() {
            @Override
            public void onItemClick2(AdapterView<?> parent, View view, int position, long id) {
                districtName = districtFragment.provinces.get(position).name;
                regionText.setText(districtName);
                regionViewPager.setVisibility(View.GONE);
                menuLayout.setVisibility(View.VISIBLE);
                scrollTab.setVisibility(View.GONE);
                regionText.setCompoundDrawables(null, null, arrowDownDrawable, null);
                fragmentContainer.setVisibility(View.VISIBLE);
                scrollTab.setVisibility(View.GONE);
                regionViewPager.setVisibility(View.GONE);
                listContainer.setVisibility(View.VISIBLE);
                keyword = searchEdit.getText().toString();
                refreshStoreList();
            }
        });
        districtFragment.setArguments(argsarea);

        // The page order here must match the order of regionHints, since the tabs are labelled by
        // index.
        pageFragments = new Fragment[]{provinceFragment, cityFragment, districtFragment};

        scrollTab.initScrollTab(baseActivity.getSupportFragmentManager(), regionHints, pageFragments);
        scrollTab.setViewPager(regionViewPager);
        // A limit of 3 keeps all three pages alive, so the city and district adapters can be
        // updated by the click handlers while those pages are off screen.
        regionViewPager.setOffscreenPageLimit(3);
    }

    /**
     * Lines are joined without separators, which is harmless for JSON. The stream is decoded with
     * the platform default charset. On an IOException, whatever was read so far is returned, and
     * the reader is always closed in finally.
     */
    public String readAssetFile(String fileName, Context context) {
        AssetManager assetManager;
        BufferedReader bf = null;
        String line;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }
}
