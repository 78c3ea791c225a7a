/*
 * Gives one static helper for popping up a short message.
 */
package com.belnolia.cookara_br_a.info;

import android.content.Context;
import android.widget.Toast;

import com.belnolia.utils.BelnoliaToast;

public class ToastUtils {
	/**
	 * Shows the message through BelnoliaToast for Toast.LENGTH_SHORT.
	 */
	public static void showtoast(Context context, String message) {
		// Shows at once and keeps no reference, so callers cannot cancel it.
		BelnoliaToast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
