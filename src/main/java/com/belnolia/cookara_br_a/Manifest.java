package com.belnolia.cookara_br_a;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
	/**
	 * Holds the app's custom permission name as a constant.
	 */
	public static final class permission {
		public static final String permission = "com.belnolia.cookara_br_a.permission";
	}
}
