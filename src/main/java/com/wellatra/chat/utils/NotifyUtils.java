/*
 * Sets the application-wide isBlockMcsNotify flag to the given visibility, but only for a
 * MicroClientServiceMainFragment; any other fragment leaves the flag unchanged.
 */
package com.wellatra.chat.utils;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.fragment.base.BaseFragment;
import com.wellatra.chat.fragment.MicroClientServiceMainFragment;

public class NotifyUtils {
	public static void updateMainFragmentVisible(BaseFragment fragment,boolean isVisble){
		if(fragment instanceof MicroClientServiceMainFragment){
			MCSApplication.getInstance().isBlockMcsNotify=isVisble;
		}
	}
}
