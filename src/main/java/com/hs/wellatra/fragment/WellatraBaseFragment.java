package com.hs.wellatra.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.hs.wellatra.R;

/**
 * Base of the program's fragments: opens a screen with the slide transition its activities use.
 */
public class WellatraBaseFragment extends Fragment {

	public void iStartActivity(Intent intent) {
		if (intent != null) {
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.anim_start_slide_enter, R.anim.anim_start_slide_exit);
		}
	}
}
