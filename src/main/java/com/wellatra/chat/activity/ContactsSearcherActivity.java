/*
 * Shows the full contact search results by placing a ContactsSearcherFragment in the generic
 * fragment container, seeded with the "key_word" extra. That extra may be absent, in which case
 * null is passed.
 */
package com.wellatra.chat.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.easemob.easeui.R;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.chat.fragment.ContactsSearcherFragment;

/**联系人搜索页面
 */
public class ContactsSearcherActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        
        showFragment();
    }
    
    private void showFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Passing false selects the full list mode, while the combined search page passes true.
        transaction.replace(R.id.flCommentList, ContactsSearcherFragment.newInstance(false, getIntent().getStringExtra("key_word")), "ContactsSearcherActivity");
        transaction.commit();
    }
}
