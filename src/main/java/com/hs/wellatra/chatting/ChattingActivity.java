/*
 * Empty activity that only runs WellatraBaseActivity's onCreate and sets no layout.
 */
package com.hs.wellatra.chatting;

import android.os.Bundle;

import com.hs.wellatra.WellatraBaseActivity;

public class ChattingActivity extends WellatraBaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
