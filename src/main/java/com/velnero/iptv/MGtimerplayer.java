package com.velnero.iptv;

import android.app.Activity;

/**
 * Live time-shift of a gemini:// channel through the media plug-in. The plug-in's status is
 * "start#now#end" in ten-second units; the seek bar counts seconds (units * 10) and the labels take
 * milliseconds (units * 10000).
 */
public class MGtimerplayer extends MGtimerplayer3 {

	private VideoView mVideoView = null;
	private String mUrl = null;

	/**
	 * cpuId and mac are not needed: the plug-in already knows the box.
	 */
	public void gemini_player_init(Activity activity, VideoView videoView, String cpuId, String mac) {
		mVideoView = videoView;
	}

	/**
	 * Loads url from its live end and plays it; false when the plug-in cannot load it. id is not
	 * needed.
	 */
	public boolean gemini_player_start(String url, String id) {
		mUrl = url;
		return load(0);
	}

	public void gemini_player_uninit() {
		mUrl = null;
		ValidateActivity.tv.mediaplayerunload();
	}

	/**
	 * One step (MGtimerplayer3.rewind) back from the playing position, then plays from there.
	 */
	public void gemini_player_rewind() {
		String statue = ValidateActivity.tv.mediaplayerstatue("no");
		if (setNow(statue) >= 0)
			load(rewind(statue));
	}

	public void gemini_player_forward() {
		String statue = ValidateActivity.tv.mediaplayerstatue("no");
		if (setNow(statue) >= 0)
			load(forward(statue));
	}

	// seek is the position in ten-second units, 0 for the live end.
	private boolean load(int seek) {
		if (mUrl == null || seek < 0)
			return false;
		ValidateActivity.tv.mediaplayerunload();
		if (ValidateActivity.tv.mediaplayerload(mUrl, 10, 0, seek) < 0) {
			ValidateActivity.tv.mediaplayerunload();
			return false;
		}
		if (mVideoView != null) {
			mVideoView.pause();
			mVideoView.setVideoPath("http://127.0.0.1:8084");
			mVideoView.start();
		}
		return true;
	}

	// start, now, end of the plug-in's status in ten-second units; zeros when it has none.
	private long[] statue() {
		String[] statue = ValidateActivity.tv.mediaplayerstatue("no").trim().split("#");
		long[] units = new long[3];
		if (statue.length >= 3 && ValidateActivity.tv.isNumeric(statue[0])
				&& ValidateActivity.tv.isNumeric(statue[1]) && ValidateActivity.tv.isNumeric(statue[2])) {
			for (int i = 0; i < 3; i++)
				units[i] = Long.parseLong(statue[i]);
		}
		return units;
	}

	/**
	 * Window start in seconds (seek bar units).
	 */
	public long gemini_player_mMin() {
		return statue()[0] * 10;
	}

	/**
	 * Window end (the live end) in seconds.
	 */
	public long gemini_player_mMax() {
		return statue()[2] * 10;
	}

	/**
	 * Playing position in seconds.
	 */
	public long gemini_player_mIndexOffter() {
		return statue()[1] * 10;
	}

	/**
	 * Playing position in ms, for sec2YMDHMS.
	 */
	public long gemini_player_mIndexTime() {
		return statue()[1] * 10000;
	}

	/**
	 * Window end (now) in ms.
	 */
	public long gemini_player_mSec() {
		return statue()[2] * 10000;
	}
}
