package com.belnolia.cookara_br_a.info;

import android.content.Context;

import com.belnolia.utils.BelnoliaToast;

public class ToastUtils {
	/**
	 * Passes 0 as the duration argument to BelnoliaToast.makeText.
	 */
	public static void showtoast(Context mcon, String message) {
		BelnoliaToast.makeText(mcon, message, 0).show();
	}
}
