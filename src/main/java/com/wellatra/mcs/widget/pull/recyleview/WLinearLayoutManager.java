/*
 * Linear layout manager exposed through ILayoutManager: the last-visible query goes to the
 * inherited l() method, and the manager getter returns this same instance.
 */
package com.wellatra.mcs.widget.pull.recyleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class WLinearLayoutManager extends LinearLayoutManager implements ILayoutManager {
    public WLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public int getLastVisibleItemPosition() {
        return l();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Callers that hold only the interface can pass this straight to a RecyclerView.
        return this;
    }
}
