/*
 * Abstract pull-down head that supplies its view and reacts to status codes.
 */
package com.wellatra.base.widget.pull.currency;

import android.view.View;

public abstract class HeadLayout {

    public abstract View getView();

    public abstract void setStatus(int status);
}
