package com.velnero.iptv;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * MySimpleAdapter for day guides whose current row is given by time ("HH:mm") instead of index.
 */
class MySimpleAdapter2 extends MySimpleAdapter {

	private final List<? extends Map<String, ?>> rows;

	public MySimpleAdapter2(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		rows = data;
	}

	/**
	 * Every row is past (grey): a day that is over.
	 */
	public void setAllTimeout() {
		setCurrentIndex(Integer.MAX_VALUE);
	}

	/**
	 * The current row (orange) is the last one whose PreviewTime is not after time; the rows before
	 * it are past. A time before the first row leaves no row past or current.
	 */
	public void setCurrentTime(String time) {
		int index = -1;
		for (int i = 0; i < rows.size(); i++) {
			Object t = rows.get(i).get("PreviewTime");
			if (t != null && time != null && t.toString().compareTo(time) <= 0)
				index = i;
		}
		setCurrentIndex(index);
	}
}
