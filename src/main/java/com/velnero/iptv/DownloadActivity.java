package com.velnero.iptv;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

/**
 * Gets the download the portal offers: shows its tip, downloads the file into files/download/
 * off the main thread, then shows where it went or that it failed. The offer comes from the
 * "downloadurl" and "downloadtip" extras (MGplayer.showDownloadActivity), else from what the
 * start loaded into ValidateActivity.tv (UpdateActivity). Once the offer is shown its
 * download_date is stored as prefs "data" "downloaddate", so the prompt does not come back.
 */
public class DownloadActivity extends Activity{
	private TextView state_text = null;
	private ProgressBar progress = null;
	private Handler handler = new Handler();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);         
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);             
        
        this.setContentView(R.layout.download);
        TextView tip_text = (TextView)findViewById(R.id.download_tip);
        state_text = (TextView)findViewById(R.id.download_state);
        progress = (ProgressBar)findViewById(R.id.download_progress);
        
        String url = getIntent().getStringExtra("downloadurl");
        String tip = getIntent().getStringExtra("downloadtip");
        if(url == null)
        	url = ValidateActivity.tv.download_url;
        if(tip == null)
        	tip = ValidateActivity.tv.download_tip;
        
        if(url == null || url.trim().length() == 0){
        	progress.setVisibility(View.GONE);
        	state_text.setText(getString(R.string.download_none));
        	return;
        }
        if(tip != null)
        	tip_text.setText(tip);
        
        if(ValidateActivity.tv.download_date != null){
        	getSharedPreferences("data", MODE_PRIVATE).edit()
        		.putString("downloaddate", ValidateActivity.tv.download_date).commit();
        }
        download(url.trim());
	}
	
	/**
	 * A url without a scheme is taken relative to the portal. The file keeps the url's last name.
	 */
	private void download(String url){
		if(!url.startsWith("http://") && !url.startsWith("https://"))
			url = ValidateActivity.tv.gete() + (url.startsWith("/") ? "" : "/") + url;
		String name = url.substring(url.lastIndexOf('/') + 1);
		if(name.indexOf('?') >= 0)
			name = name.substring(0, name.indexOf('?'));
		if(name.length() == 0 || name.startsWith("."))
			name = "update.apk";
		
		final String from = url;
		final File file = new File(getFilesDir() + "/download/" + name);
		state_text.setText(getString(R.string.download_running));
		new Thread(){
			@Override
			public void run(){
				boolean ok = false;
				try {
					file.delete();
					// donwFile writes nothing when the server gives no length, so an empty or
					// missing file is a failure.
					ValidateActivity.tv.donwFile(from, file.getPath());
					ok = file.length() > 0;
				} catch (IOException e) {
					e.printStackTrace();
				}
				final boolean done = ok;
				handler.post(new Runnable(){
					public void run(){
						progress.setVisibility(View.GONE);
						if(done)
							state_text.setText(getString(R.string.download_done, file.getPath(), file.length()));
						else
							state_text.setText(getString(R.string.download_failed));
					}
				});
			}
		}.start();
	}
}
