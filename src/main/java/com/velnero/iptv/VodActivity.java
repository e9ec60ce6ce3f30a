/*
 * Shows one page of a portal VOD list at a time. onCreate takes the starting page from epg_url's
 * page parameter, wires clicks and the two buttons, and calls load(). load() rewrites that
 * parameter to the current page, fetches on a new thread and posts the reply to show(), which
 * rebuilds the adapter and the page text. The fields page and pages are the shared state:
 * turnPage() moves page only inside the range that the last reply's header set.
 */
package com.velnero.iptv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The portal's VOD listing for the "epg_url" extra (relative to the portal, e.g.
 * "vod6.php?type=0&id=0&mtype=0&year=0&area=0&page=0"). The reply's first line is "pages=n",
 * then one "id, name, vod_url" line (tab separated) per item. A click opens VodPlayer with
 * "vod_url". DPAD LEFT/RIGHT and the two buttons change the page parameter within 0..pages-1.
 */
public class VodActivity extends Activity{
	private ListView vod_listView = null;
	private TextView page_text = null;
	private String epg_url = null;
	/**
	 * Zero-based; the page text shows page + 1.
	 */
	private int page = 0;
	/**
	 * Stays 1 until a reply's header raises it, so before that any step ending at 1 or beyond is
	 * refused.
	 */
	private int pages = 1;
	private Handler handler = new Handler();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);         
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);             
        
        this.setContentView(R.layout.vodlist);
        vod_listView = (ListView)findViewById(R.id.vod_listView);
        page_text = (TextView)findViewById(R.id.vod_page);
        
        epg_url = getIntent().getStringExtra("epg_url");
        // Without a page parameter page stays 0; "...&page=3" starts at 3.
        Matcher m = Pattern.compile("[?&]page=(\\d+)").matcher(epg_url);
        if(m.find())
        	page = Integer.parseInt(m.group(1));
        
        vod_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
   	     	@Override
   	     	public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
   	     		@SuppressWarnings("unchecked")
   	     		HashMap<String, String> item = (HashMap<String, String>) vod_listView.getItemAtPosition(position);
   	     		Intent intent = new Intent();
   	     		intent.putExtra("vod_url", item.get("vod_url"));
   	     		intent.setClass(VodActivity.this, VodPlayer.class);
   	     		startActivity(intent);
   	     	}
        });
        ((Button)findViewById(R.id.vod_prev)).setOnClickListener(new Button.OnClickListener(){
        	@Override
        	public void onClick(View v){
        		turnPage(-1);
        	}
        });
        ((Button)findViewById(R.id.vod_next)).setOnClickListener(new Button.OnClickListener(){
        	@Override
        	public void onClick(View v){
        		turnPage(1);
        	}
        });
        
        load();
	}
	
	private void turnPage(int step){
		int next = page + step;
		// An out-of-range step changes nothing and starts no fetch.
		if(next < 0 || next >= pages)
			return;
		page = next;
		load();
	}
	
	/**
	 * Fetches the current page on a worker thread and shows it on the main thread.
	 */
	private void load(){
		// $1 keeps the '?' or '&' before page; with page 2, "vod6.php?type=0&page=0" becomes
		// "vod6.php?type=0&page=2", and \d* also matches an empty "page=".
		final String cmd = ValidateActivity.tv.gete() + "/" + epg_url.replaceFirst("([?&])page=\\d*", "$1page=" + page);
		page_text.setText(getString(R.string.loading_text));
		// Each page turn starts its own thread; the main thread never waits on the portal.
		new Thread(){
			@Override
			public void run(){
				final String result = ValidateActivity.tv.sendServerCmd(cmd);
				handler.post(new Runnable(){
					public void run(){
						// Posted back because show() changes views, which must happen on the main
						// thread.
						show(result);
					}
				});
			}
		}.start();
	}
	
	private void show(String result){
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		String[] lines = result.split("\n");
		for(int i = 0; i < lines.length; i++){
			String line = lines[i];
			// Only the first line is read as the header; "pages=0" is raised to 1, and a
			// non-numeric count keeps the old value.
			if(i == 0 && line.startsWith("pages=")){
				String n = line.substring(6).trim();
				if(ValidateActivity.tv.isNumeric(n))
					pages = Math.max(1, Integer.parseInt(n));
				continue;
			}
			// Without a limit, trailing empty fields are dropped, so a blank line or one with
			// fewer than three fields is skipped.
			String[] fields = line.split("\t");
			if(fields.length < 3)
				continue;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", fields[0]);
			map.put("name", fields[1]);
			// trim removes a trailing '\r' when the reply ends its lines with "\r\n".
			map.put("vod_url", fields[2].trim());
			list.add(map);
		}
		
		// Only the "name" key is shown, in the one text view of the platform's simple row layout.
		SimpleAdapter adapter = new SimpleAdapter(
        		this, 
	        	list, 
	        	android.R.layout.simple_list_item_1,
	        	new String[] {"name"}, 
	        	new int[] {android.R.id.text1});
		vod_listView.setAdapter(adapter);
		// An empty page shows the vod_empty text in place of the page count.
		if(list.isEmpty())
			page_text.setText(getString(R.string.vod_empty));
		else
			page_text.setText(getString(R.string.vod_page, page + 1, pages));
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only left and right are taken here; every other key goes to the default handling.
		switch(keyCode){
		case KeyEvent.KEYCODE_DPAD_LEFT:
			turnPage(-1);
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			turnPage(1);
			return true;
		}
		return super.onKeyDown(keyCode, event);            
    }
}
