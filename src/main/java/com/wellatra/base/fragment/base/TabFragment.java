/*
 * Shows a row of scrolling tabs over a pager, with the titles and page fragments supplied by a
 * subclass. onCreateView inflates the tab layout, binds the two views with ButterKnife and runs
 * setupTabs, which hands titles and fragments to ScrollViewTab with the child fragment manager and
 * then links it to the pager. onDestroyView releases the binding.
 */
package com.wellatra.base.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.wellatra.base.R;
import com.wellatra.base.widget.CustomViewPager;
import com.wellatra.base.widget.ScrollViewTab;

public abstract class TabFragment extends BaseFragment
{

    @BindView(R.id.scroll_view_tab)
    ScrollViewTab scrollViewTab;

    @BindView(R.id.viewpager_shop_order)
    CustomViewPager viewPager;

    private String[] titles;

    private Fragment[] fragments;

    private Unbinder unbinder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with no parent; the returned view is attached by the fragment framework.
        View contentView = inflater.inflate(R.layout.activity_tab, null);
        // Binding must come first because setupTabs uses both bound views.
        unbinder = ButterKnife.bind(this, contentView);
        setupTabs();
        return contentView;
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (unbinder != null)
        {
            // Unbinding clears the bound view fields, and nulling unbinder keeps a second
            // onDestroyView from unbinding again.
            unbinder.unbind();
            unbinder = null;
        }
    }


    /**
     * 初始化ScrollViewTab
     */
    private void setupTabs()
    {
        // titles has to be assigned before getOffscreenPageLimit, whose default reads
        // titles.length through getTabCount.
        titles = getTabTitles();
        fragments = getTabFragments();
        scrollViewTab.initScrollTab(getChildFragmentManager(), titles, fragments);
        // By default the limit equals the tab count, so every page stays alive once it has been created.
        viewPager.setOffscreenPageLimit(getOffscreenPageLimit());
        scrollViewTab.setViewPager(viewPager);
    }


    /**
     * 获取当前Tab的下标
     *
     * @return fragment下标
     */
    protected int getCurrentPosition()
    {
        return scrollViewTab.getCurrentItem();
    }


    /**
     * 设置第position个Tab为选中状态
     * 
     * @param position 下标位置
     */
    protected void setCurrentPosition(int position)
    {
        scrollViewTab.setCurrentItem(position);
    }


    /**
     * 子类复写该方法（或 getTitles）返回Tab的所有标题
     * 
     * @return 所有的Tab标题
     */
    public String[] getTabTitles()
    {
        return getTitles();
    }


    protected String[] getTitles()
    {
        return null;
    }


    /**
     * 子类复写该方法（或 createFragments），返回显示的所有Tab的fragments
     * 
     * @return 返回Tab下的Fragment集合
     */
    public Fragment[] getTabFragments()
    {
        return createFragments();
    }


    protected Fragment[] createFragments()
    {
        return null;
    }


    /**
     * 当前Tab的数量，默认为标题数
     *
     * @return 当前Tab的数量
     */
    public int getTabCount()
    {
        // Valid only after setupTabs has set titles; with 3 titles the default offscreen limit is
        // 3.
        return titles.length;
    }


    /**
     * 预加载的页数，默认为Tab数，即每页建好后都保留
     */
    protected int getOffscreenPageLimit()
    {
        return getTabCount();
    }
}
