/*
 * Builds a full-screen list of the other apps' launcher entries once, in onCreate. The package
 * manager's MAIN/LAUNCHER activities are sorted by display name and turned into
 * label/package/activity maps, and only the label is shown. A click reads back that row's map and
 * starts exactly that activity in a new task.
 */
package com.velnero.iptv;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The launchable apps (MAIN/LAUNCHER activities) by label, this app left out; a click starts one.
 */
public class AppsActivity extends Activity{
	private ListView apps_listView = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView below, because Android
        // refuses feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);         
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);             
        
        this.setContentView(R.layout.apps);
        apps_listView = (ListView)findViewById(R.id.apps_listView);
        
        PackageManager pm = getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(main, 0);
        // DisplayNameComparator sorts by each entry's loaded label, so the list order matches the
        // text the rows show.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
        
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        for(ResolveInfo app : apps){
        	// Every launcher entry from this app's own package is skipped, whatever activity it
        	// names.
        	if(app.activityInfo.packageName.equals(getPackageName()))
        		continue;
        	HashMap<String, String> map = new HashMap<String, String>();
        	map.put("label", app.loadLabel(pm).toString());
        	map.put("package", app.activityInfo.packageName);
        	// The activity class name is kept beside the package because one package can have
        	// several launcher activities, and the package alone would not say which one to start.
        	map.put("activity", app.activityInfo.name);
        	list.add(map);
        }
        
        apps_listView.setAdapter(new SimpleAdapter(
        		this, 
	        	list, 
	        	android.R.layout.simple_list_item_1,
	        	new String[] {"label"}, 
	        	new int[] {android.R.id.text1}));
        
        apps_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
   	     	@Override
   	     	public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
   	     		@SuppressWarnings("unchecked")
   	     		HashMap<String, String> app = (HashMap<String, String>) apps_listView.getItemAtPosition(position);
   	     		Intent intent = new Intent(Intent.ACTION_MAIN);
   	     		intent.addCategory(Intent.CATEGORY_LAUNCHER);
   	     		intent.setClassName(app.get("package"), app.get("activity"));
   	     		// FLAG_ACTIVITY_NEW_TASK starts the chosen app in a task of its own rather than on
   	     		// top of this screen's task.
   	     		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
   	     		startActivity(intent);
   	     	}
        });
	}
}
