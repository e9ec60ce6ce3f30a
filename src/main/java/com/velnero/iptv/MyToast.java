package com.velnero.iptv;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast at once; callers do not call show().
 */
public class MyToast {
	public static void makeText(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
