package com.velnero.iptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Formatter;
import java.util.Locale;

public class VodPlayer extends Activity
{
    public static final String TAG = "VideoPlayer";  
    
    /**
     * Set to the running activity in onCreate, so other code can reach it statically.
     */
    public static VodPlayer instance = null;
    
    private ImageButton mPauseButton = null;
	private ImageButton mFfwdButton = null, mRewButton = null;
	private VideoView mVideoView = null;
	private LinearLayout mCtrlLayout = null;
	private ProgressBar mProgress = null;
	private LinearLayout mLoadBar = null;
	private TextView mLoadBarText = null;
	private TextView mEndTime = null, mCurrentTime = null;
	private StringBuilder mFormatBuilder = null;
	private Formatter mFormatter = null;
	/**
	 * Milliseconds the controller stays visible after the last showCtrllor before FADE_OUT hides
	 * it.
	 */
	private static final int sDefaultTimeout = 3000;
	private boolean mShowing = false;
	private Handler mTHandler = null , lHandler = null , positionTHandler = null;
	private Runnable mRunnable = null , lRunnable = null , positionRunnable = null;
	/**
	 * Message codes handled by mHandler.
	 */
	private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
	private static final int SEEK_PROGRESS = 3;
	/**
	 * Raw strings cut from the local p2p reply; setProgress parses them to estimate a duration.
	 */
	private String ratebit = null , file_size = null;
	
	/**
	 * mVideoViewCurrentPosition is the playback cursor in ms that forward, rewind and the progress
	 * bar work from; position is the resume point read from storage.
	 */
	private int mVideoViewCurrentPosition = 0 , position = 0;
	/**
	 * For p2p on the two checked CPUs this is estimated once and then kept; otherwise setProgress
	 * reloads it from the VideoView on every call.
	 */
	private int mVideoViewCurrentDuration = 0;
	
	/**
	 * vod_url is the transformed address; vod_path is the direct local HTTP address kept for the
	 * playlist case; current_path is the path last switched to, null until the first resume or
	 * seek.
	 */
	private String vod_url = null , vod_path = null , current_path = null;
	/**
	 * Set by the exit dialog so the position saver stops rescheduling itself.
	 */
	private boolean positionThreadExit = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vodlayout);
		
		instance = this;
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 
		mVideoView = (VideoView) findViewById(R.id.videoView);
		mVideoView.setLooping(false);
		String url = this.getIntent().getStringExtra("vod_url");
		
		// Saved positions are keyed by the untransformed intent extra, the same key the saver and
		// the completion listener use, so all three address one record.
		ValidateActivity.positioner.open();
		position = ValidateActivity.positioner.findData( url );
		ValidateActivity.positioner.close();
		
		System.out.println( "#################### vod position: " + position );
		
		// Every prefix test below works on this transformed value, not on the raw extra.
		url = ValidateActivity.tv.ju( url );
		vod_url = url;
		System.out.println( "#################### vod url: " + url );
		
		if( url.startsWith( "p2p://" ) )
		{
			ValidateActivity.tv.chuangshi_send2();
			
			String arrs[] = url.split("/");
			
			String opts[] = arrs[3].split("\\.");
			
			ValidateActivity.tv.s0( opts[0] , arrs[2] , ValidateActivity.tv.GetMac() , 1);
			
			String s = "http://127.0.0.1:" + ValidateActivity.tv.port() + "/"+opts[0]+"."+opts[1];
			
			// On these two CPU names playback starts from a playlist file in the app's files
			// directory. The direct address is kept in vod_path so that resuming and seeking can
			// switch to it.
			if( ValidateActivity.tv.getCpuName().equals("HIK3V2") || ValidateActivity.tv.getCpuName().equals("HI3716M") )
			{
				String total = ValidateActivity.tv.sendHttpRequesttotal( opts[0] , ValidateActivity.tv.port() );
				
				System.out.println( total );
				
				createPlaylist( opts[0] + "." + opts[1] , ValidateActivity.tv.port() );
				
				s = getFilesDir() + "/playlist.m3u8";
				
				vod_path = "http://127.0.0.1:" + ValidateActivity.tv.port() + "/"+opts[0]+"."+opts[1];
			}
			mVideoView.setVideoPath(s.trim());
			mVideoView.start();
		}
		else if( url.startsWith( "youku@" ) )
		{
			final String gurl = url;
			new Handler().post(new Runnable() { 
			    public void run() {
			    	String[] urls = gurl.split("@");
		    		String cmd = ValidateActivity.tv.gete() + "/admin/youku_get.php?url=" + urls[1];
			    	for( int ii = 0 ; ii < 5 ; ii ++ )
			    	{
			    		String path = ValidateActivity.tv.sendServerCmd( cmd , 5000 );
					    if( path.startsWith( "http://" ) )
					    {
					    	mVideoView.setVideoPath(path.trim());
							mVideoView.start();
							break;
					    }
					    else
					    {
					    	ValidateActivity.tv.sleep( 1000 );
					    }
			    	}
			    }
			});
		}
		else if( url.startsWith( "file://" ) )
		{
			String path = url.replace("file://", ValidateActivity.tv.gete() + "/movie/" );
			mVideoView.setVideoPath(path.trim());
			mVideoView.start();
		}
		else
		{
			mVideoView.setVideoPath(url.trim());
			mVideoView.start();
		}
		// The dialog appears only when a position above zero was stored. Declining leaves playback
		// running from the start.
		if( position > 0 )
		{
			new AlertDialog.Builder(this)
	        .setTitle( getString(R.string.position_text1) + " " + secondToString( position ) )
	        .setIcon(android.R.drawable.ic_dialog_info)
	        .setPositiveButton( getString(R.string.position_text2), new DialogInterface.OnClickListener() 
	        {
	            @Override
	            public void onClick(DialogInterface dialog, int which) 
	            {
	            	if( vod_url.startsWith( "p2p://" ) && (ValidateActivity.tv.getCpuName().equals("HIK3V2") || ValidateActivity.tv.getCpuName().equals("HI3716M"))  )
	        		{
	            		// The player is paused and, the first time only, moved from the playlist
	            		// to vod_path before the seek, because current_path then still differs
	            		// from vod_path.
	            		mVideoView.pause();
	            		if( current_path == null || ( vod_path != null && !current_path.equals( vod_path ) ) )
	            		{
	            			current_path = vod_path;
	            			mVideoView.setVideoPath(vod_path.trim());
	            		}
	            		mVideoView.seekTo(position);
 					    mVideoView.start();
	        		}
	            	else
	            	{
	            		mVideoView.seekTo(position);
	            	}
	            	// Moves the cursor too, so that later forward or rewind steps count from the
	            	// resumed point.
	            	mVideoViewCurrentPosition = position;
	            }
	        })
	        .setNegativeButton( getString(R.string.position_text3), null)
	        .show();
		}
		
		mCtrlLayout = (LinearLayout) findViewById(R.id.ctrlLayout);
		mPauseButton = (ImageButton) findViewById(R.id.pause);

		mFfwdButton = (ImageButton) findViewById(R.id.ffwd);

		mRewButton = (ImageButton) findViewById(R.id.rew);
		// The controller's buttons do what DPAD_CENTER, RIGHT and LEFT do.
		mPauseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doPauseResume();
			}
		});
		mFfwdButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fwdVideoPlay();
			}
		});
		mRewButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rewVideoPlay();
			}
		});

		mProgress = (ProgressBar) findViewById(R.id.mediacontroller_progress);
		mLoadBar = (LinearLayout) findViewById(R.id.progressBar);
		mLoadBarText = (TextView) findViewById(R.id.progressText);
		
		// Only a SeekBar gets the drag listener; a plain ProgressBar just displays.
		if (mProgress instanceof SeekBar) {
			SeekBar seeker = (SeekBar) mProgress;
			seeker.setOnSeekBarChangeListener(mSeekListener);
		}
		// The bar works in tenths of a percent; setProgress and the seek listener both use this 0
		// to 1000 scale.
		mProgress.setMax(1000);

		mEndTime = (TextView) findViewById(R.id.time);
		mCurrentTime = (TextView) findViewById(R.id.time_current);

		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		mTHandler = new Handler();
		mRunnable = new Runnable() {
			public void run() {
				if (isCtrllorShown()) {
					int position = mVideoView.getCurrentPosition();
			        int percent = mVideoView.getBufferPercentage();
			        // Buffer percent 0 to 100 is scaled by 10 to the bar's 0 to 1000 range, e.g.
			        // 40 becomes 400.
			        mProgress.setSecondaryProgress(percent * 10);	
					mCurrentTime.setText(stringForTime(position));
				}
				// This reposts every second whether or not the controller is visible. It is
				// removed in the exit dialog and at destroy.
				mTHandler.postDelayed(this, 1000);
			}
		};
		mTHandler.postDelayed(mRunnable, 1000);
		// This local copy of the transformed address shadows the field and is captured by
		// lRunnable.
		final String vod_url = url;
		lHandler = new Handler();
		lRunnable = new Runnable() {
			public void run() {	
				
				// The overlay is hidden only while the video is both playing and done seeking;
				// otherwise it shows the loading text with the buffer percentage.
				if(mVideoView.isPlaying() && mVideoView.getSeekComplete())
					mLoadBar.setVisibility(View.GONE);
				else
				{
					mLoadBar.setVisibility(View.VISIBLE); 	
					mLoadBarText.setText( getString(R.string.loading_text) + mVideoView.getBufferPercentage() + "%");
				}			
				
				if( vod_url.startsWith( "p2p://" ) )
				{
					System.out.println("load "+mVideoView.isPlaying() + "@@" + mVideoView.getBufferPercentage() + "%" );
					String arrs[] = vod_url.split("/");
					
					System.out.println("===vod arrs length = "+arrs.length);
					
					// When there are fewer than four segments the Runnable returns without
					// reposting, so this loop ends.
					if( arrs.length < 4 ) return;
					
					String opts[] = arrs[3].split("\\.");
					
					int start = 0 , end = 0;
					
					
					// The size and rate request is made only while no duration is known. Once
					// setProgress has derived one, later polls take the else branch instead.
					if( ( ValidateActivity.tv.getCpuName().equals("HIK3V2") || ValidateActivity.tv.getCpuName().equals("HI3716M") ) && mVideoViewCurrentDuration <= 0 )
					{
						// Fetch byte rate and file size to estimate the duration
						String info = ValidateActivity.tv.sendHttpRequesttotal( opts[0] , ValidateActivity.tv.port() );
						
						System.out.println("speed value info :" + info);
						if( info.length() <= 0 )
						{
							lHandler.postDelayed(this, 5000);
							return;
						}
						// "byterate=" is 9 characters, and +10 also skips the character after it.
						// The value is then read up to the next double quote, and end is relative
						// to start. A reply without the key or the quote is retried in 5 s.
						start = info.indexOf("byterate=") + 10;
						if( start < 10 || info.indexOf("\"", start) < 0 )
						{
							lHandler.postDelayed(this, 5000);
							return;
						}
						end = info.substring( start ).indexOf("\"");
						ratebit = info.substring(start, start + end );
						
						// "file_size=" is 10 characters, so +11 also skips the opening quote; from
						// file_size="600" the value read is 600.
						start = info.indexOf("file_size=") + 11;
						if( start < 11 || info.indexOf("\"", start) < 0 )
						{
							lHandler.postDelayed(this, 5000);
							return;
						}
						end = info.substring( start ).indexOf("\"");
						file_size = info.substring(start, start + end );
					}
					else
					{
						String info = ValidateActivity.tv.sendHttpRequestpercent( opts[0] , ValidateActivity.tv.port() );
						// "flowbyte=" is 9 characters, and +10 also skips the following character.
						// The value read here is only logged. A reply without the key or the quote
						// is retried in 5 s.
						start = info.indexOf("flowbyte=") + 10;
						if( start < 10 || info.indexOf("\"", start) < 0 )
						{
							lHandler.postDelayed(this, 5000);
							return;
						}
						end = info.substring( start ).indexOf("\"");
						
						String value = info.substring(start, start + end );
						System.out.println("speed value:" + value);
					}					
				}
				lHandler.postDelayed(this, 5000);
			}
		};
		// The first check comes after 500 ms; each later one comes 5 s after the previous.
		lHandler.postDelayed(lRunnable, 500);
		// When playback finishes, the saved position is deleted, so the next open of this address
		// starts from the beginning and offers no resume.
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
		{
			@Override
			public void onCompletion(MediaPlayer mp) 
			{
				String url = getIntent().getStringExtra("vod_url");
				ValidateActivity.positioner.open();
				ValidateActivity.positioner.deleteData( url );
				ValidateActivity.positioner.close();
				finish();
			}
		});
		positionThread();
	}
	
	/**
	 * Renders ms as zero-padded hours, minutes and seconds, e.g. 3725000 gives 3725 s, which is
	 * "01:02:05".
	 */
	private String secondToString( int times )
	{
		int hour = 0 , minute = 0 , second = 0;
		second = times / 1000;
		hour = second / 60 / 60;
		minute = second / 60 % 60;
		second = second % 60;
		return String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second);
	}
	
	/**
	 * Every 10 s, while the video is playing, stores the current position under the intent's
	 * address. A paused video keeps the last stored value. A null address stops the loop, because
	 * nothing is reposted.
	 */
	private void positionThread()
	{
		positionTHandler = new Handler();
		positionRunnable = new Runnable() 
		{
			
			public void run() 
			{
				String url = getIntent().getStringExtra("vod_url");
				if( url != null )
				{
					// Checked both before the work and before reposting, so a run already queued
					// when the exit dialog sets the flag neither saves nor reschedules.
					if( positionThreadExit ) return;
					if( mVideoView.isPlaying() )
					{
						mVideoViewCurrentPosition = mVideoView.getCurrentPosition();
						
						System.out.println( "#################### vod position: " + mVideoViewCurrentPosition );
						
						ValidateActivity.positioner.open();
						ValidateActivity.positioner.inserDataNoreRepeat( url , mVideoViewCurrentPosition );
						ValidateActivity.positioner.close();
					}
					if( !positionThreadExit ) positionTHandler.postDelayed(this, 10000);
				}
			}
		};
		positionTHandler.postDelayed( positionRunnable , 10000);
	}
	
	private void updatePausePlay()
	{
		if (mVideoView.isPlaying())
			mPauseButton.setImageResource(android.R.drawable.ic_media_pause);
		else
			mPauseButton.setImageResource(android.R.drawable.ic_media_play);
	}

	private void doPauseResume()
	{
		if (mVideoView.isPlaying()) 
		{
			 mVideoView.pause();
		} 
		else {
			 mVideoView.start();
		}	
		showCtrllor();// show the control bar.
	}
	
	/**
	 * Shows mVideoViewCurrentPosition rather than the player's own position, so a pending forward
	 * or rewind target appears on the bar before the seek happens. Returns that position.
	 */
	private int setProgress()
	{
		int position = mVideoViewCurrentPosition;
		
		if( vod_url.startsWith( "p2p://" ) && ( ValidateActivity.tv.getCpuName().equals("HIK3V2") || ValidateActivity.tv.getCpuName().equals("HI3716M") ) )
		{
			// The numeric checks and the rate above zero guard the parse and the division. File
			// size 60000000 and rate 50000 give 60000000 * 1000 / 50000 = 1200000 ms, i.e. 20
			// minutes.
			if( mVideoViewCurrentDuration <= 0 && ratebit != null && file_size != null && ValidateActivity.tv.isNumeric( ratebit ) && ValidateActivity.tv.isNumeric( file_size ) && Long.parseLong(ratebit) > 0 )
				mVideoViewCurrentDuration = (int)( Long.parseLong(file_size) * 1000 / Long.parseLong(ratebit) );
		}
		else
			mVideoViewCurrentDuration = mVideoView.getDuration();		
		
		if (mVideoViewCurrentDuration > 0) 
		{
			// The long multiply avoids int overflow for long positions. Position 30000 of duration
			// 120000 gives 250 on the 0 to 1000 bar.
			long pos = 1000L * position / mVideoViewCurrentDuration;

			mProgress.setProgress((int) pos);
		}
		int percent = mVideoView.getBufferPercentage();
		mProgress.setSecondaryProgress(percent * 10);

		mEndTime.setText(stringForTime(mVideoViewCurrentDuration));
		mCurrentTime.setText(stringForTime(position));

		return position;
	}

	/**
	 * Every finger release shows the controller and restarts its hide timer; the event is still
	 * passed on.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:
			showCtrllor();
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private String stringForTime(int timeMs) //计算播放时间
	{
		// 3725000 ms yields "1:02:05", and 65000 ms yields "01:05", since hours appear only when
		// above zero.
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		// mFormatter appends to the shared builder, so clearing it here keeps each result to just
		// this call's text.
		mFormatBuilder.setLength(0);
		if (hours > 0) {
			return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
					.toString();
		} else {
			return mFormatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		int keyCode = event.getKeyCode();
		// Only key-down events are acted on; everything except Back with the controller open is
		// still passed to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				doPauseResume();
				break;			
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
				fwdVideoPlay();
				break;

			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_MEDIA_REWIND:
				rewVideoPlay();
				break;
			case KeyEvent.KEYCODE_BACK:
				if (isCtrllorShown()) {
						// hide controller
						hideCtrllor();
						return true;
				}
				else
				{
					new AlertDialog.Builder(this)
	                .setTitle( getString(R.string.exit_ask) )
	                .setIcon(android.R.drawable.ic_dialog_info)
	                .setPositiveButton( getString(R.string.exit), new DialogInterface.OnClickListener() 
	                {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) 
	                    {  
	                    	// The flag ends the position saver; the other two loops are removed
	                    	// directly.
	                    	positionThreadExit = true;
	                    	mVideoView.stopPlayback();
	                    	mVideoView.pause();
	                    	lHandler.removeCallbacks(lRunnable);
	                    	mTHandler.removeCallbacks(mRunnable);
	        				finish();
	                    }
	                })
	                .setNegativeButton( getString(R.string.cancel), null )
	                .show();
				}
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private boolean isCtrllorShown() {
		return mCtrlLayout.isShown();
	}

	/**
	 * The refresh runs whether or not the bar was already visible. Removing the pending FADE_OUT
	 * before sending a new one leaves only one timeout queued, so each call pushes the hide back
	 * to 3 s from now.
	 */
	private void showCtrllor() {
		if (mCtrlLayout.isShown() == false) {

			mCtrlLayout.setVisibility(View.VISIBLE);
		}	
		setProgress();
		updatePausePlay();
		mHandler.sendEmptyMessage(SHOW_PROGRESS);
		Message msg = mHandler.obtainMessage(FADE_OUT);
		mHandler.removeMessages(FADE_OUT);
		mHandler.sendMessageDelayed(msg, sDefaultTimeout);
		
	}

	public boolean isShowing() {
		return mShowing;
	}

	private void hideCtrllor() {
		if (mCtrlLayout.isShown() == true) {
			mCtrlLayout.setVisibility(View.GONE);
		}
		if (mShowing) {
			try {
				mHandler.removeMessages(SHOW_PROGRESS);
			} catch (IllegalArgumentException ex) {
				Log.w("MediaController", "already removed");
			}
			mShowing = false;
		}
	}

    
	@Override
	protected void onDestroy()
	{
		lHandler.removeCallbacks(lRunnable);
		mTHandler.removeCallbacks(mRunnable);
		positionTHandler.removeCallbacks(positionRunnable);
		mVideoView.stopPlayback();
		super.onDestroy();
	}
    
	@Override
    public void onStart() 
    {  
        mVideoView.start();
		super.onStart();  
	}
	/**
	 * onStart and onResume both start the video, and onPause pauses it.
	 */
	@Override
    public void onPause() 
    {  
		mVideoView.pause();
		super.onPause();  
    }
    @Override
    public void onResume() 
    {
		mVideoView.start();
		super.onResume();  
	}
	
	/**
	 * Each press moves the cursor back 5 s and replaces any pending seek with one due in 1 s, so
	 * rapid presses merge. Three presses from 60000 within a second give a single seek to 45000.
	 * The mRunnable timer is restarted so its next tick comes a full second later.
	 */
	private void rewVideoPlay(){
		
		mVideoViewCurrentPosition = mVideoViewCurrentPosition - 5000;
		mVideoView.pause();
		final Message msg = new Message();
		Bundle data = new Bundle();
		data.putInt("pos", mVideoViewCurrentPosition);
		msg.setData(data);
		msg.what = SEEK_PROGRESS;
		if (mHandler.hasMessages(SEEK_PROGRESS))
			mHandler.removeMessages(SEEK_PROGRESS);
		mHandler.sendMessageDelayed(msg, 1000);

		showCtrllor();
		mTHandler.removeCallbacks(mRunnable);
		mTHandler.postDelayed(mRunnable, 1000);
	}
	
	/**
	 * Same as rewind but 5 s forward. Three quick presses from 60000 give one seek to 75000.
	 */
	private void fwdVideoPlay(){
		
		mVideoViewCurrentPosition = mVideoViewCurrentPosition + 5000;
		mVideoView.pause();
		final Message msg = new Message();
		Bundle data = new Bundle();
		data.putInt("pos", mVideoViewCurrentPosition);
		msg.setData(data);
		msg.what = SEEK_PROGRESS;
		if (mHandler.hasMessages(SEEK_PROGRESS))
			mHandler.removeMessages(SEEK_PROGRESS);
		mHandler.sendMessageDelayed(msg, 1000);

		showCtrllor();
		mTHandler.removeCallbacks(mRunnable);
		mTHandler.postDelayed(mRunnable, 1000);
	}
	
	public void createPlaylist( String id , int port )
	{
		FileOutputStream outStream;
		try {
			outStream = openFileOutput("playlist.m3u8", Context.MODE_WORLD_READABLE);  
			String text = "#EXTM3U\n#EXT-X-TARGETDURATION:3600\n#EXT-X-VERSION:2\n#EXT-X-DISCONTINUITY\n#EXTINF:3600,\nhttp://127.0.0.1:" + Integer.toString(port) + "/" + id + "\n#EXT-X-ENDLIST\n";
			try {
				outStream.write(text.getBytes());
				outStream.flush();
		        outStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
	}
	
	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() 
	{
		
		public void onStartTrackingTouch(SeekBar bar) {
			
		}

		// Only user drags seek. The target is progress thousandths of the player's duration, e.g.
		// 250 of 120000 ms gives 30000.
		public void onProgressChanged(SeekBar bar, int progress,
				boolean fromuser) {
			if (!fromuser) {
				return;
			}

			long duration = mVideoView.getDuration();
			long newposition = (progress * duration) / 1000L;
			mVideoView.seekTo((int) newposition);
			if (mCurrentTime != null)
				mCurrentTime.setText(stringForTime((int) newposition));
		}

		public void onStopTrackingTouch(SeekBar bar) {
			
		}
	};
	/**
	 * Created as a field initializer, so it is bound to the thread that builds the activity.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FADE_OUT:
				hideCtrllor();
				break;
			case SHOW_PROGRESS:
				// While reposting, each refresh is timed to the next whole second of playback,
				// e.g. position 12345 gives a delay of 1000 - 345 = 655 ms.
				int pos = setProgress();
				if (mShowing && mVideoView.isPlaying()) {
					Message msg1 = obtainMessage(SHOW_PROGRESS);
					sendMessageDelayed(msg1, 1000 - (pos % 1000));
				}
				break;
			case SEEK_PROGRESS:
				int seekpos = msg.getData().getInt("pos");
				System.out.println( "Seek pos = "+seekpos );
				
				// For p2p on the two checked CPUs, the first seek switches from the playlist to
				// vod_path, then seeks and plays. Other sources pause, seek and resume.
				if( vod_url.startsWith( "p2p://" ) && ( ValidateActivity.tv.getCpuName().equals("HIK3V2") || ValidateActivity.tv.getCpuName().equals("HI3716M") ) )
				{
					if( current_path == null || ( vod_path != null && !current_path.equals( vod_path ) ) )
        			{
        				current_path = vod_path;
        				mVideoView.setVideoPath(vod_path.trim());
        			}
					mVideoView.seekTo(seekpos);
					mVideoView.start();					
				}
				else
				{
					mVideoView.pause();
					mVideoView.seekTo(seekpos);
					mVideoView.start();
				}
				break;
			}
		}
	};
	
	/**
	 * Item ids 0 to 3 are the ones onOptionsItemSelected matches on.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{	
		
		menu.add(Menu.NONE, 0, 0, getString(R.string.setting)).setIcon(R.drawable.setting);
        menu.add(Menu.NONE, 1, 1, getString(R.string.net)).setIcon(R.drawable.setting);
		menu.add(Menu.NONE, 2, 2, getString(R.string.update2)).setIcon(R.drawable.setting);
		menu.add(Menu.NONE, 3, 3, getString(R.string.about)).setIcon(R.drawable.about);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Returns true for every item, including ids it does not handle.
	 */
	public boolean onOptionsItemSelected(MenuItem item)
	{

		switch (item.getItemId()) 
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
	      	}	
		
		return true;
	}
	
	private void setupActivity()
	{
		
		final EditText input = new EditText(this);
		// The input is masked as a password. SetupActivity opens only when the typed text equals
		// the fixed string below; anything else shows a short toast.
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		new AlertDialog.Builder(this)
		.setTitle("请输入密码")
		.setView(input)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) 
			{
				if ( input.getText().toString().equals("11223300") ) 
				{
				
					Intent intent= new Intent();
	      			intent.setClass(VodPlayer.this, SetupActivity.class);
	      			startActivity(intent);
				}
				else
				{
					Toast.makeText(VodPlayer.this, "密码错误", Toast.LENGTH_SHORT).show();
				}
			}
		})
		.setNegativeButton("取消", null)
		.create()
		.show();
		
	}
	
	private void networkActivity()
	{
		// Opens the system settings screen, not a network page of this app.
		Intent i = new Intent( android.provider.Settings.ACTION_SETTINGS );
        startActivity( i );
	}
	
	private void updateActivity()
    {
    	Intent intent= new Intent();
      	intent.setClass(this, UpdateActivity.class);
      	startActivity(intent);
    }
	
	private void aboutActivity()
	{
		Intent intent= new Intent();
	  	intent.setClass(this, AboutActivity.class);
	  	startActivity(intent);
	}
}
