package com.sysaria.common.iap;

public final class R {
	public static final class string {
		public static final int app_name = 0x7f0300a2;
	}
	public static final class id {
		public static final int none = 0x7f07000b;
	}
}
