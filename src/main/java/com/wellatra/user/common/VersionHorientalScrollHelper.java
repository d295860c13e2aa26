/*
 * Keeps one item of a horizontal RecyclerView selected and snaps the list so that the selected
 * item sits one slot from the left edge. setData must run first, because it creates the adapter.
 * It also installs a click listener and an idle-scroll listener, and both call selectPosition. A
 * click selects the tapped item. When scrolling stops, the item after the rounded scroll position
 * is selected. The listener, if one is set, then receives the selected index.
 */
package com.wellatra.user.common;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.vo.UpdateDetailVO;
import com.wellatra.user.R;
import com.wellatra.user.adapter.RcHorizentalAdapter;

import java.util.ArrayList;

public class VersionHorientalScrollHelper {
    private Activity         activity;
    private RcHorizentalAdapter adapter;
    private RecyclerView     recyclerView;

    public void setPositionChangeListener(OnPositionChangeListener positionChangeListener) {
        this.positionChangeListener = positionChangeListener;
    }

    private OnPositionChangeListener positionChangeListener;

    public VersionHorientalScrollHelper(Activity activity) {
        this.activity = activity;
        // The view is looked up once, so the activity's content view must already hold
        // R.id.recyclerView when this helper is built.
        recyclerView = (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    public void setData(ArrayList<UpdateDetailVO> dataVOs){
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new RcHorizentalAdapter(dataVOs,activity);
        adapter.setOnItemClickListener(new RcHorizentalAdapter.RecycleViewItemClickListener(){
            @Override
            public void onItemClick(View view, int postion) {
                selectPosition(postion);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reselection runs only once the list comes to rest, not on each scroll frame, so
                // the snap happens after a drag or fling ends.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                selectPosition(-1);
            }
        });
        // The list starts with the second-to-last item at the left edge and marked selected; with
        // 6 items that is index 4.
        mLayoutManager.scrollToPositionWithOffset(dataVOs.size()-2,0);
        adapter.setSelectedPosition(dataVOs.size()-2);
    }

    public interface OnPositionChangeListener{
        void onPositionChanged(int position);
    }

    /**
     * A value of -1 means the position is taken from the scroll offset; any other value is the
     * item to select. Nothing happens before setData has created the adapter.
     */
    public void selectPosition(int middlePosition) {
        if (adapter != null) {
            int position = 0 ;
            if (middlePosition == -1) {
                 adapter.setSelectedPosition(getNextPosition());
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                position = getCurrentPosition();
                mLayoutManager.scrollToPositionWithOffset(position, 1);
            }else{
                adapter.setSelectedPosition(middlePosition);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // For a click on item 5, item 4 is placed 1 px from the left edge and the listener
                // receives 5, so the chosen item sits one slot in.
                position = middlePosition-1;
                mLayoutManager.scrollToPositionWithOffset(position, 1);
            }

            if (positionChangeListener != null) {
                positionChangeListener.onPositionChanged(position+1);
            }
        }
        }


    private int getNextPosition() {
        return getCurrentPosition()+1;
    }


    /**
     * 根据横向滚动偏移量，四舍五入得到当前条目位置
     */
    private int getCurrentPosition() {
        double currentDis = recyclerView.computeHorizontalScrollOffset();
        double itemCircleWid = adapter.getItemWidth();
        int index = 0;
        // The offset is rounded to the nearest whole item width: with width 100, offset 250 gives
        // 2 (the remainder 50 is not above half) and offset 260 gives 3.
        if (currentDis%itemCircleWid > itemCircleWid/2){
            index = (int) (currentDis/itemCircleWid)+1;
        }else {
            index = (int) (currentDis/itemCircleWid);
        }
        LogUtils.logInfo("####","index:"+index+":cur:");
        return index;
    }
}
