/*
 * Drives a home screen with four tiles (live, video on demand, apps, settings), a clock line, a
 * weather line and a scrolling banner. A tap highlights the tile's caption for one second before
 * opening its screen. The remote's left and right keys move a wrapping focus index over the same
 * tiles, and Enter opens the focused one. A background thread fetches weather and hands it to the
 * UI thread through a Handler, while another Handler redraws the clock each minute until
 * onDestroy. The preferences file myconfig123 links the menu's panel dialog, which writes "panel",
 * to playLiveAll, which reads it to choose a player.
 */
package com.velnero.iptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Most shared state lives in the static ValidateActivity.tv, which is read for the banner text,
 * the live panel number, the clock's left-days switch and the download screen.
 */
public class LauncherActivityPad extends Activity  {
    private Handler	 	timeHander	= null;
    private Runnable 	timeRunnable= null;
    private Weather     weather     = null;
    private Handler     weatherHander=null;
    private Runnable    weatherRunnable=null;
    /**
     * temp1, weather1 and city are written by the background weather thread and read on the UI
     * thread by weather_now once the thread posts weatherRunnable.
     */
    private String      temp1       = null;
    private String      weather1    = null;
    private String      city        = null;
    private ScrollTextView  scrollText = null;

    private ImageView   live_image  = null;
    private ImageView   vod_image   = null;
    private ImageView   apps_image  = null;
    private ImageView   setup_image = null;

    private AlertDialog dialog = null;

    /**
     * -1 means no tile is focused. The first right press moves to 0 (live), and the first left
     * press goes to -2 and wraps to 3 (setup). Enter does nothing until one of these has happened.
     */
    private int focusIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.launcherpad);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // These steps look up views in the launcherpad layout, so they must follow setContentView.
        // None of them blocks: the weather fetch runs on its own thread, and the clock's first
        // draw is posted one second ahead.
        weatherThread();
        timeView();
        initScrollText();
        buttonEvent();

        showDownload();
    }

    private void showDownload(){
        ValidateActivity.tv.showDownloadActivity(this);
    }
  
    /**
     * Binds a click on each tile image to its action; each action colours the tile's caption, so
     * every image needs its matching *_text TextView in the layout.
     */
    private void buttonEvent()
    {
        live_image  = (ImageView)findViewById(R.id.live);
        live_image.  setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                playLiveAllSelect();
            }
        });
        
        vod_image = (ImageView)findViewById(R.id.vod);
        vod_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                playVodSelect();
            }
        });

        apps_image = (ImageView)findViewById(R.id.apps);
        apps_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showAppsUI();
            }
        });

         setup_image = (ImageView)findViewById(R.id.setup);
         setup_image.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
                 showSettingUI();
            }
         });
        
    }

    /**
     * Marks the live caption orange for 1000 ms before launching. The Handler is made on the UI
     * thread, so the delayed run may touch the view. The colour is cleared just after
     * startActivity, so the caption is plain again when the user returns.
     */
    private void playLiveAllSelect(){
        final TextView live_sel = (TextView)findViewById(R.id.live_text);
        live_sel.setBackgroundColor(Color.argb(255, 244, 142, 9));
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                playLiveAll();
                live_sel.setBackgroundColor(Color.TRANSPARENT);
            }
        }, 1000);
    }

    /**
     * Precedence: live_panal 6 or a stored panel of 3 always opens the phone player. Otherwise a
     * pad with no stored choice (0) or a stored 2 opens the pad player. Anything else falls
     * through to live_panal. showPanelDialog only writes 1 to 3, so 0 here means no choice was ever
     * made.
     */
    private void playLiveAll(){
        // Example: on a pad with nothing stored, inx is 0, so unless live_panal is 6 the pad
        // player opens; with a stored 1 the call falls through to playLive.
        SharedPreferences settings = getSharedPreferences("myconfig123", MODE_PRIVATE);
        int inx = settings.getInt("panel", 0);
        if(ValidateActivity.tv.live_panal == 6 || inx == 3){
            playVideo_phone();
        }else if ((ValidateActivity.isPad && inx == 0) || inx == 2){
            playVideo_pad();
        }else{
            playLive();
        }
    }
    
    /**
     * Maps live_panal 0 to 5 to a player screen; every one is VideoTypeActivity2, the one live
     * player. Any other value, including negatives, opens it just as 0 does.
     */
    private void playLive()
    {
        Intent intent = new Intent();
        
        if(ValidateActivity.tv.live_panal == 0){
            intent.setClass(LauncherActivityPad.this, VideoTypeActivity2.class);
        }else if(ValidateActivity.tv.live_panal == 1){
            intent.setClass(LauncherActivityPad.this, VideoTypeActivity2.class);
        }else if(ValidateActivity.tv.live_panal == 2){
            intent.setClass(LauncherActivityPad.this, VideoTypeActivity2.class);
        }else if(ValidateActivity.tv.live_panal == 3){
            intent.setClass(LauncherActivityPad.this, VideoTypeActivity2.class);
        }else if(ValidateActivity.tv.live_panal == 4){
            intent.setClass(LauncherActivityPad.this, VideoTypeActivity2.class);
        }else if(ValidateActivity.tv.live_panal == 5){
            System.out.println("ValidateActivity.tv.live_panal = "+ValidateActivity.tv.live_panal);
            intent.setClass(LauncherActivityPad.this, VideoTypeActivity2.class);
        }else{
            intent.setClass(LauncherActivityPad.this, VideoTypeActivity2.class);
        }        

        startActivity(intent);
    }

    /**
     * Same one-second orange highlight as the live tile, applied to the video-on-demand caption.
     */
    private void playVodSelect(){
        final TextView vod_sel = (TextView)findViewById(R.id.vod_text);
        vod_sel.setBackgroundColor(Color.argb(255, 244, 142, 9));
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                playVod();
                vod_sel.setBackgroundColor(Color.TRANSPARENT);
            }
        }, 1000);
    }

    private void playVod()
    {
        // A relative request path handed to VodActivity as epg_url, with every query value set to
        // 0.
        String url = "vod6.php?type=0&id=0&mtype=0&year=0&area=0&page=0";

        Intent intent = new Intent();        
        intent.putExtra("epg_url", url);
        intent.setClass(LauncherActivityPad.this, VodActivity.class);
        startActivity(intent);
    }

    private void playVideo_pad()
    {
       Intent intent = new Intent();          
       intent.setClass(LauncherActivityPad.this, VideoTypeActivity2.class);
       startActivity(intent);
    }

    private void playVideo_phone()
    {
       Intent intent = new Intent();          
       intent.setClass(LauncherActivityPad.this, VideoTypeActivity2.class);
       startActivity(intent);
    }

    /**
     * Colours one caption orange and clears the other three; indexes 0 to 3 match live, vod, apps
     * and setup, and any other index leaves all colours as they were.
     */
    private void selFocus(int index){
      switch(index){
         case 0:
        ((TextView)findViewById(R.id.live_text)).setBackgroundColor(Color.argb(255, 244, 142, 9));
        ((TextView)findViewById(R.id.vod_text)).setBackgroundColor(Color.TRANSPARENT);
        ((TextView)findViewById(R.id.apps_text)).setBackgroundColor(Color.TRANSPARENT);
        ((TextView)findViewById(R.id.setup_text)).setBackgroundColor(Color.TRANSPARENT);
           break;
         case 1:
        ((TextView)findViewById(R.id.live_text)).setBackgroundColor(Color.TRANSPARENT);
        ((TextView)findViewById(R.id.vod_text)).setBackgroundColor(Color.argb(255, 244, 142, 9));
        ((TextView)findViewById(R.id.apps_text)).setBackgroundColor(Color.TRANSPARENT);
        ((TextView)findViewById(R.id.setup_text)).setBackgroundColor(Color.TRANSPARENT);
           break;
         case 2:
        ((TextView)findViewById(R.id.live_text)).setBackgroundColor(Color.TRANSPARENT);
        ((TextView)findViewById(R.id.vod_text)).setBackgroundColor(Color.TRANSPARENT);
        ((TextView)findViewById(R.id.apps_text)).setBackgroundColor(Color.argb(255, 244, 142, 9));
        ((TextView)findViewById(R.id.setup_text)).setBackgroundColor(Color.TRANSPARENT);
           break;
         case 3:
        ((TextView)findViewById(R.id.live_text)).setBackgroundColor(Color.TRANSPARENT);
        ((TextView)findViewById(R.id.vod_text)).setBackgroundColor(Color.TRANSPARENT);
        ((TextView)findViewById(R.id.apps_text)).setBackgroundColor(Color.TRANSPARENT);
        ((TextView)findViewById(R.id.setup_text)).setBackgroundColor(Color.argb(255, 244, 142, 9));
           break;
         default: 
           break;
      }
    }
    
    /**
     * Highlights the apps caption and after 1000 ms opens AppsActivity, clearing the highlight
     * right after the launch.
     */
    private void showAppsUI(){
        final TextView apps_sel = (TextView)findViewById(R.id.apps_text);
        apps_sel.setBackgroundColor(Color.argb(255, 244, 142, 9));
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(); 
                intent.setClass(LauncherActivityPad.this, AppsActivity.class);
                startActivity(intent);
                apps_sel.setBackgroundColor(Color.TRANSPARENT);
            }
        }, 1000);
    }

    /**
     * Same delay pattern, but it opens the system Settings screen rather than an activity of this
     * app.
     */
    private void showSettingUI(){
        final TextView setup_sel = (TextView)findViewById(R.id.setup_text);
        setup_sel.setBackgroundColor(Color.argb(255, 244, 142, 9));
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                setup_sel.setBackgroundColor(Color.TRANSPARENT);
            }
        }, 1000);
    }
    
    private void initScrollText() 
    {
        scrollText = (ScrollTextView) findViewById(R.id.scrolltext);
        scrollText.init(getWindowManager());
        // The banner text comes from ValidateActivity.tv.scrollText, with speed 2.5, text size 25,
        // and the colour given as a hex string with no leading '#'.
        ScrollText(ValidateActivity.tv.scrollText, 2.5f, 25, "FFFFFF");
    }
    
    /**
     * init runs again here after the text, size, speed and colour are set, and only then does
     * startScroll run; initScrollText has already called init once before this.
     */
    private void ScrollText(String str, float speed, int fontsize, String color)
    {
        scrollText.setVisibility(View.VISIBLE);
        scrollText.setTextSize(fontsize);
        scrollText.speedScroll(speed);
        scrollText.setColor(color);
        scrollText.setText(str);
        scrollText.init(getWindowManager());
        scrollText.startScroll();      
    }

    /**
     * Up to 10 fetch attempts run on a plain thread, each followed by a 10 s sleep, and the loop
     * stops once city or temp1 is non-null. Example: if the first try succeeds, the thread still
     * sleeps 10 s, breaks at ii = 1 and posts. If every try fails, the post comes after about 100
     * s.
     */
    private void  weatherThread() {
        new Thread(new Runnable() {
             public void run() {
                 weather = new Weather();//初始化代码
                 for(int ii=0;ii<10;ii++){
                     if(temp1 != null || city != null)break;
                     weather.getWeatherJson(null);
                     city = weather.getCity();
                     temp1 = weather.getTemperature1();
                     weather1 = weather.getWeather1();
                     ValidateActivity.tv.sleep(10000);
                 }
                 System.out.println("weather city:"+city);
                 // Posting moves the update onto the UI thread, because the Handler was created
                 // there during onCreate and weather_now touches views.
                 weatherHander.post(weatherRunnable); //更新界面 
            }
        }).start();
        
        weatherHander = new Handler(); 
        weatherRunnable = new Runnable ()
        {
             public void run() {
                 weather_now();
            }
        };
    }
   
    private void weather_now()
    { 
        TextView t = (TextView)findViewById(R.id.weather);
        // The loop stops when either city or temp1 arrives, but the line is written only when all
        // three values are set; otherwise the view keeps whatever text it had.
        if(city == null || temp1 == null || weather1 == null)return;
        String w = city + " | " + temp1 + " | "+weather1;
        t.setText(w);
    }
    
    /**
     * The first draw is posted 1000 ms after onCreate, and the runnable then reposts itself every
     * 60 000 ms, so the shown minute can trail the real one by up to a minute.
     */
    private void  timeView() {
        timeHander = new Handler();
        timeRunnable = new Runnable() {
            public void  run() {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so the +1 gives 1 to 12; a month value of 2
                // becomes 3 and is printed as 03.
                int month = calendar.get(Calendar.MONTH) +1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int second = calendar.get(Calendar.SECOND);
                int week = calendar.get(Calendar.DAY_OF_WEEK);

                TextView t1 = (TextView)findViewById(R.id.time);
                
                // The format is year-MM-dd | weekday | HH:mm, with %02d padding, so 9:05 shows as
                // 09:05.
                String time = year+"-"+String.format("%02d", month)+"-"+String.format("%02d", day)+" | "
                                    +week(week)+" | "+String.format("%02d", hour)+":"+String.format("%02d", minute);
                
                // When the switch is 1, the stored leftdays string is appended after the clock.
                // The value -1 shows the player30_text label instead of a count, and the stored
                // value must parse as an integer.
                if( ValidateActivity.tv.isShowLefttime == 1){
                    SharedPreferences settings = getSharedPreferences("myconfig123", MODE_PRIVATE);
                    String leftdays = settings.getString("leftdays", "0");
                    if(Integer.parseInt(leftdays) == -1){
                        time = time+"    "+getString(R.string.player7_text)+":"+getString(R.string.player30_text);
                    }else{
                        time = time+"    "+getString(R.string.player7_text)+":"+leftdays+getString(R.string.day_text);
                    }
                }
                t1.setText(time);
                
                // Reschedules itself until onDestroy removes it.
                timeHander.postDelayed(this, 1000*60*1);
            }
        }; 
        timeHander.postDelayed(timeRunnable, 1000);
    }

    @Override
    protected void onDestroy()
    {
        // Stops the minute-by-minute redraw; without this, the self-posting runnable would keep
        // running after the activity is gone.
        timeHander.removeCallbacks(timeRunnable);
        super.onDestroy();
    }
    
    /**
     * Maps Calendar.DAY_OF_WEEK (SUNDAY = 1 through SATURDAY = 7) to a localised name; any other
     * id returns null.
     */
    private String week(int id){
        String s = null;
        switch(id){
            case Calendar.SUNDAY:
                s = getString(R.string.sunday);
                break;
            case Calendar.MONDAY:
                s = getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                s = getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                s = getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                s = getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                s = getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                s = getString(R.string.saturday);
                break;
        }    
        return s;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Left and right wrap the focus through 0 to 3 and still pass the key on to super. Enter
        // and the centre key open the focused tile and consume the key by returning true.
        switch (keyCode) { 
            case KeyEvent.KEYCODE_DPAD_LEFT:
                focusIndex--;
                if(focusIndex < 0)
                    focusIndex = 3;
                selFocus(focusIndex);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                focusIndex++;
                if(focusIndex > 3)
                    focusIndex = 0;
                selFocus(focusIndex);
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if(focusIndex == 0){
                    playLiveAllSelect();
                }else if(focusIndex == 1){
                    // Unlike a tap on the tile, the vod entry opens at once, without the
                    // one-second highlight.
                    playVod();
                }else if(focusIndex == 2){
                    showAppsUI();
                }else if(focusIndex == 3){
                    showSettingUI();
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Back ends the whole process with status 1 rather than finishing the activity, so
                // for this key the break and the super call below never run.
                System.exit(1);
                break;
            default: 
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * 设置键
     */
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        // Item ids and display order differ: id 4 (panel) sits at order 3 and id 3 (about) at
        // order 4, so the panel entry shows above about. onOptionsItemSelected switches on the id,
        // not the order.
        menu.add(0, 0, 0, getString(R.string.setting)).setIcon(R.drawable.setting);
        menu.add(0, 1, 1, getString(R.string.net)).setIcon(R.drawable.setting);
        menu.add(0, 2, 2, getString(R.string.update2)).setIcon(R.drawable.setting);
        menu.add(0, 4, 3, getString(R.string.panel_text0)).setIcon(R.drawable.about);
        menu.add(0, 3, 4, getString(R.string.about)).setIcon(R.drawable.about);
        return super.onCreateOptionsMenu(menu);
    }    
    
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        int item_id = item.getItemId();
        switch (item_id) {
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
        case 4:
            showPanelDialog();
            break;
        default:
            break;
        }
        // Returns true for every item, unknown ids included, so each menu event counts as handled.
        return true;
    }

    /**
     * The default here is 1, so with nothing stored the first button is pre-checked, yet nothing
     * is written until the user picks a button.
     */
    private void showPanelDialog(){
        View panelView = LayoutInflater.from(this).inflate(R.layout.panel, null);
        RadioGroup radiogroup = (RadioGroup) panelView.findViewById(R.id.RadioGroup);
        RadioButton radiobutton1 = (RadioButton) panelView.findViewById(R.id.RadioDecode1);
        RadioButton radiobutton2 = (RadioButton) panelView.findViewById(R.id.RadioDecode2);
        RadioButton radiobutton3 = (RadioButton) panelView.findViewById(R.id.RadioDecode3);
        SharedPreferences settings = getSharedPreferences("myconfig123", MODE_PRIVATE);
        int inx = settings.getInt("panel", 1);
         if(inx == 3){
            radiobutton3.setChecked(true);
            radiobutton3.setFocusable(true);
            radiobutton3.requestFocus();
        }else if(inx == 2){
            radiobutton2.setChecked(true);
            radiobutton2.setFocusable(true);
            radiobutton2.requestFocus();
        }else{
            radiobutton1.setChecked(true);
            radiobutton1.setFocusable(true);
            radiobutton1.requestFocus();
        }
        // The listener is attached after the initial setChecked, so pre-checking writes nothing.
        // It fires only when the checked button changes, so tapping the one already checked leaves
        // the dialog open.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                int radioButtonId = arg0.getCheckedRadioButtonId();
                System.out.println("radioButtonId = "+radioButtonId);
                SharedPreferences settings = getSharedPreferences("myconfig123", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                switch (radioButtonId) {
                case R.id.RadioDecode1:
                    editor.putInt("panel",1);
                    // commit writes synchronously, so playLiveAll sees the new value on the next
                    // launch.
                    editor.commit();
                    break;
                case R.id.RadioDecode2:
                    editor.putInt("panel",2);
                    editor.commit();
                    break;
                case R.id.RadioDecode3:
                    editor.putInt("panel",3);
                    editor.commit();
                    break;
                default:
                    break;
                }
                // dialog is assigned below from show(), which returns before any click can reach
                // this listener, so here it refers to the dialog now on screen.
                if(dialog != null){
                    dialog.cancel();
                }
            }
        });
        dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.panel_text1)).setView(panelView).show();
    }

	private void setupActivity(){
        Intent intent = new Intent();
        intent.setClass(LauncherActivityPad.this, SetupActivity.class);
        startActivity(intent);
    }

    private void networkActivity(){
        startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
    }

    private void updateActivity(){
        Intent intent = new Intent();
        intent.setClass(LauncherActivityPad.this, UpdateActivity.class);
        startActivity(intent);
    }
       
    private void aboutActivity(){
        Intent intent = new Intent();
        intent.setClass(LauncherActivityPad.this, AboutActivity.class);
        startActivity(intent);
    }    
    
}
