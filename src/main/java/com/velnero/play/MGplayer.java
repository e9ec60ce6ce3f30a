/*
 * Holds the client-side state of a streaming TV app: a channel list and a playback list of entries
 * kept unique by integer id, category tables whose needps flags mark password-protected types, and
 * many server-supplied settings in public fields. Lookups scan these lists linearly by id or by
 * index, and the Next, Forward and Num helpers can skip protected entries by checking the type2
 * table through ValidateActivity.tv. Player control and many other calls pass straight to the
 * gplayer and gcustom delegates. The rest covers HTTP and UDP requests, file download and
 * deletion, device identifiers read from preferences, getprop and /proc, and Handler-driven timers
 * that tick every minute or every ten minutes. init must run first, on a thread with a Looper,
 * because it sets the icon directory, the static base address epg and the context, and starts the
 * per-tag timers; many methods also need ValidateActivity.tv to be set.
 */
package com.velnero.play;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.TextView;

import com.velnero.iptv.DownloadActivity;
import com.velnero.iptv.R;
import com.velnero.iptv.ScrollTimer;
import com.velnero.iptv.StringUtil;
import com.velnero.iptv.UdpClient;
import com.velnero.iptv.UdpClientFreedtv;
import com.velnero.iptv.ValidateActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EncodingUtils;

public class MGplayer {

	public static int screenWidth = -1;
	public static int screenHeight = -1;

	/**
	 * Static base server address set by init. urlPush and playbackPush build icon download URLs as
	 * epg + "/images/livepic/" + img, and gete returns it, or the text "NULL" while it is unset.
	 * Because it is static, every instance shares it.
	 */
	public static String epg = null;
							 
	/**
	 * Static, so wl on any instance uses the last WebView handed to getWebView.
	 */
	public static WebView mWebView = null;
	
	public Context _this;
	
	/**
	 * iid, ttile and iimage record the entry last found by getVideoUrl; pid, ptile and pimage
	 * below do the same for playbackGetVideoUrl. A lookup that finds nothing leaves them
	 * unchanged.
	 */
	public int iid = 0;
	public String ttile = null;
	public String iimage = null;
	public int pid = 0;
	public String ptile = null;
	public String pimage = null;
	
	public Activity mActivity = null;
	
	/**
	 * Channel list in insertion order. The urlPush overloads keep its ids unique, and the
	 * index-based getters throw IndexOutOfBoundsException for indexes outside 0..size-1.
	 */
	public ArrayList<UrlStatus> urlArray = new ArrayList<UrlStatus>();
	/**
	 * Starts with the two fixed entries that init adds; typeClear removes those as well.
	 */
	public ArrayList<TypeStatus> typeArray = new ArrayList<TypeStatus>();
	/**
	 * Maps a type id to its needps flag and password; type2NeedpsGet reads it, and isVideoTypePs
	 * uses that result.
	 */
	public ArrayList<Type2Status> type2Array = new ArrayList<Type2Status>();
	public ArrayList<PlayBackTypeStatus> playbackTypeArray = new ArrayList<PlayBackTypeStatus>();
	
	private gplayer mPlayer = new gplayer();
	private gcustom mCustom = new gcustom();

	/**
	 * Playback counterpart of urlArray; playbackPush keeps its ids unique.
	 */
	public ArrayList<PlaybackStatus> playbackArray = new ArrayList<PlaybackStatus>();
	
	public String hotlink = null;
	public String exit_url = null;
	public int live_panal = 0;
	
	public String images_icon = null;
	public String home_url = "http://www.iptv-portal.example/portal/";
	
	public String urlpassword = null;
	
	public String scrollText = null;
	public String adPic = null;
	
	public String proxyName = null;
	
	public ScrollTimer scrolltimer = new ScrollTimer();
	
	public String scrollText_runtime = null;
	public int openEveryScrollText = 0;
	public int isShowLefttime = 1;
	
	public String Contact = null;
	public String Background = null;
	public String Broadcast = null;
	public String Loadground = null;
	
	/**
	 * Fallback that getMac returns when mCustom.gm() gives a string of length 0 or 1.
	 */
	public String wifimac = null;

	/**
	 * Parsed as "yyyy-MM-dd HH:mm:ss" by the first tick of runTime and runTimePRC to seed seconds
	 * and seconds_prc.
	 */
	public String now_second = null;
	public String now_second_prc = null;

	/**
	 * Millisecond clocks kept by runTime and runTimePRC, where 0 means not yet seeded. Once
	 * seeded, each one-minute tick adds 60,000, so they count forward from the server-supplied
	 * start rather than reading the device clock.
	 */
	public long seconds = 0;
	public long seconds_prc = 0;

	public String member = null;
	
	/**
	 * Receive-byte baseline in KiB for getUidRxBytes; 0 means no sample has been taken yet.
	 */
	public long old_RxByte = 0;
	
	public String type2password = "123456";
	
	public String ap_ssid = null;
	public String ap_password = null;
	public int ap_state = 0;
	public int ap_show = 0;
	
	public String gemini_tiemer = "90";
	
	public String download_date = null;
	public String download_tip = null;
	public String download_url = null;
	
	public String onescroll_txt = null;
	public int onescroll_times = 0;
	
	/**
	 * Destination of jufeng_send. udpPort must hold a decimal integer before that call.
	 */
	public String udpIP = null;
	public String udpPort = null;
	
	/**
	 * Stays -1 until Thread_Chuangshi_Init fetches its first numeric answer. The values 1 to 4
	 * then choose which sends happen, as Thread_Chuangshi_Init and chuangshi_send2 show.
	 */
	private int chuangshi_sofs = -1;
	/**
	 * Read by isUseHlsPlugin: 0 forces false, 2 forces true, 1 decides from the CPU name and the
	 * URL, and any other value gives false.
	 */
	public int enablelsplugin = 1;

	/**
	 * mCustom is created by its field initialiser, so it already exists when mCustom.qu() runs
	 * here.
	 */
	public MGplayer(){
		mCustom.qu();
	}
	
	/**
	 * Must run before urlPush or playbackPush is called with an image, because they build paths
	 * from images_icon and URLs from epg. It must also run before the network and package helpers
	 * that read _this.
	 */
	public void init(Context context, String jurl) {
		images_icon = context.getFilesDir() + "/icon/";
		File destDir = new File(images_icon);
		// A plain file at the icon path is removed. The directory is created only when nothing
		// exists at that path.
		if (destDir.isFile()) 
			destDir.delete();
		else if (!destDir.exists()) 
			destDir.mkdirs();		
		
		_this = context;

        //add type
	        typePush("0", _this.getString(R.string.all_text));
	        typePush("1", _this.getString(R.string.collect));

        // playbackTypePush takes (id, needps, ps, key, type), so the display name is the last
        // argument. These rows have needps "0" and no password.
        playbackTypePush("0", "0", null, null, _this.getString(R.string.all_text));
        playbackTypePush("1", "0", null, null, _this.getString(R.string.collect));
		
    	epg = jurl;
    	// Runs last because it reads ValidateActivity.tv.custom() and schedules its first fetch
    	// one second later on this thread's Handler.
    	Thread_Chuangshi_Init();
	}
	
	/**
	 * mCustom.gu() is called twice: once for the log line and once for the returned value.
	 */
	public String gu(){
		System.out.println("mCustom.gu():" + mCustom.gu());
		return mCustom.gu();
	}
	
	public void getWebView(WebView webView){
		mWebView = webView;
		mCustom.gl();
	}
	
	/**
	 * Does nothing until getWebView has stored a view.
	 */
	public void wl(String url){
		if(mWebView != null)
		mWebView.loadUrl(url); 
	}
	
	/**
	 * An id already in urlArray is not stored again, yet the call still returns true, so callers
	 * cannot tell a duplicate from a real insert.
	 */
	public boolean urlPush(int id, String name, String url, String password){
        UrlStatus mUrlStatus = new UrlStatus();
        mUrlStatus.name = name;
        mUrlStatus.url = url;
        mUrlStatus.id = id;
        mUrlStatus.password = password;
		//只放入不同的
		if(!existVideoId(id)){
			return urlArray.add(mUrlStatus);
		}else {
			return true;
		}
	}

    /**
     * The icon is checked before the duplicate test. A name that resolves inside images_icon and
     * is not yet on disk is fetched synchronously from epg + "/images/livepic/" + img, using
     * donwFile's 2-second timeouts. A failed fetch is only printed and the entry is still added,
     * and the fetch happens even when the id turns out to be a duplicate.
     */
    public boolean urlPush(int id, String name,String img, String url, String password,String type,String jieshao){
        UrlStatus mUrlStatus = new UrlStatus();
        mUrlStatus.name = name;
        mUrlStatus.image = img;
        mUrlStatus.url = url;
        mUrlStatus.id = id;
        mUrlStatus.type = type;
        mUrlStatus.password = password;
        mUrlStatus.introduction = jieshao;
        if(img != null && isInIconDir(img)){
        	if(!fileIsExists(images_icon + img)){
        		try {
					donwFile(epg + "/images/livepic/" + img, images_icon + img);
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
		//只放入不同的
		if(!existVideoId(id)){
			return urlArray.add(mUrlStatus);
		}else {
			return true;
		}
    }

    /**
     * Same as the seven-argument form, with source stored as well.
     */
    public boolean urlPush(int id, String name,String img, String url, String password,String type,String jieshao,String source){
        UrlStatus mUrlStatus = new UrlStatus();
        mUrlStatus.name = name;
        mUrlStatus.image = img;
        mUrlStatus.url = url;
        mUrlStatus.id = id;
        mUrlStatus.type = type;
        mUrlStatus.password = password;
        mUrlStatus.introduction = jieshao;
        mUrlStatus.source = source;
        if(img != null && isInIconDir(img)){
        	if(!fileIsExists(images_icon + img)){
        		try {
					donwFile(epg + "/images/livepic/" + img, images_icon + img);
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
        
		//只放入不同的
		if(!existVideoId(id)){
			return urlArray.add(mUrlStatus);
		}else {
			return true;
		}
    }
    
    /**
     * Fullest form, which also stores introid; playbackPush follows the same steps.
     */
    public boolean urlPush(int id, String name,String img, String url, String password,String type,String jieshao,String source,String introid){
        UrlStatus mUrlStatus = new UrlStatus();
        mUrlStatus.name = name;
        mUrlStatus.image = img;
        mUrlStatus.url = url;
        mUrlStatus.id = id;
        mUrlStatus.type = type;
        mUrlStatus.password = password;
        mUrlStatus.introduction = jieshao;
        mUrlStatus.source = source;
        mUrlStatus.introid = introid;
        if(img != null && isInIconDir(img)){
        	if(!fileIsExists(images_icon + img)){
        		try {
					donwFile(epg + "/images/livepic/" + img, images_icon + img);
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
        
		//只放入不同的
		if(!existVideoId(id)){
			return urlArray.add(mUrlStatus);
		}else {
			return true;
		}
    }
    
    /**
     * Same icon-fetch rule as the nine-argument urlPush, but duplicates are detected within
     * playbackArray.
     */
    public boolean playbackPush(int id, String name,String img, String url, String password,String type,String jieshao,String source,String introid){
        PlaybackStatus mPlaybackStatus = new PlaybackStatus();
        mPlaybackStatus.name = name;
        mPlaybackStatus.image = img;
        mPlaybackStatus.url = url;
        mPlaybackStatus.id = id;
        mPlaybackStatus.type = type;
        mPlaybackStatus.password = password;
        mPlaybackStatus.introduction = jieshao;
        mPlaybackStatus.source = source;
        mPlaybackStatus.introid = introid;
        if(img != null && isInIconDir(img)){
        	if(!fileIsExists(images_icon + img)){
        		try {
					donwFile(epg + "/images/livepic/" + img, images_icon + img);
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
        
		//只放入不同的
		if(!playbackExistVideoId(id)){
			return playbackArray.add(mPlaybackStatus);
		}else {
			return true;
		}
    }
    
    public void playbackClear() {
        if(!playbackArray.isEmpty()) {
        	playbackArray.clear();
        }
    }
	
	public int playbackSize() {
		return playbackArray.size();
	}
	
	/**
	 * Index-based reads of playbackArray throw for an invalid index, while the id-based lookups
	 * further down return null.
	 */
	public String playbackGet(int index){
		return playbackArray.get(index).url;
	}
	
	public String playbackImageGet(int index){
		return playbackArray.get(index).image;
	}
	
	public String playbackNameGet(int index){
		return playbackArray.get(index).name;
	}
	
	public int playbackIdGet(int index){
		return playbackArray.get(index).id;
	}
	
	public PlaybackStatus playbackStatusGet(int idx){
		return playbackArray.get(idx);
	}	
	
	public String playbackTypeGet(int idx){
		return playbackArray.get(idx).type;
	}
	
	public String playbackIntroductionGet(int idx){
		return playbackArray.get(idx).introduction;
	}
	
	public String playbackPasswordGet(int idx){
		return playbackArray.get(idx).password;
	}
	
	public String playbackSourceGet(int idx){
		return playbackArray.get(idx).source;
	}
	
	public String playbackIntroidGet(int idx){
		return playbackArray.get(idx).introid;
	}

	/**
	 * Linear search by id. On a match it also records pid, ptile and pimage as the current
	 * playback item; with no match it returns null.
	 */
	public String playbackGetVideoUrl(int id){
		String url = null;
		for (int i = 0; i < playbackArray.size(); i++) {
			PlaybackStatus mPlaybackStatus = playbackStatusGet(i);
			if(mPlaybackStatus.id == id) {
				url = mPlaybackStatus.url;
				pid = mPlaybackStatus.id;
				ptile = mPlaybackStatus.name;
				pimage = mPlaybackStatus.image;
				break;
			}
		}
		return url;		
	}	

	public String playbackGetVideoName(int id){
		String name = null;
		for (int i = 0; i < playbackArray.size(); i++) {
			PlaybackStatus mPlaybackStatus = playbackStatusGet(i);
			if(mPlaybackStatus.id == id) {
				name = mPlaybackStatus.name;
				break;
			}
		}
		return name;		
	}
	
	public String playbackGetIntroductionID(int id){
		String introid = null;
		for (int i = 0; i < playbackArray.size(); i++) {
			PlaybackStatus mPlaybackStatus = playbackStatusGet(i);
			if(mPlaybackStatus.id == id) {
				introid = mPlaybackStatus.introid;
				break;
			}
		}
		return introid;		
	}
	
	/**
	 * The one-argument Next and Forward forms ignore password rules by passing checkps false.
	 */
	public String playbackGetVideoNameNext(int id){
		return playbackGetVideoNameNext(id,false);
	}
	
	public String playbackGetVideoNameForward(int id){
		return playbackGetVideoNameForward(id,false);
	}
	
	/**
	 * With checkps false it returns the name of the entry right after id in playbackArray. With
	 * checkps true it first builds a list without the entries whose types need a password, then
	 * steps within that list. Example: ids 5, 7, 9 with 7 protected; Next of 5 gives the name of
	 * 9. It returns "" when id is last, missing, or filtered out itself.
	 */
	public String playbackGetVideoNameNext(int id,boolean checkps){
		if(!checkps){
			for (int i = 0; i < playbackArray.size(); i++) {
				PlaybackStatus mPlaybackStatus = playbackStatusGet(i);
				if(mPlaybackStatus.id == id) {
					if(!checkps){
						if(i+1 >= playbackArray.size())
							return "";
						return playbackStatusGet(i+1).name;		
					}
				}
			}
		}else{
			ArrayList<PlaybackStatus> urlArrayPs = new ArrayList<PlaybackStatus>();
			// Each playbackIsVideoTypePs call rescans the whole playbackArray, so building this
			// list takes time that grows with the square of the list size.
			for (int i = 0; i < playbackArray.size(); i++) {
				PlaybackStatus mPlaybackStatus = playbackStatusGet(i);
				if(!playbackIsVideoTypePs(mPlaybackStatus.id)){
					urlArrayPs.add(mPlaybackStatus);
				}
			}
			for (int i = 0; i < urlArrayPs.size(); i++) {
				PlaybackStatus mPlaybackStatus = urlArrayPs.get(i);
				if(mPlaybackStatus.id == id) {
					if(i+1 >= urlArrayPs.size())
						return "";
					return urlArrayPs.get(i+1).name;
				}
			}
		}
		return "";		
	}
	
	/**
	 * Same as playbackGetVideoNameNext but steps to i-1, so the first entry gives "".
	 */
	public String playbackGetVideoNameForward(int id,boolean checkps){
		if(!checkps){
			for (int i = 0; i < playbackArray.size(); i++) {
				PlaybackStatus mPlaybackStatus = playbackStatusGet(i);
				if(mPlaybackStatus.id == id) {
					if(i-1 < 0)
						return "";
					return playbackStatusGet(i-1).name;
				}
			}
		}else{
			ArrayList<PlaybackStatus> urlArrayPs = new ArrayList<PlaybackStatus>();
			for (int i = 0; i < playbackArray.size(); i++) {
				PlaybackStatus mPlaybackStatus = playbackStatusGet(i);
				if(!playbackIsVideoTypePs(mPlaybackStatus.id)){
					urlArrayPs.add(mPlaybackStatus);
				}
			}
			for (int i = 0; i < urlArrayPs.size(); i++) {
				PlaybackStatus mPlaybackStatus = urlArrayPs.get(i);
				if(mPlaybackStatus.id == id) {
					if(i-1 < 0)
						return "";
					return urlArrayPs.get(i-1).name;
				}
			}
		}
		return "";		
	}
	
	public String playbackGetVideoIntroduction(int id){
		String Introduction = null;
		for (int i = 0; i < playbackArray.size(); i++) {
			PlaybackStatus mPlaybackStatus = playbackStatusGet(i);
			if(mPlaybackStatus.id == id) {
				Introduction = mPlaybackStatus.introduction;
				break;
			}
		}
		return Introduction;		
	}	
	
	/**
	 * Unlike the getters, this does not stop at the first match and updates every entry with the
	 * id. playbackPush keeps ids unique, so normally only one entry changes.
	 */
	public void playbackSetVideoIntroduction(int id,String preview){
		for (int i = 0; i < playbackArray.size(); i++) {
			PlaybackStatus mPlaybackStatus = playbackStatusGet(i);
			if(mPlaybackStatus.id == id) {
				mPlaybackStatus.introduction = preview;
			}
		}	
	}
	
	public String playbackGetVideoImage(int id){
		String Image = null;
		for (int i = 0; i < playbackArray.size(); i++) {
			PlaybackStatus mPlaybackStatus = playbackStatusGet(i);
			if(mPlaybackStatus.id == id) {
				Image = mPlaybackStatus.image;
				break;
			}
		}
		return Image;		
	}	

	public String playbackGetVideoPassword(int id){
		String password = null;
		for (int i = 0; i < playbackArray.size(); i++) {
			PlaybackStatus mPlaybackStatus = playbackStatusGet(i);
			if(mPlaybackStatus.id == id) {
				password = mPlaybackStatus.password;
				break;
			}
		}
		return password;		
	}
	
	public String playbackGetVideoSource(int id){
		String source = null;
		for (int i = 0; i < playbackArray.size(); i++) {
			PlaybackStatus mPlaybackStatus = playbackStatusGet(i);
			if(mPlaybackStatus.id == id) {
				source = mPlaybackStatus.source;
				break;
			}
		}
		return source;		
	}
	
	public String playbackGetVideoType(int id){
		String type = null;
		for (int i = 0; i < playbackArray.size(); i++) {
			PlaybackStatus mPlaybackStatus = playbackStatusGet(i);
			if(mPlaybackStatus.id == id) {
				type = mPlaybackStatus.type;
				break;
			}
		}
		return type;		
	}
	
	/**
	 * Keeps the type of the last entry with this id, so the id must be present with a non-null
	 * type before the split. The type is a '|'-separated list of type ids, and the item needs a
	 * password if any of them has needps "1" in the type2 table of ValidateActivity.tv. Example:
	 * type "3|8" with type id "8" marked "1" gives true.
	 */
	public boolean playbackIsVideoTypePs(int id){
		String type = null;
		for (int i = 0; i < playbackArray.size(); i++) {
			PlaybackStatus mPlaybackStatus = playbackStatusGet(i);
			if(mPlaybackStatus.id == id) {
				type = mPlaybackStatus.type;
			}
		}
		
		String [] tmpCil = type.split("\\|");
		boolean isneedps = false;
		for (int ii = 0; ii < tmpCil.length; ii++) {
			if(ValidateActivity.tv.type2NeedpsGet(tmpCil[ii]).equals("1"))
			{
	        	isneedps = true;
	        	break;
			}
		}
		
		return isneedps;
	}
	
	public boolean playbackExistVideoId(int id){
		for (int i = 0; i < playbackArray.size(); i++) {
			PlaybackStatus mPlaybackStatus = playbackStatusGet(i);
			if(mPlaybackStatus.id == id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Position of id in playbackArray, or -1 when it is absent.
	 */
	public int playbackGetVideoNum(int id){
		for (int i = 0; i < playbackArray.size(); i++) {
			PlaybackStatus mPlaybackStatus = 
			playbackStatusGet(i);
			if(mPlaybackStatus.id == id) {
				return i;
			}
		}
		return -1;
	}	

	/**
	 * With checkps true the position is counted in the list without password-protected entries, so
	 * it can be smaller than the raw index; a protected id gives -1.
	 */
	public int playbackGetVideoNum(int id,boolean checkps){
		if(!checkps){
			for (int i = 0; i < playbackArray.size(); i++) {
				PlaybackStatus mPlaybackStatus = 
				playbackStatusGet(i);
				if(mPlaybackStatus.id == id) {
					return i;
				}
			}
		}else{
			ArrayList<PlaybackStatus> urlArrayPs = new ArrayList<PlaybackStatus>();
			for (int i = 0; i < playbackArray.size(); i++) {
				PlaybackStatus mPlaybackStatus = playbackStatusGet(i);
				if(!playbackIsVideoTypePs(mPlaybackStatus.id)){
					urlArrayPs.add(mPlaybackStatus);
				}
			}
			for (int i = 0; i < urlArrayPs.size(); i++) {
				PlaybackStatus mPlaybackStatus = urlArrayPs.get(i);
				if(mPlaybackStatus.id == id) {
					return i;
				}
			}		
		}
		return -1;
	}		

	/**
	 * num indexes the entry's introductions array directly, so an out-of-range num throws, while a
	 * missing id returns null.
	 */
	public String playbackGetVideoIntroductions(int id,int num){
		String Introduction = null;
		for (int i = 0; i < playbackArray.size(); i++) {
			PlaybackStatus mPlaybackStatus = playbackStatusGet(i);
			if(mPlaybackStatus.id == id) {
				Introduction = mPlaybackStatus.introductions[num];
				break;
			}
		}
		return Introduction;		
	}	
	
	public void playbackSetVideoIntroductions(int id,int num,String preview){
		for (int i = 0; i < playbackArray.size(); i++) {
			PlaybackStatus mPlaybackStatus = playbackStatusGet(i);
			if(mPlaybackStatus.id == id) {
				mPlaybackStatus.introductions[num] = preview;
			}
		}
	}	
	
    public void urlClear() {
        if(!urlArray.isEmpty()) {
        	urlArray.clear();
        }
    }
	
	public int urlSize() {
		return urlArray.size();
	}
	
	/**
	 * Unlike the other index getters, the URL comes from mCustom.urlGet and not from urlArray.
	 */
	public String urlGet(int index){
		return mCustom.urlGet(index);
	}
	
	public String imageGet(int index){
		return urlArray.get(index).image;
	}
	
	public String nameGet(int index){
		return urlArray.get(index).name;
	}
	
	public int idGet(int index){
		return urlArray.get(index).id;
	}
	
	public UrlStatus statusGet(int idx){
		return urlArray.get(idx);
	}	
	
	public String typeGet(int idx){
		return urlArray.get(idx).type;
	}
	
	public String introductionGet(int idx){
		return urlArray.get(idx).introduction;
	}
	
	public String passwordGet(int idx){
		return urlArray.get(idx).password;
	}
	
	public String sourceGet(int idx){
		return urlArray.get(idx).source;
	}
	
	public String introidGet(int idx){
		return urlArray.get(idx).introid;
	}

	/**
	 * Same as playbackGetVideoUrl, but searches urlArray and records iid, ttile and iimage.
	 */
	public String getVideoUrl(int id){
		String url = null;
		for (int i = 0; i < urlArray.size(); i++) {
			UrlStatus mUrlStatus = statusGet(i);
			if(mUrlStatus.id == id) {
				url = mUrlStatus.url;
				iid = mUrlStatus.id;
				ttile = mUrlStatus.name;
				iimage = mUrlStatus.image;
				break;
			}
		}
		return url;		
	}	

	public String getVideoName(int id){
		String name = null;
		for (int i = 0; i < urlArray.size(); i++) {
			UrlStatus mUrlStatus = statusGet(i);
			if(mUrlStatus.id == id) {
				name = mUrlStatus.name;
				break;
			}
		}
		return name;		
	}
	
	public String getIntroductionID(int id){
		String introid = null;
		for (int i = 0; i < urlArray.size(); i++) {
			UrlStatus mUrlStatus = statusGet(i);
			if(mUrlStatus.id == id) {
				introid = mUrlStatus.introid;
				break;
			}
		}
		return introid;		
	}
	
	public String getVideoNameNext(int id){
		return getVideoNameNext(id,false);
	}
	
	public String getVideoNameForward(int id){
		return getVideoNameForward(id,false);
	}
	
	/**
	 * Same stepping rules as playbackGetVideoNameNext, applied to urlArray with isVideoTypePs as
	 * the filter.
	 */
	public String getVideoNameNext(int id,boolean checkps){
		if(!checkps){
			for (int i = 0; i < urlArray.size(); i++) {
				UrlStatus mUrlStatus = statusGet(i);
				if(mUrlStatus.id == id) {
					if(!checkps){
						if(i+1 >= urlArray.size())
							return "";
						return statusGet(i+1).name;		
					}
				}
			}
		}else{
			ArrayList<UrlStatus> urlArrayPs = new ArrayList<UrlStatus>();
			for (int i = 0; i < urlArray.size(); i++) {
				UrlStatus mUrlStatus = statusGet(i);
				if(!isVideoTypePs(mUrlStatus.id)){
					urlArrayPs.add(mUrlStatus);
				}
			}
			for (int i = 0; i < urlArrayPs.size(); i++) {
				UrlStatus mUrlStatus = urlArrayPs.get(i);
				if(mUrlStatus.id == id) {
					if(i+1 >= urlArrayPs.size())
						return "";
					return urlArrayPs.get(i+1).name;
				}
			}
		}
		return "";		
	}
	
	/**
	 * Forward counterpart: steps to i-1 in the raw or filtered list and returns "" at the start or
	 * when id is missing.
	 */
	public String getVideoNameForward(int id,boolean checkps){
		if(!checkps){
			for (int i = 0; i < urlArray.size(); i++) {
				UrlStatus mUrlStatus = statusGet(i);
				if(mUrlStatus.id == id) {
					if(i-1 < 0)
						return "";
					return statusGet(i-1).name;
				}
			}
		}else{
			ArrayList<UrlStatus> urlArrayPs = new ArrayList<UrlStatus>();
			for (int i = 0; i < urlArray.size(); i++) {
				UrlStatus mUrlStatus = statusGet(i);
				if(!isVideoTypePs(mUrlStatus.id)){
					urlArrayPs.add(mUrlStatus);
				}
			}
			for (int i = 0; i < urlArrayPs.size(); i++) {
				UrlStatus mUrlStatus = urlArrayPs.get(i);
				if(mUrlStatus.id == id) {
					if(i-1 < 0)
						return "";
					return urlArrayPs.get(i-1).name;
				}
			}
		}
		return "";		
	}
	
	public String getVideoIntroduction(int id){
		String Introduction = null;
		for (int i = 0; i < urlArray.size(); i++) {
			UrlStatus mUrlStatus = statusGet(i);
			if(mUrlStatus.id == id) {
				Introduction = mUrlStatus.introduction;
				break;
			}
		}
		return Introduction;		
	}	
	
	/**
	 * Updates every entry with the id instead of stopping at the first; the urlPush overloads keep
	 * ids unique.
	 */
	public void setVideoIntroduction(int id,String preview){
		for (int i = 0; i < urlArray.size(); i++) {
			UrlStatus mUrlStatus = statusGet(i);
			if(mUrlStatus.id == id) {
				mUrlStatus.introduction = preview;
			}
		}	
	}
	
	public String getVideoImage(int id){
		String Image = null;
		for (int i = 0; i < urlArray.size(); i++) {
			UrlStatus mUrlStatus = statusGet(i);
			if(mUrlStatus.id == id) {
				Image = mUrlStatus.image;
				break;
			}
		}
		return Image;		
	}	

	public String getVideoPassword(int id){
		String password = null;
		for (int i = 0; i < urlArray.size(); i++) {
			UrlStatus mUrlStatus = statusGet(i);
			if(mUrlStatus.id == id) {
				password = mUrlStatus.password;
				break;
			}
		}
		return password;		
	}
	
	public String getVideoSource(int id){
		String source = null;
		for (int i = 0; i < urlArray.size(); i++) {
			UrlStatus mUrlStatus = statusGet(i);
			if(mUrlStatus.id == id) {
				source = mUrlStatus.source;
				break;
			}
		}
		return source;		
	}
	
	public String getVideoType(int id){
		String type = null;
		for (int i = 0; i < urlArray.size(); i++) {
			UrlStatus mUrlStatus = statusGet(i);
			if(mUrlStatus.id == id) {
				type = mUrlStatus.type;
				break;
			}
		}
		return type;		
	}
	
	/**
	 * Same rule as playbackIsVideoTypePs, applied to urlArray: the last matching entry must carry
	 * a non-null '|'-separated type.
	 */
	public boolean isVideoTypePs(int id){
		String type = null;
		for (int i = 0; i < urlArray.size(); i++) {
			UrlStatus mUrlStatus = statusGet(i);
			if(mUrlStatus.id == id) {
				type = mUrlStatus.type;
			}
		}
		
		String [] tmpCil = type.split("\\|");
		boolean isneedps = false;
		for (int ii = 0; ii < tmpCil.length; ii++) {
			if(ValidateActivity.tv.type2NeedpsGet(tmpCil[ii]).equals("1"))
			{
	        	isneedps = true;
	        	break;
			}
		}
		
		return isneedps;
	}

	/**
	 * The urlPush overloads call this to keep ids unique. It is a linear scan, so inserting n
	 * channels costs on the order of n squared comparisons.
	 */
	public boolean existVideoId(int id){
		for (int i = 0; i < urlArray.size(); i++) {
			UrlStatus mUrlStatus = statusGet(i);
			if(mUrlStatus.id == id) {
				return true;
			}
		}
		return false;
	}
	
	public int getVideoNum(int id){
		for (int i = 0; i < urlArray.size(); i++) {
			UrlStatus mUrlStatus = statusGet(i);
			if(mUrlStatus.id == id) {
				return i;
			}
		}
		return -1;
	}	

	/**
	 * With checkps true the position counts only entries whose types need no password, and -1
	 * means absent or protected.
	 */
	public int getVideoNum(int id,boolean checkps){
		if(!checkps){
			for (int i = 0; i < urlArray.size(); i++) {
				UrlStatus mUrlStatus = statusGet(i);
				if(mUrlStatus.id == id) {
					return i;
				}
			}
		}else{
			ArrayList<UrlStatus> urlArrayPs = new ArrayList<UrlStatus>();
			for (int i = 0; i < urlArray.size(); i++) {
				UrlStatus mUrlStatus = statusGet(i);
				if(!isVideoTypePs(mUrlStatus.id)){
					urlArrayPs.add(mUrlStatus);
				}
			}
			for (int i = 0; i < urlArrayPs.size(); i++) {
				UrlStatus mUrlStatus = urlArrayPs.get(i);
				if(mUrlStatus.id == id) {
					return i;
				}
			}		
		}
		return -1;
	}		

	/**
	 * Same indexing rule as playbackGetVideoIntroductions, applied to urlArray.
	 */
	public String getVideoIntroductions(int id,int num){
		String Introduction = null;
		for (int i = 0; i < urlArray.size(); i++) {
			UrlStatus mUrlStatus = statusGet(i);
			if(mUrlStatus.id == id) {
				Introduction = mUrlStatus.introductions[num];
				break;
			}
		}
		return Introduction;		
	}	
	
	public void setVideoIntroductions(int id,int num,String preview){
		for (int i = 0; i < urlArray.size(); i++) {
			UrlStatus mUrlStatus = statusGet(i);
			if(mUrlStatus.id == id) {
				mUrlStatus.introductions[num] = preview;
			}
		}
	}
	
	/**
	 * The collect_ methods, t, the gnb methods, glocal and gl pass straight to mCustom and keep no
	 * state of their own here.
	 */
	public void collect_cu(){
		mCustom.cu();
	}
	
	public void collect_cd(){
		mCustom.cd();
	}
	
	public int collect_ci(){
		return mCustom.ci();
	}
	
	public void collect_cc(){
		mCustom.cc();
	}
	
	public void t(){
		mCustom.t();
	}
	
	public int gnb0(){
		return mCustom.gnb0();
	}
	
	public int gnb1(){
		return mCustom.gnb1();
	}
	
	public int gnb2(){
		return mCustom.gnb2();
	}
	
	public String glocal(){
		return mCustom.glocal();
	}
	
	public void gl(){
		mCustom.gl();
	}

	/**
	 * Appends without checking for an existing id, so pushing the same id twice gives two rows,
	 * and the lookups by index see both.
	 */
	public boolean typePush(String id, String type){
 		TypeStatus mTypeStatus = new TypeStatus();
 		mTypeStatus.id = id;
 		mTypeStatus.type = type;
 		return typeArray.add(mTypeStatus);
 	}
	
	public boolean typePush(String id, String type, String key){
 		TypeStatus mTypeStatus = new TypeStatus();
 		mTypeStatus.id = id;
 		mTypeStatus.type = type;
 		mTypeStatus.key = key;
 		return typeArray.add(mTypeStatus);
 	}
	
	/**
	 * Lookups compare ids with equals and return the first row with a given id.
	 */
	public boolean type2Push(String id, String needps, String ps){
 		Type2Status mType2Status = new Type2Status();
 		mType2Status.id = id;
 		mType2Status.needps = needps;
 		mType2Status.ps = ps;
 		return type2Array.add(mType2Status);
 	}
	
	public int typeSize() {
		return typeArray.size();
	}
	
	/**
	 * An out-of-range index gives "" for the name here but null for the id in typeIdGet.
	 */
	public String typeNameGet(int index){
		return index < typeArray.size() && index >= 0 ? typeArray.get(index).type : "";
	}
	
	public String typeIdGet(int index){
		return index < typeArray.size() && index >= 0 ? typeArray.get(index).id : null;
	}
	
	public int type2Size() {
		return type2Array.size();
	}
    
	/**
	 * An unknown id reports "0", which isVideoTypePs treats as needing no password.
	 */
	public String type2NeedpsGet(String id){
		for (int i = 0; i < type2Array.size(); i++) {
			if(type2Array.get(i).id.equals(id))
			{
				return type2Array.get(i).needps;
			}
		}
		return "0";
	}
	
	/**
	 * Returns null when the id is absent, and also when the row exists but its ps is null.
	 */
	public String type2PasswordGet(String id){
		for (int i = 0; i < type2Array.size(); i++) {
			if(type2Array.get(i).id.equals(id))
			{
				return type2Array.get(i).ps;
			}
		}
		return null;
	}
	
    public void typeClear() {
        if(!typeArray.isEmpty()) {
        	typeArray.clear();
        }
    }
	
	/**
	 * Appends without a duplicate check; the lookups below compare ids with equals and return the
	 * first match.
	 */
	public boolean playbackTypePush(String id,String needps,String ps, String key, String type){
		PlayBackTypeStatus mPlayBackTypeStatus = new PlayBackTypeStatus();
		mPlayBackTypeStatus.id = id;
		mPlayBackTypeStatus.needps = needps;
 		mPlayBackTypeStatus.type = type;
 		mPlayBackTypeStatus.key = key;
 		mPlayBackTypeStatus.ps = ps;
 		return playbackTypeArray.add(mPlayBackTypeStatus);
 	}
	
	public String playbackTypeNameGet(int index){
		return index < playbackTypeArray.size() && index >= 0 ? playbackTypeArray.get(index).type : "";
	}
	
	public String playbackTypeIdGet(int index){
		return index < playbackTypeArray.size() && index >= 0 ? playbackTypeArray.get(index).id : null;
	}
	
	public int playbackTypeSize() {
		return playbackTypeArray.size();
	}
    
	/**
	 * Returns "0" for an unknown id, the same default as type2NeedpsGet.
	 */
	public String playbackTypeNeedpsGet(String id){
		for (int i = 0; i < playbackTypeArray.size(); i++) {
			if(playbackTypeArray.get(i).id.equals(id))
			{
				return playbackTypeArray.get(i).needps;
			}
		}
		return "0";
	}
	
	public String playbackTypePasswordGet(String id){
		for (int i = 0; i < playbackTypeArray.size(); i++) {
			if(playbackTypeArray.get(i).id.equals(id))
			{
				return playbackTypeArray.get(i).ps;
			}
		}
		return null;
	}
	
    public void playbackTypeClear() {
        if(!playbackTypeArray.isEmpty()) {
        	playbackTypeArray.clear();
        }
    }

    void setActivity(Activity activity) {
    	mActivity = activity;
    }
    
    Activity getActivity() {
    	return mActivity;
    }
    
    /**
     * Blocks the calling thread. An interrupt ends the sleep early and is only printed, and the
     * thread's interrupt flag is left cleared.
     */
    public void sleep(int ms){
    	try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    }
    
	/**
	 * Reads /proc/cpuinfo line by line and returns a fixed label for the first line that matches
	 * one of the tested substrings. The tests run in order for each line, so a line containing two
	 * markers gets the earlier label. It returns "OTHER" when no line matches and null when the
	 * file cannot be read; try-with-resources closes the reader.
	 */
	public String getCpuName() {
		try (BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
			String text;
			while ((text = br.readLine()) != null) {
				if (text.contains("8726") && text.contains("AMLOGIC")) {
					return "AML8726";
				}
				else if (text.contains("godbox"))
					return "HI3716M";
				else if (text.contains("bigfish"))
					return "HIK3V2";
				else if (text.contains("MT8580"))
					return "MT8580";
				else if (text.contains("Meson8"))
					return "S805";
				else if (text.contains("Rockchip") && text.contains("RK3128"))
					return "RK3128";
			}
			return "OTHER";
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Reads the key "number" from the "data" preferences of ValidateActivity.tv's context, and
	 * returns "error" when nothing is stored there.
	 */
	public String getCpuID(){
        SharedPreferences settings = ValidateActivity.tv._this.getSharedPreferences("data", Context.MODE_PRIVATE);
        return settings.getString("number", "error");
	}
	
	public void mediaplayerinit(){
		 mPlayer.mediaplayerinit();
    }
	
	public int mediaplayerreopen(){
		return mPlayer.mediaplayerreopen();
    }
		   
	public int percen(){
        return mPlayer.percen();
    }
	
	/**
	 * Passes through to mPlayer; the two-argument form below supplies 0 for both mode and
	 * samplerate.
	 */
	public int mediaplayerload(String Url, int flags, int mode, int samplerate){
		return mPlayer.mediaplayerload(Url, flags, mode, samplerate);
    }
	
	public String mediaplayerstatue(String a){
		return mPlayer.mediaplayerstatue(a);
    }
	
	public int mediaplayerload(String Url, int flags){
		return mPlayer.mediaplayerload(Url, flags, 0, 0);
    }
	
	public void mediaplayerunload(){
		 mPlayer.mediaplayerunload();
    }
	
	public void mediaplayerexit(){
		mPlayer.mediaplayerexit();
    }
	
	public String mediaplayerurl(String Url, String key){
		return mPlayer.mediaplayerurl(Url, key);
    }

	public String epg(){
		return mCustom.epg();
	}
	
	public String j1(String j){
		return mCustom.j1(j);
	}
	
	public String j2(String j){
		return mCustom.j2(j);
	}
	
	/**
	 * Returns its argument unchanged, discarding whatever mCustom.ju returns.
	 */
	public String ju(String j){
		mCustom.ju(j);
		return j;
	}
	
	public String custom_init(String j){
		return mCustom.stringfromjni(j);
	}
	
	public void custon_uninit(){
		mCustom.sstringfromjni();
	}
		
	public String getg(){
		return mCustom.getg();
	}
	
	/**
	 * s0 and s1 both log their arguments and delete the ff0, ff1 and ff2 paths before handing the
	 * call to mCustom.
	 */
	public String s0(String a, String b, String c, int d){
		System.out.println("param0:" + a);
		System.out.println("param1:" + b);
		System.out.println("param2:" + c);
		System.out.println("param3:" + d);
		this.deleteForcetvFiles();
		return mCustom.s0(a, b, c, d);
	}
	
	public String s1(String a, String b, String c, String e, int d){
		System.out.println("param0:" + a);
		System.out.println("param1:" + b);
		System.out.println("param2:" + c);
		System.out.println("param3:" + e);
		System.out.println("param4:" + d);
		this.deleteForcetvFiles();
		return mCustom.s1(a, b, c, e, d);
	}
	
	public String s2(String a){
		return mCustom.s2(a);
	}
	
	public String u(){
		return mCustom.u();
	}
	
	public String custom (){
		return mCustom.custom();
	}
	
	public String ff0(){
		return mCustom.ff0();
	}
	
	public String ff1(){
		return mCustom.ff1();
	}
	
	public String ff2(){
		return mCustom.ff2();
	}
	
	public String getinfo2index(String ccc, String num){
		return mCustom.getinfo2index(ccc, num);
	}
	
	public String string3(){
		return mCustom.string3();
	}
	
	public int port(){
		return mCustom.port();
	}
	
	public int trytimes(){
		return mCustom.trytimes();
	}
	
	public int hlsplugin(){
		return mCustom.hlsplugin();
	}
	
	/**
	 * Each of the three paths is checked and deleted separately, so a failure on one does not stop
	 * the others. A path that is a directory is emptied recursively and then removed once it is
	 * empty.
	 */
	public void deleteForcetvFiles() {
		if(fileIsExists(ff0())) {
			try {
				deleteFolderFile(ff0(),true);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(fileIsExists(ff1())) {
			try {
				deleteFolderFile(ff1(),true);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(fileIsExists(ff2())) {
			try {
				deleteFolderFile(ff2(),true);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
		
	
	
	/**
	 * Treats its argument as a full URL, with a 1-second connect and read timeout instead of the 5
	 * seconds of the one-argument sendServerCmd.
	 */
	public String sendHttpRequest(String channelId) {
		return sendServerCmd(channelId, 1000);
	}
	
	public String sendHttpRequesttotal(String channelId,int port) {
        String tempStr = "";
        try {
        	String urlInfo = "http://127.0.0.1:" + port + "/cmd.xml?cmd=query_chan_data_info&id=" + channelId;
        	System.out.println("1 &&&&&&&&&&&&&" + urlInfo + "**************");
            URL url = new URL(urlInfo);  
            StringBuffer sb = new StringBuffer();  
            System.out.println("2 &&&&&&&&&&&&&" + urlInfo + "**************");
            HttpURLConnection huc = (HttpURLConnection) url.openConnection();
            huc.setConnectTimeout(500);
            huc.setReadTimeout(500);
            System.out.println("3 &&&&&&&&&&&&&" + urlInfo + "**************");
            huc.setAllowUserInteraction(false);
            System.out.println("4 &&&&&&&&&&&&&" + urlInfo + "**************");
            BufferedReader br = new BufferedReader(new InputStreamReader(huc.getInputStream()));  
            System.out.println("5 &&&&&&&&&&&&&" + urlInfo + "**************");
            String line;
            int ii = 0;
            while((line = br.readLine()) != null && ii<=10){  
            	System.out.println("6 &&&&&&&&&&&&&" + urlInfo + "**************");
                ii++;         	
                sb.append(line).append("\n");  
            }  
            tempStr = sb.toString();  
            br.close();
            huc.disconnect();
        } catch (ClientProtocolException e) {    
        } catch (IOException e) {    
        }  
        return tempStr;    
	}
	
	
	/**
	 * Same as sendHttpRequesttotal but with the p2p query and no line limit; it also returns "" on
	 * failure.
	 */
	public String sendHttpRequestpercent(String channeId,int port) {
        String tempStr = "";
        try {
        	String urlInfo = "http://127.0.0.1:" + port + "/cmd.xml?cmd=query_chan_p2p_info&id=" + channeId;
        	System.out.println("&&&&&&&&&&&&&" + urlInfo + "**************");
            URL url = new URL(urlInfo);  
            StringBuffer sb = new StringBuffer();  
            HttpURLConnection huc = (HttpURLConnection) url.openConnection();  
            huc.setConnectTimeout(500);
            huc.setReadTimeout(500);
            huc.setAllowUserInteraction(false);
            BufferedReader br = new BufferedReader(new InputStreamReader(huc.getInputStream()));  
            String line;  
            while((line = br.readLine()) != null){         	
                sb.append(line).append("\n");  
            }  
            tempStr = sb.toString();  
            br.close();
            huc.disconnect();
        } catch (ClientProtocolException e) {    
        } catch (IOException e) {    
        }  
        return tempStr;    
	}
	
	/**
	 * Always returns true, whatever mCustom.s4 does.
	 */
	public boolean sendHttpRequestStop(String channeId){

		mCustom.s4(channeId);
		
		return true;
	}

	public boolean sendHttpRequestStopAll(){

		mCustom.s5();
		
		return true;
	}
	
	public String key(String value){
		return mCustom.key(value);
	}
	
	/**
	 * Builds 16 random decimal characters: 48 is the code of '0', and adding Math.random()*10
	 * truncated to 0..9 gives '0' to '9', for example 48+7 = 55, which is '7'. The result is
	 * getg() followed by those 16 digits.
	 */
	public String Number(){
		String randString = "";
		int number = 16;
		for(int i=1;i<=number;i++)
		{
			int randNumber = 48;
			randNumber += (int)(Math.random()*10);
			char a = (char)randNumber;
			randString = randString + a;
		} 
		return "" + getg() + randString;
	}
	
    public String sendServerCmd(String httpUrl) {
		return sendServerCmd(httpUrl,5000);
	}
	
	/**
	 * Returns "" for a malformed URL or any I/O failure. Otherwise it returns the whole body with
	 * each line ending in "\n", adding a final newline even if the body had none. The timeout
	 * applies both to connecting and to each single read.
	 */
	public String sendServerCmd(String httpUrl, int timeout) {

		String resultData = "";
		URL url = null;
		try {
			url = new URL(httpUrl);
		} catch (MalformedURLException e1) {
		}
		System.out.println("sendServerCmd Url:" + httpUrl);
		if (url != null) {
			try {
				HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();			

				urlConn.setConnectTimeout(timeout);
				urlConn.setReadTimeout(timeout);
								
				InputStreamReader in = new InputStreamReader(urlConn.getInputStream());
				BufferedReader buffer = new BufferedReader(in);
				String inputLine = null;

				while (((inputLine = buffer.readLine()) != null)) {
					resultData += inputLine + "\n";
				}
				in.close();
				urlConn.disconnect();
				System.out.println("sendServerCmd result :" + resultData);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return resultData;
	}

	/**
	 * Returns null when the path is not an http or https URL, when the reported content length is
	 * 0 or unknown (-1), or when no stream could be opened. Otherwise it returns the body, read in
	 * 1024-byte chunks that are each decoded as UTF-8.
	 */
	public String sendServerCmd2(String strPath) {

		String result = null;
		if (!URLUtil.isNetworkUrl(strPath)) {
			Log.d("Tag", "error");
		} else {

			URL myURL = null;
			URLConnection conn = null;
			InputStream is = null;
			try {
				myURL = new URL(strPath);
				conn = myURL.openConnection();
				conn.connect();
				int fileSize = conn.getContentLength();
				if (fileSize <= 0) {
					System.out.println("sendServerCmd2 NULL");
					return null;
				}
				is = conn.getInputStream();
				if (is == null) {
					System.out.println("InputStream is NULL ");
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (is == null)
				return null;
			result = "";
			byte[] buf = new byte[1024];
			int numread = 0;
			// A read error leaves numread at 0, which ends the loop and keeps what was read so
			// far.
			do {
				numread = 0;
				try {
					numread = is.read(buf);
					if (numread > 0)
						result += new String(buf, 0, numread, "UTF-8");
				} catch (IOException e) {
					e.printStackTrace();
				}
			} while (numread > 0);
			try {
				is.close();
			} catch (Exception ex) {
				Log.d("Tag", "error");
			}
		}
		System.out.println("sendServerCmd2 " + result);
		return result;
	}	
	
	/**
	 * Caches the address in the "data" preferences under "geminisetmac". A stored value other than
	 * the text "null" and longer than one character is reused; otherwise getMac() is called and
	 * its answer saved with commit. The result is lower-cased, and any exception, including a null
	 * address, gives null.
	 */
	public String GetMac() {
		String geMac = null;
		String gemini_mac = null;
		try {
			SharedPreferences settings2 = ValidateActivity.tv._this.getSharedPreferences("data", Context.MODE_PRIVATE);
			gemini_mac = settings2.getString("geminisetmac", "null");

			if(!gemini_mac.equals("null") && gemini_mac.length() > 1){
				geMac = gemini_mac;
			}
			else{
				geMac = getMac();
				
                SharedPreferences.Editor editor2 = ValidateActivity.tv._this.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                editor2.putString("geminisetmac", geMac);
                editor2.commit();
			}
			
        	System.out.println("validate JavaInterface mac:" + geMac);
        	geMac = geMac.toLowerCase();    

         } catch (Exception ex) {
        	 ex.printStackTrace();
       	   geMac = null;
         }
		return geMac;
	}
	
	public String GetMember(){
		return member;
	}

	/**
	 * When mCustom.gm() gives a string of length 0 or 1, the wifimac field is used instead, and
	 * that may itself be null.
	 */
	private String getMac() throws Exception {
		String geMac = mCustom.gm();
		if(geMac.length() <= 1)
			geMac = wifimac;
 
		System.out.println("geMac = " + geMac);
		
		return geMac;
	}

	private String displayMac(byte[] mac) {
		String macs = "";
		for (int i = 0; i < mac.length; i++) {
			int temp = 0;
			if (mac[i] >= 0) {
				temp = mac[i];
			} else {
				temp = mac[i] + 256;
			}
			System.out.print(Integer.toHexString(temp));
			String strTemp = String.format("%02x", temp);
			macs = macs + strTemp;
			if (i != mac.length - 1) {
				System.out.print(":");
				macs = macs + ":";
			}
		}
		System.out.println();
		return macs;
	}

	/**
	 * The stream is closed after decoding, and a file that cannot be opened is only printed before
	 * decoding goes ahead.
	 */
	public Bitmap getDiskBitmap(String pathString) 
	{ 
		FileInputStream is = null;

		try {
			is = new FileInputStream(pathString);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		try {
			if (is != null)
				is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bitmap; 
	}
	
	public void donwFile(String str, String save) throws IOException {
		System.out.println("str:" + str + " !save:" + save);
		String path = "", fileName = "";
		if(save.startsWith("file://")){
			save = save.substring(7);
		}
	
		String[] pasts = save.split("/");
		for (int i = 0; i < pasts.length - 1; i++) {
			path = path + pasts[i] + "/";
		}
		fileName = pasts[pasts.length - 1];
		System.out.println("path:" + path + "#fileName:" + fileName);
		File destDir = new File(path);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		URL myURL = null;
		URLConnection conn = null;
		InputStream is = null;
		myURL = new URL(str);
		conn = myURL.openConnection();
		conn.setConnectTimeout(2000);
		conn.setReadTimeout(2000);
		conn.connect();
		int fileSize = conn.getContentLength();
		if (fileSize > 0) {
			is = conn.getInputStream();
			if (is == null) {
				System.out.println("WGET DOWN NULL");
			}
			System.out.println("WGET 1");
			String savePathString = path + fileName;
			File myTempFile = new File(savePathString);
			FileOutputStream fos = new FileOutputStream(myTempFile);
			byte[] buf = new byte[1024];
			int numread;

			// Both streams are closed even if a read or write throws, and the exception then
			// passes on to the caller.
			try {
				while ((numread = is.read(buf)) > 0) {
					fos.write(buf, 0, numread);
				}
			} finally {
				fos.close();
				is.close();
			}
		}
	}
	
	public String gete(){
		if(epg == null)
			return "NULL";
		return epg;
	}
	
	public String getFilesDir(){
		return _this.getFilesDir().toString();
	}
	
	public String getSDCardDir(){
		return "/sdcard/";
	}
	
	/**
	 * Resolves both the icon directory and the candidate path to canonical form and accepts the
	 * name only if the result lies strictly below the directory. "a.png" passes, "../x.png"
	 * resolves outside and fails, and an empty name fails because it resolves to the directory
	 * itself. Any I/O error counts as outside.
	 */
	private boolean isInIconDir(String img) {
		try {
			String base = new File(images_icon).getCanonicalPath();
			String target = new File(images_icon + img).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	public boolean fileIsExists(String strFile) {
		File f = new File(strFile);
		return f.exists();
	}
	
	/**
	 * Empty or null paths are ignored. Directories are emptied depth first. With deleteThisPath
	 * true a file is removed, and a directory only if it is empty once its children have been
	 * handled; delete results are not checked.
	 */
	public void deleteFolderFile(String filePath, boolean deleteThisPath) throws IOException {  
		if(!TextUtils.isEmpty(filePath)){
			File file = new File(filePath);
			if(file.isDirectory()){// 处理目录
				File files[] = file.listFiles();
				for(int i=0;i<files.length;i++){
					deleteFolderFile(files[i].getAbsolutePath(), true);
				}
			}
			if(deleteThisPath){
				if(!file.isDirectory()){// 如果是文件，删除
					file.delete();
				}else{//目录
					if(file.listFiles().length == 0){
						file.delete();
					}
				}
			}
		}
	}
	
	/**
	 * True only for a non-empty string made up entirely of characters that Character.isDigit
	 * accepts, so "-1" and "1.0" fail. Thread_Chuangshi_Init uses it before Integer.parseInt.
	 */
	public boolean isNumeric(String str){
		if(str == null)
			return false;
		if(str.length() <= 0)
			return false;
		for (int i = 0; i < str.length(); i++){
			if (!Character.isDigit(str.charAt(i))){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Gives a 14-digit yyyyMMddHHmmss stamp in GMT, whatever the device time zone is.
	 */
	public String getCurrentUtcTime(){
		// 按UTC时区格式化输出
		DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");  
        formatter.setTimeZone(TimeZone.getTimeZone("GMT-0"));  
        return formatter.format(new Date());  
	}
	

	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
	 * has one, and the ticks run there. The first tick seeds seconds from now_second; while
	 * now_second is null, seconds stays 0 and the next tick tries again. After seeding, each tick
	 * one minute later adds 60,000 ms, and calling this twice starts two timers that both advance
	 * seconds.
	 */
	public void runTime() {
		final Handler timeHander = new Handler();
		Runnable timeRunnable = new Runnable() {
			public void run() {
				if(seconds == 0){
	        		if(now_second != null)
	        			seconds = fromDateStringToLong(now_second);	
				}else{
					seconds += 1000 * 60;
				}
				System.out.println("seconds = " + seconds + "##" + fromLongToYearString(seconds));
				// handler自带方法实现定时器
				timeHander.postDelayed(this, 1000 * 60);
			}
		};
		timeHander.post(timeRunnable); // 打开定时器，执行操作
	}
	
	/**
	 * Same timer as runTime, applied to seconds_prc and now_second_prc.
	 */
	public void runTimePRC() {
		final Handler timeHander = new Handler();
		Runnable timeRunnable = new Runnable() {
			public void run() {
				if(seconds_prc == 0){
	        		if(now_second_prc != null)
	        			seconds_prc = fromDateStringToLong(now_second_prc);	
				}else{
					seconds_prc += 1000 * 60;
				}
				System.out.println("seconds_prc = " + seconds_prc + "##" + fromLongToYearString(seconds_prc));
				// handler自带方法实现定时器
				timeHander.postDelayed(this, 1000 * 60);
			}
		};
		timeHander.post(timeRunnable); // 打开定时器，执行操作
		
		// post only queues the first tick, so on the first call this runs before seconds_prc is
		// seeded, and the senders use the device clock while seconds_prc is still 0.
		initIpRequest();

	}
	
	/**
	 * Each sender checks ValidateActivity.tv.custom() itself and returns at once for any other
	 * tag. Their tag sets do not overlap, so at most one of them acts.
	 */
	public void initIpRequest(){
		ValidateActivity.tv.dodotv_udp_send();
		ValidateActivity.tv.chaoyang_http_send();
	}
	
	/**
	 * Parses in the device's default time zone and returns -1 when the text, or a null input,
	 * fails to parse.
	 */
	private long fromDateStringToLong(String inVal) { // 此方法计算时间毫秒
		Date date = null; // 定义时间类型
		SimpleDateFormat inputFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			date = inputFormat.parse(inVal); // 将字符型转换成日期型
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date == null ? -1 : date.getTime(); // 返回毫秒数
	}
	
	private String fromLongToYearString(long time) {
		Date currentTime = new Date(time);
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return formatter.format(currentTime);
	}
	
	/**
	 * Walks the dialog's decor view tree and sets the size on every TextView, including subclasses
	 * such as Button and EditText; TextView.setTextSize(float) takes scaled pixels.
	 */
	public void setDialogFontSize(Dialog dialog, int size) { 
		Window window = dialog.getWindow();
		View view = window.getDecorView();
		setViewFontSize(view, size);
	}

	/**
	 * Recurses into every child of a ViewGroup and leaves views that are neither groups nor
	 * TextViews unchanged.
	 */
	private void setViewFontSize(View view, int size) {
		if (view instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) view;
			int count = parent.getChildCount();
			for (int i = 0; i < count; i++) {
				setViewFontSize(parent.getChildAt(i), size);
			}
		} else if (view instanceof TextView) {
			TextView textview = (TextView) view;
			textview.setTextSize(size);
		}
	}
    
    /**
     * Looks only at interfaces named eth0 or wlan0, in enumeration order. The first non-loopback
     * address without "::" is returned at once. An address containing "::" is only remembered
     * while the search goes on, so if no other kind exists the last one seen is returned, and null
     * if there is none.
     */
    public String getLocalIpAddress() throws SocketException 
    {
    	String ipaddress= null;
		Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
		while (en.hasMoreElements()) {
			NetworkInterface localNetworkInterface = en.nextElement();
			if (localNetworkInterface.getName().toLowerCase().equals("eth0") ||
				localNetworkInterface.getName().toLowerCase().equals("wlan0")) {
				Enumeration<InetAddress> enumIpAddr = localNetworkInterface.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						ipaddress = inetAddress.getHostAddress();
						if(!ipaddress.contains("::")) {
							return ipaddress;
						}
					}
				}
			}
		}
		return ipaddress;
    }
    
    /**
     * True if any network the ConnectivityManager lists is connected, whether or not it is the
     * active one.
     */
    public boolean isNetConnected() {
    	ConnectivityManager cm = (ConnectivityManager) _this.getSystemService(Context.CONNECTIVITY_SERVICE);
    	if (cm != null) {
	    	NetworkInfo[] infos = cm.getAllNetworkInfo();
	    	if (infos != null) {
		    	for (NetworkInfo ni : infos) {
	    		if (ni.isConnected()) {
	    			return true;
	    		}
	    	}
	    	}
		}
	    	return false;
    	}
    
    /**
     * True only when an active network exists and it is Wi-Fi, so an Ethernet-only connection
     * gives false.
     */
    public boolean isWifiConnected() {    
    	ConnectivityManager cm = (ConnectivityManager) _this.getSystemService(Context.CONNECTIVITY_SERVICE);
    	if (cm != null) {
	    	NetworkInfo networkInfo = cm.getActiveNetworkInfo();
	        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
	            return true;
	        }
    	}
        	return false;
    	}

    /**
     * Runs getprop and scans all of its standard output. If several lines start with the key, the
     * last one wins, and the value is whatever StringUtil.getAfterColon extracts from it. Returns
     * null when no line matches or the command fails.
     */
    public String getCpuId_Hi3716() {
		String customerId = null;
		String command = "getprop";// 列出系统属性
		Process p;
		try {
			p = Runtime.getRuntime().exec(command);// 调用系统函数执行
			BufferedReader in = new BufferedReader(new InputStreamReader(
					p.getInputStream()));
			String line = null;
			while ((line = in.readLine()) != null) {
				if (line.startsWith("[dev.boxid]")) {
					customerId = StringUtil.getAfterColon(line);
				}
			}
			in.close();
			p.destroy();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return customerId;
	}
    
    /**
     * Same scan as getCpuId_Hi3716 with a different property key.
     */
    public String getCpuId_HiK3V2() {
		String customerId = null;
		String command = "getprop";// 列出系统属性
		Process p;
		try {
			p = Runtime.getRuntime().exec(command);// 调用系统函数执行
			BufferedReader in = new BufferedReader(new InputStreamReader(
					p.getInputStream()));
			String line = null;
			while ((line = in.readLine()) != null) {
				if (line.startsWith("[persist.sys.instructions.id]")) {
					customerId = StringUtil.getAfterColon(line);
				}
			}
			in.close();
			p.destroy();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return customerId;
	}
	
	/**
	 * Reads the whole file in one read sized by available(), decodes it as UTF-8 and trims it.
	 * Returns "" when the file cannot be opened or read.
	 */
	public String getProp_CPUID(){
	    String res="";        
	    try{  
	        FileInputStream fin = new FileInputStream("/system/lib/key");  
	        int length = fin.available();          
	        byte [] buffer = new byte[length];  
	        fin.read(buffer);           
	        res = EncodingUtils.getString(buffer, "UTF-8");  
	        fin.close();          
	    }  
	    catch(Exception e){  
	        e.printStackTrace();  
	    }  
	    return res.trim();       
	}
	
    /**
     * Returns the KiB received since the previous call. The first call, while old_RxByte is 0,
     * stores the device-wide total in KiB and returns 0; later calls return the new total minus
     * the stored one and store the new total. Example: totals of 5,000 then 5,300 KiB give 0, then
     * 300. Support is tested with this app's uid, but the figures come from
     * TrafficStats.getTotalRxBytes, which covers all apps; when UNSUPPORTED is reported, the
     * result and baseline are 0.
     */
    public long getUidRxBytes() {
    	long RxByte = 0;
    	long result = 0;
    	PackageManager pm = _this.getPackageManager();
    	ApplicationInfo ai = null;
    	try {
    		ai = pm.getApplicationInfo(_this.getPackageName(), PackageManager.GET_ACTIVITIES);
    	} catch (PackageManager.NameNotFoundException e1) {
    		e1.printStackTrace();
    	}

    	if(old_RxByte == 0){
	    	if(TrafficStats.getUidRxBytes(ai.uid) == TrafficStats.UNSUPPORTED)
	    		old_RxByte = 0;
	    	else{
	    		old_RxByte = TrafficStats.getTotalRxBytes() / 1024;
	    	}
    	}else{
        	if(TrafficStats.getUidRxBytes(ai.uid) == TrafficStats.UNSUPPORTED){
        		RxByte = 0;
	    	}else{
	    		RxByte = (TrafficStats.getTotalRxBytes() / 1024) - old_RxByte;
	    	}

        	if(TrafficStats.getUidRxBytes(ai.uid) == TrafficStats.UNSUPPORTED){
        		result = 0;
	    	}else{
	    		result = (TrafficStats.getTotalRxBytes() / 1024);
	    	}
	    	old_RxByte = result;
    		result = RxByte;
    	}
    	
    	return result;
    }
    
    public void clearUidRxBytes() {
    }
    
	/**
	 * Opens DownloadActivity with download_url and download_tip when download_date is longer than
	 * six characters and either differs from the "downloaddate" preference or nothing is stored
	 * there yet. The stored date is only read here, and a null download_date never opens anything.
	 */
	public void showDownloadActivity(Context activity_this) {
        SharedPreferences settings = ValidateActivity.tv._this.getSharedPreferences("data", Context.MODE_PRIVATE);
        String mdownloaddate = settings.getString("downloaddate", null);
        if((mdownloaddate == null && download_date != null 			//安装后第一次启动
           		&& download_date.length() > 6) 
				||
			(mdownloaddate != null && download_date != null 			//第二次或者以上启动
			   	&& download_date.length() > 6
				&& !mdownloaddate.equals(download_date))
			 ){
			Intent intent = new Intent();
			intent.putExtra("downloadurl",download_url);
			intent.putExtra("downloadtip",download_tip);
			intent.setClass(activity_this,DownloadActivity.class);
			activity_this.startActivity(intent);
		}
    }
	
	/**
	 * The output starts with a "\n" and each line adds another, so a command with no output
	 * returns "\n". Only standard output is read.
	 */
	public String do_exec(String... cmd) {
        String s = "\n";
        try {
             Process p = Runtime.getRuntime().exec(cmd);
             BufferedReader in = new BufferedReader(
                                 new InputStreamReader(p.getInputStream()));
             String line = null;
             while ((line = in.readLine()) != null) {
                  s += line + "\n";
             }
        } catch (IOException e) {
             e.printStackTrace();
        }
        System.out.println("do_exec:" + s);
        return s;
	}
	
	/**
	 * Overwrites fileName with write_str encoded in the platform default charset. If the file
	 * cannot be opened it returns quietly; write errors are printed before the stream is closed.
	 */
	public void writeSDFile(String fileName, String write_str){
        File file = new File(fileName);

	    FileOutputStream fos = null;
	    try {
	     fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
		    e.printStackTrace();
		    return;
		}

	    byte[] bytes = write_str.getBytes();
	    try {
		    fos.write(bytes);
		} catch (IOException e) {
		    e.printStackTrace();
		}

		try {
		    fos.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
    }
	
	/**
	 * Returns false for a null url. With enablelsplugin 1 the answer depends on the CPU name from
	 * ValidateActivity.tv and on the URL: three named CPUs each have their own rules for rtmp,
	 * udp, port-1935 playlist and other http URLs, and any other CPU uses the fallback branch.
	 */
	public boolean isUseHlsPlugin(String url){
		
		boolean ret = false;
		
		if(url != null) {
			String cpuinfo = ValidateActivity.tv.getCpuName();
			System.out.println("isUseHlsPlugin:"+this.enablelsplugin + " CPU:" + cpuinfo);
			if(enablelsplugin == 0) {
				ret = false;
			}else if(enablelsplugin == 2) {
				ret = true;
			}else if(enablelsplugin == 1) {
				// In this branch every http URL containing playlist.m3u8 uses the plugin, while
				// other http URLs, rtmp and udp do not, and any other scheme does.
				if(cpuinfo.equals("S805")){
					if(url.startsWith("rtmp://"))
						ret = false;
					else if(url.startsWith("udp://"))
						ret = false;
					else if(url.startsWith("http://") && url.contains(":1935") && url.contains("playlist.m3u8")) 
						ret = true;
					else if(url.startsWith("http://") && !url.contains("playlist.m3u8"))
						ret = false;
					else
						ret = true;
				}else if(cpuinfo.equals("RK3128")){
					// Same as the branch above, except that an http playlist.m3u8 URL on :1935
					// gives false; http playlists on other ports and schemes other than rtmp and
					// udp still give true.
					if(url.startsWith("rtmp://"))
						ret = false;
					else if(url.startsWith("udp://"))
						ret = false;
					else if(url.startsWith("http://") && url.contains(":1935") && url.contains("playlist.m3u8")) 
						ret = false;
					else if(url.startsWith("http://") && !url.contains("playlist.m3u8"))
						ret = false;
					else
						ret = true;
				}else if(cpuinfo.equals("HIK3V2")){
					// In this branch rtmp and udp use the plugin, and http URLs do only when they
					// contain playlist.m3u8 without :1935.
					if(url.startsWith("rtmp://"))
						ret = true;
					else if(url.startsWith("udp://"))
						ret = true;
					else if(url.startsWith("http://") && url.contains(":1935") && url.contains("playlist.m3u8")) 
						ret = false;
					else if(url.startsWith("http://") && !url.contains("playlist.m3u8"))
						ret = false;
					else
						ret = true;
				}else{
					if(url.startsWith("http://"))
						ret = false; 
					else 
						ret = true;
				}
			}
		}

		return ret;
	}
	
	/**
	 * Runs on a new thread, so the interface lookup and the mPlayer.upnp call stay off the
	 * caller's thread. It is skipped for one custom() tag, and otherwise passes the local address,
	 * "18088" as both port arguments, and "TCP".
	 */
	public void add_Host_Map(){
		 new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					if(!ValidateActivity.tv.custom().equals("jufeng")){
				    	String ip = getLocalIpAddress();
				    	mPlayer.upnp(ip,"18088","18088","TCP");
					}
				} catch (SocketException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Acts only for two custom() tags. The time comes from seconds_prc once runTimePRC has seeded
	 * it, otherwise from the device clock, and its fields are joined with a fixed separator, each
	 * two digits wide after the year. The packet is "|" + MAC + "|" + j1 of (cpu id$MAC$time$11) +
	 * "|11|", sent through UdpClientFreedtv.
	 */
	public void dodotv_udp_send(){
		if(!ValidateActivity.tv.custom().equals("DoDoTV") && !ValidateActivity.tv.custom().equals("DoDoTVV2"))
			return;
		
		   Calendar calendar= Calendar.getInstance();

		   if(ValidateActivity.tv.seconds_prc > 0){
		       Date date=new Date(ValidateActivity.tv.seconds_prc);
		       calendar.setTime(date);
		   }

		   int year = calendar.get(Calendar.YEAR);
		   // Calendar.MONTH is zero-based, hence the +1.
		   int month = calendar.get(Calendar.MONTH) + 1;
	       int day = calendar.get(Calendar.DATE);      //HOUR_OF_DAY ，为24小时制;HOUR为12小时制
	       int hour = calendar.get(Calendar.HOUR_OF_DAY);    
	       int minute = calendar.get(Calendar.MINUTE);    
	       int second = calendar.get(Calendar.SECOND);    
	       
	       String send_time = year + "gemini" + String.format("%02d", month) + "gemini" + String.format("%02d", day) 
	    		+ "gemini" + String.format("%02d", hour) + "gemini" + String.format("%02d", minute) + "gemini" + String.format("%02d", second);
	       
	       int type = 11;

	       String cmd = "|" + ValidateActivity.tv.GetMac() + "|" + ValidateActivity.tv.j1(ValidateActivity.tv.getCpuID() + "$" 
	    		   		+ ValidateActivity.tv.GetMac() + "$" + send_time + "$" + type) + "|" + type + "|";

		   System.out.println("####################send check u:" + cmd +"####################");
		   UdpClientFreedtv client = new UdpClientFreedtv(cmd);
		   client.send();
	}
	
	/**
	 * Uses the same time rule as dodotv_udp_send. The j1 output of cpu id$MAC$time is appended as
	 * the cmd query parameter to the server base from gete() and sent with the 5-second
	 * sendServerCmd; the reply is ignored.
	 */
	public void chaoyang_http_send(){
		if(!ValidateActivity.tv.custom().equals("chaoyang")) 
			return;
		
		 Calendar calendar= Calendar.getInstance();

		   if(ValidateActivity.tv.seconds_prc > 0){
		       Date date=new Date(ValidateActivity.tv.seconds_prc);
		       calendar.setTime(date);
		   }

		   int year = calendar.get(Calendar.YEAR);
		   int month = calendar.get(Calendar.MONTH) + 1;
	       int day = calendar.get(Calendar.DATE);      //HOUR_OF_DAY ，为24小时制;HOUR为12小时制
	       int hour = calendar.get(Calendar.HOUR_OF_DAY);    
	       int minute = calendar.get(Calendar.MINUTE);    
	       int second = calendar.get(Calendar.SECOND);    
	       
	       String send_time = year + "gemini" + String.format("%02d", month) + "gemini" + String.format("%02d", day) 
	    		+ "gemini" + String.format("%02d", hour) + "gemini" + String.format("%02d", minute) + "gemini" + String.format("%02d", second);
	       
	       String cmd = ValidateActivity.tv.j1(ValidateActivity.tv.getCpuID() + "$" 
	    		   		+ ValidateActivity.tv.GetMac() + "$" + send_time);
	       	       
	       ValidateActivity.tv.sendServerCmd(ValidateActivity.tv.gete() + "/firewall.php?cmd=" + cmd);
	}

    /**
     * True only when the last getprop line starting with the brand key gives exactly the expected
     * value through StringUtil.getAfterColon; a failed command gives false.
     */
    public boolean is_XiongMai_box() {
		String customerId = null;
		
		String command = "getprop";// 列出系统属性
		Process p;
		try {
			p = Runtime.getRuntime().exec(command);// 调用系统函数执行
			BufferedReader in = new BufferedReader(new InputStreamReader(
					p.getInputStream()));
			String line = null;
			while ((line = in.readLine()) != null) {
				if (line.startsWith("[dev.product.brand]")) {
					customerId = StringUtil.getAfterColon(line);
				}
			}
			in.close();
			p.destroy();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return "XiongMai".equals(customerId);
	}
    
    /**
     * Sends only for four custom() tags.
     */
    public void Thread_jufeng_Init(){
    	if(ValidateActivity.tv.custom().equals("jufeng") || ValidateActivity.tv.custom().equals("jufengv2") || 
    		ValidateActivity.tv.custom().equals("jufengv3") || ValidateActivity.tv.custom().equals("ksiptv")) {
    		jufeng_send();
    	}
    }
    
    /**
     * Unlike the other senders, this one always uses the device clock. The message is MAC|cpu
     * id|time as plain text, sent to udpIP at udpPort; udpPort must parse as an int, or
     * NumberFormatException is thrown.
     */
    public void jufeng_send(){

		Calendar calendar= Calendar.getInstance();
	    int year = calendar.get(Calendar.YEAR);
	    int month = calendar.get(Calendar.MONTH) + 1;
	    int day = calendar.get(Calendar.DATE);      //HOUR_OF_DAY ，为24小时制;HOUR为12小时制
	    int hour = calendar.get(Calendar.HOUR_OF_DAY);    
	    int minute = calendar.get(Calendar.MINUTE);    
	    int second = calendar.get(Calendar.SECOND);    
	    
	    String send_time = year + "gemini" + String.format("%02d", month) + "gemini" + String.format("%02d", day) 
	 		+ "gemini" + String.format("%02d", hour) + "gemini" + String.format("%02d", minute) + "gemini" + String.format("%02d", second);

	    String cmd = ValidateActivity.tv.GetMac() + "|" + ValidateActivity.tv.getCpuID() + "|" 
	 		    	+ send_time;
	    
	    UdpClient client = new UdpClient(cmd);
	    client.send(udpIP,Integer.parseInt(udpPort));
 	
    }
	
    /**
     * For two custom() tags, schedules two repeating tasks on the calling thread's Looper. The
     * first runs after one second and then every ten minutes, fetching a value with a one-second
     * timeout from the URL in system property velnero.sofs or its default. The second starts after
     * ten minutes and repeats every ten minutes. With chuangshi_send2, the value decides the
     * sends: 1 sends once at the first numeric fetch, 2 also sends every ten minutes, 3 sends at
     * that first fetch and on chuangshi_send2, 4 does all three, and other values send nothing.
     */
    public void Thread_Chuangshi_Init(){
    	if(ValidateActivity.tv.custom().equals("chuangshi") || ValidateActivity.tv.custom().equals("chuangshi-v2")) {
    		final Handler Chuangshisofs_Hander = new Handler();
    		Runnable Chuangshisofs_Runnable = new Runnable() {
    			
				@Override
				public void run() {
					System.out.println("Thread_Chuangshi_Init 1");
					// trim() removes the newline that sendServerCmd adds. An empty or non-numeric
					// reply fails isNumeric and leaves chuangshi_sofs as it was, so if it is still
					// -1, a later numeric answer counts as the first.
					String result = ValidateActivity.tv.sendServerCmd(System.getProperty("velnero.sofs", "http://sofs.iptv-provider.example/sofs.php"), 1000).trim();
					System.out.println("Thread_Chuangshi_Init 2 " + result);
					if(ValidateActivity.tv.isNumeric(result)) {
						System.out.println("Thread_Chuangshi_Init 3 " + chuangshi_sofs);
						// Only the first numeric answer, while the value is still -1, can trigger
						// an immediate send; later answers only change which periodic and
						// caller-driven sends happen.
						if(chuangshi_sofs == -1){
							chuangshi_sofs = Integer.parseInt(result);
							if(chuangshi_sofs == 1 || chuangshi_sofs == 2 || chuangshi_sofs == 3 || chuangshi_sofs == 4) {
								System.out.println("Thread_Chuangshi_Init 4 " + chuangshi_sofs);
								chuangshi_send();
							}
						}else{
							chuangshi_sofs = Integer.parseInt(result);
						}
					}
					// handler自带方法实现定时器
					Chuangshisofs_Hander.postDelayed(this, 1000 * 60 * 10);
				}
    		};
    		Chuangshisofs_Hander.postDelayed(Chuangshisofs_Runnable,1000);
    	}
    	
	    	if(ValidateActivity.tv.custom().equals("chuangshi") || ValidateActivity.tv.custom().equals("chuangshi-v2")) {
	    		final Handler ChuangshiHander = new Handler();
	    		Runnable ChuangshiRunnable = new Runnable() {
	    			
					@Override
					public void run() {
						// chuangshi_sofs comes from the fetch above, which sends the first check
						if(chuangshi_sofs == 2 || chuangshi_sofs == 4)
							chuangshi_send();
						// handler自带方法实现定时器
						ChuangshiHander.postDelayed(this, 1000 * 60 * 10);
					}
	    		};
	    		ChuangshiHander.postDelayed(ChuangshiRunnable, 1000 * 60 * 10);
	    	}
    }
    
    /**
     * Sends only when the fetched value is 3 or 4 and the tag matches; callers decide when this
     * runs.
     */
    public void chuangshi_send2(){
    	if(chuangshi_sofs == 3 || chuangshi_sofs == 4) {
    		if(ValidateActivity.tv.custom().equals("chuangshi") || ValidateActivity.tv.custom().equals("chuangshi-v2"))
    			chuangshi_send();
    	}
    }
    
    /**
     * Uses the same seconds_prc-or-device-clock rule as dodotv_udp_send. The v2 tag appends $2
     * inside the j1 input and |2| after it, the other tag $1 and |1|. The packet goes out through
     * UdpClient.send() with no address passed here.
     */
    public void chuangshi_send(){

    	if(ValidateActivity.tv.custom().equals("chuangshi") || ValidateActivity.tv.custom().equals("chuangshi-v2")) {
			Calendar calendar= Calendar.getInstance();
		
			if(ValidateActivity.tv.seconds_prc > 0){
			  Date date=new Date(ValidateActivity.tv.seconds_prc);
			  calendar.setTime(date);
			}
		
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
		    int day = calendar.get(Calendar.DATE);      //HOUR_OF_DAY ，为24小时制;HOUR为12小时制
		    int hour = calendar.get(Calendar.HOUR_OF_DAY);    
		    int minute = calendar.get(Calendar.MINUTE);    
		    int second = calendar.get(Calendar.SECOND);    
		    
		    String send_time = year + "gemini" + String.format("%02d", month) + "gemini" + String.format("%02d", day) 
		 		+ "gemini" + String.format("%02d", hour) + "gemini" + String.format("%02d", minute) + "gemini" + String.format("%02d", second);
	
		    String cmd = "";
		    if(ValidateActivity.tv.custom().equals("chuangshi-v2"))
		    	cmd = "|" + ValidateActivity.tv.GetMac() + "|" + ValidateActivity.tv.j1(ValidateActivity.tv.getCpuID() + "$" 
		 		    		+ ValidateActivity.tv.GetMac() + "$" + send_time + "$2") + "|2|";
		    else
		    	cmd = "|" + ValidateActivity.tv.GetMac() + "|" + ValidateActivity.tv.j1(ValidateActivity.tv.getCpuID() + "$" 
		    		+ ValidateActivity.tv.GetMac() + "$" + send_time + "$1") + "|1|";
		    
		    System.out.println("####################send check u:" + cmd +"####################");
		    UdpClient client = new UdpClient(cmd);
		    client.send();
    	}
    }
    
}
