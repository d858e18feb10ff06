package com.yr.pulltorefresh.library;

public final class R {

	public static final class drawable {
		public static final int ic_pulltorefresh_arrow = 0x7f02011d;
		public static final int icon = 0x7f02011e;
	}

}
