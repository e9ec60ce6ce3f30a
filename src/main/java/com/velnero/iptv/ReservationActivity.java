/*
 * onCreate sets up the list with its empty view and a click handler, then fills it through
 * showReservation. Each fill re-reads all of prefs "reservation", so after a confirmed delete the
 * list is simply rebuilt from what the prefs hold now. The second line of a row names the catch-up
 * channel when its id is numeric and has a name.
 */
package com.velnero.iptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The catch-up reservations kept, by time, and a click removes one after asking. They are kept in
 * prefs "reservation", one entry a reservation: key the time ("yyyy-MM-dd HH:mm"), value the
 * catch-up channel id (what VideoGeminiActivity2's reservationHandler is sent as "id"). Nothing
 * in the app adds one.
 */
public class ReservationActivity extends Activity{
	private ListView reservation_listView = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);         
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);             
        
        this.setContentView(R.layout.reservation);
        reservation_listView = (ListView)findViewById(R.id.reservation_listView);
        // The reservation_empty view is shown whenever the adapter has no rows, for example after
        // the last reservation is removed.
        reservation_listView.setEmptyView(findViewById(R.id.reservation_empty));
        
        reservation_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
   	     	@Override
   	     	public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
   	     		@SuppressWarnings("unchecked")
   	     		final HashMap<String, String> item = (HashMap<String, String>) reservation_listView.getItemAtPosition(position);
   	     		new AlertDialog.Builder(ReservationActivity.this)
   	     			.setTitle(getString(R.string.reservation))
   	     			.setMessage(getString(R.string.reservation_delete))
   	     			.setPositiveButton(getString(R.string.tip_true), new DialogInterface.OnClickListener() {
   	     				@Override
   	     				public void onClick(DialogInterface dialog, int which) {
   	     					// The entry is removed by its time key, and commit writes
   	     					// synchronously, so the showReservation call right after reads the
   	     					// prefs without it.
   	     					getSharedPreferences("reservation", MODE_PRIVATE).edit()
   	     						.remove(item.get("time")).commit();
   	     					showReservation();
   	     				}
   	     			})
   	     			.setNegativeButton(getString(R.string.cancel), null)
   	     			.show();
   	     	}
        });
        
        showReservation();
	}
	
	private void showReservation(){
		// The TreeMap sorts keys as strings. Because the fields are zero-padded, string order is
		// time order: 09:30 sorts before 18:00 on the same day.
		Map<String, ?> kept = new TreeMap<String, Object>(getSharedPreferences("reservation", MODE_PRIVATE).getAll());
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for(Map.Entry<String, ?> entry : kept.entrySet()){
			// String.valueOf accepts whatever type was stored, and a value that is not numeric is
			// shown as it is, with no name.
			String id = String.valueOf(entry.getValue());
			String name = null;
			if(ValidateActivity.tv.isNumeric(id))
				name = ValidateActivity.tv.playbackGetVideoName(Integer.parseInt(id));
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("time", entry.getKey());
			// For example, id "12" with the name "News" shows "12  News"; an id with no name shows
			// "12".
			map.put("name", name == null ? id : id + "  " + name);
			list.add(map);
		}
		reservation_listView.setAdapter(new SimpleAdapter(
        		this, 
	        	list, 
	        	android.R.layout.simple_list_item_2,
	        	new String[] {"time", "name"}, 
	        	new int[] {android.R.id.text1, android.R.id.text2}));
	}
}
