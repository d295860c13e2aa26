/*
 * A tab header made from an inflated layout with a title and a sort icon. The title's text, size
 * and leading point drawable come from XML attributes. Callers control the sort icon's image and
 * its enabled and selected states through the public methods, for example to show the sort
 * direction.
 */
package com.wellatra.shopbusiness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.shopbusiness.R;

public class FlowAnalysesTabView extends RelativeLayout {

    private ImageView iv_sort;

    public FlowAnalysesTabView(Context context) {
        this(context, null);
    }

    public FlowAnalysesTabView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr, so the three-argument constructor is the only one that calls
        // init.
        this(context, attrs, -1);
    }

    public FlowAnalysesTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FlowAnalysesTabView);
        // Without attributes the defaults are the red point drawable and a title size of 13
        // through DisplayUtils.sp2px.
        int pointRes = typedArray.getResourceId(R.styleable.FlowAnalysesTabView_FlowAnalysesTabView_Point, R.drawable.chart_point_flow_red_big);
        // Null when the attribute is absent; setText(null) then shows an empty title.
        String tabTitle = typedArray.getString(R.styleable.FlowAnalysesTabView_FlowAnalysesTabView_tabTitle);
        int titleTextSize = typedArray.getDimensionPixelSize(R.styleable.FlowAnalysesTabView_Flow_analysesTabView_tabTitleTextSize, DisplayUtils.sp2px(getContext(), 13));
        typedArray.recycle();

        // Inflated with a null parent and then added, so the inflated root gets default layout
        // params from addView and not the ones in its XML.
        View view = View.inflate(getContext(), R.layout.flow_analyses_tab, null);
        TextView tv_tabTitle = (TextView) view.findViewById(R.id.tv_tabTitle);
        iv_sort = (ImageView) view.findViewById(R.id.iv_sort);
        this.addView(view);
        this.setGravity(Gravity.CENTER);

        tv_tabTitle.setText(tabTitle);
        // The size is already in pixels from getDimensionPixelSize, so COMPLEX_UNIT_PX keeps it
        // from being scaled a second time, as the default sp unit would do.
        tv_tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        tv_tabTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(pointRes), null, null, null);
    }

    /**
     * Enabled and selected states drive any state-list drawable set on the icon; setSortIcon swaps
     * the image itself.
     */
    public boolean isSortIconEnabled() {
        return iv_sort.isEnabled();
    }

    public void setSortIconEnabled(boolean enabled) {
        iv_sort.setEnabled(enabled);
    }

    public void setSortIconSelected(boolean selected) {
        iv_sort.setSelected(selected);
    }

    public boolean isSortIconSelected() {
        return iv_sort.isSelected();
    }

    public void setSortIcon(int resId) {
        iv_sort.setImageResource(resId);
    }

}
