/*
 * Shows comments in four CommentsFragment tabs keyed by evatype -1, 3, 2 and 1, with a search icon
 * and a right-hand text that toggles a batch mode. Toggling animates the current page's comments
 * layout through a ShopAnimationHelper built on CommentsAnimation. It also locks tab scrolling and
 * swaps the navigation items, while selecting a tab rebinds the helper to that tab's layout.
 * Results from CommentsReplyActivity arrive in onActivityResult, which updates a reply or removes
 * an item in the page matching the result's evatype.
 */
package com.wellatra.shopbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.wellatra.base.activity.base.TabActivity;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.fragment.CommentsFragment;
import com.wellatra.shopbusiness.helper.ShopAnimationHelper;
import com.wellatra.shopbusiness.widget.CommentsAnimation;

import java.util.List;

public class CommentsManagementActivity extends TabActivity {

    /**
     * currentFragment is the page that the batch toggle and the animation act on, and only
     * updateCurrentFragment sets it.
     */
    private CommentsFragment allCommentsFragment, goodCommentsFragment, mediumCommentsFragment, poorCommentsFragment, currentFragment;
    private Fragment[] fragments;
    /**
     * Created lazily on the first toggle or tab selection, then reused with only its content
     * layout swapped.
     */
    private ShopAnimationHelper animationHelper;
    /**
     * True while not in batch mode. After each toggle the new value is passed to setBatchMode.
     */
    private boolean normalMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initNaviBar();
    }

    private void initNaviBar(){
        mNaviBarHelper.init();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle(R.string.text_commonents_management);
        mNaviBarHelper.setRightSecondIcon(R.drawable.icon_search);
        mNaviBarHelper.setRightText(getString(R.string.text_commodity_batch), getResources().getColor(R.color.color_66));
    }

    @Override
    protected void onNaviRightClick(View v){
        initTabs();
    }

    /**
     * 切换批量操作模式
     */
    public void initTabs(){
        // Before any tab selection there is no helper yet, so the first page becomes current. This
        // relies on getTabFragments having already filled fragments.
        if(animationHelper == null){
            updateCurrentFragment(0);
        }

        // Taps are ignored while an animation runs, when there is no current page, or before its
        // adapter is ready.
        if(animationHelper.isAnimating() || currentFragment == null || !currentFragment.isAdapterReady()){
            return;
        }

        if(normalMode){
            // Entering batch mode turns tab scrolling off, changes the right text to complete,
            // animates the content out and removes the search icon by passing -1.
            setTabScrollEnabled(false, View.GONE);
            mNaviBarHelper.setRightText(getString(R.string.text_complete), getResources().getColor(R.color.font_blue));
            animationHelper.animateContentOut();
            normalMode = false;
            mNaviBarHelper.setRightSecondIcon(-1);
        }else{
            // Leaving batch mode reverses each step, restoring the batch text and the search icon.
            setTabScrollEnabled(true, View.VISIBLE);
            mNaviBarHelper.setRightText(getString(R.string.text_commodity_batch), getResources().getColor(R.color.color_66));
            animationHelper.animateContentIn();
            normalMode = true;
            mNaviBarHelper.setRightSecondIcon(R.drawable.icon_search);
        }

        // Receives the new normalMode, so false after entering batch mode and true after leaving
        // it.
        currentFragment.setBatchMode(normalMode);
    }

    @Override
    protected void onNaviRightSecondClick(View v){
        Intent intent = new Intent(this, ShopSearchActivity.class);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    @Override
    protected String[] getTabTitles(){
        return getResources().getStringArray(R.array.comments_title_array);
    }

    @Override
    protected Fragment[] getTabFragments(){
        syncFragments();

        // Only the all-comments page is marked "first". Each evatype value here is the key that
        // syncFragments and onActivityResult use to find the page.
        if(allCommentsFragment == null) {
            allCommentsFragment = new CommentsFragment();

            Bundle arguments = new Bundle();
            arguments.putInt("evatype", -1);

            arguments.putBoolean("first", true);

            allCommentsFragment.setArguments(arguments);
        }

        if(goodCommentsFragment == null) {
            goodCommentsFragment = new CommentsFragment();

            Bundle arguments = new Bundle();
            arguments.putInt("evatype", 3);
            goodCommentsFragment.setArguments(arguments);
        }

        if(mediumCommentsFragment == null) {
            mediumCommentsFragment = new CommentsFragment();

            Bundle arguments = new Bundle();
            arguments.putInt("evatype", 2);
            mediumCommentsFragment.setArguments(arguments);
        }

        if(poorCommentsFragment == null) {
            poorCommentsFragment = new CommentsFragment();

            Bundle arguments = new Bundle();
            arguments.putInt("evatype", 1);
            poorCommentsFragment.setArguments(arguments);
        }

        // Indexes into this array are the positions updateCurrentFragment reads, so position 0
        // holds evatype -1 and position 3 holds evatype 1.
        fragments = new Fragment[]{allCommentsFragment, goodCommentsFragment, mediumCommentsFragment, poorCommentsFragment};
        return fragments;
    }

    @Override
    protected int getOffscreenPageLimit() {
        // Equal to the four fragments returned by getTabFragments.
        return 4;
    }

    @Override
    protected void onTabSelected(int position){
        // A newly selected tab starts with normalMode true, so the next toggle enters batch mode.
        normalMode = true;

        updateCurrentFragment(position);
    }

    private void syncFragments(){
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();

        if(fragmentList == null || fragmentList.size() == 0){
            return;
        }

        for(Fragment fragment : fragmentList){
            if(fragment instanceof CommentsFragment) {
                CommentsFragment commentsFragment = (CommentsFragment) fragment;

                // -2 stands for no arguments and matches no slot. A Bundle without the key gives
                // 0, which also matches none.
                int evatype = -2;
                Bundle arguments = commentsFragment.getArguments();
                if (arguments != null) {
                    evatype = arguments.getInt("evatype");
                }

                if(evatype == -1){
                    allCommentsFragment = commentsFragment;
                }

                if(evatype == 3){
                    goodCommentsFragment = commentsFragment;
                }

                if(evatype == 2){
                    mediumCommentsFragment = commentsFragment;
                }

                if(evatype == 1){
                    poorCommentsFragment = commentsFragment;
                }
            }
        }

    }

    private void updateCurrentFragment(int pos){
        // Requires getTabFragments to have run and pos to be between 0 and 3.
        currentFragment = (CommentsFragment)fragments[pos];

        if(animationHelper == null){
            // The helper is built once around the first current page; later calls only point it at
            // the new page's comments layout.
            animationHelper = new ShopAnimationHelper(new CommentsAnimation(currentFragment.getCommentsLayout()));
        }else{
            animationHelper.setContentLayout(currentFragment.getCommentsLayout());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 0 with result 0 carries a changed reply: the evatype extra picks the page, and
        // position and replyContent go to updateReply. CommentsReplyActivity returns its own
        // launch intent, so evatype and position are whatever that intent was started with.
        if(requestCode == 0 && resultCode == 0 && data != null){
            // A missing evatype reads as 0, which matches no case, so nothing is updated.
            int evatype = data.getIntExtra("evatype", 0);

            switch(evatype){
                case -1:
                    if(allCommentsFragment != null) {
                        allCommentsFragment.updateReply(data.getIntExtra("position", -1), data.getStringExtra("replyContent"));
                    }
                    break;
                case 3:
                    if(goodCommentsFragment != null) {
                        goodCommentsFragment.updateReply(data.getIntExtra("position", -1), data.getStringExtra("replyContent"));
                    }
                    break;
                case 2:
                    if(mediumCommentsFragment != null) {
                        mediumCommentsFragment.updateReply(data.getIntExtra("position", -1), data.getStringExtra("replyContent"));
                    }
                    break;
                case 1:
                    if(poorCommentsFragment != null) {
                        poorCommentsFragment.updateReply(data.getIntExtra("position", -1), data.getStringExtra("replyContent"));
                    }
                    break;
            }
        }

        // Result 1, set by CommentsReplyActivity after hiding a comment, removes the item at
        // position from the matching page.
        if(requestCode == 0 && resultCode == 1 && data != null){
            int evatype = data.getIntExtra("evatype", 0);

            switch(evatype){
                case -1:
                    if(allCommentsFragment != null) {
                        allCommentsFragment.removeItem(data.getIntExtra("position", -1));
                    }
                    break;
                case 3:
                    if(goodCommentsFragment != null) {
                        goodCommentsFragment.removeItem(data.getIntExtra("position", -1));
                    }
                    break;
                case 2:
                    if(mediumCommentsFragment != null) {
                        mediumCommentsFragment.removeItem(data.getIntExtra("position", -1));
                    }
                    break;
                case 1:
                    if(poorCommentsFragment != null) {
                        poorCommentsFragment.removeItem(data.getIntExtra("position", -1));
                    }
                    break;
            }
        }
    }
}
