package com.obvanix.utils;

/**
 * 辅助类，用于获取资源ID
 * 
 */
public final class R {
	private R() {
	};

	public static final class string {
		private string() {
		};
		public static final int app_name = 0x7f0f017e;
	}
}
