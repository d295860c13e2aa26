/*
 * Holds the preferences file name used for stored user settings.
 */
package com.hs.wellatra.database;

public class LocalSPContants {

	public static class SP_NAME {
		public static final String USER = "sp_user_infos";
	}

}
