package com.velnero.iptv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The channel, guide and favourites lists in the layouts.
 */
public class MyListView2 extends ListView {
	public MyListView2(Context context) {
		super(context);
	}

	public MyListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
