/*
 * Extends BaseActivity from com.wellatra.base and only forwards the two-argument onCreate,
 * persistable state included, to it.
 */
package com.wellatra.mcs.activity.base;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.wellatra.base.activity.base.BaseActivity;

public class BaseLocationActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

}
