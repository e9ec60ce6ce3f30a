/*
 * Builds the full-screen about screen from values held in ValidateActivity. It registers itself
 * with ActivityStack for its lifetime. It appends a contact line (for most custom values), the
 * proxy name, and the device ID, MAC and version to TextViews in the about layout. onCreate
 * dereferences ValidateActivity.tv directly, so that field must be set before this screen starts.
 */
package com.velnero.iptv;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class AboutActivity extends Activity{	
	/**
	 * Static, so after several about screens it points at the contact view of the one created
	 * last.
	 */
	private static TextView text = null;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.add(this);
        // Window features must be requested before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);         
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);             
        
        this.setContentView(R.layout.about);
        String custom = ValidateActivity.tv.custom();
        // Custom values in this list get no contact line; any other value, including an unknown
        // one, gets one.
        if(!custom.equals("chuangshi")&&!custom.equals("freedtv")&&!custom.equals("huanqiu-v3ng")&&!custom.equals("chuangshi-v2")&&!custom.equals("sosy")
        		&&!custom.equals("jufengv3")&&!custom.equals("leiyang")&&!custom.equals("DoDoTV")&&!custom.equals("DoDoTVV2") && !custom.equals("DoDoTVV3") 
        		&& !custom.equals("genius")&& !custom.equals("koreajing") && !custom.equals("heilong"))
        	showContact();
        proxyName();
        info();
    }  	
	
	public void showContact(){
		String custom = ValidateActivity.tv.custom();
		text = (TextView) findViewById(R.id.textView7);
		// Two custom values get fixed text and every other value gets ValidateActivity.tv.u();
		// append keeps any label text the layout already holds in front.
		if (custom.equals("dongyi"))
			text.append("联系电话：示例联系人"+"\n");
		else if(custom.equals("smallseven"))
			text.append("contact@mail.example"+"\n");
		else
			text.append(ValidateActivity.tv.u()+"\n");	
	}
	
	public void proxyName(){
		TextView ptext = (TextView) findViewById(R.id.textView9);
		ptext.append(ValidateActivity.tv.proxyName+"\n");
	}
	
	public void info(){
		TextView cpuid = (TextView) findViewById(R.id.textView10);
		TextView mac = (TextView) findViewById(R.id.textView11);
		TextView member = (TextView) findViewById(R.id.textView12);
		// The version is shown twice, after the ID here and again in the version line.
		cpuid.append("ID:  "+ValidateActivity.tv.getCpuID()+ " V"+ValidateActivity.current_version);
		mac.append("MAC:  "+ValidateActivity.tv.GetMac());
		member.append("VERSION"+":V"+ValidateActivity.current_version);
	}
	
	@Override	
    protected void onDestroy() {
		super.onDestroy(); 
		// Pairs with ActivityStack.add in onCreate so the stack does not keep a destroyed
		// activity.
		ActivityStack.remove(this);
	}
		
	
}
