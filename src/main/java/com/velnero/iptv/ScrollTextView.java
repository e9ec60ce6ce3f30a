package com.velnero.iptv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A one-line text that scrolls from the right edge to the left and starts again. With a scroll
 * time set (setScrollTime > 0) it stops and hides itself after that many passes.
 */
public class ScrollTextView extends TextView {

	private static final int FRAME_MS = 30;

	private float speed = 1f;       // pixels a frame
	private float offset = 0f;      // how far the text has moved in from the right edge
	private float textWidth = 0f;
	private int screenWidth = 0;    // used until the view has a width of its own
	private int scrollTimes = 0;    // passes before it stops; 0 or less scrolls forever
	private int passes = 0;
	private boolean scrolling = false;
	private String text = "";

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (!scrolling)
				return;
			offset += speed;
			if (offset > viewWidth() + textWidth) {
				offset = 0;
				passes++;
				if (scrollTimes > 0 && passes >= scrollTimes) {
					stopScroll();
					setVisibility(View.GONE);
					return;
				}
			}
			invalidate();
			postDelayed(this, FRAME_MS);
		}
	};

	public ScrollTextView(Context context) {
		super(context);
	}

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Takes the screen width (the width before layout) and the current text, and rewinds.
	 */
	public void init(WindowManager windowManager) {
		if (windowManager != null)
			screenWidth = windowManager.getDefaultDisplay().getWidth();
		measureText();
		offset = 0;
	}

	/**
	 * Colour as hex digits without '#', e.g. "FFFFFF".
	 */
	public void setColor(String color) {
		try {
			setTextColor(Color.parseColor(color.startsWith("#") ? color : "#" + color));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	public void speedScroll(float speed) {
		this.speed = speed;
	}

	public void setScrollTime(int times) {
		scrollTimes = times;
	}

	public void startScroll() {
		measureText();
		passes = 0;
		scrolling = true;
		removeCallbacks(frame);
		post(frame);
	}

	private void stopScroll() {
		scrolling = false;
		removeCallbacks(frame);
	}

	private void measureText() {
		text = getText() == null ? "" : getText().toString();
		textWidth = getPaint().measureText(text);
	}

	private int viewWidth() {
		return getWidth() > 0 ? getWidth() : screenWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!scrolling) {
			super.onDraw(canvas);
			return;
		}
		Paint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
		canvas.drawText(text, viewWidth() - offset, y, paint);
	}

	@Override
	protected void onDetachedFromWindow() {
		stopScroll();
		super.onDetachedFromWindow();
	}
}
