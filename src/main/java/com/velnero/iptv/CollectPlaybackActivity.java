/*
 * Shows a favourites list of playback channels and lets the user add the current channel or remove
 * stored ones. At start it reads the "id" extra as the current channel and loads every stored row
 * through a CollectPlaybackDataBaseAdapter. It resolves each row's icon file and name through the
 * overridable videoImage and videoName hooks. Focus switches between the title button and the list
 * according to ValidateActivity.tv.collect_ci(), which the D-pad handlers step with collect_cu and
 * collect_cd. At index 0, Enter or a click saves the current channel, while clicking a list row
 * asks for confirmation and deletes it. Each database use opens the adapter and closes it again
 * around its own work.
 */
package com.velnero.iptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.SimpleAdapter.ViewBinder;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class CollectPlaybackActivity extends Activity{
	private MyListView2 collect_listView = null;
	private Button collect_textview = null;	
	/**
	 * Stays -1 when the "id" extra is missing or rejected by isNumeric.
	 */
	private int channel = -1;
	private CollectPlaybackDataBaseAdapter collecter = null;
	private int focus_index = 0;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);         
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);             
        
        this.setContentView(R.layout.collect);        
        collecter = getCollecter();
        // Runs before the collect_ci() read at the end of onCreate that chooses the starting
        // focus.
        ValidateActivity.tv.collect_cc();
        Intent intent = getIntent();  	  
      	String channel_string = intent.getStringExtra("id");
      	// Only a string accepted by isNumeric reaches parseInt; anything else leaves channel at
      	// -1.
      	if(ValidateActivity.tv.isNumeric(channel_string)){
      		channel = Integer.parseInt(channel_string);
      	}        
        collect_listView = (MyListView2)findViewById(R.id.collect_listView);
        collect_textview = (Button)findViewById(R.id.collect_title);
  
		// Starts unfocusable; focusIndex(0) is what makes the title button focusable.
		collect_textview.setFocusable(false);
        collect_textview.setOnClickListener(new Button.OnClickListener(){
        	@Override
        	public void onClick(View v){
        		// saveCollect ignores the click unless collect_ci() is 0.
        		saveCollect();
        	}
        });
        
        collect_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
   	     	@Override
   	     	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) { 
   	    		final AlertDialog.Builder builder = new AlertDialog.Builder(CollectPlaybackActivity.this);
   	    		builder.setTitle(getString(R.string.collect));
   	    		builder.setMessage(getString(R.string.collect_text1));
   	    		builder.setPositiveButton(getString(R.string.tip_true), new DialogInterface.OnClickListener() {
   	    					
   	    			@Override
   	    			public void onClick(DialogInterface dialog, int which) {
   	    				@SuppressWarnings("unchecked")
   	    				HashMap<String, String> channel_Select = (HashMap<String, String>) collect_listView.getItemAtPosition(position);
   	    				// "channel" holds the id string exactly as read from the table, which is
   	    				// the value deleteData matches.
   	    				String id = channel_Select.get("channel");
   	    				collecter.open();
   	    				collecter.deleteData(id);
   	    				collecter.close();
   	    				builder.create().cancel();
   	    				// Rebuilds the adapter so the removed row disappears from the list.
   	    				showFavourites();
   	    			}
   	    				
   	    		});   	    				
   	    				
   	    		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
   	    					
   	    			@Override
   	    			public void onClick(DialogInterface dialog, int which) {
   	    				builder.create().cancel();
   	    			}
   	    				
   	    		});
   	    		builder.create().show();   	    			
   	     	}
   	     });
        
        showFavourites();
        // Applies whichever focus index collect_ci() reports now, rather than always starting on
        // the title.
        focusIndex(ValidateActivity.tv.collect_ci());
        	
	}
	
	// The store and the channel lookups; CollectActivity overrides them for live channels.
	protected CollectPlaybackDataBaseAdapter getCollecter(){
		return new CollectPlaybackDataBaseAdapter(this);
	}
	
	/**
	 * The returned value is used as a file name under getFilesDir()/icon when rows are shown and
	 * stored as the row's image when saving.
	 */
	protected String videoImage(int id){
		return ValidateActivity.tv.playbackGetVideoImage(id);
	}
	
	protected String videoName(int id){
		return ValidateActivity.tv.playbackGetVideoName(id);
	}
	
	/**
	 * Only 0 and 1 change anything. Index 0 highlights the title with textview_background2, and
	 * index 1 restores its plain background, makes the list focusable and selects the first row.
	 */
	private void focusIndex(int index){
		if (index == 0){
			collect_textview.setFocusable(true);	
			collect_textview.setBackgroundResource(R.drawable.textview_background2);
		}
		else if (index == 1){
			collect_textview.setBackgroundResource(R.drawable.textview_background);
			collect_listView.setFocusable(true);
			collect_listView.setSelection(0);
		}		
	}
	
	/**
	 * Rebuilds the whole list on each call. An empty table leaves the loop unrun and shows an
	 * empty list. Stored ids are zero-padded, so "007" parses to channel 7 for the lookups.
	 */
	private void showFavourites(){
		collecter.open();
		Cursor cur = collecter.fetchAllData();    	
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();  	    	
    	cur.moveToFirst();  
    	 
    	while (!cur.isAfterLast()) {
    		String id = cur.getString(cur.getColumnIndex("channel"));
    		String image = videoImage(Integer.parseInt(id));
    		String name = videoName(Integer.parseInt(id));	
    		System.out.println("image id name" + image + "#" + id + "id" + name + "name");
    		HashMap<String, Object> map = new HashMap<String, Object>();	            	    		
    		// decodeFile gives null when the icon file is missing or unreadable, so that row's
    		// image falls to the binder's non-Bitmap path.
    		map.put("image",BitmapFactory.decodeFile(getFilesDir()+"/icon/"+image));
    		map.put("name",name);
        	map.put("channel",id);
        	list.add(map);
        	cur.moveToNext();  
    	}   
    	cur.close();
	     
        SimpleAdapter adapter = new SimpleAdapter(
        		this, 
	        	list, 
	        	R.layout.collect_listitem,
	        	new String[] {"image", "channel","name"}, 
	        	new int[] {R.id.ItemView, R.id.ItemId, R.id.ItemTitle});
	     
	    collect_listView.setAdapter(adapter);
	        	
	    // SimpleAdapter cannot put a Bitmap into an ImageView by itself, so this binder does it.
	    // Returning false for any other view or value lets the default binding set the id and name
	    // text.
	    adapter.setViewBinder(new ViewBinder() {
	     	    
        	@Override
	     	public boolean setViewValue(View view, Object data, String textRepresentation) {
		    	boolean bind = false;
		    
		    	if (view instanceof ImageView & data instanceof Bitmap){
		    		ImageView imageView = (ImageView)view;
		    		Bitmap bitmap = (Bitmap)data;
		    		imageView.setImageBitmap(bitmap);
		    		bind = true;
		    	}		    		      
		    		return bind;
        	}    	
	    });
        // 关闭数据库       
		collecter.close();
	}
	
	private void enterFocus(int index){
		saveCollect();
	}
	
	/**
	 * Works only while focus is on the title (index 0). For example, channel 7 is stored as "007",
	 * and inserDataNoreRepeat returns 0 if that id is already present, which shows the duplicate
	 * toast.
	 */
	private void saveCollect(){
		if(ValidateActivity.tv.collect_ci() == 0){
			collecter.open();
			String image = videoImage(channel);
			String id = String.format("%03d",channel);
			String name = videoName(channel);
			if (collecter.inserDataNoreRepeat(image, id, name) == 0){
				Toast.makeText(CollectPlaybackActivity.this, getString(R.string.collect_text2), Toast.LENGTH_SHORT).show();
			}
			collecter.close();
			showFavourites();
		}
	}
	/**
	 * Every key still reaches super, so Back and other keys keep their default handling after the
	 * focus changes above.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_DPAD_UP:
			ValidateActivity.tv.collect_cu();
			focusIndex(ValidateActivity.tv.collect_ci());
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			ValidateActivity.tv.collect_cd();
			focusIndex(ValidateActivity.tv.collect_ci());
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			enterFocus(ValidateActivity.tv.collect_ci());
			break;				
		}
		
		return super.onKeyDown(keyCode, event);            
    }

}
