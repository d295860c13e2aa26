/*
 * Runs one search screen whose mode comes from the intent's "type" extra: 1 commodities, 2
 * comments, 3 orders, 4 maintenance records. Each mode sets its own hint. The first search of a
 * mode adds its result fragment into the content container, and later searches hand the new query
 * to that same fragment. Every navigation bar control (search, clear, batch, complete) goes
 * through naiBarClick, keyed by view id. Batch mode uses one lazily built animation helper and the
 * batchMode flag, and back() also reads that flag as it steps the comments fragment back through
 * its states before finishing.
 */
package com.wellatra.shopbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.SoftInputUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.widget.shop.AbsShopAnimation;
import com.wellatra.base.widget.shop.CommondityAnimation;
import com.wellatra.base.widget.shop.ShopNaiBar;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.fragment.CommentsSearchMainFragment;
import com.wellatra.shopbusiness.fragment.ShopCommodityFragment;
import com.wellatra.shopbusiness.fragment.ShopOrderFragment;
import com.wellatra.shopbusiness.helper.ShopAnimationHelper;
import com.wellatra.shopbusiness.widget.CommentsAnimation;
import com.wellatra.shopbusiness.widget.ShopNaibarAnimation;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;

/** 商品搜索、订单搜索的 */
public class ShopSearchActivity extends BaseActivity {
    /** 记录当前搜索的类型1:商品，2:评论,3:订单,4:客历多维护*/
    private int searchType;

    /**
     * Each result fragment is created on the first search of its type and then kept, so later
     * searches call into the same instance instead of adding another.
     */
    private ShopCommodityFragment commodityFragment;
    private CommentsSearchMainFragment commentsFragment;
    private ShopOrderFragment orderFragment;

    private ShopNaiBar naiBar;
    private EditText searchEditText;
    private RelativeLayout searchLayout;
    private ImageView clearImageView;
    private ImageView backImageView;
    private TextView searchButton;
    private TextView batchButton;
    private TextView searchResultTip;
    private TextView searchResultView;

    /**
     * True from a batch click until a complete click or resetAnimation; back() reads it to decide
     * whether to leave batch mode rather than finish.
     */
    private boolean batchMode;

    /**
     * Built on the first batch or complete click and reused afterwards, so the layout it animates
     * is fixed by whichever fragment was current at that first click.
     */
    private ShopAnimationHelper animationHelper;

    /**客历多搜索fragment*/
    private Fragment maintainFragment;
    /**
     * Kept so later searches can look up searchByParams reflectively on the class loaded by the
     * first search.
     */
    private Class maintainFragmentClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_search);
        // A missing extra gives 0, which matches no case: no hint is set and searching does
        // nothing.
        searchType = getIntent().getIntExtra("type", 0);

        //初始化views
        initViews();
        //设置搜索的hint
        setSearchHint();
        //注册listener
        initListeners();
        //初始化返回事件
        initBackListener();
    }

    /**
     * Must run before the other setup steps in onCreate, since they all dereference these fields.
     */
    private void initViews() {
        searchButton = (TextView) findViewById(R.id.textview_search);
        batchButton = (TextView) findViewById(R.id.textview_batch);
        searchResultTip = (TextView) findViewById(R.id.textview_search_result_tip);
        searchResultView = (TextView) findViewById(R.id.textview_search_result);

        naiBar = (ShopNaiBar) findViewById(R.id.naibar_shop);
        // The search field, clear icon and search layout belong to the nav bar widget, so they are
        // taken from it instead of being found by id.
        searchEditText = naiBar.getmSearchEditText();
        clearImageView = naiBar.getmDeleteImageView();
        searchLayout = naiBar.getmSearchRl();
        backImageView = (ImageView) findViewById(R.id.imageview_back);

    }

    /**
     * Only types 1 to 4 get a hint; any other value keeps the layout's default.
     */
    private void setSearchHint() {
        switch (searchType) {
            case 1:
                searchEditText.setHint(getString(R.string.text_input_commondity_name));
                break;
            case 2:
                searchEditText.setHint(getString(R.string.text_input_comments_name));
                break;
            case 3:
                searchEditText.setHint(getString(R.string.text_input_phone_contacts));
                break;
            case 4:
                searchEditText.setHint(getString(R.string.text_input_kldmaintain_search));
                break;
            default:
                break;
        }
    }

    private void initListeners() {
        // Tapping the field makes it focusable again after a commodity search disabled it, and
        // switches the right-hand button from batch back to search.
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchFocus(true);

                toggleSearchBatch(false);

            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon uses INVISIBLE rather than GONE, so it keeps its space in the bar
                // while the field is empty.
                clearImageView.setVisibility(TextUtils.isEmpty(searchEditText.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
            }
        });

        //点击回车的时候，可以搜索
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action reuses the search button's branch of naiBarClick;
                // returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                if( actionId == EditorInfo.IME_ACTION_SEARCH){
                    naiBarClick(searchButton);
                }
                return false;
            }
        });
    }

    private void initBackListener() {
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * With false the field becomes non-focusable, so the following requestFocus has no effect;
     * with true it takes focus.
     */
    private void setSearchFocus(boolean focus) {
        searchEditText.setFocusable(focus);
        searchEditText.setFocusableInTouchMode(focus);
        searchEditText.requestFocus();
    }

    /**
     * Dispatches on the clicked view's id, which is why the keyboard path passes searchButton
     * itself to reach the search branch.
     */
    public void naiBarClick(View view) {
        int id = view.getId();
        // For types 1 and 2 the current fragment's layout is offered to the animation helper, the
        // flag false is passed to the fragment, and the bar then animates toward batch mode.
        if (id == R.id.textview_batch) {//点击了批量操作按钮
            batchMode = true;

            switch (searchType) {
                case 1:
                    initAnimationHelper(new CommondityAnimation(commodityFragment.getCommondityLayout()));
                    if (commodityFragment != null) {
                        commodityFragment.setBatchMode(false);
                    }
                    break;
                case 2:
                    initAnimationHelper(new CommentsAnimation(commentsFragment.getCommentsLayout()));
                    if (commentsFragment != null) {
                        commentsFragment.setBatchMode(false);
                    }
                    break;
                default:
                    break;
            }

            animationHelper.animateToNaibar();

        } else if (id == R.id.textview_complete) {//点击了完成按钮

            // Completing reverses batch: the flag clears, the fragment gets true, and the helper
            // animates back from the bar.
            batchMode = false;

            switch (searchType) {
                case 1:
                    initAnimationHelper(new CommondityAnimation(commodityFragment.getCommondityLayout()));
                    if (commodityFragment != null) {
                        commodityFragment.setBatchMode(true);
                    }
                    break;
                case 2:
                    initAnimationHelper(new CommentsAnimation(commentsFragment.getCommentsLayout()));
                    if (commentsFragment != null) {
                        commentsFragment.setBatchMode(true);
                    }
                    break;
                default:
                    break;
            }

            animationHelper.animateFromNaibar();

        } else if (id == R.id.textview_search) {
            // An empty query is ignored: the keyboard stays up and no fragment is created or
            // updated.
            if (!StringUtils.isEmpty(searchEditText.getText().toString())) {
                SoftInputUtils.hideSoftInput(this);
                //点击了搜索按钮
                switch (searchType) {
                    case 1:

                        // The first commodity search passes the query through arguments with
                        // refresh disabled; later ones call searchCommodity directly.
                        if (commodityFragment == null) {
                            commodityFragment = new ShopCommodityFragment();
                            Bundle allBundle = new Bundle();
                            allBundle.putBoolean("first", true);
                            allBundle.putString("itemName", searchEditText.getText().toString());
                            allBundle.putString("status", "0");
                            allBundle.putBoolean("supportRefresh", false);
                            commodityFragment.setArguments(allBundle);

                            addFragment(commodityFragment);
                        } else {
                            commodityFragment.searchCommodity(searchEditText.getText().toString());
                        }

                        // Only commodity searches lock the field and swap the search button for
                        // the batch button; tapping the field undoes both.
                        setSearchFocus(false);
                        toggleSearchBatch(true);
                        break;
                    case 2:
                        if (commentsFragment == null) {
                            commentsFragment = new CommentsSearchMainFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("commondityName", searchEditText.getText().toString());
                            bundle.putBoolean("supportRefresh", false);
                            commentsFragment.setArguments(bundle);

                            addFragment(commentsFragment);
                        } else {
                            commentsFragment.searchCommodity(searchEditText.getText().toString());
                        }

                        break;
                    case 3:
                        // A fresh bundle is built on every order search and fillSearchParams
                        // decides which field the query fills; the first search adds the fragment
                        // with it, and later ones reload the existing fragment.
                        Bundle shopOrderBundle = new Bundle();
                        if (orderFragment == null) {
                            orderFragment = new ShopOrderFragment();
                            shopOrderBundle.putString("orderSourceType", "0");
                            shopOrderBundle.putBoolean("first", true);
                            shopOrderBundle.putBoolean("supportRefresh", false);
                            fillSearchParams(shopOrderBundle);

                            orderFragment.setArguments(shopOrderBundle);
                            addFragment(orderFragment);
                        } else {
                            fillSearchParams(shopOrderBundle);
                            orderFragment.reloadWithArguments(shopOrderBundle);
                        }

                        break;

                    case 4:
                        Bundle maintainBundle = new Bundle();
                        maintainBundle.putBoolean("first", true);
                        maintainBundle.putBoolean("isSearch", true);
                        maintainBundle.putString("rrNo", searchEditText.getText().toString());
                        try {
                            if (maintainFragment == null) {
                                // The maintenance fragment is loaded by class name and driven
                                // through reflection; a missing class or method ends in the catch,
                                // and the search then does nothing visible.
                                maintainFragmentClass = Class.forName("com.wellatra.customertoshop.fragment.custoshop.KldMaintainRightFragment");
                                maintainFragment = (Fragment) maintainFragmentClass.newInstance();
                                maintainBundle.putBoolean("supportRefresh", false);
                                // setArguments is looked up on the direct superclass; getMethod
                                // returns public methods, including inherited ones.
                                Method setArgumentsMethod = maintainFragmentClass.getSuperclass().getMethod("setArguments", new Class[]{Bundle.class});
                                setArgumentsMethod.invoke(maintainFragment, maintainBundle);
                                addFragment(maintainFragment);
                            } else {
                                // Later searches send the same bundle, but without supportRefresh,
                                // to the fragment's public searchByParams(Bundle).
                                Method searchByParamsMethod = maintainFragmentClass.getMethod("searchByParams", new Class[]{Bundle.class});
                                searchByParamsMethod.invoke(maintainFragment, maintainBundle);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        } else if (id == R.id.ivClear) {
            // Clearing the text also hides the clear icon through the text watcher.
            searchEditText.setText("");
        }
    }

    /**
     * commit() only schedules the add, so the fragment's views do not exist yet when this returns.
     */
    private void addFragment(Fragment fragment) {
        FragmentManager mManager;
        mManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = mManager.beginTransaction();
        fragmentTransaction.add(R.id.fl_content, fragment);
        fragmentTransaction.commit();
    }

    /**
     * @param isBatch true，于：“批量”， false：等于“搜索”
     */
    public void toggleSearchBatch(boolean isBatch) {
        //true:展示批量按钮,隐藏搜索按钮
        searchButton.setVisibility(isBatch ? View.GONE : View.VISIBLE);
        batchButton.setVisibility(isBatch ? View.VISIBLE : View.GONE);
    }

    /**
     * @param result true,显示搜索结果提示
     */
    public void setResultVisibility(boolean result) {
        // INVISIBLE keeps the hidden views' space, so the bar does not shift when switching
        // between the tip and the search box.
        searchResultTip.setVisibility(result ? View.VISIBLE : View.INVISIBLE);
        searchLayout.setVisibility(result ? View.INVISIBLE : View.VISIBLE);
        searchResultView.setVisibility(result ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press is handled, so holding the key does not repeat
        // back(); returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            back();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Without a comments fragment, back closes the screen directly whatever mode is active.
     */
    private void back() {
        if (commentsFragment == null) {
            // 点了搜索后，在顶部的搜索框是Edittext的场景
            finish();
        } else {
            // 点了搜索后，在顶部的搜索框展示是defultText的场景

            if (commentsFragment.isResultShowing()) {// y结果页面
                finish();
            } else if (batchMode) {// 某个搜索结果中
                // Leaving batch passes the still-true flag to the fragment, then resetAnimation
                // animates the bar back and clears the flag.
                commentsFragment.setBatchMode(batchMode);
                resetAnimation();
            } else {
                // Outside results and batch mode, the fragment returns to page 0 and the bar shows
                // the search button and search box again.
                commentsFragment.showPage(0, false);//页面还原成普通item状态
                toggleSearchBatch(false);
                setResultVisibility(false);
            }
        }
    }

    /**
     * All-digit input goes to consigneeTel when CommonUtils.isValidNumber accepts it and to
     * orderNo otherwise, and input with any non-digit goes to consigneeName. The other two keys
     * are then set to empty strings, so the bundle always carries all three. For example, "Li"
     * gives consigneeName "Li", consigneeTel "" and orderNo "".
     */
    private void fillSearchParams(Bundle orderBundle) {
        String searchParams = searchEditText.getText().toString();
        //校验searchParams：手机号还是订单编号/号码其他
        if (CommonUtils.isDigits(searchParams)) {//全数字
            if (CommonUtils.isValidNumber(searchParams)){
                orderBundle.putString("consigneeTel", searchParams);
            }else{
                orderBundle.putString("orderNo", searchParams);
            }
        } else {//有非数字
            orderBundle.putString("consigneeName", searchParams);
        }

        if (!orderBundle.containsKey("consigneeTel")) {
            //手机号码
            orderBundle.putString("consigneeTel", "");
        }

        if (!orderBundle.containsKey("orderNo")) {
            //订单号
            orderBundle.putString("orderNo", "");
        }

        if (!orderBundle.containsKey("consigneeName")) {
            //用户姓名
            orderBundle.putString("consigneeName", "");
        }

    }

    /**
     * Only the first call builds the helper; later calls ignore their argument, even when a
     * different fragment's layout is passed.
     */
    private void initAnimationHelper(AbsShopAnimation absShopAnimation) {
        if (animationHelper == null) {
            animationHelper = new ShopAnimationHelper(absShopAnimation, new ShopNaibarAnimation(naiBar));
        }
    }

    // 重置变成普通下的模式，并缩回顶部
    public void resetAnimation() {
        // Does nothing if no helper has been built yet, leaving batchMode unchanged.
        if (animationHelper != null) {
            animationHelper.animateFromNaibar();
            batchMode = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 results are routed by result code: 0 with a comments fragment updates the
        // reply at the returned position, and 1 removes that item; a missing position arrives as
        // -1.
        if (requestCode == 0 && resultCode == 0 && data != null && commentsFragment != null) {
            //评论回复流程编辑后的结果
            commentsFragment.updateReply(data.getIntExtra("position", -1), data.getStringExtra("replyContent"));
        }

        if (requestCode == 0 && resultCode == 1 && data != null && commentsFragment != null) {
            //评论回复详情删除后结果
            commentsFragment.removeItem(data.getIntExtra("position", -1));
        }

        // This condition overlaps the first one, so a result code 0 reaches both fragments when
        // both exist; the commodity fragment acts only when a stockPriceHashMap extra is present.
        if (requestCode == 0 && resultCode == 0 && data != null && commodityFragment != null) {
            //商品界面商品详情下架，删除后结果
            Serializable serializableExtra = data.getSerializableExtra("stockPriceHashMap");
            if (serializableExtra != null) {
                commodityFragment.removeItemFromList((HashMap) serializableExtra);
            }
        }
    }
}
