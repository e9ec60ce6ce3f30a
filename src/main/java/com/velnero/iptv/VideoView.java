package com.velnero.iptv;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

/**
 * Android's VideoView plus looping and seek tracking. It keeps its own OnPreparedListener, which
 * applies looping, watches seeks and then calls the listener the activity set.
 */
public class VideoView extends android.widget.VideoView {

	private MediaPlayer mPlayer = null;
	private boolean mLooping = false;
	private boolean mSeekComplete = true;
	private MediaPlayer.OnPreparedListener mPreparedListener = null;

	public VideoView(Context context) {
		super(context);
		init();
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPlayer = mp;
				mSeekComplete = true;
				if (mp != null) {
					mp.setLooping(mLooping);
					mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
						@Override
						public void onSeekComplete(MediaPlayer mp) {
							mSeekComplete = true;
						}
					});
				}
				if (mPreparedListener != null)
					mPreparedListener.onPrepared(mp);
			}
		});
	}

	/**
	 * The listener is called from this view's own one, after looping is applied.
	 */
	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mPreparedListener = l;
	}

	/**
	 * Applies now when prepared, else when the media is prepared.
	 */
	public void setLooping(boolean looping) {
		mLooping = looping;
		if (mPlayer != null)
			mPlayer.setLooping(looping);
	}

	/**
	 * False from a seek on the prepared player until the player reports it done. A seek before
	 * prepared is done by VideoView itself once prepared, through seekTo again.
	 */
	public boolean getSeekComplete() {
		return mSeekComplete;
	}

	@Override
	public void seekTo(int msec) {
		if (mPlayer != null)
			mSeekComplete = false;
		super.seekTo(msec);
	}

	@Override
	public void setVideoPath(String path) {
		released();
		super.setVideoPath(path);
	}

	@Override
	public void stopPlayback() {
		released();
		super.stopPlayback();
	}

	// The old player is released: no seek is pending and looping waits for the next prepared.
	private void released() {
		mPlayer = null;
		mSeekComplete = true;
	}
}
