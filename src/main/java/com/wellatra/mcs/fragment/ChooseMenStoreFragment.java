/*
 * Lets the user pick a store and returns the pick to the hosting activity as a result, optionally
 * narrowed by a province, city and district picker and a search keyword. onCreateView reads the
 * launching intent, chooses the store-list endpoint and wires the search box and region toggle. It
 * then shows the result list, and only after that builds the region picker from a bundled JSON
 * asset. Picker and search handlers write the shared province, city, area, keyword and url fields.
 * refreshList pushes those fields into one ProvinceListFragment, creating it on the first call and
 * reloading it afterwards.
 */
package com.wellatra.mcs.fragment;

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

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.custoshop.ChooseCrasherDeskActivity;
import com.wellatra.mcs.fragment.base.BaseFragment;
import com.wellatra.mcs.fragment.custoshop.ProVinceFragment;
import com.wellatra.mcs.fragment.custoshop.ProvinceListFragment;
import com.wellatra.mcs.utils.ListUtils;
import com.wellatra.mcs.vo.ChooseCrasherDeskVO;
import com.wellatra.mcs.vo.ProvinceVO;
import com.wellatra.mcs.vo.custoshop.VerificationProductVO;
import com.wellatra.mcs.widget.CustomViewPager;
import com.wellatra.mcs.widget.ScrollViewTab;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseMenStoreFragment extends BaseFragment {

    private LinearLayout listContainer;
    private ScrollViewTab scrollTab;
    private CustomViewPager viewPager;
    private String[] titles;

    /**
     * Three instances of the same fragment class, told apart only by their "AreaLevel" argument;
     * the click handlers in parseProvinces refill the city and district lists.
     */
    private ProVinceFragment provinceFragment,cityFragment,areaFragment;

    private Fragment[] fragments;
    private RelativeLayout menuLayout;

    private EditText searchEdit;
    private TextView searchButton;
    private TextView regionText;
    private LinearLayout fragmentContainer;
    private ProvinceListFragment listFragment;
    private Drawable arrowUpDrawable;
    private Drawable arrowDownDrawable;

    /**
     * Current region filter: null until a region is picked, and "" after the nationwide row.
     * Choosing a higher level clears the lower ones.
     */
    public  String province;
    public String city;
    public String area;
    /**
     * Search text captured by the search button and by district picks. refreshList hands it to an
     * existing list, while the first list creation reads the edit box directly as queryName.
     */
    public String keyword;
    /**
     * Region entries from Province.json, split by areaLevel 1, 2 and 3. A child is matched to its
     * parent by comparing its parentCode with the parent's areaCode.
     */
    public ArrayList<ProvinceVO> provinceLevel1;
    public ArrayList<ProvinceVO> provinceLevel2;
    public ArrayList<ProvinceVO> provinceLevel3;

    /**
     * Static, so it holds the object from the most recent newInstance call, shared by all
     * instances; its id and name are copied onto the chosen store when returning to
     * ChooseCrasherDeskActivity.
     */
    private static ChooseCrasherDeskVO crasherDeskVO;

    /**
     * Either "ChooseCrasherDeskActivity", set in onAttach, or "not", set in onCreateView when the
     * host is some other activity; it selects the endpoint and the shape of the returned result.
     */
    private String sourceTag;

    private String url;
    private Intent resultIntent;
    private ArrayList<ChooseCrasherDeskVO> storeList;
    private long argId;
    /**
     * Store id from the launching intent, -1 when the extra is absent; onNaviLeftClick returns a
     * default store only in that case.
     */
    public long storeId;
    private String isVer;
    public VerificationProductVO verificationProduct;
    private View rootView,emptyView;
    private ImageView emptyIcon;
    private TextView emptyContent;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ChooseCrasherDeskActivity){
            sourceTag ="ChooseCrasherDeskActivity";
        }
    }

    /**
     * 创建 ChooseMenStoreFragment 的工厂方法
     */
    public static ChooseMenStoreFragment newInstance(ChooseCrasherDeskVO crasherDeskVO) {
        // The object goes both into the arguments bundle and into the static field, and the item
        // click handler reads it from the static field.
        ChooseMenStoreFragment fragment = new ChooseMenStoreFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChooseCrasherDeskVO",crasherDeskVO);
        ChooseMenStoreFragment.crasherDeskVO =crasherDeskVO;
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extras are read first because the isVer value decides the url below.
        storeId = activity.getIntent().getLongExtra("storeId",-1);
        isVer = activity.getIntent().getStringExtra("isVer");
        verificationProduct = (VerificationProductVO) activity.getIntent().getSerializableExtra("mVerificationProductVO");
        View view = inflater.inflate(R.layout.activity_choose_men_store, container, false);

        // setCompoundDrawables draws a drawable only within its bounds, so each arrow is sized to
        // its minimum width and height before it is swapped into regionText.
        arrowDownDrawable = getResources().getDrawable(R.drawable.icon_arrow_down);
        arrowDownDrawable.setBounds(0, 0, arrowDownDrawable.getMinimumWidth(), arrowDownDrawable.getMinimumHeight());
        arrowUpDrawable = getResources().getDrawable(R.drawable.icon_arrow_up);
        arrowUpDrawable.setBounds(0, 0, arrowUpDrawable.getMinimumWidth(), arrowUpDrawable.getMinimumHeight());

        // A null or empty tag means the host is not ChooseCrasherDeskActivity. The tag then
        // becomes "not": isVer equal to "isVer" selects the coupon store list, and anything else,
        // including a missing extra, selects the member store list. The ChooseCrasherDeskActivity
        // path always uses the coupon list and reads argId from the "id" argument, which getLong
        // gives as 0 when it is absent.
        if (sourceTag==null){
            sourceTag="";
        }
        if (sourceTag.equals("")){
            sourceTag="not";
            if (isVer!=null){
                if (isVer.equals("isVer")){
                    url ="kldCouponService/API/getStoreListInfo";
                }else{
                    url ="kldMembercardService/API/getMemberStoreList";
                }
            }else{
                url ="kldMembercardService/API/getMemberStoreList";
            }
        }else{
            url ="kldCouponService/API/getStoreListInfo";
            argId = getArguments().getLong("id");
        }

        // The level lists are recreated on every view creation, so parseProvinces, which only
        // appends, does not duplicate entries.
        provinceLevel1 = new ArrayList<>();
        provinceLevel2 = new ArrayList<>();
        provinceLevel3 = new ArrayList<>();
        listContainer = (LinearLayout)view.findViewById(R.id.ll_three_list);
        scrollTab = (ScrollViewTab)view.findViewById(R.id.scroll_view_tab);
        viewPager = (CustomViewPager)view.findViewById(R.id.viewpager_lists);
        menuLayout = (RelativeLayout)view.findViewById(R.id.mnue);
        titles = new String[]{"选择省","选择市","选择区"};
        regionText = (TextView)view.findViewById(R.id.tv_region);
        searchEdit = (EditText)view.findViewById(R.id.et_search);
        // Tapping the search box only hides the region picker; filters are unchanged and nothing
        // is reloaded.
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollTab.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
            }
        });
        searchButton = (TextView)view.findViewById(R.id.search);
        fragmentContainer = (LinearLayout)view.findViewById(R.id.fragment_container1);
        // Search hides the picker, captures the keyword and reloads the list with whatever region
        // filter is currently set.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setVisibility(View.GONE);
                scrollTab.setVisibility(View.GONE);
                listContainer.setVisibility(View.VISIBLE);
                keyword = searchEdit.getText().toString();
                collapseRegion();
                refreshList();
            }
        });

        // When the tab strip is hidden, the picker opens with an up arrow and the result container
        // is hidden. Otherwise the picker collapses and the list reloads, so closing the picker
        // applies any province or city chosen so far.
        regionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("!#########", "" + scrollTab.getVisibility());
                if (scrollTab.getVisibility() ==View.GONE) {
                    regionText.setCompoundDrawables(null, null, arrowUpDrawable, null);
                    regionText.setCompoundDrawablePadding(DisplayUtils.dipToPx(activity, 11));
                    fragmentContainer.setVisibility(View.GONE);
                    scrollTab.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    listContainer.setVisibility(View.VISIBLE);
                }else{
                    collapseRegion();
                    refreshList();
                }
            }
        });




        // Shared by the 10010 item path and onNaviLeftClick.
        resultIntent = new Intent(); //通过返回界面值数据
        storeList= new ArrayList<>();
        rootView = view;
        // rootView must be set before initEmptyView. refreshList runs before loadProvinceData, so
        // the first list is created while province, city and area are still null.
        initEmptyView();
        initTitleBar();
        collapseRegion();
        refreshList();
        loadProvinceData();


        return view;
    }

    /**
     * Sets the closed-picker state: down arrow, result container shown, tab strip and pager
     * hidden. It does not reload, so callers follow it with refreshList when the filter changed.
     */
    private void collapseRegion(){
        regionText.setCompoundDrawables(null, null, arrowDownDrawable, null);
        fragmentContainer.setVisibility(View.VISIBLE);
        scrollTab.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Only the first call creates and attaches the list fragment and registers the item listener;
     * each later call updates the fragment's public fields and calls reload on the same instance.
     */
    private void refreshList() {
        if (listFragment!=null){
            listFragment.province = province;
            listFragment.city = city;
            listFragment.area = area;
            listFragment.url = url;
            listFragment.keyword =keyword;
            listFragment.reload();
        }else{
            listFragment = ProvinceListFragment.newInstance(this);
            Bundle proVeriBundle = new Bundle();
            proVeriBundle.putBoolean("first",true);
            proVeriBundle.putString("province",province);
            proVeriBundle.putString("sity",city);
            proVeriBundle.putString("area",area);
            proVeriBundle.putString("url",url);
            proVeriBundle.putLong("storeId",storeId);
            proVeriBundle.putString("queryName",searchEdit.getText().toString());
            listFragment.setArguments(proVeriBundle);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container1, listFragment);
            // commitAllowingStateLoss lets the transaction proceed even after the activity has
            // saved its state, where commit would throw.
            fragmentTransaction.commitAllowingStateLoss();


            // For a "not" source, the chosen store goes back as strings under storeName,
            // branchName and storeid, with result code 10010. Otherwise the chosen object is
            // returned under RESULT_OK, with id and name copied from the static crasherDeskVO.
            listFragment.setOnItemClickLister(new ProvinceListFragment.OnItemClickLister() {
                @Override
                public void onItemClick(ChooseCrasherDeskVO chooseCrasherDeskVO, int position) {
                    if (sourceTag.equals("not")) {
                        resultIntent.putExtra("storeName",chooseCrasherDeskVO.storeName.toString());
                        resultIntent.putExtra("branchName",chooseCrasherDeskVO.branchName.toString());
                        resultIntent.putExtra("storeid",""+chooseCrasherDeskVO.storeId);
                        activity.setResult(10010,resultIntent);
                        activity.finish();
                    }else{
                        if (activity!=null){
                            chooseCrasherDeskVO.id = crasherDeskVO.id;
                            chooseCrasherDeskVO.name = crasherDeskVO.name;
                            activity.setResult(Activity.RESULT_OK,new Intent().putExtra("ChooseCrasherDeskVO",chooseCrasherDeskVO));
                            activity.finish();
                        }
                    }
                }
            });
        }
    }

    public void initEmptyView(){
        emptyView = rootView.findViewById(R.id.empty);
        emptyIcon = (ImageView)rootView. findViewById(R.id.ivEmptyIcon);
        emptyContent = (TextView) rootView.findViewById(R.id.tvContent);
        // INVISIBLE hides the empty view while keeping its layout space.
        emptyView.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onNaviLeftClick(View view) {
        // On back navigation, when no storeId was passed and storeList has entries, the first
        // store goes into the result with code 0 before the base class handles the click;
        // otherwise only the base behaviour runs.
        if (this.storeId==-1 && !ListUtils.isEmpty(storeList)){
            resultIntent.putExtra("storeName",storeList.get(0).storeName);
            resultIntent.putExtra("branchName",storeList.get(0).branchName);
            resultIntent.putExtra("storeid",""+storeList.get(0).storeId);
            activity.setResult(0,resultIntent);
        }
        super.onNaviLeftClick(view);
    }



    /**
     * Reads the bundled asset synchronously on the calling thread and builds the picker from its
     * text.
     */
    public void loadProvinceData(){
        String json = readAsset("Province.json",MCSApplication.getInstance());
        parseProvinces(json);
    }

    protected void initTitleBar() {
        showNaviBar();
        naviBar.setTitle("选择门店");
        naviBar.show();
        naviBar.setLeftIcon(R.drawable.icon_shop_back);
    }


    /**
     * Parses the "Data" array. Text that is not a JSON object, such as the "" readAsset returns
     * after an IO error, leaves temps empty, as does a missing or empty array. The pager and the
     * three fragments are still built, just with empty lists.
     */
    public void parseProvinces(String responseTxt) {
        List<ProvinceVO> temps = new ArrayList<ProvinceVO>();
        try {
            JSONObject result = new JSONObject(responseTxt);
            JSONArray itemArray = result.optJSONArray("Data");
            if (itemArray != null && itemArray.length() > 0) {
                for (int i = 0; i < itemArray.length(); i++) {
                    ProvinceVO vo = ProvinceVO.buildBeanFromJson(itemArray.optJSONObject(i));
                    temps.add(vo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.hideProgressBar();
        // Entries whose areaLevel is not 1, 2 or 3 are dropped.
        for (int i=0 ; i <temps.size();i++){
            if (temps.get(i).areaLevel==1){
                provinceLevel1.add(temps.get(i));
            }
            if (temps.get(i).areaLevel==2){
                provinceLevel2.add(temps.get(i));
            }
            if (temps.get(i).areaLevel==3){
                provinceLevel3.add(temps.get(i));
            }
        }


        provinceFragment = new ProVinceFragment();
        cityFragment = new ProVinceFragment();//通过为每个fragment设置参数，用同一个fragment来管理
        areaFragment = new ProVinceFragment();
        Bundle argspro = new Bundle();
        argspro.putString("AreaLevel","1");

        provinceFragment.setOnItemClickLister(new ProVinceFragment.OnItemClickLister() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the nationwide choice: all three filters become "", and the search
                // button click collapses the picker and reloads. Any other row sets the province,
                // clears city and area, and fills the city page with level-2 entries whose
                // parentCode equals the province's areaCode. For example, a province with areaCode
                // A yields every city whose parentCode is A. The pager then moves to page 1
                // without reloading the list.
                if (position==0){
                    regionText.setText("全国");
                    scrollTab.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    province ="";
                    city = "";
                    area="";
                    searchButton.performClick();
                }else{
                    province = provinceFragment.list.get(position).name;
                    city="";
                    area="";
                    regionText.setText(province);
                    cityFragment.list.clear();
                    for ( int i = 0; i < provinceLevel2.size(); i++) {
                        if (provinceLevel2.get(i).parentCode.equals(provinceFragment.list.get(position).areaCode)) {
                            cityFragment.list.add(provinceLevel2.get(i));
                        }
                    }

                    cityFragment.adapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(1);
                }
            }
        });

        provinceFragment.setArguments(argspro);
        Bundle argsity = new Bundle();
        argsity.putString("AreaLevel","2");

        cityFragment.setOnItemClickLister(new ProVinceFragment.OnItemClickLister() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same pattern one level down: the city is set, the area is cleared, and the
                // district page is filled with level-3 entries whose parentCode matches the city's
                // areaCode. The pager then moves to page 2.
                city = cityFragment.list.get(position).name;
                area="";
                regionText.setText(city);
                areaFragment.list.clear();
                for ( int i = 0; i < provinceLevel3.size(); i++) {
                    if (provinceLevel3.get(i).parentCode.equals(cityFragment.list.get(position).areaCode)) {
                        areaFragment.list.add(provinceLevel3.get(i));
                    }
                }
                areaFragment.adapter.notifyDataSetChanged();
                viewPager.setCurrentItem(2);
            }
        });

        cityFragment.setArguments(argsity);
        Bundle argsarea = new Bundle();
        argsarea.putString("AreaLevel","3");
        // This is replaced by setArguments(argsarea) further down, so the district page ends up
        // with AreaLevel "3".
        areaFragment.setArguments(argsity);
        areaFragment.setOnItemClickLister(new ProVinceFragment.OnItemClickLister() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a district is the only picker step that reloads the list on its own: it
                // sets the same closed state as collapseRegion, captures the keyword and calls
                // refreshList.
                area = areaFragment.list.get(position).name;
                regionText.setText(area);
                viewPager.setVisibility(View.GONE);
                menuLayout.setVisibility(View.VISIBLE);
                scrollTab.setVisibility(View.GONE);
                regionText.setCompoundDrawables(null, null, arrowDownDrawable, null);
                fragmentContainer.setVisibility(View.VISIBLE);
                scrollTab.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                listContainer.setVisibility(View.VISIBLE);
                keyword = searchEdit.getText().toString();
                refreshList();

            }
        });
        areaFragment.setArguments(argsarea);


        // The fragment order must match titles (province, city, district), since the handlers
        // above move the pager to items 1 and 2.
        fragments = new Fragment[]{provinceFragment,cityFragment,areaFragment};
        (scrollTab).initScrollTab(activity.getSupportFragmentManager(), titles, fragments);
        (scrollTab).setViewPager(viewPager);
        // A limit of 3 keeps all three pages alive, so lists filled by the click handlers are not
        // lost when the user pages between them.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Joins the asset's lines without separators, which JSON tolerates. On an IOException it
     * returns whatever was read, possibly "", and the finally block closes the reader either way.
     * InputStreamReader decodes with the platform default charset, which is UTF-8 on Android.
     */
    public String readAsset(String strName, Context context) {
        StringBuilder sbText = new StringBuilder();
        BufferedReader bfReader = null;
        try {
            AssetManager assetManager = context.getAssets();
            bfReader = new BufferedReader(new InputStreamReader(assetManager.open(strName)));
            String strLine = null;
            while ((strLine = bfReader.readLine()) != null) {
                sbText.append(strLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bfReader != null) {
                try {
                    bfReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sbText.toString();
    }



}
