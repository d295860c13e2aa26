/*
 * Groups integer code sets and two string flags as static constants in nested holder classes, so
 * callers compare against names instead of literals. ChildSettingActivity compares
 * LoginType.LOGIN_TYPE_WELLATRA with the user's login type.
 */
package com.hs.wellatra.common;

public class Constant {

	public static class VERSION {
		public static final String CURRENT_VERSION = "1.0";
	}

	public static class MsgType {

		public static final int TEXT = 1;
		public static final int FACE_TEXT = 2;
		public static final int PHOTO = 3;
		public static final int SOUND = 4;
		public static final int TW = 5;
	}

	public static class Sound {
		public static final int TYPE_BZ = 1;
		public static final int TYPE_HX = 2;
		public static final int TYPE_BMH = 3;
	}

	public static class Flag {
		public static final int FLAG_1 = 1;
		public static final int FLAG_2 = 2;
		public static final int FLAG_3 = 3;
		public static final int FLAG_4 = 4;
		public static final int FLAG_5 = 5;
	}

	/**
	 * Compared with User.getLogintype(). LOGIN_TYPE_WELLATRA disables both sync switches on the
	 * settings screen.
	 */
	public static class LoginType {
		public static final int LOGIN_TYPE_WELLATRA = 1;
		public static final int LOGIN_TYPE_GH = 2;
	}

	public static class WithOutKF {
		public static final int TYPE_1 = 1;
		public static final int TYPE_2 = 2;
		public static final int TYPE_14 = 14;
	}

	/**
	 * Both sizes are 20 but kept as separate constants, so one can change without the other.
	 */
	public static class LoadSize {
		public static final int LOAD_WAIT_SIZE = 20;
		public static final int LOAD_TRANSFER_SIZE = 20;
	}

	/**
	 * These hold the literal words true and false, matching what String.valueOf gives for a
	 * boolean.
	 */
	public static final String STR_ACCESS = "true";
	public static final String STR_REFUSE = "false";
}
