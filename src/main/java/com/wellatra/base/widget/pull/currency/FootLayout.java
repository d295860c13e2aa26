/*
 * Abstract footer for load-more lists that supplies its view, its layout id and its tip text, and
 * reports taps through OnClickMoreListener.
 */
package com.wellatra.base.widget.pull.currency;

import android.view.View;

public abstract class FootLayout {

    public abstract View getView();

    public abstract int getLayoutId();

    public abstract void setTip(String tip);

    public abstract void setOnClickMoreListener(OnClickMoreListener onClickMoreListener);

    public interface OnClickMoreListener{

        void onClickMore();
    }
}
