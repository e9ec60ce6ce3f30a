package com.velnero.iptv;

import android.content.Context;
import android.widget.Toast;

/**
 * MyToast with the duration in milliseconds: up to 2 s is a short toast, longer a long one.
 */
public class CustomToast {
	public static void showToast(Context context, String text, int ms) {
		MyToast.makeText(context, text, ms > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}
}
