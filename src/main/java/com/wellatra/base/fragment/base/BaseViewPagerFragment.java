/*
 * Hosts a set of page fragments in a ViewPager with an optional tab strip, and keeps one inflated
 * view across view re-creations. On the first view, initView runs initViewPager, which fills the
 * fragments list from createFragment, then setupViewPager, then initTabStrip. setupViewPager
 * defers adapter creation to a posted Runnable, so by the time the adapter, default page and
 * tab-strip binding are applied, tabStrip has already been looked up. Both adapter variants serve
 * pages from the shared fragments list, and page events reach subclasses through onPageSelected2
 * and onPageScrollStateChanged2.
 */
package com.wellatra.base.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.base.R;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public abstract class BaseViewPagerFragment extends BaseFragment
{
    /**
     * Root view kept across onCreateView calls, so a re-created view returns the same hierarchy
     * with its pager already set up.
     */
    protected View view;
    public ViewPager viewPager;
    protected PagerSlidingTabStrip tabStrip;

    protected ArrayList<BaseFragment> fragments;
    private PagerAdapter adapter;
    /**
     * Set by onCreateView when it returns the kept view; initView reads it once and resets it, so
     * pages are not built twice.
     */
    private boolean viewReused;


    /**
     * Read only inside the posted Runnable in setupViewPager, so a change takes effect if it is
     * made before that Runnable runs.
     */
    private boolean recycleFragments = true;


    public void setRecycleFragment(boolean recycleFragment) {
        this.recycleFragments = recycleFragment;
    }

    protected String[] getPageTitles() {
        return null;
    }

    protected int getLayoutId() {
        return getPagerLayoutId();
    }

    protected int getPagerLayoutId() {
        return 0;
    }

    protected abstract ViewPager createViewPager();

    /**
     * Drives the size of the fragments list, each adapter's count and the tab strip's shown count;
     * with the default 4, pages 0 to 3 are created.
     */
    protected int getPageCount() {
        return 4;
    }

    protected int getDefaultPosition() {
        return 0;
    }
    /**
     * Needs tabStrip, which is only set after initTabStrip has run.
     */
    public void setTabTitles(String[] titles) {
        this.tabStrip.updateTagText(titles);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        LogUtils.log("BaseViewpagerFragement", "onCreateView mView:" + view);
        if (view != null) {
            viewReused = true;
            // A view can have only one parent, so the kept view is detached from its old container
            // before it is returned for reattachment.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        } else {
            // Inflated with no parent, so the host attaches it.
            view = View.inflate(getActivity(), getLayoutId(), null);
            return  view;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView has returned, so getView() used by initTabStrip is the inflated
        // view.
        initView();
    }

    @Override
    protected void initView() {
        // A reused view already has its pages set up
        if (viewReused) {
            viewReused = false;
        } else {
            initViewPager();
        }

    }

    /**
     * Builds the pages, the pager and the tab strip once per inflated view; a subclass may call it
     * early (from onViewCreated), the later call from initView then does nothing.
     */
    protected void initViewPager() {
        // Skips the rebuild when the current pager is the same object createViewPager returns now,
        // i.e. the pages were already set up for this view.
        if (viewPager != null && viewPager == createViewPager()) {
            return;
        }
        createFragments();
        setupViewPager();
        initTabStrip();
    }

    protected void initTabStrip() {
        // The tab strip is optional: a layout without R.id.tabs leaves tabStrip null and every
        // tab-strip step is skipped.
        tabStrip = (PagerSlidingTabStrip) getView().findViewById(R.id.tabs);
        if (tabStrip != null) {
            tabStrip.setShowCount(getPageCount());
        }
    }
    protected void onPagesReady() {

    }

    public void setCurrentPage(int page) {
        if (this.viewPager != null) {
            this.viewPager.setCurrentItem(page, true);
        }
    }

    protected BaseFragment getCurrentFragment() {
        if (fragments == null || this.viewPager == null) {
            return null;
        }
        // The pager index maps straight into the list, since both adapters serve
        // fragments.get(position).
        return fragments.get(this.viewPager.getCurrentItem());
    }
    protected abstract BaseFragment createFragment(int position);

    /**
     * Forwards selection and scroll-state changes to the overridable hooks; the scroll offset
     * callback is ignored.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {

        }

        @Override
        public void onPageSelected(int position) {
            onPageSelected2(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            onPageScrollStateChanged2(state);
        }
    };
    protected void onPageSelected2(int position) {

    }

    public void onPageScrollStateChanged2(int position) {}
    protected void setupViewPager() {
        viewPager = createViewPager();
        viewPager.setVisibility(View.VISIBLE);
        // Clears any child views left in the pager before a new adapter is attached.
        viewPager.removeAllViews();

        if (getActivity() != null) {
            // Posts the adapter setup to the message queue of the calling thread, so it runs after
            // the current lifecycle call, including initTabStrip, has returned.
            Handler handler = new Handler();
            handler.post(new Runnable(){public void run() {
                // Checked again because the fragment may have been detached between posting and
                // running.
                if (getActivity() != null) {
                    // True selects the state adapter, which destroys off-screen pages and keeps
                    // their saved state. False keeps every page fragment alive in the manager.
                    // Both use this fragment's child fragment manager.
                    if (recycleFragments) {
                        adapter = new MyFragmentStatePagerAdapter(getChildFragmentManager());
                    } else {
                        adapter = new MyFragmentPagerAdapter(getChildFragmentManager());
                    }
                    viewPager.setAdapter(adapter);
                    viewPager.setOnPageChangeListener(pageChangeListener);

                    // Set after the adapter is attached, so the pager knows the page count when
                    // moving to the default position.
                    viewPager.setCurrentItem(getDefaultPosition());
                    // Hook for subclasses, called once the adapter and default page are in place.
                    onPagesReady();
                    if (tabStrip != null) {
                        tabStrip.setOnPageChangeListener(pageChangeListener);
                        // Bound after setAdapter so the strip can read the adapter's count and
                        // titles.
                        tabStrip.setViewPager(viewPager);
                    }

                }
            }});
        }
    }

    private void createFragments() {
        fragments = new ArrayList<>();
        // One createFragment call per index, in order; a null result is stored and filled in later
        // by the adapter.
        for (int i = 0; i < getPageCount(); i++) {
            BaseFragment fragment = createFragment(i);
            fragments.add(fragment);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards each result to every page fragment in the list, whether or not its page is on
        // screen.
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Titles are read once, when the adapter is built, so later getPageTitles changes do not
         * reach it.
         */
        String[] titles = getPageTitles();
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        private BaseFragment getFragment(int position) {
            BaseFragment fragment = fragments.get(position);
            // An empty slot is filled on demand and written back, so the same page gets the same
            // instance on later calls.
            if (fragment == null) {
                fragment = createFragment(position);
                fragments.set(position, fragment);
            }

            return fragment;
        }
    }

    public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
        String[] titles = getPageTitles();
        public MyFragmentStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        private BaseFragment getFragment(int position) {
            BaseFragment fragment = fragments.get(position);
            // Same lazy fill as in MyFragmentPagerAdapter.getFragment, so the two adapter variants
            // read and write the shared list in the same way.
            if (fragment == null) {
                fragment = createFragment(position);
                fragments.set(position, fragment);
            }

            return fragment;
        }
    }
}
