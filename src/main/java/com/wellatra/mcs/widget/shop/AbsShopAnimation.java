/*
 * Abstract hooks through which a shop animation reads and sets an operation bar's bottom margin
 * and a content view's left margin.
 */
package com.wellatra.mcs.widget.shop;

import android.view.View;

public  abstract  class AbsShopAnimation {
    
    /**
     * Does nothing by default; subclasses override it to change which view they act on.
     */
    protected void bindContent(View content){
        
    }

    protected  abstract int getOperationMarginBottom();
    protected  abstract void setOperationMarginBottom(int marginBottom);
    protected  abstract int getContentMarginLeft();
    protected  abstract void setContentMarginLeft(int marginLeft);
}
