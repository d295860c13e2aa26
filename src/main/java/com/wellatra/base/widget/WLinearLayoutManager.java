/*
 * Adapts LinearLayoutManager to ILayoutManager. getSpanCount reports the last visible adapter
 * position, which is RecyclerView.NO_POSITION (-1) when nothing is laid out.
 */
package com.wellatra.base.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class WLinearLayoutManager extends LinearLayoutManager implements ILayoutManager {
    public WLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public int getSpanCount() {
        return findLastVisibleItemPosition();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this;
    }
}
