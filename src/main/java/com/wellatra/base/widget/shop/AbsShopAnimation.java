/*
 * Base for objects that read and set a shop layout's bottom and left margins; bindView does
 * nothing unless overridden.
 */
package com.wellatra.base.widget.shop;

import android.view.View;

public abstract class AbsShopAnimation {

    public void bindView(View view) {

    }

    public abstract int getMarginBottom();

    public abstract void setMarginBottom(int marginBottom);


    public abstract int getMarginLeft();

    public abstract void setMarginLeft(int marginLeft);

}
