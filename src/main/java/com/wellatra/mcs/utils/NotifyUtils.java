package com.wellatra.mcs.utils;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.fragment.MicroClientServiceMainFragment;
import com.wellatra.mcs.fragment.base.BaseFragment;

public class NotifyUtils {
	public static void updateMainFragmentVisible(BaseFragment fragment,boolean isVisble){
		// Only the main fragment drives this flag; visibility changes of other fragments are
		// ignored.
		if(fragment instanceof MicroClientServiceMainFragment){
			MCSApplication.getInstance().isPayWayChecked=isVisble;
		}
	}
}
