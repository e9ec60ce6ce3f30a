/*
 * Runs a full-screen live-channel player: onCreate builds channel rows from the
 * ValidateActivity.tv catalogue, wires the VideoView listeners, starts repeating Handler jobs and
 * plays the channel id saved in the "myconfig123" preferences. Every channel change goes through
 * playVideo, which picks one source from the channel's encoded list and posts it to rHandler as a
 * numbered message, so worker threads never touch the VideoView themselves. Failures record
 * sources in urls_bad and call playVideo(id,true) to advance url_num, while urls_good shields
 * sources that once prepared. Remote keys drive zapping, digit entry, the list overlay, seeking
 * and volume.
 */
package com.velnero.iptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.velnero.play.MGplayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class VideoTypeActivity2 extends Activity 
{
	private Button buttonleft;
	private Button buttonright;
	private final String myTag = "MYTAG";
	private VideoView myVideoView = null;
	/**
	 * One row map per catalogue channel, in catalogue order, keyed ItemView (icon bitmap, only if
	 * the file exists), ItemTitle, ItemId (id zero-padded to three digits, so 7 becomes "007") and
	 * ItemView2 (source badge drawable). Up/down zapping indexes it directly once is_type_ps_ok is
	 * true.
	 */
	private ArrayList<HashMap<String, Object>> myDataList = null;
	/**
	 * The same row maps, filtered in onCreate to channels that need no password at that moment;
	 * up/down zapping uses it while categories are still locked, and it is not rebuilt after
	 * unlocking.
	 */
	private ArrayList<HashMap<String, Object>> DataListNoPs = null;
	private int myPageCurrent = 0;
	private int myIndexCurrent = 0;
	private TextView leftDayView = null;
	private MyListView2 myListView = null;
	private  MyListView  pre_ListView;
	private LinearLayout myListLayout = null;
	private TextView myNumView = null;
	private LinearLayout myNumLayout = null;
	private TextView upDownView = null;
	private LinearLayout upDownLayout = null;
	
	private Handler myTimerHandler = null;
	private Runnable hideListRunnable = null;
	private Runnable hideUpDownRunnable = null;
	private Runnable channelNumberRunnable = null;
	/**
	 * Digits typed on the remote, appended by dispatchKeyEvent and consumed by
	 * channelNumberRunnable two seconds after the last key.
	 */
	private StringBuffer myStrkeyCode = null;
	private int keyCodeAdd = 0;

	private Runnable mRunnable = null;
	private Handler mHandler = null;
	
	private boolean gplayer_thread_started = false;
	private boolean gplayer_playing = false;
    private boolean gplayer_exiting = false;
	private int gplayer_port = -1;
    /**
     * Local path handed to the VideoView; rHandler sets it to null at the start of each message
     * and only restarts playback when a case fills it in again.
     */
    private String murl=null;
	private String url=null;
	/**
	 * Password that playVideo paired with url, kept so onCompletion can reconnect a p2p source
	 * with the same credentials.
	 */
	private String password_url=null;
	/**
	 * Sources of the current channel that failed before ever preparing; playVideo refuses them
	 * until a call with next=false clears the list for a new channel.
	 */
	private  ArrayList<String> urls_bad = new ArrayList<String>();
	/**
	 * Sources that reached onPrepared; a failing source found here moves playback on without being
	 * blacklisted. Matching is by equality or prefix, as in exist_urls_good.
	 */
	private  ArrayList<String> urls_good = new ArrayList<String>();
	
	/**
	 * Channel id whose source list is being walked; every retry path replays this id rather than
	 * the saved current id.
	 */
	private String url_collect_id=null;
    /**
     * Position in the channel's source list (high group, then low group); advanced and wrapped
     * only when playVideo runs with next=true, reset to 0 otherwise.
     */
    private int url_num=0;
    private Timer pTimer;
	private TimerTask pTimerTask;
	/**
	 * List position picked by the last up/down key, set back to -1 once the delayed play in
	 * rPlayHandler has run.
	 */
	private int up_down_index=-1;
	private boolean showLayer=false;
	/**
	 * Category shown in the list overlay: 0 is every channel, 1 the favourites, higher values
	 * index the catalogue's category ids; type_max is the category count and bounds the left/right
	 * wrap.
	 */
	private int type_index=0;
	private int type_max=0;
	/**
	 * Which 12-row page of the programme guide previewView shows on its next tick;
	 * getPreviewCurrent points it at the page holding the current programme.
	 */
	private int preview_page=0;
	private String preview_current=null;
	private String preview_next=null;
	private String preview_id=null;
	private Timer preview_Timer;
	private	TimerTask preview_TimerTask;
	
	private ScrollTextView scrollText =null;
	private ScrollTextView scrollOneText =null;
	private String previousChannelName=null;
	private String nextChannelName=null;
	
	
	private SeekBar mSeekbar = null;
	private TextView mTimenow = null;
	private TextView mTimetotal = null;
	private TextView mDatenow = null;
	private TextView mDatetotal = null;
	private MGtimerplayer timerplayer = null;
	private Runnable timelayerRunnable = null;
	private LinearLayout timeLayout = null;
	private Handler timeHander=null;
	private Runnable timeRunnable = null;
	private Tvmao tvmaoer=null;
	private Toast udpTip=null;
	private Thread udp_thread=null;
	
	private ScrollTextView scrollText_realtime=null;
	private String scrolltime=null;
	private int scrolltxttime=-1;
	private Handler scrollPollHandler=null;
	private Runnable scrollPollRunnable=null;
	
	private int needrestartp2p=0;
	/**
	 * Count of zero-speed readings for the current p2p source in rateRunnable; 100 means a
	 * non-zero speed was seen and the check stops. playVideo resets it to 0.
	 */
	private int precent_playnext=0;
	private Handler rateHandler=null;
	private Runnable rateRunnable=null;
	
	private Handler restartHandler=null;
	private Runnable restartRunnable=null;
	
	private Wowplayer wowplayer=null;
	
	private AlertDialog dialog=null;
	
	/**
	 * Becomes true after the category password is entered correctly and is never reset, so every
	 * getNeedPassword check and both zap lists switch to the unlocked view.
	 */
	private boolean is_type_ps_ok=false;
	
	/**
	 * Watchdog counters: reconnect_times counts non-playing seconds for udp sources,
	 * speed_nothings_times low-traffic polls for http/rtsp, player_nothings_times non-playing
	 * seconds for http/rtsp outside the HLS plugin.
	 */
	private int reconnect_times=0;
	private int speed_nothings_times=0;
	private int player_nothings_times=0;
	
	/**
	 * Worker that loads an HLS-plugin source; playVideo interrupts the previous one before
	 * starting another.
	 */
	private Thread playThread=null;
	
	/**
	 * Handles player errors only for sources other than p2p, rtmp and udp, whose failures are not
	 * handled here. The failing source moves playback to the next one in the channel's list; a
	 * source that never prepared is also added to urls_bad, so playVideo stops at it when the walk
	 * wraps around.
	 */
	public MediaPlayer.OnErrorListener videoErrorListener = new MediaPlayer.OnErrorListener()
	{
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra)
		{
			System.out.println("==videoErrorListener==");
			if(url==null || (!url.startsWith("p2p://") && !url.startsWith("rtmp://") && !url.startsWith("udp://")))
			{
				// The pause only happens once some source has been recorded good or bad, so the
				// first error of a freshly started channel retries at once.
				if(good_bad_urls_exist())
				{
					ValidateActivity.tv.sleep(1000);
				}
				if(exist_urls_good(url))
				{
					playVideo(url_collect_id,true);
				}
				else
				{
					add_urls_bad(url);
					playVideo(url_collect_id,true);
				}
			}
			return true;
		}
	};
	
	public MediaPlayer.OnInfoListener videoInfoListener = new MediaPlayer.OnInfoListener()
	{
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra)
		{
			System.out.println("==onInfoListen=="+what);
			return false;
		}
	};
	
	/**
	 * Marks the source as working once the player has prepared it; later errors or completions of
	 * that source then skip the blacklist step.
	 */
	public MediaPlayer.OnPreparedListener videoPreparedListener = new MediaPlayer.OnPreparedListener()
	{
		@Override
		public void onPrepared(MediaPlayer mp)
		{
			add_urls_good(url);
		}
	};
	
	/**
	 * Sets things up in a fixed order: grid menu, player listeners, channel rows, overlay
	 * runnables, then the repeating jobs, and only then the first playVideo call, since playVideo
	 * and the watchdogs read the views and lists prepared above.
	 */
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videotype);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		gridMenuInit();
		ActivityStack.add(this);
		type_max=ValidateActivity.tv.typeSize();
		myStrkeyCode = new StringBuffer();
		wowplayer=new Wowplayer();
		tvmaoer=new Tvmao();
		timerplayer = new MGtimerplayer();
		myVideoView = (VideoView) this.findViewById(R.id.videoView);
		myVideoView.setOnErrorListener(videoErrorListener);
		myVideoView.setOnPreparedListener(videoPreparedListener);
		myVideoView.setOnInfoListener(videoInfoListener);
		// Completion of a p2p stream reconnects the same source with needrestart 0 and replays the
		// local address at once; any other source moves on to the next one, blacklisting it if it
		// never prepared.
		myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer arg0) 
			{
				System.out.println("========onCompletion======");
				if(url!=null && url.startsWith("p2p://"))
				{
					String path=playVideo_p2p(url, password_url,0);
					myVideoView.setVideoPath(path);
					myVideoView.start(); 
				}
				else if(url!=null && url_collect_id!=null)
				{
					if(exist_urls_good(url))
					{
						playVideo(url_collect_id,true);
					}
					else
					{
						add_urls_bad(url);
						playVideo(url_collect_id,true);
					}
				}
			}
			
		});

		myVideoView.setFocusable(false);
		timerplayer.gemini_player_init(VideoTypeActivity2.this, myVideoView, ValidateActivity.tv.getCpuID(),ValidateActivity.tv.GetMac());
		
		timeLayout = (LinearLayout) findViewById(R.id.timeLayout);
		mSeekbar = (SeekBar) findViewById(R.id.timeSeekBar);
		mTimenow = (TextView) findViewById(R.id.timeNow);
		mTimetotal = (TextView) findViewById(R.id.timeTotal);
		mDatenow = (TextView) findViewById(R.id.dateNow) ;
		mDatetotal = (TextView) findViewById(R.id.dateTotal) ;
		// Fixed width of 880 pixels (1600 * 55 / 100), independent of the real screen size.
		mSeekbar.getLayoutParams().width = 1600 * 55/100;
		myDataList = new ArrayList<HashMap<String, Object>>();
		DataListNoPs = new ArrayList<HashMap<String, Object>>();
		int size = ValidateActivity.tv.urlSize();
		for(int ii=0;ii<size;ii++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
	        String imagePath = getFilesDir() + "/icon/" + ValidateActivity.tv.imageGet(ii);
	        if(ValidateActivity.tv.fileIsExists(imagePath)) map.put("ItemView", BitmapFactory.decodeFile(imagePath));
	        map.put("ItemTitle", ValidateActivity.tv.nameGet(ii));
	        map.put("ItemId", String.format("%03d",ValidateActivity.tv.idGet(ii)) );
	        // Badge choice: source "hd" gives drawable h, "p" gives p, anything else s;
	        // pageCollectView and pageViewType repeat the same mapping.
	        if(ValidateActivity.tv.sourceGet(ii).equals("hd"))
	        {
	        	 map.put("ItemView2", R.drawable.h);
	        }
	        else if(ValidateActivity.tv.sourceGet(ii).equals("p"))
	        {
	        	 map.put("ItemView2", R.drawable.p);
	        }
	        else
	        {
	        	 map.put("ItemView2", R.drawable.s);
	        }
	        myDataList.add(map);
	        // Checked while is_type_ps_ok is still false, so a channel in any password-flagged
	        // category stays out of DataListNoPs.
	        if(!getNeedPassword(ValidateActivity.tv.idGet(ii)))
	        {
	        	DataListNoPs.add(map);
	        }
		}
		
		myListView=(MyListView2)this.findViewById(R.id.listView);
		pre_ListView=(MyListView)this.findViewById(R.id.pre_listView);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) 
			{
				// The category on screen is checked first, so while it is locked any click,
				// including the single placeholder row, asks for the password instead of playing.
				if(ValidateActivity.tv.type2NeedpsGet(ValidateActivity.tv.typeIdGet(type_index)).equals("1") && !is_type_ps_ok)
				{
					showTypePasswordDialog();
				}
				else
				{
					HashMap<String,Object> item=(HashMap<String,Object>) myListView.getItemAtPosition(arg2);
		        	String id=(String) item.get("ItemId");
		        	if(id!=null)
		        	{
		        		getPreviewCurrentById(id);
		        		// Playback goes through timeVideo's 500 ms delay, then the list closes; a
		        		// row without ItemId does nothing.
		        		timeVideo(id);
		        		mLayoutGone();
		        	}
				}
			}
			
		});
		
		// Moving the highlight only refreshes the programme guide for that channel; playback
		// changes only on click.
		myListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) 
			{
					System.out.println("onItemSelected:"+arg0.getSelectedItemId());
					HashMap<String,Object> item=(HashMap<String,Object>) myListView.getItemAtPosition(arg2);
		        	String  id=(String) item.get("ItemId");
		        	if(id!=null) scrollPreview(id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{
			}
		});
		myListView.setTextFilterEnabled(true);
		myListLayout = (LinearLayout) findViewById(R.id.linearLayout1);
		myNumView = (TextView) findViewById(R.id.numView);
		myNumLayout = (LinearLayout) findViewById(R.id.numLayout);
		upDownView = (TextView) findViewById(R.id.updownView);
		upDownLayout = (LinearLayout) findViewById(R.id.updownLayout);
		
		myTimerHandler = new Handler();
		// Posted with a 30 s delay each time the list is opened or navigated; removeCallbacks
		// before each post restarts the countdown instead of stacking hides.
		hideListRunnable = new Runnable() {
			@Override
			public void run() 
			{
				if(myListLayout.isShown()) 
				{
					mLayoutGone();
				}
			}
		};
		
		hideUpDownRunnable = new Runnable() {
			@Override
			public void run() {
				if(upDownLayout.isShown()) 
				{
					upDownLayout.setVisibility(View.GONE);
					upDownLayout.clearFocus();
				}
			}
		};
		
		// Fires 2 s after the last digit key. One to four digits are accepted, so "0123" becomes
		// channel 123; an empty or longer entry, or an id the catalogue lacks, shows an error
		// toast and closes the number box.
		channelNumberRunnable = new Runnable() {
			public void run() {
				if(myNumLayout.isShown()) 
				{
					String id=myStrkeyCode.toString(); 
					if(id.length()>0 && id.length()<=4)
					{
						int channelNumber = Integer.parseInt(id);
						myStrkeyCode.delete(0, myStrkeyCode.length());
						if(ValidateActivity.tv.existVideoId(channelNumber) && channelNumber >=0)
						{
							
							// A channel in a locked category asks for the password first; on a
							// match all categories unlock and the channel plays, otherwise only
							// the number box closes.
							if(getNeedPassword(id) && !is_type_ps_ok)
							{
								AlertDialog.Builder builder = new AlertDialog.Builder(VideoTypeActivity2.this);
								LayoutInflater factory = LayoutInflater.from(VideoTypeActivity2.this);
					            final View textEntryView = factory.inflate(R.layout.input, null);
								builder.setIcon(android.R.drawable.ic_dialog_info);
								builder.setTitle(getString(R.string.player24_text));
								builder.setView(textEntryView);
								builder.setPositiveButton(getString(R.string.tip_true), new DialogInterface.OnClickListener() 
								{
									@Override
									public void onClick(DialogInterface dialog, int whichButton)
									{
										EditText password_edit=(EditText)textEntryView.findViewById(R.id.ps_editText);
										String password=password_edit.getText().toString();
										// A password saved through the change dialog overrides the
										// catalogue default type2password.
										String type_ps=getTypePassword();
										if(type_ps==null)
										{
											type_ps=ValidateActivity.tv.type2password;
										}
										if(password.equals(type_ps))
										{
											   is_type_ps_ok=true;
											   getPreviewCurrentById(id);
											   timeVideo(id);
											   // Moves the list highlight to the channel's position
											   // from getVideoNum, so the list matches when next
											   // opened.
											   myListView.setSelection(ValidateActivity.tv.getVideoNum(Integer.parseInt(id)));
										}
										else
										{
											MyToast.makeText(VideoTypeActivity2.this,getString(R.string.player26_text),Toast.LENGTH_SHORT);
										} 
									}
								});
								builder.setNegativeButton(getString(R.string.cancel), null);
								builder.create().show();
								myNumLayout.setVisibility(View.GONE);
								myNumLayout.clearFocus();
							}
							else
							{
								getPreviewCurrentById(id);
								timeVideo(id);
								myListView.setSelection(ValidateActivity.tv.getVideoNum(Integer.parseInt(id)));
								myNumLayout.setVisibility(View.GONE);
								myNumLayout.clearFocus();
							}
						}
						else
						{
							MyToast.makeText(VideoTypeActivity2.this,getString(R.string.player5_text),Toast.LENGTH_SHORT);
							myNumLayout.setVisibility(View.GONE);
							myNumLayout.clearFocus();
						}
					}
					else
					{
						MyToast.makeText(VideoTypeActivity2.this,getString(R.string.player5_text),Toast.LENGTH_SHORT);
						myStrkeyCode.delete(0, myStrkeyCode.length());
						myNumLayout.setVisibility(View.GONE);
						myNumLayout.clearFocus();
					}
			    }
			}
		};

		
		// Hides the time-shift bar; seek keys re-post it with a 3 s delay, so the bar stays up
		// while keys keep coming.
		timelayerRunnable = new Runnable() 
		{
			@Override
			public void run() 
			{
				if(timeLayout.isShown()) 
				{
					timeLayout.setVisibility(View.GONE);
					timeLayout.clearFocus();
				}
			}
		};
		
		
		
		final LinearLayout layout = (LinearLayout) findViewById(R.id.progressBar);
		final LinearLayout layout_channel = (LinearLayout)findViewById(R.id.linearLayout_channel);               
	    Resources resources = this.getResources();
	    Drawable drawable = resources.getDrawable(R.drawable.list);
	    layout_channel.setBackgroundDrawable(drawable);
	    AbsoluteLayout.LayoutParams linearParams = (AbsoluteLayout.LayoutParams) layout.getLayoutParams(); 
	    int width=linearParams.width;
	    int height=linearParams.height;
	    // Centres the loading box: on a 1920 x 1080 screen with a 300 x 200 box, x = 960 - 150 =
	    // 810 and y = 540 - 100 = 440.
	    linearParams.x = ValidateActivity.screenWidth/2 - width/2;
	    linearParams.y = ValidateActivity.screenHeight/2 - height/2;  
	    layout.setLayoutParams(linearParams); 
	    mHandler = new Handler();
	    // Watchdog run every second on the main thread. While playing it hides the loading and
	    // channel overlays and resets the udp and idle counters. Otherwise it shows them and counts
	    // idle seconds in a row.
	    mRunnable = new Runnable() 
		{
			@Override
			public void run() 
			{
				System.out.println("myVideoView.getBufferPercentage:"+myVideoView.getBufferPercentage());
				if(myVideoView.isPlaying())
				{
					layout.setVisibility(View.GONE);
					layout_channel.setVisibility(View.GONE);
					reconnect_times=0;
					player_nothings_times=0;
				}
				else
				{
					layout.setVisibility(View.VISIBLE);
					// The channel card text is refreshed only for a channel the user may see; a
					// locked one shows the card without new text.
					if(!getNeedPassword(String.valueOf(ValidateActivity.tv.iid)) || is_type_ps_ok)
					{
					  	ImageView channel_image=(ImageView) findViewById(R.id.channel_image);
				    	TextView channel_name=(TextView) findViewById(R.id.channel_name);
				    	TextView channel_text0=(TextView) findViewById(R.id.channel_text0);
				    	TextView channel_text1=(TextView) findViewById(R.id.channel_text1);
				    	TextView channel_text2=(TextView) findViewById(R.id.channel_text2);
				    	if(ValidateActivity.tv.fileIsExists(getFilesDir()+"/icon/"+ValidateActivity.tv.iimage))
				    	{
				    		channel_image.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()+"/icon/"+ValidateActivity.tv.iimage));
				    	} 
				    	channel_name.setText(ValidateActivity.tv.ttile);
				    	channel_text0.setText("");
				    	channel_text1.setText(getString(R.string.player9_text) + previousChannelName);
				    	channel_text2.setText(getString(R.string.player10_text) + nextChannelName);
					}
			    	layout_channel.setVisibility(View.VISIBLE);
			    	
			    	// Polls run once a second, so 30 polls are about 30 s without playback (5 s on
			    	// one custom build) before an http/rtsp source outside the HLS plugin is
			    	// replayed with next=false, which clears the good and bad lists and starts
			    	// again at the first source.
			    	int timeout=30;
			    	if(ValidateActivity.tv.custom().equals("koreayh"))
			    	{
			    		timeout=5;
			    	}
			    	if(url!=null && (url.startsWith("http://") || url.startsWith("rtsp://")) && !ValidateActivity.tv.isUseHlsPlugin(url))
			    	{
			    		player_nothings_times++;
			    		if(player_nothings_times>=timeout)
			    		{
			    			playVideo(url_collect_id,false);
			    			player_nothings_times=0;
			    		}
			    	}
			    }
				
				// When tv.mediaplayerreopen() reports 1, playback moves straight to the next
				// source; only otherwise does the udp check run.
				if(ValidateActivity.tv.mediaplayerreopen()==1)
				{
					   ValidateActivity.tv.sleep(1000);
					   playVideo(url_collect_id,true);
					   
				}
				else if(url!=null && url.startsWith("udp://"))
				{
					   // While playing, the branch above resets the counter to 0 and this line
					   // brings it back to 1, so only 16 non-playing seconds in a row restart a
					   // udp channel from its first source.
					   reconnect_times++;
					   if(reconnect_times>15)
					   {
					    	reconnect_times=0;
							if(url_collect_id!=null)
							{
								playVideo(url_collect_id);
							}
					    }
				}
				mHandler.postDelayed(this, 1000);
			}
		};
		
		mHandler.postDelayed(mRunnable, 1000);
		
   	    // On one chip and custom build pairing, and on one other custom build, http/rtsp sources
   	    // outside the HLS plugin are reloaded from the first source every 3 minutes (1000*60*3 =
   	    // 180000 ms), whether or not they are playing.
   	    if((ValidateActivity.tv.getCpuName().equals("RK3128") && ValidateActivity.tv.custom().equals("fuzhou")) || ValidateActivity.tv.custom().equals("koreayh")) 
		{
		    restartHandler = new Handler();
		    restartRunnable = new Runnable() {
			@Override
			public void run() 
			{
				    if(url!=null && (url.startsWith("http://") || url.startsWith("rtsp://")) && !ValidateActivity.tv.isUseHlsPlugin(url))
				    {
				    	playVideo(url_collect_id,false);
				    }
					restartHandler.postDelayed(this,1000*60*3);
			}
			};
			restartHandler.postDelayed(restartRunnable, 1000*60*3);
		}
		
		
		rateHandler = new Handler();
		// Measures download speed every 1.5 s (first run after 500 ms), shows it on the loading
		// label and uses it to abandon stalled sources.
		rateRunnable = new Runnable() 
		{
			@Override
            public void run() 
			{
				long speed_v=0;
                // The p2p check runs only until a non-zero speed is seen (precent_playnext 100)
                // and only while the channel card is shown or nothing plays.
                if(url!=null && url.startsWith("p2p://") && precent_playnext!=100 && (layout_channel.isShown() || !myVideoView.isPlaying()))
				{
                	String[] opts= url.split("/")[3].split("\\.");
					String info=ValidateActivity.tv.sendHttpRequestpercent(opts[0],ValidateActivity.tv.port());
					System.out.println("speed value info :" +info);
					if(info.length()<=0){ rateHandler.postDelayed(this, 1500); return;}
		            // The value starts 10 characters after the match: the 9 of "flowbyte=" plus
		            // one more. It runs to the next double quote. A reply without them has no
		            // reading, and the next poll asks again.
		            int start=info.indexOf("flowbyte=");
                    if(start<0 || info.indexOf("\"",start+10)<0){ rateHandler.postDelayed(this, 1500); return;}
					String value=info.substring(start+10);
					int end=value.indexOf("\"");
					value=value.substring(0,end);
					System.out.println("speed value:" +value);
					if(ValidateActivity.tv.isNumeric(value))
					{
						// Non-digits are stripped and the number is divided by 1024 and then by 8:
						// a flowbyte of 819200 shows as 100.
						speed_v=Integer.parseInt(value.replaceAll("\\D+","").replaceAll("\r","").replaceAll("\n","").trim(), 10)/1024/8;
					}
					// Ten zero readings in a row, about 15 s, wait 2 s and move to the next
					// source, blacklisting it if it never prepared.
					if(speed_v==0 && precent_playnext!=100)
					{
						precent_playnext++;
						if(precent_playnext==10)
						{
							precent_playnext=0;
							ValidateActivity.tv.sleep(2000);
							if(exist_urls_good(url))
							{
								playVideo(url_collect_id,true);
							}
							else
							{
								add_urls_bad(url);
								playVideo(url_collect_id,true);
							}
						}
						
					}
					else
					{
						precent_playnext=100;
					}
				}
                else if(layout_channel.isShown())
                {
                	 // For other sources the card shows the traffic figure from getUidRxBytes.
                	 speed_v=ValidateActivity.tv.getUidRxBytes();
                }
                // Runs whether or not the view is playing: 30 polls in a row below 50, about 45 s,
                // replay the channel from its first source with next=false.
                if(url!=null && (url.startsWith("http://") || url.startsWith("rtsp://")))
                {
                	speed_v=ValidateActivity.tv.getUidRxBytes();
                	System.out.println(speed_v+"kb/s" +"speed_nothings_times = " +speed_nothings_times);
                	if(speed_v<50)
                	{
                		speed_nothings_times++;
                	}
                	else
                	{
                		speed_nothings_times=0;
                	}
                	if(speed_nothings_times>=30)
                	{
                		playVideo(url_collect_id,false);
                		speed_nothings_times=0;
                	}

                }
				TextView tip = (TextView) findViewById(R.id.text7);
				tip.setText(getString(R.string.loading_text)+" "+speed_v+"kb/s");
				rateHandler.postDelayed(this, 1500);    
            }
        };

     
          rateHandler.postDelayed(rateRunnable, 500);
          
		  // Startup channel: the saved id if numeric and found by getVideoNum, else the first
		  // catalogue entry. A locked saved channel also falls back to the first entry, and if
		  // that one is locked too nothing plays until the user picks a channel.
		  String id = getCurrentID();
		  if(ValidateActivity.tv.isNumeric(id))
		  {
			  if(ValidateActivity.tv.getVideoNum(Integer.parseInt(id))==-1 && ValidateActivity.tv.urlSize()>0)
			  {
				   id =String.valueOf(ValidateActivity.tv.idGet(0));
			  }
		  }
		  else
		  {
			  if(ValidateActivity.tv.urlSize()>0) id =String.valueOf(ValidateActivity.tv.idGet(0));
		  }
		  if(getNeedPassword(id))
		  {
			  id=String.valueOf(ValidateActivity.tv.idGet(0));
		  }
 
		  if(!getNeedPassword(id))
		  {
			  playVideo(id);
			  getPreviewCurrent(ValidateActivity.tv.getVideoIntroduction(Integer.parseInt(id)));
		  }
		
		
		// The bottom scroller is started and then hidden; showListView shows it together with the
		// list and mLayoutGone hides it again.
		scrollText=(ScrollTextView)findViewById(R.id.scrolltext);
		scrollText.setText("");
		scrollText.init(getWindowManager());
		if(ValidateActivity.tv.scrollText!=null)
		{
			ScrollText(ValidateActivity.tv.scrollText,0 ,MGplayer.screenHeight-(int)(9*(MGplayer.screenHeight/(float)674)),MGplayer.screenWidth,100,2.5f,25,"FFFFFF");
			scrollText.setVisibility(View.GONE);
		}
		
		scrollOneText=(ScrollTextView)findViewById(R.id.scrolltext_one);
		scrollOneText.setText("");
		scrollOneText.init(getWindowManager());
		if(ValidateActivity.tv.onescroll_txt!=null)
		{
			// One-shot banner near the top: on a 720-pixel-high screen y = (int)(10*720/674) = 10.
			// onescroll_times is passed as its scroll time.
			ScrollOneText(ValidateActivity.tv.onescroll_txt,0 ,(int)(10*(MGplayer.screenHeight/(float)674)),MGplayer.screenWidth,100,2.5f,25,"FFFFFF",ValidateActivity.tv.onescroll_times);
		}
		
		
        // Realtime messages: scrolltimer is given scrollHandler, and scrollPollRunnable asks it
        // every 5 s, first run immediately, whether text newer than scrolltime is available.
        if(ValidateActivity.tv.openEveryScrollText==1)
       {
			scrollText_realtime=(ScrollTextView)findViewById(R.id.scrolltext_realtime);
			scrollText_realtime.init(getWindowManager());
			ValidateActivity.tv.scrolltimer.ScrollTimer_Set_Handler(scrollHandler);
			ValidateActivity.tv.scrolltimer.ScrollTimer_Start(ValidateActivity.tv.getCpuID());
			
		    scrollPollHandler = new Handler();
			scrollPollRunnable = new Runnable() {
			@Override
			public void run() 
			{
				    if(scrollHandler!=null)
				    {
				    	// scrolltime holds the time of the last text shown, so the same message is
				    	// not posted again on every poll.
				    	String txt=ValidateActivity.tv.scrolltimer.ScrollTimerNeedFlash(scrolltime);
				    	System.out.println("get_scroll======");
				    	if(txt!=null && txt.length()>0)
				    	{
				    		scrolltime=ValidateActivity.tv.scrolltimer.ScrollTimerTime();
				    		scrolltxttime=ValidateActivity.tv.scrolltimer.ScrollTxtTime();
				    		Message mesasge=new Message();
						    mesasge.what=0;
						    Bundle bundle=new Bundle();
						    bundle.putString("txt",txt);
						    bundle.putInt("txttime",scrolltxttime);
						    mesasge.setData(bundle);
				    		scrollHandler.sendMessage(mesasge);
						   	
				    	}
				    }
					scrollPollHandler.postDelayed(this,5000);
			}
		};
		scrollPollHandler.post(scrollPollRunnable);
       }
        
        
	    // Days left come from the preferences as text, "0" when unset; -1 shows the player30_text
	    // label instead of a count.
	    String  leftdays = getSharedPreferences("myconfig123", Activity.MODE_PRIVATE).getString("leftdays", "0");
		TextView t3 = (TextView) findViewById(R.id.textView_lefttime);
		if(ValidateActivity.tv.isShowLefttime==1)
		{
			if(Integer.parseInt(leftdays)==-1)
			{
				t3.setText(getString(R.string.player7_text)+":"+getString(R.string.player30_text));
			}
			else
			{
				t3.setText(getString(R.string.player7_text)+":"+leftdays+""+getString(R.string.day_text));
			}
			
		}
		showDownload();
	}
	
	
	 /**
	  * Item ids 0 to 6 open the same actions as the grid menu, in a different order; the single
	  * untitled-id item added by onCreateOptionsMenu arrives here as 0.
	  */
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) 
	 {
		 int item_id=item.getItemId();
		  switch(item_id)
			{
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
				collectActivity();
				break;
			case 5: 
				showPanelDialog();
				break;
			case 6:
				 showPasswordChangeDialog();
				break;
			}
			return true;
	 }
	
	
	/**
	 * Places the realtime scroller absolutely at x,y with size w x h, hands time to setScrollTime
	 * and restarts it on a black background; init runs after setText.
	 */
	private void ScrollText(String str,int x,int y,int w,int h,float speed,int fontsize,String color,int time)
	{
		System.out.println("scrollText_realtime:"+x+","+y+","+w+","+h);
		scrollText_realtime.setVisibility(View.VISIBLE);
		AbsoluteLayout.LayoutParams mAbsParam = (AbsoluteLayout.LayoutParams)scrollText_realtime.getLayoutParams();
        mAbsParam.x = x;
        mAbsParam.y =  y;
        mAbsParam.width=w;
        mAbsParam.height=h;
        scrollText_realtime.setLayoutParams(mAbsParam);
        scrollText_realtime.setScrollTime(time);
        scrollText_realtime.setTextSize(fontsize);
        scrollText_realtime.speedScroll(speed);
        scrollText_realtime.setColor(color);
        scrollText_realtime.setBackgroundColor(Color.BLACK);
        scrollText_realtime.setText(str);
        scrollText_realtime.init(getWindowManager());
        scrollText_realtime.startScroll();
	}
   
   
	/**
	 * Receives text found by scrollPollRunnable on the main thread, keeps it in
	 * tv.scrollText_runtime and shows it at the bottom for the time carried under "txttime".
	 */
	private Handler scrollHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {// handle message
		switch (msg.what) {
		   case 0:
			{
				String txt = msg.getData().getString("txt");
				int txttime = msg.getData().getInt("txttime");
				if (txt != null)
				{
					ValidateActivity.tv.scrollText_runtime=txt;
					ScrollText(txt,0 ,MGplayer.screenHeight-(int)(9*(MGplayer.screenHeight/(float)674)),MGplayer.screenWidth,100,2.5f,25,"FFFFFF",txttime);
				}
				break;
			}
		}
	}
	};
	
	
	/**
	 * Maps a Calendar DAY_OF_WEEK value to its localized name; any other value returns null.
	 */
	private  String week(int id)
	{
		String t=null;
		switch(id)
		{
		   case Calendar.SUNDAY:
			   t=getString(R.string.sunday);
			   break;
		   case Calendar.MONDAY:
			   t=getString(R.string.monday);
			   break;
		   case Calendar.TUESDAY:
			   t=getString(R.string.tuesday);
			   break;
		   case Calendar.WEDNESDAY:
			   t=getString(R.string.wednesday);
			   break;
		   case Calendar.THURSDAY:
			   t=getString(R.string.thursday);
			   break;
		   case Calendar.FRIDAY:
			   t=getString(R.string.friday);
		       break;
		   case Calendar.SATURDAY:
			   t=getString(R.string.saturday);
			   break;
		}
		return t;
	}
	
	
	private String playVideo_p2p(String url,String password,int needrestart)
	{
		String userid=null;
		// indexOf > 0 needs at least one character before the separator, so a value starting with
		// it keeps the whole text as password.
		if(password!=null && password.indexOf("@PWUSERID@")>0)
		{
			String[] pwuserid=password.split("@PWUSERID@");
			if(pwuserid.length>=2)
			{
				password=pwuserid[0];
				userid=pwuserid[1];
			}
		}
		String[] arrs=url.split("/");
		if(arrs.length<4)
		{
			return null;
		}
		String[] opts=arrs[3].split("\\.");
		if(password!=null && password!="")
		{
			if(userid==null)
			{
				ValidateActivity.tv.s1(opts[0], arrs[2], password, ValidateActivity.tv.GetMac(), needrestart);
			}
			else
			{
				ValidateActivity.tv.s1(opts[0], arrs[2], password, userid, needrestart);
			}
		}
		else if(userid==null)
		{
			ValidateActivity.tv.s0(opts[0], arrs[2], ValidateActivity.tv.GetMac(), needrestart);
		}
		else
		{
			ValidateActivity.tv.s0(opts[0], arrs[2], userid, needrestart);
		}
		if(ValidateActivity.tv.getCpuName().equals("AML8726"))
		{
			if(opts.length>=2)
			{
				murl="http://127.0.0.1:"+ValidateActivity.tv.port()+"/"+opts[0]+"."+opts[1];
			}
			else
			{
				murl="http://127.0.0.1:"+ValidateActivity.tv.port()+"/"+arrs[3];
			}
		}
		else if(ValidateActivity.tv.getCpuName().equals("HI3716M"))
		{
			if(opts.length>=2)
			{
				createPlaylist(opts[0]+"."+opts[1], ValidateActivity.tv.port());
			}
			else
			{
				createPlaylist(arrs[3], ValidateActivity.tv.port());
			}
			murl=getFilesDir()+"/playlist.m3u8";
		}
		else if(opts.length>=2)
		{
			murl="http://127.0.0.1:"+ValidateActivity.tv.port()+"/"+opts[0]+"."+opts[1];
		}
		else
		{
			murl="http://127.0.0.1:"+ValidateActivity.tv.port()+"/"+arrs[3];
		}
		return murl;
	}
	
	
	/**
	 * Main-thread dispatcher for every playback start. Workers and playVideo post numbered
	 * messages; each case fills murl, and the shared tail pauses the view, sets the path and
	 * starts it.
	 */
	private Handler rHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{// handle message
			murl=null;
			switch (msg.what) 
			{
				case 90:
				{
					String url =  msg.getData().getString("url");
					String password =  msg.getData().getString("password");
					// The key "neddrestart" must match the one playVideo writes into the bundle.
					int needrestart=msg.getData().getInt("neddrestart");
					playVideo_p2p(url,password,needrestart);
					break;
				}
				case 91:
				case 92:
					murl =  msg.getData().getString("url");
					System.out.println("#################### gplayer called ####################");
					break;
				case 93:
					murl =  msg.getData().getString("url");
					String urlid =  msg.getData().getString("urlid");
					// A failed time-shift start schedules retry step 94 after 2 s; success shows
					// the seek bar for 3 s. Both return before the shared tail, so the VideoView
					// path is not set in this case.
					if(!timerplayer.gemini_player_start(murl,urlid))
					{
						Message msg1 = new Message();
				    	msg1.what = 94;
				    	rHandler.sendMessageDelayed(msg1, 2000);
				    	return;
					}
					else
					{
						myTimerHandler.removeCallbacks(timelayerRunnable);
						myTimerHandler.postDelayed(timelayerRunnable, 1000 * 3);
					    setTimeLayout();
					    timeLayout.setVisibility(View.VISIBLE);
					    return;
					}
				// Retry step shared by the error paths, sent 2 s after the failure. A source that
				// once prepared is retried through the next source without blacklisting. Otherwise
				// it is marked bad first so playVideo will skip it next time round.
				case 94:
					if(exist_urls_good(url))
					{
						playVideo(url_collect_id,true);
					}
					else
					{
						add_urls_bad(url);
						playVideo(url_collect_id,true);
					}
					break;
				case 95:
					String u =  msg.getData().getString("url");
					murl=wowplayer.getWowplayer(u);
					break;
		     }
				
				if(murl!=null)
				{
						myVideoView.pause();
						myVideoView.setVideoPath(murl);
		                myVideoView.start(); 
				}
		}
	};
	
	
	/**
	 * Delivers the delayed play posted by timeVideo; clearing up_down_index marks the zap as done.
	 */
	private Handler rPlayHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{// handle message
			switch (msg.what) 
			{
				case 0:
					String id =  msg.getData().getString("id");
					playVideo(id);
					up_down_index=-1;
					break;
			}
		}
	};
	 
	
	 /**
	  * Hides list and bottom scroller together and cancels the guide timer, so previewView stops
	  * paging.
	  */
	 public void mLayoutGone() 
	 {
		 myListLayout.setVisibility(View.GONE);
		 scrollText.setVisibility(View.GONE);
		 myListLayout.clearFocus();
		 if(preview_Timer!=null)
		 {
			  preview_Timer.cancel();
			  preview_Timer=null;
		 }
	 }
	
	/**
	 * Plays a channel 500 ms later through rPlayHandler. Pending play messages are removed first,
	 * so three quick down presses normally start only the third channel.
	 */
	public void timeVideo(String id)
	{
		 final Message msg=new Message();
		 Bundle data=new Bundle();
		 data.putString("id",id);
		 msg.setData(data);
		 msg.what=0;
		 rPlayHandler.removeMessages(0);
		 new Thread(new Runnable()
		 {
    		 @Override
             public void run()
             {
        		 rPlayHandler.sendMessageDelayed(msg,500);
            }
		 }).start();
	}
	
	public  void playVideo(String id)
	{
		  playVideo(id,false);
	}
	
	/**
	 * Stops the current source, resolves which source and password of channel id to use, then
	 * starts it through rHandler. next=false starts a channel afresh at its first source;
	 * next=true is the retry path and advances url_num, wrapping at the list end.
	 */
	public  void playVideo(final String id,boolean next)
	{
		
		    // The id is saved first, so getPreviousNextChannelNames below and a later restart both
		    // see the new channel even if no source can be played.
		    saveCurrentID(id);
		    getPreviousNextChannelNames();
		    if(url!=null)
		    {
		    	   System.out.println("####################stop " + url + "####################");
		    	   if (url.startsWith("p2p://")) 
		    	   {
		    		    String tmp=ValidateActivity.tv.ju(ValidateActivity.tv.getVideoUrl(Integer.parseInt(id)));
		    		    if(!tmp.startsWith("p2p://"))
		    		    {
		    		    	System.out.println("####################stop p2p:" + url + "####################");
		    		    	String[] opts=url.split("/")[3].split("\\.");
		    		    	ValidateActivity.tv.sendHttpRequestStop(opts[0]);
		    		    	needrestartp2p=1;
		    		    }
		    		    else
		    		    {
		    		    	needrestartp2p=0;
		    		    }
		    			if (myVideoView != null) 
			            {
		    				if (myVideoView.isPlaying()) 
		    				{
		    					myVideoView.stopPlayback();
		    				}
		    				myVideoView.pause();
			            }
		    	  } else if (ValidateActivity.tv.isUseHlsPlugin(url) && !url.startsWith("rtsp://"))
		    	  {
		    		 if (!url.startsWith("wow://") && (url.startsWith("mms://")||url.startsWith("gemini://") || ValidateActivity.tv.isUseHlsPlugin(url)))
		    		 {
		    			 ValidateActivity.tv.mediaplayerunload();
		    			 if (myVideoView != null) 
			             {
		    				 if (myVideoView.isPlaying()) 
		    				 {
		    					 myVideoView.stopPlayback();
		    				 }
		    				 myVideoView.pause();
			             }
		    		 }
		    		 else if(url.startsWith("wow://") && myVideoView != null && myVideoView.isPlaying())
			    	 {
			    		 myVideoView.stopPlayback();
			    		 myVideoView.pause();
			    	 }
		    	   } 
		    	   else 
		    	   {
		    		   if (myVideoView != null) 
		    		   {
		    			   if (myVideoView.isPlaying()) 
		    			   {
		    				   myVideoView.stopPlayback();
		    			   }
		    			   myVideoView.pause();
		    		   }
		    	   }
		       }

		       // A fresh start forgets all source history and drops a pending retry 94, so an old
		       // failure cannot push the new channel to its next source.
		       if(!next)
		       {
		    	   clean_urls_bad();
		    	   clean_urls_good();
		    	   url_num=0;
		    	   rHandler.removeMessages(94);
		       }
		       if(ValidateActivity.tv.isNumeric(id))
		       {
		    	   int mid=Integer.parseInt(id);
		    	   if(ValidateActivity.tv.getVideoUrl(mid)!=null)
		    	   {
		    		   // Source text after ju is "<high group>geminihighlowgemini<low group>",
		    		   // each group "label#url|label#url". With one group "A#u1|B#u2", url_num 1
		    		   // and next, url_num becomes 2, wraps to 0, and url is "u1"; an entry
		    		   // without '#' makes the whole group text the url.
		    		   String urlss=ValidateActivity.tv.ju(ValidateActivity.tv.getVideoUrl(mid));
		    		   String [] urls=urlss.split("geminihighlowgemini");
		    		   System.out.println("url length:"+ urls.length);
		    		   if(urls.length<2)
		    		   {
		    			   if(urls.length<1)
		    			   {
		    				   url=urlss;
		    				   url_num=0;
		    				   
		    			   }
		    			   else if(urls.length==1)
		    			   {
		    				   // A one-character group counts as empty and leaves no source.
		    				   if(urls[0].length()>1)
		    				   {
		    					    
		    					   String [] high_urls=urls[0].split("\\|");
		    					   if(next)
		    					   {
		    						   url_num++;
		    						   if(url_num>=high_urls.length)
		    						   {
		    							   url_num=0;
		    						   }
		    					   }
		    					   String [] high_url= high_urls[url_num].split("#");
		    					   if(high_url.length>=2)
		    					   {
		    					       url=high_url[1];
		    					   }
		    					   else
		    					   {
		    						   url=urls[0];
		    					   }
		    				   }
		    				   else
		    				   {
		    					   url=null;
		    				   }
		    			   }
		    		   }
		    		   else
		    		   {
		    			   // Two groups with next: high and low entries are merged in that order,
		    			   // so high "A#u1|B#u2" and low "C#u3" with url_num moving to 2 select
		    			   // "u3".
		    			   if(next)
		    			   {
		    				   url_num++;
		    				   String [] high_urls=urls[0].split("\\|");
		    				   String [] low_urls=urls[1].split("\\|");
		    				   String [] all_urls=getMergeArray(high_urls,low_urls);
		    				   if(url_num>=all_urls.length)
		    				   {
		    					   url_num=0;
		    				   }
		    				   String [] all_url= all_urls[url_num].split("#");
		    				   if(all_url.length>=2)
		    				   {
		    					   url=all_url[1];
		    				   }
		    				   else
		    				   {
		    					   url=null;
		    				   }
		    			   }
		    			   else
		    			   {
		    				   // Two groups without next: the first high entry, or the first low
		    				   // entry when the high group is empty.
		    				   if(urls[0].length()>1)
		    				   {
		    					   String [] high_urls=urls[0].split("\\|");
		    					   if(high_urls.length>=1)
		    					   {
		    						       String [] high_url= high_urls[0].split("#");
		    						       if(high_url.length>=2)
		    						       {
		    						    	  url=high_url[1];  					                
		    					           }
		    						       else
		    						       {
		    						    	   url=null;
		    						       }
		    					   }
		    					   else
		    					   {
		    						   url=null;
		    					   }
		    				   }
		    				   else if(urls[1].length()>1)
		    				   {
				    					   String [] low_urls=urls[1].split("\\|");
				    					   if(low_urls.length>=1)
				    					   {
				    						       String [] low_url= low_urls[0].split("#");
				    						       if(low_url.length>=2)
				    						       {
				    						    	  url=low_url[1];  					                
				    					           }
				    						       else
				    						       {
				    						    	   url=null;
				    						       }
				    					   }
				    					   else
				    					   {
				    						   url=null;
				    					   }
		    				   }
		    				   else
		    				   {
		    					   url=null;
		    				   }
		    			   }
		    		   }
		    		   // Only set when the catalogue has a source for id; otherwise retries keep
		    		   // the previous channel.
		    		   url_collect_id=id;
		    		  
		    	   }
		    	    // Passwords use the same group and '|' layout (decoded with j2) and are picked
		    	    // by the same url_num, so the nth password belongs to the nth source; an entry
		    	    // without '#' means no password.
		    	    String password_tmp=null;
	    		    if(ValidateActivity.tv.getVideoPassword(mid)!=null)
	    		    {
	    		    	   String password_tmpss=ValidateActivity.tv.j2(ValidateActivity.tv.getVideoPassword(mid));
	    		    	   String [] password_tmps=password_tmpss.split("geminihighlowgemini");
	    		    	   if(password_tmps.length<2)
	    		    	   {
	    		    		   if(password_tmps.length<1)
	    		    		   {
		    		    			   password_tmp=password_tmpss;
	    		    		   }
		    		    	   else if(password_tmps.length==1)
		    		    	   {
		    		    		   if(password_tmps[0].length()>1)
		    		    		   {
		    		    			   	    String [] one_pw=password_tmps[0].split("\\|");
			    		    			    // A source past the end of a shorter password group has none.
			    		    			    String [] high_password_tmp=url_num<one_pw.length?one_pw[url_num].split("#"):new String[1];
			    		    			    if(high_password_tmp.length >=2)
					    		    		{
					    		    			password_tmp=high_password_tmp[1];
					    		    		}
			    		    			    else if(high_password_tmp.length == 1)
			    		    			    {
			    		    			    	 password_tmp=null;
			    		    			    }
					    		    		else
					    		    		{
					    		    			password_tmp=password_tmps[0];
					    		    		}
	    		    		   }
		    		    		   else
		    		    		   {
		    		    			   password_tmp=null;
		    		    		   }
		    		    	   }
	    		    	   }
	    		    	   else
	    		    	   {
	    		    		   if(next)
	    		    		   {
	    		    			   String [] high_pws=password_tmps[0].split("\\|");
		    		    		   String [] low_pws=password_tmps[1].split("\\|");
		    		    		   String [] all_pws=getMergeArray(high_pws,low_pws);
		    		    		   String [] all_pw= url_num<all_pws.length?all_pws[url_num].split("#"):new String[1];
		    		    		   if(all_pw.length>=2)
				    				   {
				    					   password_tmp=all_pw[1];
				    				   }
				    				   else
				    				   {
				    					   password_tmp=null;
				    				   }
	    		    		   }
	    		    		   else
	    		    		   {
	    		    			   if(password_tmps[0].length()>1)
		    		    		   {
		    		    			   String [] high_password_tmps=password_tmps[0].split("\\|");
		    		    			   if(high_password_tmps.length>=1)
				    					   {
				    						       String [] high_password_tmp= high_password_tmps[0].split("#");
				    						       if(high_password_tmp.length>=2)
				    						       {
				    						    	  password_tmp=high_password_tmp[1];  					                
				    					           }
				    						       else
				    						       {
				    						    	   password_tmp=null;
				    						       }
				    					   }
				    					   else
				    					   {
				    						   password_tmp=null;
				    					   }
		    		    		   }
	    		    			   else if(password_tmps[1].length()>1)
		    		    		   {
		    		    			   String [] low_password_tmps=password_tmps[1].split("\\|");
		    		    			   if(low_password_tmps.length>=1)
				    					   {
				    						       String [] low_password_tmp= low_password_tmps[0].split("#");
				    						       if(low_password_tmp.length>=2)
				    						       {
				    						    	  password_tmp=low_password_tmp[1];  					                
				    					           }
				    						       else
				    						       {
				    						    	   password_tmp=null;
				    						       }
				    					   }
				    					   else
				    					   {
				    						   password_tmp=null;
				    					   }
		    		    		   }
				    				   else
				    				    {
				    					   password_tmp=null;
				    				    }
	    		    		   }
	    		    	   }
	    		    }
	    		    if(password_tmp!=null)
	    		    {
	    		    	// '#' separates label and value in an entry, so the token gjinghaog inside
	    		    	// a password is turned into '#' here.
	    		    	password_tmp=password_tmp.replace("gjinghaog", "#");
	    		    }
	    		    
	    		    password_url=password_tmp;
		    		
		    	    final String password=password_tmp;
		    	    precent_playnext=0;
		    	    if(url!=null)
		    	    {
		    	    	// A source that failed earlier and never prepared ends the walk: with
		    	    	// sources u1 and u2 both failing, u1 is marked bad, then u2, and the wrap
		    	    	// back to u1 lands here, stopping playback with a toast.
		    	    	if(exist_urls_bad(url) && !exist_urls_good(url))
			    	    {
			    	    	CustomToast.showToast(this, getString(R.string.player37_text),1000);
			    	    	url=null;
			    	    }
			    	    else if (url.startsWith("gemini://"))
			    	    {
			    	    	// Live time-shift: MGtimerplayer loads the stream (rHandler case 93).
			    	    	Message msg = new Message();
			    	    	Bundle data = new Bundle();
			    	    	data.putString("url",url);
			    	    	data.putString("urlid",id);
			    	    	msg.setData(data);
			    	    	msg.what = 93;
			    	    	rHandler.sendMessage(msg);
			    	    }
			    	    else if (url.startsWith("p2p://")) 
			    	    {
			    	    	// The p2p start runs through rHandler case 90; any pending 90 is
			    	    	// dropped so only the newest start reaches the local service.
			    	    	new Thread(new Runnable()
				    		{
				             @Override
				             public void run()
				             {
				            		   Message msg = new Message();
						               Bundle data = new Bundle();
						               data.putString("url",url);
						               data.putString("password",password);
						               data.putInt("neddrestart",needrestartp2p);
						               msg.setData(data);
						               msg.what = 90;
						               if(rHandler.hasMessages(90)) rHandler.removeMessages(90);
						               rHandler.sendMessage(msg);
				                 }
				    		}).start();// 启动线程 
			    	    	
				    } else if (!url.startsWith("rtsp://") && ValidateActivity.tv.isUseHlsPlugin(url)) 
				    {
				    	// Plugin sources are loaded on playThread: mediaplayerload returns a local
				    	// port, or a negative value on failure, which unloads the plugin and
				    	// schedules retry 94 after 2 s.
				    	if (!url.startsWith("wow://") && (url.startsWith("gemini://") || url.startsWith("mms://") ||url.startsWith("ffmpeg://") || ValidateActivity.tv.isUseHlsPlugin(url))) 
				    	{											
				    		if(playThread!=null)
				    		{
				    			playThread.interrupt();
				    		}
				    		playThread=new Thread(new Runnable() 
				    		{
				    			@Override
					            public void run()
					            {
				    				saveCurrentID(id);
					    			String key_url2=url;
					    			// For playlist.m3u8 sources paired with one marker password, a
					    			// uidgemini token from tv.key of tv.seconds is appended,
					    			// joined with '&' when the url already has a query
					    			// (indexOf("?") > 0) and '?' otherwise.
					    			if(password!=null && password.equals("geminipassword") && url.endsWith("playlist.m3u8"))
						            {
						            	if(url.indexOf("?")>0)
						            	{
						            		key_url2=url+"&uidgemini="+ValidateActivity.tv.key(String.valueOf(ValidateActivity.tv.seconds));
						            	}
						            	else
						            	{
						            		key_url2=url+"?uidgemini="+ValidateActivity.tv.key(String.valueOf(ValidateActivity.tv.seconds));
						            	}
						        
						            }
						            gplayer_port=-1;
					            	gplayer_port=ValidateActivity.tv.mediaplayerload(key_url2,0);
				                    System.out.println("#################### port: " +gplayer_port + "####################");
				                    if(gplayer_port<0)
				                    {
				                        ValidateActivity.tv.mediaplayerunload();
				                        Message msg = new Message();
				                        msg.what = 94;
				                        if(rHandler.hasMessages(94)) rHandler.removeMessages(94);
				                        rHandler.sendMessageDelayed(msg, 2000);
				                    }
				                    else
				                    {
				                    	String murl=createPlaylist(gplayer_port);
					                	Message msg4 = new Message();
				               			Bundle data4 = new Bundle();
				               			String cpuinfo = ValidateActivity.tv.getCpuName(); 
				               			if(cpuinfo.equals("AML8726"))
				               			{
				               				data4.putString("url",murl);
				               			}
				               			else if(cpuinfo.equals("HI3716M") || cpuinfo.equals("HIK3V2"))
				            			{
				            				if(url.startsWith("udp://"))
					            			{
				            					  data4.putString("url",murl);
					            			}
				            				else
					            			{
					            				data4.putString("url","http://127.0.0.1:8084");
					            			}
				            			}
				               			else
				            			{
				            				data4.putString("url","http://127.0.0.1:8084");
				            			}
				               			msg4.setData(data4);
				               			msg4.what = 92;			                    
				               			rHandler.removeMessages(92);
				               			rHandler.sendMessage(msg4);
				                    }
					            }
					    	});
					        playThread.start();// 启动线程 
					        
				    	}
				    	else if(url.startsWith("wow://"))
				    	{
				    		new Thread(new Runnable()
				    		{

				     		@Override
				              public void run()
				              {
				     				   Message msg = new Message();
						               Bundle data = new Bundle();
						               data.putString("url",url);
						               data.putString("urlid",id);
						               msg.setData(data);
						               msg.what = 95;
						               if(rHandler.hasMessages(95)) rHandler.removeMessages(95);
						               rHandler.sendMessage(msg);
								    }
							}).start();// 启动线程 
								
				    	}
				    } 
					          
					else 
					{	 
						String key_url2=url;
						if(password!=null && password.equals("geminipassword") && url.endsWith("playlist.m3u8"))
			            {
			            	if(url.indexOf("?")>0)
			            	{
			            		key_url2=url+"&uidgemini="+ValidateActivity.tv.key(String.valueOf(ValidateActivity.tv.seconds));
			            	}
			            	else
			            	{
			            		key_url2=url+"?uidgemini="+ValidateActivity.tv.key(String.valueOf(ValidateActivity.tv.seconds));
			            	}
			           }
						
							final String key_url=key_url2;
				    		new Thread(new Runnable()
				    		{
				    			
				             @Override
				             public void run()
				             {
				            	    Message msg = new Message();
				 	        		Bundle data = new Bundle();
				 	        		data.putString("url",key_url);
				 	        		msg.setData(data);
				 	        		msg.what = 91;
				 	        		if(rHandler.hasMessages(91)) rHandler.removeMessages(91);
									rHandler.sendMessage(msg);
				                 }
							}).start();// 启动线程 
						   }
				    	}
				    }
	    		  
		        
	    	 }
	  
	    
	  /**
	   * Every finger lift opens the channel list if hidden; the event still goes on to the views.
	   */
	  @Override
	  public boolean dispatchTouchEvent(MotionEvent event) 
	   {
		    int action = event.getAction();
		    switch (action) {
		    case MotionEvent.ACTION_UP:
		    	showListView();
		    	break;
		    }
		    return super.dispatchTouchEvent(event);
	   }

	  
	    /**
	     * Handles key-down events only; keys returning true here never reach the focused view, and
	     * the rest fall through to super, so the list moves its own highlight and handles clicks.
	     */
	    @Override
		public boolean dispatchKeyEvent(KeyEvent event) 
		{
			if (event.getAction() == KeyEvent.ACTION_DOWN) 
			{
				int keyCode = event.getKeyCode();
				// Digits are swallowed even while the list is open. With the list hidden each
				// digit restarts the 2 s channelNumberRunnable timer, so 1, 2, 3 pressed in a row
				// tune channel 123 after the last press.
				if(keyCode>=KeyEvent.KEYCODE_0 && keyCode<=KeyEvent.KEYCODE_9)
				{
					 if (!myListLayout.isShown()) 
					 {
				    	    myTimerHandler.removeCallbacks(channelNumberRunnable);
				    	    myTimerHandler.postDelayed(channelNumberRunnable, 2000);
				    	    if(upDownLayout.isShown())
				    	    {
				    	    	upDownLayout.setVisibility(View.GONE);
				    	    	upDownLayout.clearFocus();
				    	    }
				    	    myStrkeyCode.append (keyCode - KeyEvent.KEYCODE_0);
				            myNumView.setText(getString(R.string.player6_text) + myStrkeyCode);                                     
				            myNumLayout.setVisibility(View.VISIBLE);
				            myNumLayout.requestFocus();
				            // The next list opening starts on the all-channels category.
				            type_index=0;
					 }	
					    return true;  
				 }
				switch (keyCode) 
				{
				   case KeyEvent.KEYCODE_BACK:
						// Back closes the topmost overlay in this order: list, number box, up/down
						// banner; only with none shown does it ask to exit.
						if (myListLayout.isShown()) 
						{
							mLayoutGone();
							return true;
						} 
						else if (myNumLayout.isShown()) 
						{
							myNumView.setText("");
							myStrkeyCode = new StringBuffer();
							myNumLayout.setVisibility(View.GONE);
							myNumLayout.clearFocus();
							return true;
						} 
						else if (upDownLayout.isShown()) {
							upDownView.setText("");
							upDownLayout.setVisibility(View.GONE);
							upDownLayout.clearFocus();
							return true;
						} 
						else 
						{
							new AlertDialog.Builder(this)
							.setTitle(getString(R.string.live_exit))
							.setIcon(android.R.drawable.ic_dialog_info)
							.setPositiveButton(getString(R.string.tip_true),
									new DialogInterface.OnClickListener() 
									{
										public void onClick(
												DialogInterface dialog,
												int which) 
										{
											// Exit stops both repeating jobs and the time-shift
											// helper and calls sendHttpRequestStopAll and
											// mediaplayerunload before finishing; System.exit ends
											// the process unless the app runs as the boot
											// launcher.
											mHandler.removeCallbacks(mRunnable);
								            rateHandler.removeCallbacks(rateRunnable);
								            timerplayer.gemini_player_uninit();
								            ValidateActivity.tv.sendHttpRequestStopAll();
								            ValidateActivity.tv.mediaplayerunload();
											finish();
											ActivityStack.finish();
											if(!ValidateActivity.boot_launcher)
											{
								               System.exit(1);
											}
								      
										}
									})
							.setNegativeButton(getString(R.string.cancel),null).show();
						}
						break;
					case KeyEvent.KEYCODE_DPAD_UP:
						// With the list open the key is left to the list itself; only the 30 s
						// auto-hide is restarted.
						if (myListLayout.isShown())
						{
							myTimerHandler.removeCallbacks(hideListRunnable);
							myTimerHandler.postDelayed(hideListRunnable,30*1000);
							myListView.requestFocus();
					    } 
						else
						{
							myTimerHandler.removeCallbacks(hideUpDownRunnable);
							myTimerHandler.postDelayed(hideUpDownRunnable, 2000);
							if (myNumLayout.isShown()) 
							{
								keyCodeAdd = 0;
								myNumView.setText("");
								myStrkeyCode = new StringBuffer();
								myNumLayout.setVisibility(View.GONE);
								myNumLayout.clearFocus();
							}
							type_index=0;
							// Zap up: the playing channel's (tv.iid) position from getVideoNum,
							// minus one, wrapping to the last entry: at position 0 of 20 channels
							// it becomes 19. The banner shows for 2 s and the channel plays after
							// timeVideo's delay.
							up_down_index=ValidateActivity.tv.getVideoNum(ValidateActivity.tv.iid,!is_type_ps_ok);
							up_down_index--;
							if(up_down_index<0) 
							{
								if(is_type_ps_ok)
								{
									up_down_index=myDataList.size()-1;
								}
								else
								{
									up_down_index=DataListNoPs.size()-1;
								}
							}
							Log.i(myTag + " index:", "" + up_down_index);
							myListView.setSelection(up_down_index);
							String id;
							String title;
							if(is_type_ps_ok)
							{
								id=myDataList.get(up_down_index).get("ItemId").toString();
								title=myDataList.get(up_down_index).get("ItemTitle").toString();
							}
							else
							{
								id=DataListNoPs.get(up_down_index).get("ItemId").toString();
								title=DataListNoPs.get(up_down_index).get("ItemTitle").toString();
							}
							
							  upDownView.setText(id+"  " +title);
							upDownLayout.setVisibility(View.VISIBLE);
							upDownLayout.requestFocus();
							timeVideo(id);
				    	}
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
						if (myListLayout.isShown())
						{
							myTimerHandler.removeCallbacks(hideListRunnable);
							myTimerHandler.postDelayed(hideListRunnable,30*1000);
							myListView.requestFocus();
						} 
						else 
						{
							myTimerHandler.removeCallbacks(hideUpDownRunnable);
							myTimerHandler.postDelayed(hideUpDownRunnable, 2000);
							if (myNumLayout.isShown()) 
							{
								keyCodeAdd = 0;
								myNumView.setText("");
								myStrkeyCode = new StringBuffer();
								myNumLayout.setVisibility(View.GONE);
								myNumLayout.clearFocus();
							}
							type_index=0;
							up_down_index=ValidateActivity.tv.getVideoNum(ValidateActivity.tv.iid,!is_type_ps_ok);
							// Zap down: one past the current position, wrapping to 0 past the last
							// entry of the list in use.
							up_down_index++;
							if(up_down_index>=(is_type_ps_ok?myDataList.size():DataListNoPs.size())) up_down_index=0;
							Log.i(myTag + " index:", "" + up_down_index);
							Log.i(myTag + " page:", "" + myPageCurrent);
							myListView.setSelection(up_down_index);
							String id;
							String title;
							if(is_type_ps_ok)
							{
								id=myDataList.get(up_down_index).get("ItemId").toString();
								title=myDataList.get(up_down_index).get("ItemTitle").toString();
							}
							else
							{
								id=DataListNoPs.get(up_down_index).get("ItemId").toString();
								title=DataListNoPs.get(up_down_index).get("ItemTitle").toString();
							}
							
							 upDownView.setText(id+"  " +title);
							upDownLayout.setVisibility(View.VISIBLE);
							upDownLayout.requestFocus();
							timeVideo(id);
						}
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						
						if (myListLayout.isShown())
						{
							myTimerHandler.removeCallbacks(hideListRunnable);
							myTimerHandler.postDelayed(hideListRunnable, 30*1000);
		  					// Previous category, wrapping from 0 to type_max-1; the list is
		  					// rebuilt and its highlight set to the first row.
		  					if(type_index>0)
		  					{
		  						type_index--;
		  					}
		  					else
		  					{
		  						type_index=type_max-1;
		  					}
		  					pageViewType(type_index);
		  					myListView.requestFocus();
		  					myListView.setSelection(0);
					    }
						else
						{
							// On a time-shift source the first press only shows the seek bar and
							// later presses rewind while it is shown; the bar hides 3 s after the
							// last press and the key is consumed.
							if(url!=null && url.startsWith("gemini://"))
							{
								myTimerHandler.removeCallbacks(timelayerRunnable);
								myTimerHandler.postDelayed(timelayerRunnable, 1000 * 3);
								if(timeLayout.isShown())
								{
									timerplayer.gemini_player_rewind();
								}
								else
								{
									timeLayout.setVisibility(View.VISIBLE);
								}
								setTimeLayout();
								return true;
							}
							else
							{
							    // Other sources lower music volume by one step, not below 0, with
							    // the system volume UI and sound.
							    AudioManager audio = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
								int current=audio.getStreamVolume(AudioManager.STREAM_MUSIC);
								if( --current <0 )
								{
									current=0;
								}
							    audio.setStreamVolume(AudioManager.STREAM_MUSIC, current, AudioManager.FLAG_SHOW_UI+AudioManager.FLAG_PLAY_SOUND);
							}
						}
						break;
				   case KeyEvent.KEYCODE_DPAD_RIGHT:
						if (myListLayout.isShown())
						{
							myTimerHandler.removeCallbacks(hideListRunnable);
							myTimerHandler.postDelayed(hideListRunnable, 30*1000);
		  					// Next category, wrapping from type_max-1 back to 0.
		  					if(type_index<type_max-1)
		  					{
		  						type_index++;
		  					}
		  					else
		  					{
		  						type_index=0;
		  					}
		  					pageViewType(type_index);
		  					myListView.requestFocus();
		  					myListView.setSelection(0);
					    }
						else
						{
							if(url!=null && url.startsWith("gemini://"))
							{
								myTimerHandler.removeCallbacks(timelayerRunnable);
								myTimerHandler.postDelayed(timelayerRunnable, 1000 * 3);
								if(timeLayout.isShown())
								{
									timerplayer.gemini_player_forward();
								}
								else
								{
									timeLayout.setVisibility(View.VISIBLE);
								}
								setTimeLayout();
								return true;
							}
							else
							{
							AudioManager audio = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
							int max = audio.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
							int current=audio.getStreamVolume(AudioManager.STREAM_MUSIC);
							// Volume up by one step, capped at the stream maximum.
							if( ++current>max )
							{
								current=max;
							}
						    audio.setStreamVolume(AudioManager.STREAM_MUSIC, current, AudioManager.FLAG_SHOW_UI+AudioManager.FLAG_PLAY_SOUND);
							}
						}
						break;
				   case KeyEvent.KEYCODE_DPAD_CENTER: 
					case KeyEvent.KEYCODE_ENTER:
						// OK closes the number box and the up/down banner; with the list hidden it
						// opens it and consumes the key, otherwise super delivers the click to the
						// highlighted row.
						if (myNumLayout.isShown()) 
						{
							keyCodeAdd = 0;
							myNumView.setText("");
							myStrkeyCode = new StringBuffer();
							myNumLayout.setVisibility(View.GONE);
							myNumLayout.clearFocus();
						}
						if (upDownLayout.isShown()) 
					    {		
							 upDownLayout.setVisibility(View.GONE);
							 myNumLayout.clearFocus();
						}
	
					    if (!myListLayout.isShown()) 
					   {
						    showListView();
		  			        return true;
					   }
						break;
				 }  
			}
			return super.dispatchKeyEvent(event);
		}
		
	    /**
	     * Shows category 0: every channel except those with a password-flagged category while
	     * locked. Rows and tv.typeGet are read by the same index, so both follow catalogue order;
	     * the row whose ItemId equals the saved current id is highlighted.
	     */
	    private void pageView()
	    {
	    	TextView t=(TextView)findViewById(R.id.textView_list_title);
			t.setText(ValidateActivity.tv.typeNameGet(0));
			ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			int setSelection=-1;
			int selection_index=0;
			for(int i=0;i<myDataList.size();i++)
			{
				String[] ids=ValidateActivity.tv.typeGet(i).split("\\|");
				boolean isneedps=false;
				for(int ii=0;ii<ids.length;ii++)
				{
					 if(ValidateActivity.tv.type2NeedpsGet(ids[ii]).equals("1") && !is_type_ps_ok)
					 {
						 isneedps=true;
						 break;
					 }
				}
				if(!isneedps)
				{
					 if(i<=myDataList.size()-1) list.add(myDataList.get(i));
					 // selection_index is the position of the row just added, so
					 // list.get(selection_index) is that row.
					 if(getCurrentID().equals(list.get(selection_index).get("ItemId")))
					 {
						 setSelection=selection_index;
		        	 }
					 selection_index++;
				}
			}
			SimpleAdapter adapter = new SimpleAdapter( this,list, R.layout.listitemtype,new String[] { "ItemView", "ItemId","ItemTitle","ItemView2" }, new int[] { R.id.ItemView, R.id.ItemId, R.id.ItemTitle ,R.id.ItemView2} );
			myListView.setAdapter(adapter);
	  		adapter.setViewBinder(new SimpleAdapter.ViewBinder()
	  		{
  			   public boolean setViewValue(View arg0, Object arg1, String textRepresentation) 
  			   {
  			        if( (arg0 instanceof ImageView) & (arg1 instanceof Bitmap) ) 
  			        {
  			            ImageView imageView = (ImageView) arg0;
  			            Bitmap bitmap = (Bitmap) arg1;
  			            imageView.setImageBitmap(bitmap);
  			            return true;
  			        }
  			        return false;
         		}
	  		});
			myListView.setSelection(setSelection);
	    }
	    
	    /**
	     * Shows category 1 from the favourites database: each cursor row's "channel" column is a
	     * channel id looked up in the catalogue for icon, name and badge. ItemId is the id as
	     * stored, without zero-padding. The database is opened here and closed after the adapter
	     * is set.
	     */
	    private void pageCollectView()
	    {
	    	TextView t=(TextView)findViewById(R.id.textView_list_title);
			t.setText(ValidateActivity.tv.typeNameGet(1));
	    	ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			ValidateActivity.collecter.open();
	    	Cursor cur=ValidateActivity.collecter.fetchAllData();
			cur.moveToFirst();
			while(!cur.isAfterLast())
			{
	  			String id=cur.getString(cur.getColumnIndex("channel"));
				
				String image=ValidateActivity.tv.getVideoImage(Integer.parseInt(id));
				String name=ValidateActivity.tv.getVideoName(Integer.parseInt(id));
				String source=ValidateActivity.tv.getVideoSource(Integer.parseInt(id));
				System.out.println("image id name"+image+"#"+id+"id"+name+"name");
		          
		       	HashMap<String, Object> map = new HashMap<String, Object>();
		       	String imagePath=getFilesDir() + "/icon/" + image;
		       	File imagePathFile= new File(imagePath);
		       	if(imagePathFile.isDirectory()!=true && imagePathFile.exists()) map.put("ItemView", BitmapFactory.decodeFile(imagePath));
		       	map.put("ItemTitle", name);
		       	map.put("ItemId", id );
		       	 if(source!=null && source.equals("hd"))
		       	{
		       		 map.put("ItemView2", R.drawable.h);
		       	}
				else if(source!=null && source.equals("p"))
				{
					map.put("ItemView2", R.drawable.p);
				}
				else
				{
					map.put("ItemView2", R.drawable.s);
				}
		        list.add(map);
				cur.moveToNext();
			}
			cur.close();
	
			SimpleAdapter adapter = new SimpleAdapter( this,
					list,
	                R.layout.listitemtype,
	                new String[] { "ItemView", "ItemId","ItemTitle","ItemView2" },
	                new int[] { R.id.ItemView, R.id.ItemId, R.id.ItemTitle ,R.id.ItemView2} );
			myListView.setAdapter(adapter);
	  		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
	  		        public boolean setViewValue(View arg0, Object arg1, String textRepresentation) {
	  		           if( (arg0 instanceof ImageView) & (arg1 instanceof Bitmap) ) {
	  		                ImageView imageView = (ImageView) arg0;
	  		                Bitmap bitmap = (Bitmap) arg1;
		  		            imageView.setImageBitmap(bitmap);
	  		                return true;
	  		            }
	  		            return false;
	  		        }
	  		});
	  		ValidateActivity.collecter.close();
	    }
	    
	 
	    /**
	     * Type 0 is the full list and type 1 the favourites from the database. Higher types list
	     * the channels whose type text ('|'-separated ids) holds the category id. A locked
	     * category shows a single password row instead.
	     */
	    private void pageViewType(int type)
	    {
	    	System.out.println("pageViewType="+type);
	    	if(type==0)
	    	{
	    		pageView();
	        }
	    	else if(type==1)
	    	{
	    		pageCollectView();
	    	}
	    	else
	    	{
	    		if(ValidateActivity.tv.type2NeedpsGet(ValidateActivity.tv.typeIdGet(type)).equals("1") && !is_type_ps_ok)
	    		{
	    			listviewPassword(type);
	    		}
	    		else
	    		{	    			
	    			TextView t=(TextView)findViewById(R.id.textView_list_title);
	    			t.setText(ValidateActivity.tv.typeNameGet(type));
	    			int setSelection=-1;
	    			ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	    			int selection_index=0;
	    			int size=ValidateActivity.tv.urlSize();
	    			for(int ii=0;ii<size;ii++)
	    			{
	    				// Wrapping both sides in '|' makes the match whole-id: type text "12|3"
	    				// becomes "|12|3|", which contains "|3|" but not "|2|", so category 2 does
	    				// not pick up a channel of category 12.
	    				int idx=("|"+ValidateActivity.tv.typeGet(ii)+"|").indexOf("|"+ValidateActivity.tv.typeIdGet(type)+"|");
	    				if(idx>=0)
	    				{
	        			    HashMap<String, Object> map = new HashMap<String, Object>();
	                        String imagePath = getFilesDir() + "/icon/" + ValidateActivity.tv.imageGet(ii);
	                        if(ValidateActivity.tv.fileIsExists(imagePath)) map.put("ItemView", BitmapFactory.decodeFile(imagePath));
	                        map.put("ItemTitle", ValidateActivity.tv.nameGet(ii));
	                        map.put("ItemId", String.format("%03d",ValidateActivity.tv.idGet(ii)) );
	                        if(ValidateActivity.tv.sourceGet(ii).equals("hd"))
	                        {
	                        	 map.put("ItemView2", R.drawable.h);
	                        }
	                        else if(ValidateActivity.tv.sourceGet(ii).equals("p"))
	                        {
	                        	 map.put("ItemView2", R.drawable.p);
	                        }
	                        else
	                        {
	                        	 map.put("ItemView2", R.drawable.s);
	                        }
	                         list.add(map);
	                         if(getCurrentID().equals(list.get(selection_index).get("ItemId")))
				             {
				        	    setSelection=selection_index;
				             }
	                        selection_index++;
	    				}
					}
	    			SimpleAdapter adapter = new SimpleAdapter( this,list, R.layout.listitemtype,new String[] { "ItemView", "ItemId","ItemTitle","ItemView2" }, new int[] { R.id.ItemView, R.id.ItemId, R.id.ItemTitle ,R.id.ItemView2} );
	    			myListView.setAdapter(adapter);
	    	  		adapter.setViewBinder(new SimpleAdapter.ViewBinder()
	    	  		{
	    	  			 public boolean setViewValue(View arg0, Object arg1, String textRepresentation) 
	    	  			 {
	    	  			      if( (arg0 instanceof ImageView) & (arg1 instanceof Bitmap) ) 
	    	  			      {
	    	  			           ImageView imageView = (ImageView) arg0;
	    	  			           Bitmap bitmap = (Bitmap) arg1;
	    	  			           imageView.setImageBitmap(bitmap);
	    	  		                return true;
	    	  		            }
	    	  		            return false;
	    	  			 }
	    	  		});
	    	  	    
	    	  		// The highlight is set only when the playing channel belongs to this category.
	    	  		if(setSelection >=0 ) myListView.setSelection(setSelection);
	    		}
	    	}
	     }
	  
		  
		 /**
		  * Refreshes the guide for the highlighted channel. A guide id recognised by tvmaoer whose
		  * stored text fails tvmaoGetRight is fetched for today's weekday; a valid result is
		  * cached in the catalogue and passed to setPreviewToServer. A non-empty guide starts a
		  * daemon timer posting to preview_Handler at once and every 4.5 s (1000*4+500 ms); an
		  * empty guide clears the list.
		  */
		 private void scrollPreview(final String id)
		  {
			    if(preview_Timer!=null)
			    {
					preview_Timer.cancel();
					preview_Timer=null;
				}
				int mid=Integer.parseInt(id);
				Calendar c=Calendar.getInstance();
				int nweek=c.get(Calendar.DAY_OF_WEEK);
				String preview_tmp=ValidateActivity.tv.getVideoIntroduction(mid);
				String previewID=ValidateActivity.tv.getIntroductionID(mid);
				if( tvmaoer.isTvmaoID(previewID) && !tvmaoer.tvmaoGetRight(preview_tmp) )
				{
					preview_tmp=tvmaoer.getPreview(previewID,tvmaoer.week(nweek),id);
					if(tvmaoer.tvmaoGetRight(preview_tmp))
					{
						ValidateActivity.tv.setVideoIntroduction(mid,preview_tmp);
						tvmaoer.setPreviewToServer(id,preview_tmp);
				    }
				}
				final String preview=preview_tmp;
				if(preview!=null && !preview.equals(""))
				{
					    getPreviewCurrent(preview);
					    preview_Timer = new Timer(true);
						preview_TimerTask = new TimerTask()
					    {
						    @Override
						    public void run() 
						    {
		    					       final Message msg=new Message();
		    					       Bundle data=new Bundle();
		    					       data.putString("preview",preview);
								       msg.setData(data);
								       msg.what=0;
								       preview_Handler.sendMessage(msg);
							}
					    };
				        preview_Timer.schedule(preview_TimerTask, 0, 1000*4+500);
			 	}
				else
				{
					previewClear();
				}
		  }
		  
		  
		  /**
		   * Neighbour names for the channel card, looked up from the saved current id with the
		   * lock state passed along.
		   */
		  private void getPreviousNextChannelNames()
		  {
			  int index=Integer.parseInt(getCurrentID());
			  nextChannelName=ValidateActivity.tv.getVideoNameNext(index,!is_type_ps_ok);
			  previousChannelName=ValidateActivity.tv.getVideoNameForward(index,!is_type_ps_ok);
		  }
		  
		  
		  /**
		   * Guide text is "HH:MM#title|HH:MM#title". Entries starting at or before now are counted
		   * into index: with 08:00, 10:00, 12:00 at 10:30, index is 2, so preview_current is the
		   * 10:00 title and preview_next the 12:00 title.
		   */
		  private void getPreviewCurrent(String preview)
		  {
			  	Calendar c=Calendar.getInstance();
				int nhour=c.get(Calendar.HOUR_OF_DAY);
				int nminute=c.get(Calendar.MINUTE);
				
				if(preview!=null && !preview.equals("null") && preview.length()>1)
				{
						String [] previews=preview.split("\\|");
						int index=0;
						for(int ii=0;ii<previews.length;ii++)
						{
							if(previews[ii]!=null && !previews[ii].equals("") && previews[ii].length()>1)
							{
							 	    String [] items=previews[ii].split("#");
							 	    HashMap<String, Object> map = new HashMap<String, Object>();
					               	map.put("PreviewTime", items[0] );	
					               	if(items[0]!=null)
					               	{
					                   String [] times=items[0].split(":");
									   if(items.length<2)
									   {
										   // An entry without a title means the guide has no
										   // usable data; both fields show live_no_text and paging
										   // starts at 0.
										   preview_current=getString(R.string.live_no_text);
										   preview_next=getString(R.string.live_no_text);
										   preview_page=0;
										   return;
									   }
									   else
									   {
										   if(ValidateActivity.tv.isNumeric(times[0]) && ValidateActivity.tv.isNumeric(times[1]))
										   {
												int hour=Integer.parseInt(times[0]);
												int minute=Integer.parseInt(times[1]);
												if(hour<nhour)
												{
													index++;
												}
												else if(hour==nhour)
												{
													if(minute<=nminute)
													{
													   index++;
													}
												}
												
												 // Page holding the current programme at 12 rows a
												 // page: index 2 gives 0, index 13 gives 2 - 1 = 1,
												 // index 24 gives 2 - 1 = 1.
												 preview_page=index/12;
										         if (index%12 > 0)
										         {
										        	 preview_page++;
										         }
										         preview_page--;
										   }
										   else
										   {
											   return;
										   }
									   }
					               	}
							    }
							}
						   // When every entry has started, index is clamped to the last position.
						   if(index>=previews.length) index=previews.length-1;	 
						   if(index>=1)
						   {
						   	 String [] items=previews[index-1].split("#");
						   	 if(items.length>=2)
						   	 {
							     preview_current=items[1];
							     System.out.println("preview_current 0:"+items[0]);
						   	 }
						   }
				           // If no entry has started, the first entry becomes next and
				           // preview_current keeps its previous value.
				           if(previews.length<=index) index=0;
						   String [] items_next=previews[index].split("#");
						   if(items_next.length>=2)
						   {
							    preview_next=items_next[1];
							    System.out.println("preview_next 0:"+items_next[0]);
						   }
				}
				else
				{
					preview_current=getString(R.string.live_no_text);
					preview_next=getString(R.string.live_no_text);
					preview_page=0;
				}
	       }
		  
		  
		  
		  /**
		   * Looks up the channel's stored guide and updates the current and next titles from it.
		   */
		  private void getPreviewCurrentById(String id)
		  {
			    String preview=ValidateActivity.tv.getVideoIntroduction(Integer.parseInt(id));
			    getPreviewCurrent(preview);
		  }
		  
		  
			private void ScrollText(String str,int x,int y,int w,int h,float speed,int fontsize,String color)
			{
				System.out.println("ScrollText:"+x+","+y+","+w+","+h);
				scrollText.setVisibility(View.VISIBLE);
		        scrollText.setTextSize(fontsize);
		        scrollText.speedScroll(speed);
		        scrollText.setColor(color);
		        scrollText.setText(str);
		        scrollText.init(getWindowManager());
		        scrollText.startScroll();
			}
			
			
			/**
			 * Places the one-shot banner absolutely at x,y with size w x h and starts it; time
			 * goes to setScrollTime.
			 */
			private void ScrollOneText(String str,int x,int y,int w,int h,float speed,int fontsize,String color,int time)
			{
				System.out.println("scrollText_one:"+x+","+y+","+w+","+h);
				scrollOneText.setVisibility(View.VISIBLE);
				AbsoluteLayout.LayoutParams mAbsParam = (AbsoluteLayout.LayoutParams)scrollOneText.getLayoutParams();
		        mAbsParam.x = x;
		        mAbsParam.y =  y;
		        mAbsParam.width=w;
		        mAbsParam.height=h;
		        scrollOneText.setLayoutParams(mAbsParam);
		        scrollOneText.setScrollTime(time);
		        scrollOneText.setTextSize(fontsize);
		        scrollOneText.speedScroll(speed);
		        scrollOneText.setColor(color);
		        scrollOneText.setText(str);
		        scrollOneText.init(getWindowManager());
		        scrollOneText.startScroll();
			}
			
	  /**
	   * Runs previewView on the main thread for each tick of the guide timer.
	   */
	  private Handler preview_Handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {// handle message
				switch (msg.what) {
				   case 0:
					{
						String preview = msg.getData().getString("preview");
						previewView(preview);
						break;
				    }
		        }
			}
	  };

	 /**
	  * Shows the guide from the first row of page preview_page to the end and highlights the last
	  * programme that has started, then advances preview_page for the next tick. Example: rows
	  * 08:00, 10:00, 12:00 at 10:30 move index from -1 to 1, so the 10:00 row is marked.
	  */
	 private void previewView(String preview)
	 {
		if(preview!=null && !preview.equals("")) 
		{
			Calendar c=Calendar.getInstance();
			int nhour=c.get(Calendar.HOUR_OF_DAY);
			int nminute=c.get(Calendar.MINUTE);
			String [] previews=preview.split("\\|");
			if(previews.length<=0)
			{
				  return;
			}
			// Page count rounds up: 30 entries are 2 full pages of 12 plus 6, so 3, and
			// preview_page wraps from 2 back to 0.
			int preview_page_total=previews.length/12;
			if (previews.length%12 > 0)
			{
				preview_page_total++;
			}
			ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			int index=-1;
			for(int ii=preview_page*12;ii<previews.length;ii++)
			{
			  	if(ii>=0 && ii<previews.length)
			  	{
				  	String [] items=previews[ii].split("#");
				  	HashMap<String, Object> map = new HashMap<String, Object>();
				  	// Entries without a title are left out of the list.
				  	if(items.length>=2)
				  	{
						   map.put("PreviewTime", items[0]);	
						   String [] times=items[0].split(":");
						   if(times.length>=2)
						   {
						      int hour = Integer.parseInt(times[0]);
						      int minute = Integer.parseInt(times[1]);
						      if (hour < nhour) {
						    	    index++;
						      } 
						     else if (hour == nhour) {
						    	  if (minute <= nminute) {
										index++;
								 }
						     }
						  }
						  map.put("PreviewText", items[1] );
						  list.add(map);
				   }
			   }
			   else
			   {
			   	   previewClear();
			   	   return;
			   }
			}
			   preview_page++;
		       if (preview_page >= preview_page_total) 
		       {
		     	   preview_page = 0;
		       }
			   MySimpleAdapter adapter = new MySimpleAdapter( this,list, R.layout.pre_listitem,new String[] { "PreviewTime", "PreviewText" }, new int[] { R.id.PreviewTime, R.id.PreviewText } );
			   System.out.println("time:"+nhour+":"+nminute);
			   System.out.println(index);
			   adapter.setCurrentIndex(index);
			   pre_ListView.setAdapter(adapter);
			}
			else
			{
					previewClear();
			}
	 }
	 
	 
	 private void previewClear()
	 {
			ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		    MySimpleAdapter adapter = new MySimpleAdapter( this,list, R.layout.pre_listitem,new String[] { "PreviewTime", "PreviewText" }, new int[] { R.id.PreviewTime, R.id.PreviewText } );
		    pre_ListView.setAdapter(adapter);
	 }

	 

	/**
	 * Maps the time-shift window onto the seek bar: with min 1000, max 4600 and offset 2800 the
	 * bar gets max 3600 and progress 1800. Labels come from the playhead time and mSec; when the
	 * playhead is later than mSec, the total label shows the playhead time instead.
	 */
	private void setTimeLayout() 
	{
		mSeekbar.setMax((int) (timerplayer.gemini_player_mMax()-timerplayer.gemini_player_mMin()));
		mSeekbar.setProgress((int) (timerplayer.gemini_player_mIndexOffter()-timerplayer.gemini_player_mMin()));
		mDatenow.setText(timerplayer.sec2YMDHMS(timerplayer.gemini_player_mIndexTime(),"yyyy-MM-dd"));
		mDatetotal.setText(timerplayer.sec2YMDHMS(timerplayer.gemini_player_mSec(),"yyyy-MM-dd"));
		mTimetotal.setText(timerplayer.sec2YMDHMS(timerplayer.gemini_player_mSec()));
		mTimenow.setText(timerplayer.sec2YMDHMS(timerplayer.gemini_player_mIndexTime()));
	    if(timerplayer.gemini_player_mIndexTime()>timerplayer.gemini_player_mSec())
	    {
	    	mTimetotal.setText(timerplayer.sec2YMDHMS(timerplayer.gemini_player_mIndexTime()));
	    }
	}
	
	
	/**
	 * Opens the list on the current category with a 30 s auto-hide and shows the bottom scroller;
	 * returns true only when the list was hidden before.
	 */
	public boolean showListView()
	{
		boolean isshow=false;
		if (!myListLayout.isShown()) 
		{
			    myTimerHandler.removeCallbacks(hideListRunnable);
				myTimerHandler.postDelayed(hideListRunnable, 30*1000);
				pageViewType(type_index);
				myListLayout.setVisibility(View.VISIBLE);
				scrollText.setVisibility(View.VISIBLE);
				myListLayout.requestFocus();
				isshow=true;
			
		}
		return isshow;
	}
	
	
	/**
	 * Pages of 10 rows: 25 channels give 3 pages. Left steps back, wrapping to the last page,
	 * redraws and hides the list after 5 s.
	 */
	public void leftListView() 
	{
		if (myListLayout.isShown()) 
		{
			myTimerHandler.removeCallbacks(hideListRunnable);
			myTimerHandler.postDelayed(hideListRunnable, 5*1000);
			int total = myDataList.size() / 10;
			if (myDataList.size() % 10 != 0)
				total++;
			if (myPageCurrent > 0) 
			{
				myPageCurrent--;
				pageView();
			} 
			else 
			{
				myPageCurrent = total - 1;
				pageView();
			}
		}
	}
	
	
	public void rightListView() 
	{
		if (myListLayout.isShown()) 
		{
			myTimerHandler.removeCallbacks(hideListRunnable);
			myTimerHandler.postDelayed(hideListRunnable, 5*1000);
			int total = myDataList.size() / 10;
			if (myDataList.size() % 10 != 0)
				total++;
			// True unless on the last page: on page 1 of 3, 1 + 2 <= 3 moves to page 2; on page 2,
			// 4 > 3 wraps to 0.
			if (myPageCurrent + 2 <= total) 
			{
				myPageCurrent++;
				pageView();
			} 
			else 
			{
				myPageCurrent = 0;
				pageView();
			}
		}
	}


    private AlertDialog menuDialog=null;               
    private GridView menuGrid;                         
	private View menuView; 
	
	/**
	 * Icons and titles are read by the same index, and the click switch in gridMenuInit uses that
	 * index too, so all three must keep the same order.
	 */
	int menu_image_array[] = {R.drawable.collect, R.drawable.about,
			R.drawable.setting,R.drawable.input,R.drawable.net,R.drawable.update,R.drawable.about };

	int menu_name_array[] = {R.string.collect,R.string.panel_text0,R.string.setting,R.string.player25_text,R.string.net,R.string.update2,R.string.about };
		
	/**
	 * Builds the grid dialog once; pressing MENU inside it dismisses it, and the key is not
	 * consumed.
	 */
	private void gridMenuInit()
	{
		menuView = View.inflate(this, R.layout.gridview_menu, null);  
		//创建AlertDialog  
		menuDialog = new AlertDialog.Builder(this).create();          
		menuDialog.setView(menuView);   
		menuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_MENU){//监听按键 
					dialog.dismiss();
				}
				return false;
			}
		});
		menuGrid = (GridView)menuView.findViewById(R.id.gridview);    	
		 
		menuGrid.setAdapter(getMenuAdapter(menu_name_array,menu_image_array));        
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				switch (arg2) {
				case 0:
					collectActivity();
					break;
					
				case 1:
					showPanelDialog();
					break;
					
				case 2:
					setupActivity();
					break;
					
				case 3:
					 showPasswordChangeDialog();
					break;
					
				case 4:
					networkActivity();
					break;
					
				case 5:
					updateActivity();
					break;
					
				case 6:
					aboutActivity();
					break;
					
				
				default:
					break;
				}
				
			}
		});
	}
	   
	/**
	 * Adds a single item so there is a menu for the menu key to open.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {  
    //创建菜单  
    menu.add("menu"); 
    return super.onCreateOptionsMenu(menu);
    }       
	
	/**
	 * Builds one row per title; imageResourceArray must be at least as long as menuNameArray.
	 */
	private SimpleAdapter getMenuAdapter(int[] menuNameArray,
			int[] imageResourceArray) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
                for (int i = 0; i < menuNameArray.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", imageResourceArray[i]);
			map.put("itemText", getString(menuNameArray[i]));
			data.add(map);
		}
		//创建适配器  
		return new SimpleAdapter(this, data,R.layout.item_menu, new String[] { "itemImage", "itemText" }, new int[] { R.id.item_image, R.id.item_text });
	}
	
	 
    /**
     * Shows the grid dialog in place of the options menu, except on one custom build; returning
     * false keeps the system menu from opening.
     */
    @Override   
    public boolean onMenuOpened(int featureId, Menu menu) {  
    //判断Menu展开    
    if(!ValidateActivity.tv.custom().equals("koreayh")) 
    {
		if(menuDialog==null){                                   
			menuDialog = new AlertDialog.Builder(this).setView(menuView).show();       
		}else {                                                
			menuDialog.show();                                 
		}   
    }
    return false;  
    }   
    
    
    /**
     * Opens SetupActivity only after the typed text matches a fixed code; otherwise a toast
     * reports the wrong entry.
     */
    private  void setupActivity()
    {
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		new AlertDialog.Builder(this).setTitle("请输入密码").setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
					public void onClick(DialogInterface dialog, int which)
					{
						if (input.getText().toString().equals("11223300"))
						{
				   			   Intent intent = new Intent();
							   intent.setClass(VideoTypeActivity2.this, SetupActivity.class);
							   startActivity(intent);
						}
						else
						{
							Toast.makeText(VideoTypeActivity2.this, "密码错误", Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNegativeButton("取消", null)
				.create()
				.show();
    }
	
	
    private void networkActivity()
    {
    	   startActivity(new Intent(Settings.ACTION_SETTINGS));	
    }
      
    private void updateActivity()
    {
			   Intent intent = new Intent();
			   intent.setClass(VideoTypeActivity2.this, UpdateActivity.class);
			   startActivity(intent);
    }
    
    private void aboutActivity()
    {
			   Intent intent = new Intent();
			   intent.setClass(VideoTypeActivity2.this, AboutActivity.class);
			   startActivity(intent);
    }
    
    
    /**
     * Passes the channel whose sources are being played as "id", which is null before any source
     * has been resolved.
     */
    private void collectActivity()
    {
 		   Intent intent = new Intent();
		   intent.putExtra("id",url_collect_id);
		   intent.setClass(VideoTypeActivity2.this, CollectActivity.class);
		   startActivity(intent);
    }
    
    /**
     * Decoder choice 1 to 3 stored as "panel" (default 1) is preselected and focused. Each change
     * is saved at once and closes the dialog through the dialog field, which already holds this
     * dialog by the time the user can change anything.
     */
    private void showPanelDialog()
    {
	 	View panelView=LayoutInflater.from(this).inflate(R.layout.panel, null);
	 	RadioGroup radiogroup=(RadioGroup)panelView.findViewById(R.id.RadioGroup);
	 	RadioButton radiobutton1=(RadioButton)panelView.findViewById(R.id.RadioDecode1);
	    RadioButton radiobutton2=(RadioButton)panelView.findViewById(R.id.RadioDecode2);
	    RadioButton radiobutton3=(RadioButton)panelView.findViewById(R.id.RadioDecode3);
	    int inx=getSharedPreferences("myconfig123", Activity.MODE_PRIVATE).getInt("panel", 1);
	    if(inx==3) 
		{
			radiobutton3.setChecked(true);
			radiobutton3.setFocusable(true);
			radiobutton3.requestFocus();
		}
		else if(inx==2) 
		{
			radiobutton2.setChecked(true);
			radiobutton2.setFocusable(true);
			radiobutton2.requestFocus();
		}
	    else
	    {
			radiobutton1.setChecked(true);
			radiobutton1.setFocusable(true);
			radiobutton1.requestFocus();
		}
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				
				int radioButtonId = arg0.getCheckedRadioButtonId();
		        System.out.println("radioButtonId = " + radioButtonId);
		        SharedPreferences.Editor editor=getSharedPreferences("myconfig123", Activity.MODE_PRIVATE).edit();
		        switch (radioButtonId)
		        {
			        case R.id.RadioDecode1:
					{
						    editor.putInt("panel", 1);
						    editor.commit();
						    break;
					}  
			        case R.id.RadioDecode2:
					{
						    editor.putInt("panel", 2);
						    editor.commit();
						    break;
					}  
			        case R.id.RadioDecode3:
			        {
						    editor.putInt("panel", 3);
						    editor.commit();
						    break;		
					}
				}
				if(dialog!=null) dialog.cancel();
			}
		 });
		dialog=new AlertDialog.Builder(this).setTitle(getString(R.string.panel_text1)).setView(panelView).show();

    }
    
	/**
	 * One placeholder row with no ItemId. A click on any row of a locked category opens
	 * showTypePasswordDialog, because onItemClick checks the category before reading the id.
	 */
	private void listviewPassword(int type)
	{
		TextView t=(TextView)findViewById(R.id.textView_list_title);
		t.setText(ValidateActivity.tv.typeNameGet(type));
	    ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ItemView", R.drawable.input);
        map.put("ItemTitle",getString(R.string.player24_text));
        list.add(map);
		SimpleAdapter adapter = new SimpleAdapter( this,
            list,
            R.layout.listitemtype,
            new String[] { "ItemView", "ItemId","ItemTitle","ItemView2" },
            new int[] { R.id.ItemView, R.id.ItemId, R.id.ItemTitle ,R.id.ItemView2});
		myListView.setAdapter(adapter);
  		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
  		        public boolean setViewValue(View arg0, Object arg1, String textRepresentation) {
  		           if( (arg0 instanceof ImageView) & (arg1 instanceof Bitmap) ) {
  		                ImageView imageView = (ImageView) arg0;
  		                Bitmap bitmap = (Bitmap) arg1;
	  		            imageView.setImageBitmap(bitmap);
  		                return true;
  		            }
  		            return false;
  		        }
  		});
	}
	
	
	/**
	 * The saved password, or the catalogue default type2password when none is saved, must match; a
	 * match unlocks every locked category for the rest of the activity and redraws the current
	 * one.
	 */
	private void showTypePasswordDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(VideoTypeActivity2.this);
		LayoutInflater factory = LayoutInflater.from(VideoTypeActivity2.this);
        final View textEntryView = factory.inflate(R.layout.input, null);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(getString(R.string.player24_text));
		builder.setView(textEntryView);
		builder.setPositiveButton(getString(R.string.tip_true), new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				EditText password_edit=(EditText)textEntryView.findViewById(R.id.ps_editText);
				String password=password_edit.getText().toString();
				String type_ps=getTypePassword();
				if(type_ps==null)
				{
					type_ps=ValidateActivity.tv.type2password;
				}
				if(password.equals(type_ps))
				{
					   is_type_ps_ok=true;
					   pageViewType(type_index);
				}
				else
				{
					MyToast.makeText(VideoTypeActivity2.this,getString(R.string.player26_text),Toast.LENGTH_SHORT);
				} 
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), null);
		builder.create().show();
	}

	/**
	 * The old password must match the effective one (saved, else the catalogue default); the new
	 * text, even empty, then becomes the saved password.
	 */
	private void showPasswordChangeDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(VideoTypeActivity2.this);
		LayoutInflater factory = LayoutInflater.from(VideoTypeActivity2.this);
        final View textEntryView = factory.inflate(R.layout.passwordedit, null);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(getString(R.string.player25_text));
		builder.setView(textEntryView);
		builder.setPositiveButton(getString(R.string.tip_true), new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{

				EditText oldEditText=(EditText)textEntryView.findViewById(R.id.oldText);
				String oldText=oldEditText.getText().toString();
				EditText newEditText=(EditText)textEntryView.findViewById(R.id.newText);
				String newText=newEditText.getText().toString();
				String type_ps=getTypePassword();
				if(type_ps==null)
				{
					if(oldText.equals(ValidateActivity.tv.type2password))
					{
						saveTypePassword(newText);
						MyToast.makeText(VideoTypeActivity2.this,getString(R.string.player27_text),Toast.LENGTH_SHORT);
					}
					else
					{
						MyToast.makeText(VideoTypeActivity2.this,getString(R.string.player26_text),Toast.LENGTH_SHORT);
					}
				}
				else
				{
					if(oldText.equals(type_ps))
					{
						saveTypePassword(newText);
						MyToast.makeText(VideoTypeActivity2.this,getString(R.string.player27_text),Toast.LENGTH_SHORT);
					}
					else
					{
						MyToast.makeText(VideoTypeActivity2.this,getString(R.string.player26_text),Toast.LENGTH_SHORT);
					}
				}
				
				
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), null);
		builder.create().show();
	}
	
	private void saveTypePassword(String ps)
	{
	         if(ps!=null)
	         {
	              SharedPreferences.Editor editor=getSharedPreferences("myconfig123", Activity.MODE_PRIVATE).edit();
	              editor.putString("password_type", ps);
	              editor.commit();
	         }
	}
		    
	/**
	 * null when no password has been saved, which callers treat as a cue to use type2password.
	 */
	private String getTypePassword()
	{
			 return getSharedPreferences("myconfig123", Activity.MODE_PRIVATE).getString("password_type", null);
	}

	
	/**
	 * The id is parsed, so "007" and "7" give the same answer. A channel is locked while any of
	 * its '|'-separated categories is flagged "1" and is_type_ps_ok is false; a channel without
	 * type text is never locked.
	 */
	private  boolean getNeedPassword(String id)
	{
		 String type = ValidateActivity.tv.getVideoType(Integer.parseInt(id));
		 if (type!=null)
		 {
			   String[] ids=type.split("\\|");
			   for(int ii=0;ii<ids.length;ii++)
			   {
					if(ValidateActivity.tv.type2NeedpsGet(ids[ii]).equals("1") && !is_type_ps_ok)
					{
						 return true;
					}
			   }
		 }
		  return false;
	}
	
	
	/**
	 * Same check for an id already numeric.
	 */
	private  boolean getNeedPassword(int id)
	{
		 String type = ValidateActivity.tv.getVideoType(id);
		 if (type!=null)
		 {
			   String[] ids=type.split("\\|");
			   for(int ii=0;ii<ids.length;ii++)
			   {
					if(ValidateActivity.tv.type2NeedpsGet(ids[ii]).equals("1") && !is_type_ps_ok)
					{
						 return true;
					}
			   }
		 }
		  return false;
	}


	/**
	 * Returns a then b in one new array: {"x","y"} and {"z"} give {"x","y","z"}.
	 */
	public String[] getMergeArray(String[] a, String[] b) 
	{
		  String[] c = new String[a.length + b.length];
		  System.arraycopy(a, 0, c, 0, a.length);
		  System.arraycopy(b, 0, c, a.length, b.length);
		  return c;
    }



    /**
     * Writes a finished one-entry playlist, with #EXT-X-ENDLIST, naming the local p2p address for
     * id and replacing any earlier playlist.m3u8; write errors are only printed.
     */
    public void createPlaylist(String id,int port)
    {
			 FileOutputStream outStream;    
			 try {    		  
				 outStream = openFileOutput("playlist.m3u8", Context.MODE_WORLD_READABLE);    		 
				 String text="#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXT-X-VERSION:2\n#EXT-X-DISCONTINUITY\n#EXTINF:10,\n"+"http://127.0.0.1:"+Integer.toString(port)+"/"+id+"\n#EXT-X-ENDLIST\n";    	
				 try {    		        
					 outStream.write(text.getBytes());    		        
					 outStream.flush();    		        
					 outStream.close();    		    
				 } catch (IOException e) {    		        
					 e.printStackTrace();    		    
				 }    		
			 } catch (FileNotFoundException e) {    	
		         e.printStackTrace();    		
			 }
    }
    
    
     protected void onResume() 
	 {
		   Log.v("VideoType", "onResume");
		   super.onResume();
	 }
	 
	 @Override
	 protected void onPause() 
	 {
		   super.onPause();
		   Log.v("VideoType", "onPause");
	 }
	 
	 /**
	  * Removes the repeating jobs so they stop re-posting themselves after the activity is gone.
	  */
	 @Override
	 protected void onDestroy() 
	 {
		   mHandler.removeCallbacks(mRunnable);
		   rateHandler.removeCallbacks(rateRunnable);
		   if(restartHandler!=null) restartHandler.removeCallbacks(restartRunnable);
		   if(scrollPollHandler!=null) scrollPollHandler.removeCallbacks(scrollPollRunnable);
		   super.onDestroy();
	 }
	 
	 
	 /**
	  * Keeps one entry per source; a duplicate is ignored.
	  */
	 public void add_urls_bad(String url) 
	 {
	       for (int ii = 0; ii < urls_bad.size(); ii++) 
	       {
             if (urls_bad.get(ii).equals(url))
            	 return;
	       }
		   urls_bad.add(url);
	 }
    
        public boolean exist_urls_bad(String url)
	    {
            for (int ii = 0; ii < urls_bad.size(); ii++)
            {
				System.out.println("exist_urls_bad = " + urls_bad.get(ii)+"@@"+url);
				if (urls_bad.get(ii) != null && url != null)
				{
				   if (urls_bad.get(ii).equals(url)) 
				   {
					   return true;
			       }
				}
		    }
			return false;
	    }
	 
	 
	 public void clean_urls_bad() 
	 {
	       urls_bad.clear();
	 }
	 
	 public void add_urls_good(String url)
	 {
	       for (int ii = 0; ii < urls_good.size(); ii++) 
	       {
             if (urls_good.get(ii).equals(url) || urls_good.get(ii).startsWith(url)) 
               return;
	       }
          urls_good.add(url);
	 }

    public boolean exist_urls_good(String url)
    {
        for (int ii = 0; ii < urls_good.size(); ii++) 
        {
	          if (urls_good.get(ii) != null && url != null) 
	          {
	        	 System.out.println("exist_urls_good = " + urls_good.get(ii)+"@@"+url);
			     if (urls_good.get(ii).equals(url) || urls_good.get(ii).startsWith(url))
			     return true;
			  }
       }
        return false;
    }

   public void clean_urls_good() 
   {
       urls_good.clear();
   }


   /**
    * True once any source of the current channel has been recorded good or bad; the error listener
    * uses it to delay retries.
    */
   public boolean good_bad_urls_exist() 
   {
       return urls_good.size()>0 || urls_bad.size()>0 ;
   }
   
	 
   /**
    * Saved on every playVideo call; getCurrentID returns "0" when nothing has been saved.
    */
   private   void saveCurrentID(String id)
   {
         if(id!=null)
         {
              SharedPreferences.Editor editor=getSharedPreferences("myconfig123", Activity.MODE_PRIVATE).edit();
              editor.putString("current_id", id);
              editor.commit();
         }
   }
	    
	private String getCurrentID()
	{
		 return getSharedPreferences("myconfig123", Activity.MODE_PRIVATE).getString("current_id", "0");
	}
	
    /**
     * Writes an open-ended live playlist, with no end tag, whose single segment is /video.ts on
     * the plugin's port, and returns the file's absolute path for the player.
     */
    private String createPlaylist(int gplayer_port)
    {
			 FileOutputStream outStream;    
			 try {    		  
				 outStream = openFileOutput("playlist.m3u8", Context.MODE_WORLD_READABLE);    		 
				 String text="#EXTM3U\n#EXT-X-ALLOW-CACHE:YES\n#EXT-X-TARGETDURATION:72000\n#EXT-X-MEDIA-SEQUENCE:110236\n#EXTINF:1,\n"+"http://127.0.0.1:"+gplayer_port+"/video.ts\n";
				 try {
					 outStream.write(text.getBytes());    		        
					 outStream.flush();    		        
					 outStream.close();    		    
				 } catch (IOException e) {    		        
					 e.printStackTrace();    		    
				 }    		
			 } catch (FileNotFoundException e) {    	
		         e.printStackTrace();    		
			 }
			 return getFilesDir()+"/playlist.m3u8";
   }

    /**
     * The download screen is shown only when the app does not run as the boot launcher.
     */
    private void showDownload()
    {
    	if(!ValidateActivity.boot_launcher)
    	{
    	    ValidateActivity.tv.showDownloadActivity(this);
    	}
    }
	
}
