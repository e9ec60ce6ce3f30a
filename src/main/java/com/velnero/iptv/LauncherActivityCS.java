/*
 * Home screen with four focusable tiles (live, VOD, playback and Wi-Fi settings), a clock and a
 * weather line. The D-pad moves focus_index around 0–3 with wrap-around, selFocus repaints the
 * focused tile, and Enter opens the matching screen through entFocus. A clock runnable reposts
 * itself every minute on the main thread, using ValidateActivity.tv.seconds_prc as the time when
 * it is positive. A background thread polls Weather up to ten times and posts the city and
 * temperature back to the UI thread. The options menu opens the setup, system settings, update and
 * about screens.
 */
package com.velnero.iptv;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class LauncherActivityCS extends Activity {
	
	/**
	 * Valid range 0–3, one value per tile.
	 */
	private int focus_index = 0;
	private Weather weather = null;     
	private Handler weatherHander = null;
	private Runnable weatherRunnable = null;
	/**
	 * temp1 and city are written by the weather thread and read by weatherRunnable on the UI
	 * thread.
	 */
	private String temp1 = null;
	private String weather1 = null;
	private String city = null;	
	private Handler timeHander = null;
	private Runnable timeRunnable = null;
	private TextView epg0_text = null;
	private TextView epg1_text = null;
	private TextView epg2_text = null;
	private TextView epg3_text = null;
	private Drawable focus_drawable = null;	
			
	
	@Override
    public void onCreate(Bundle savedInstanceState){          
        super.onCreate(savedInstanceState);    
        setContentView(R.layout.launchercs);
        
        
        AbsoluteLayout launcherLayout = (AbsoluteLayout)findViewById(R.id.linearLayout);
        Resources resources = this.getResources();        
        Drawable drawable = resources.getDrawable(R.drawable.launchercs2);     
        launcherLayout.setBackgroundDrawable(drawable);

        epg0_text = (TextView)findViewById(R.id.epg0_text);
        epg1_text = (TextView)findViewById(R.id.epg1_text);
        epg2_text = (TextView)findViewById(R.id.epg2_text);
        epg3_text = (TextView)findViewById(R.id.epg3_text);        
        focus_drawable = resources.getDrawable(R.drawable.boxcs2);
 		
		//weather
		weatherThread();
		// Created on the UI thread, so weatherRunnable posted to it runs there and may touch
		// views.
		weatherHander = new Handler();
		weatherRunnable = new Runnable(){
			@Override
			public void run() {
				weather_now();
			}	
	    };
	    
	    //Time
	    timeHander = new Handler();
	    timeRunnable = new Runnable(){
		@Override
		    public void run() {
				Calendar calendar = Calendar.getInstance();
				// Passed to Date(long), so the value is read as milliseconds since the epoch; zero
				// or less keeps the device clock.
				if(ValidateActivity.tv.seconds_prc > 0){
					Date date= new Date(ValidateActivity.tv.seconds_prc);
		        	calendar.setTime(date);
		        }
				int year = calendar.get(Calendar.YEAR);
				// Calendar.MONTH counts from 0, so 1 is added for display.
				int month = calendar.get(Calendar.MONTH)+1;
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int minute = calendar.get(Calendar.MINUTE);
				int second = calendar.get(Calendar.SECOND);
				int week = calendar.get(Calendar.DAY_OF_WEEK);	
				TextView t1 = (TextView)findViewById(R.id.time_text);
	    		TextView t2 = (TextView)findViewById(R.id.day1_text);
	    		TextView t3 = (TextView)findViewById(R.id.day2_text);
		    	// Zero-padded, so hour 9 and minute 5 show as "09:05".
		    	t1.setText(new StringBuilder(String.format("%02d", hour)).append(":").append(String.format("%02d", minute)));     	
				t2.setText(new StringBuilder(String.format("%04d", year)).append("-").append(String.format("%02d", month)).append("-").append(String.format("%02d", day)));	    	
				t3.setText(week(week));    
		    		
		    	// Reposts itself every 60 seconds; the first run comes 1 second after onCreate, so
		    	// the minute display can lag by up to a minute.
		    	timeHander.postDelayed(this, 60*1000);	    		
		    }
		        
		};
			
		timeHander.postDelayed(timeRunnable, 1*1000);	    
        selFocus(focus_index);
    
	}

	@Override
	protected void onDestroy() {
		// Removes the pending tick so the self-reposting runnable stops with the activity.
		timeHander.removeCallbacks(timeRunnable);
		super.onDestroy();
	}
	
	/**
	 * Returns null for any value outside Calendar.SUNDAY..SATURDAY.
	 */
	private String week(int id){
    	String week = null;
    	
    	switch(id){    			
			case Calendar.SUNDAY:
				week = getString(R.string.sunday);
				break;
			case Calendar.MONDAY:
				week = getString(R.string.monday);
				break;
			case Calendar.TUESDAY:
				week = getString(R.string.tuesday);				
				break;
			case Calendar.WEDNESDAY:
				week = getString(R.string.wednesday);
				break;
			case Calendar.THURSDAY:
				week = getString(R.string.thursday);
				break;
			case Calendar.FRIDAY:
				week = getString(R.string.friday);
				break;
			case Calendar.SATURDAY:
				week = getString(R.string.saturday);
				break;    					
		}

    	return week;		
	}
	
	private void weather_now(){
        TextView t4 = (TextView)findViewById(R.id.space_text);        
    	TextView t5 = (TextView)findViewById(R.id.temp1_text);
    	t4.setText(city);
    	t5.setText(temp1);     	
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Wraps around, so moving back from tile 0 lands on tile 3.
			focus_index--;
			if (focus_index < 0)
				focus_index = 3;
			selFocus(focus_index);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			focus_index++;
			if (focus_index > 3)
				focus_index = 0;
			selFocus(focus_index);
			break;						
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			entFocus(focus_index);  
			break;
		case KeyEvent.KEYCODE_BACK:  
	        // Back ends the whole process with status 1 instead of just finishing this activity.
	        System.exit(1);
			break;
		}						
		
		return super.onKeyDown(keyCode, event);            
    }
	
	/**
	 * The loop stops early once city or temp1 is set. Because that test comes before the fetch, a
	 * successful fetch still sleeps once more before the result is posted. The result is posted
	 * even if all ten attempts fail.
	 */
	private void weatherThread(){
		new Thread(new Runnable() {
	    	@Override
	    	public void run() {  
	    		weather = new Weather();
	    		// Get weather json.
	    		for(int i= 0; i<10; i++){
	    			if(temp1 != null || city != null)
	    				break;
	    			weather.getWeatherJson(null);
    			
	    			city = weather.getCity();
	    			temp1 = weather.getTemperature1();		
	    			ValidateActivity.tv.sleep(10000);
	    		}
	    		
	    		System.out.println("weather city:" + city);
	 			weatherHander.post(weatherRunnable);    		
	    	}
		}).start();
				
	}

	/**
	 * Indexes match selFocus: 0 live, 1 VOD, 2 playback, 3 Wi-Fi settings; other values do
	 * nothing.
	 */
	private void entFocus(int index){
		switch(index){
    	case 0:
        	playLive();
        	break;
        case 1:
        	playVod();
        	break;
        case 2:
        	playback();
        	break;
        case 3:
        	showSettingUI();
        	break;
    	}
	}
	
	/**
	 * All four tiles are cleared first, so only the focused one shows focus_drawable; an index
	 * outside 0–3 leaves every tile plain.
	 */
	private void selFocus(int index){
    	
		epg0_text.setBackgroundColor(Color.TRANSPARENT);    	
		epg1_text.setBackgroundColor(Color.TRANSPARENT); 
		epg2_text.setBackgroundColor(Color.TRANSPARENT); 
		epg3_text.setBackgroundColor(Color.TRANSPARENT); 		    	
    	switch(index){
    	case 0:
    		epg0_text.setBackgroundDrawable(focus_drawable);
    		break;
    	case 1:
    		epg1_text.setBackgroundDrawable(focus_drawable);
    		break;
    	case 2:
    		epg2_text.setBackgroundDrawable(focus_drawable);
    		break;
    	case 3:
    		epg3_text.setBackgroundDrawable(focus_drawable);
    		break;
    	}		
	}
	
	private void playLive(){
		Intent intent = new Intent();
		// live_panal picks the live player. Every value opens VideoTypeActivity2, the one live player,
		// unknown ones the same as 0.
		if(ValidateActivity.tv.live_panal == 0)
			intent.setClass(LauncherActivityCS.this, VideoTypeActivity2.class);
		else if(ValidateActivity.tv.live_panal == 1)
			intent.setClass(LauncherActivityCS.this, VideoTypeActivity2.class);
		else if(ValidateActivity.tv.live_panal == 2)
			intent.setClass(LauncherActivityCS.this, VideoTypeActivity2.class);
		else if(ValidateActivity.tv.live_panal == 3)
			intent.setClass(LauncherActivityCS.this, VideoTypeActivity2.class);
		else if(ValidateActivity.tv.live_panal == 4)
			intent.setClass(LauncherActivityCS.this, VideoTypeActivity2.class);
		else
			intent.setClass(LauncherActivityCS.this, VideoTypeActivity2.class);
		
		startActivity(intent);
	}
	
	private void playVod(){
		// VOD opens on page 0 with every filter (type, id, mtype, year, area) at 0.
		String url = "vod4.php?type=0&id=0&mtype=0&year=0&area=0&page=0";
		Intent intent = new Intent();
		intent.putExtra("epg_url", url);
		intent.setClass(LauncherActivityCS.this, VodActivity.class); 
		startActivity(intent);
	}
	
	private void playback(){
		Intent intent = new Intent();
		intent.setClass(LauncherActivityCS.this, VideoGeminiActivity2.class);
		startActivity(intent);
	}
	
	private void showAppsUI(){

		Intent intent = new Intent();
		intent.setClass(this, AppsActivity.class);
		startActivity(intent);
	}
	
	private void showSettingUI(){
		// The tile opens Wi-Fi settings, while menu item 1 opens the general settings screen.
		startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS)); 
	}
	
	/**
     *  菜单选项，用户设置相关的操作
     */    
    @Override  
    public boolean onCreateOptionsMenu(Menu menu) {  
        // Item ids 0–3 here are the cases switched on in onOptionsItemSelected.
        MenuItem setMenu0 = menu.add(0, 0, 0, getString(R.string.setting));  
        setMenu0.setIcon(R.drawable.setting);  
        MenuItem setMenu1 = menu.add(0, 1, 1, getString(R.string.net));  
        setMenu1.setIcon(R.drawable.setting);  
        MenuItem setMenu2 = menu.add(0, 2, 2, getString(R.string.update2)); 
        setMenu2.setIcon(R.drawable.setting);
        MenuItem setMenu3 = menu.add(0, 3, 3, getString(R.string.about));  
        setMenu3.setIcon(R.drawable.about);
        return super.onCreateOptionsMenu(menu);  
    }  
    
    @Override  
    public boolean onOptionsItemSelected(MenuItem item) {  
        int item_id = item.getItemId();  
        switch(item_id) {  
        case 0:  
        	setupActivity();
            break;  
        case 1:  
        	networkActivity();
            break;  
        case 2:          	
            updateActivity();
            break; 
        case 3:
        	aboutActivity();
        	 break; 	
        default:  
            break;  
        }  

        // Returns true for every item, so the selection is always treated as handled.
        return true;  
    }  
    
    private void setupActivity(){
    	Intent intent = new Intent();
		intent.setClass(this, SetupActivity.class);
		startActivity(intent);
	}
	 
    private void networkActivity(){
    	startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS)); 
	}
	 
    private void updateActivity(){
    	Intent intent = new Intent();
		intent.setClass(this, UpdateActivity.class);
		startActivity(intent);
    } 
    
    private void aboutActivity(){
    	Intent intent = new Intent();
		intent.setClass(this, AboutActivity.class);
		startActivity(intent);
    } 
	


}
