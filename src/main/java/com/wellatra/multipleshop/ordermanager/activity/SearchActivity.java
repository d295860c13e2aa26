/*
 * Lets the user type a search term in the shop navigation bar and, for search type 3, shows
 * matching orders in an OrderListFragment placed in fl_content. onCreate reads the type from the
 * launching intent, which picks the input hint, then wires up the text field, the back button and
 * the keyboard's search key. Taps and the keyboard search key both end in naiBarClick, which
 * dispatches on the view's id. The search branch turns the typed text into phone, order number or
 * name arguments through fillSearchArgs, creating the fragment on the first search and only
 * passing it new arguments afterwards.
 */
package com.wellatra.multipleshop.ordermanager.activity;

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
import com.wellatra.shopbusiness.helper.ShopAnimationHelper;
import com.wellatra.shopbusiness.widget.ShopNaibarAnimation;
import com.wellatra.base.utils.SoftInputUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.widget.shop.CommondityAnimation;
import com.wellatra.base.widget.shop.ShopNaiBar;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.ordermanager.fragment.OrderListFragment;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {
    private RelativeLayout searchBarLayout;
    private TextView searchView;
    private TextView batchView;
    private ShopNaiBar naiBar;
    private EditText searchEditText;
    private ImageView deleteImageView;
    private ImageView backImageView;
    private ShopAnimationHelper animationHelper;
    private boolean isBatch;
    private TextView searchResultTip;
    private TextView searchResultView;
    private OrderListFragment orderListFragment;

    /**
     * Read once in onCreate from the "type" extra, 0 when absent; values 1 to 4 pick a hint, and
     * only 3 runs an order search.
     */
    private int searchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose lookups run against it; initViews must in
        // turn precede the hint and listener setup, which use searchEditText.
        setContentView(R.layout.ms_activity_search);
        searchType = getIntent().getIntExtra("type", 0);
        initViews();
        initSearchHint();
        bindListeners();
        bindBackClick();
    }

    private void initViews() {
        searchView = (TextView) findViewById(R.id.textview_search);
        batchView = (TextView) findViewById(R.id.textview_batch);
        searchResultTip = (TextView) findViewById(R.id.textview_search_result_tip);
        searchResultView = (TextView) findViewById(R.id.textview_search_result);
        naiBar = (ShopNaiBar) findViewById(R.id.naibar_shop);
        // These three views belong to the ShopNaiBar, so they are taken from it instead of being
        // looked up by id.
        searchEditText = naiBar.getmSearchEditText();
        deleteImageView = naiBar.getmDeleteImageView();
        searchBarLayout = naiBar.getmSearchRl();
        backImageView = (ImageView) findViewById(R.id.imageview_back);
        // The order list has no commodity layout to move, so only the bar animates.
        animationHelper = new ShopAnimationHelper(new CommondityAnimation(null), new ShopNaibarAnimation(naiBar));
    }

    private void initSearchHint() {
        // Any value outside 1 to 4, including the default 0, keeps the hint given by the layout.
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

    private void bindListeners() {
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field makes it focusable again and leaves batch mode on screen, so
                // the search button shows instead of the batch button.
                setSearchFocus(true);
                setBatchMode(false);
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
                // Runs after every edit, so the clear icon shows only while the field holds text;
                // INVISIBLE keeps its space, so the bar does not shift.
                deleteImageView.setVisibility(TextUtils.isEmpty(searchEditText.getText().toString()) ?
                        View.INVISIBLE : View.VISIBLE);
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Passing searchView, whose id is textview_search, makes the keyboard's search key
                // take the same path as tapping the search button.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    naiBarClick(searchView);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    private void bindBackClick() {
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private void setSearchFocus(boolean focus) {
        searchEditText.setFocusable(focus);
        searchEditText.setFocusableInTouchMode(focus);
        searchEditText.requestFocus();
    }

    public void naiBarClick(View view) {
        // The batch and complete ids set isBatch and animate the bar in or out. The clear id
        // empties the field, which hides the clear icon through the text watcher.
        int viewId = view.getId();
        if (viewId == R.id.textview_batch) {
            isBatch = true;
            animationHelper.animateToNaibar();
        } else if (viewId == R.id.textview_complete) {
            isBatch = false;
            animationHelper.animateFromNaibar();
        } else if (viewId == R.id.textview_search) {
            // Blank input does nothing, not even hiding the keyboard. Non-empty input hides it,
            // but only search type 3 goes on to search.
            if (!StringUtils.isEmpty(searchEditText.getText().toString())) {
                SoftInputUtils.hideSoftInput(this);
                switch (searchType) {
                    case 3:
                        // A new bundle is built on each search. Only the first search adds
                        // first=true and supportRefresh=false and attaches the fragment; later
                        // searches pass just the three search keys to updateArguments.
                        Bundle orderBundle = new Bundle();
                        if (orderListFragment == null) {
                            orderListFragment = new OrderListFragment();
                            orderBundle.putBoolean("first", true);
                            orderBundle.putBoolean("supportRefresh", false);
                            fillSearchArgs(orderBundle);
                            orderListFragment.setArguments(orderBundle);
                            addFragment(orderListFragment);
                        } else {
                            fillSearchArgs(orderBundle);
                            orderListFragment.updateArguments(orderBundle);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else if (viewId == R.id.ivClear) {
            searchEditText.setText("");
        }
    }

    private void addFragment(Fragment fragment) {
        FragmentManager mManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = mManager.beginTransaction();
        // This is reached only while orderListFragment is still null, so add puts a single
        // fragment into fl_content.
        fragmentTransaction.add(R.id.fl_content, fragment);
        fragmentTransaction.commit();
    }


    public void setBatchMode(boolean isBatch) {
        // Exactly one of the two buttons is visible; the other is GONE and takes no space.
        searchView.setVisibility(isBatch ? View.GONE : View.VISIBLE);
        batchView.setVisibility(!isBatch ? View.GONE : View.VISIBLE);
    }

    private void back() {
        finish();
    }

    /*
    @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Only the first back-key event finishes the activity. Repeats from a held key, and every
        // other key, go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * 搜索参数
     */
    private void fillSearchArgs(Bundle bundle) {
        // An all-digit string that CommonUtils accepts as a valid number goes to consigneeTel, any
        // other digit string goes to orderNo, and all other text goes to consigneeName. For
        // example, "Li" gives consigneeName "Li".
        String search = searchEditText.getText().toString();
        if (CommonUtils.isDigits(search)) {
            if (CommonUtils.isValidNumber(search)) {
                bundle.putString("consigneeTel", search);
            } else {
                bundle.putString("orderNo", search);
            }
        } else {
            bundle.putString("consigneeName", search);
        }
        // These checks fill in whichever keys the branch above skipped, so the bundle always
        // carries consigneeTel, orderNo and consigneeName.
        if (!bundle.containsKey("consigneeTel")) {
            bundle.putString("consigneeTel", "");
        }
        if (!bundle.containsKey("orderNo")) {
            bundle.putString("orderNo", "");
        }
        if (!bundle.containsKey("consigneeName")) {
            bundle.putString("consigneeName", "");
        }
    }
}
