package com.velnero.iptv;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The box's own setting that the code reads and no other screen sets: the MAC override
 * "geminisetmac" in prefs "data", which MGplayer.GetMac reads first. Saving an empty value
 * clears it, and GetMac then goes back to the box's MAC.
 */
public class SetupActivity extends Activity{
	private EditText mac_edit = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);         
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);             
        
        this.setContentView(R.layout.setup);
        mac_edit = (EditText)findViewById(R.id.setup_mac);
        // GetMac treats "null" as unset.
        String mac = getSharedPreferences("data", MODE_PRIVATE).getString("geminisetmac", "null");
        if(!mac.equals("null"))
        	mac_edit.setText(mac);
        
        ((Button)findViewById(R.id.setup_save)).setOnClickListener(new Button.OnClickListener(){
        	@Override
        	public void onClick(View v){
        		save();
        	}
        });
	}
	
	private void save(){
		String mac = mac_edit.getText().toString().trim();
		SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
		if(mac.length() == 0)
			editor.remove("geminisetmac");
		else
			editor.putString("geminisetmac", mac);
		editor.commit();
		Toast.makeText(this, getString(R.string.setup_saved), Toast.LENGTH_SHORT).show();
	}
}
