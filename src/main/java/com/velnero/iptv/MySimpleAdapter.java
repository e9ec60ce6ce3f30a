/*
 * Extends SimpleAdapter to colour each row's two text fields by the row's position relative to a
 * current index, so earlier, current and later entries look different.
 */
package com.velnero.iptv;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

class MySimpleAdapter extends SimpleAdapter {
 
    private int selectedPosition = -1;
	/**
	 * Starts at 0, so the first row is orange until setCurrentIndex is called; a new value affects
	 * only rows drawn after the change.
	 */
	private int current_index = 0;

    public MySimpleAdapter(Context context,
            List<? extends Map<String, ?>> data, int resource, String[] from,
            int[] to) {
        super(context, data, resource, from, to);
    }
 
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

	public void setCurrentIndex(int index) {
		current_index = index;
	}

    public View getView(int position,View convertView,ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
		// Rows before current_index turn grey, the current row turns orange and later rows white,
		// so that a recycled row loses its old colour. Each row layout must contain PreviewText
		// and PreviewTime.
		if(position < current_index){			
		    if (v != null) {
				TextView vh = (TextView) v.findViewById(R.id.PreviewText);
				TextView vt = (TextView) v.findViewById(R.id.PreviewTime);
				vh.setTextColor(Color.rgb(119,119,119));
				vt.setTextColor(Color.rgb(119,119,119));
			}
		}else if(position == current_index){
			if (v != null) {
				TextView vh = (TextView) v.findViewById(R.id.PreviewText);
				TextView vt = (TextView) v.findViewById(R.id.PreviewTime);
				vh.setTextColor(Color.rgb(255,136,0));
				vt.setTextColor(Color.rgb(255,136,0));
			}
		}else if (v != null) {
			((TextView) v.findViewById(R.id.PreviewText)).setTextColor(Color.WHITE);
			((TextView) v.findViewById(R.id.PreviewTime)).setTextColor(Color.WHITE);
		}
        return v;
    }   
}
