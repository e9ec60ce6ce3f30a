package com.velnero.iptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.SimpleAdapter.ViewBinder;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.velnero.play.MGplayer;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class VideoGeminiActivity2 extends Activity {
	TabHost mTabHost = null;
	TabWidget mTabWidget = null;
	MyListView2 myListView = null;
	private int needrestartp2p = 0;

	/**
	 * Day guide lists: list 0 shows previewdates[0], today, and is filled by previewView; lists 1
	 * to 6 show the days before and are filled by previewsView through rPreviewsHandler.
	 */
	MyListView2 myPreviewListView0 = null;
	MyListView2 myPreviewListView1 = null;
	MyListView2 myPreviewListView2 = null;
	MyListView2 myPreviewListView3 = null;
	MyListView2 myPreviewListView4 = null;
	MyListView2 myPreviewListView5 = null;
	MyListView2 myPreviewListView6 = null;

	AbsoluteLayout myListLayout = null;

	/**
	 * One row map per catalog channel in catalog order; DataListNoPs shares the same map objects
	 * but leaves out channels that need a password, and the UP and DOWN keys index whichever of
	 * the two matches is_type_ps_ok.
	 */
	private ArrayList<HashMap<String, Object>> myDataList = null;
	private ArrayList<HashMap<String, Object>> DataListNoPs = null;
	private String murl = null;
	/**
	 * Stream url chosen by playVideo for url_id; it is null when the channel has no usable entry
	 * or the chosen url is marked bad.
	 */
	private String url = null;
	private String password_url = null;
	/**
	 * Urls that failed (bad) or reached onPrepared (good) since the last playVideo with next
	 * false, which clears both; they steer the retries in the error and completion listeners.
	 */
	private ArrayList<String> urls_bad = new ArrayList<String>();
	private ArrayList<String> urls_good = new ArrayList<String>();
	private String url_id = null;
	/**
	 * Position among the channel's url entries used by playVideo when next is true; it is reset to
	 * 0 on a fresh play and wraps to 0 past the last entry.
	 */
	private int url_num = 0;

	private VideoView myVideoView = null;

	/**
	 * Re-posts itself every second and shows the loading overlays whenever the VideoView is not
	 * playing; stopVideo removes it.
	 */
	private Runnable mRunnable = null;// 隐藏加载
	private Handler mHandler = null;

	private LinearLayout progressLayout = null;
	private LinearLayout progressLayout_channel = null;

	private Timer pTimer = null;
	private TimerTask pTimerTask = null;

	private boolean gplayer_thread_started = false;
	private boolean gplayer_playing = false;
	private boolean gplayer_exiting = false;
	/**
	 * Set to -1 before each native load, then to the port that mediaplayerload returns; a negative
	 * value means the load failed.
	 */
	private int gplayer_port = -1;

	private SeekBar mSeekbar = null;
	private TextView mTimenow = null;
	private TextView mTimetotal = null;
	private TextView mDatenow = null;
	private TextView mDatetotal = null;

	private Runnable timelayerRunnable = null;

	private LinearLayout timeLayout = null;

	private Handler myTimerHandler = null;
	private Runnable hideListRunnable = null;
	private Runnable hideUpDownRunnable = null;
	private Runnable channelNumberRunnable = null;
	/**
	 * Titles of the running and the next programme for the info panel, written by setPreviewValue.
	 */
	private String preview_current = null;
	private String preview_next = null;
	/**
	 * Source under the list cursor, which may differ from the playing url; guide play marks and
	 * guide clicks use it, and clearUrlVideo resets both fields to null.
	 */
	private String preview_url = null;
	private String preview_id = null;

	private LinearLayout noVideoTip = null;

	private Tvmao tvmaoer = null;
	private Tvsou tvsouer = null;

	private ScrollTextView scrollText = null;
	private ScrollTextView scrollOneText = null;

	/**
	 * -1 while focus is on the channel list; 0 to 6 names the day tab whose guide list has focus,
	 * moved by ControlTab.
	 */
	private int dayTabIndex = -1;
	private PreviewsGet previewgeter = null;
	/**
	 * "yyyy-MM-dd" strings filled by previewDate before the tabs are built; index i is i days
	 * before the clock date.
	 */
	private String[] previewdates = new String[7];
	/**
	 * True while a day guide list, not the channel list, takes the LEFT key.
	 */
	private boolean inPrevieList = false;

	private int type_max = 0;
	/**
	 * Category shown in the list: 0 all channels, 1 the collection, higher values a catalog type;
	 * LEFT cycles it below type_max.
	 */
	private int type_index = 0;

	private TextView myNumView = null;
	private LinearLayout myNumLayout = null;

	private TextView upDownView = null;
	private LinearLayout upDownLayout = null;

	private int keyCodeAdd = 0;
	/**
	 * Digits typed for direct channel entry, consumed by channelNumberRunnable two seconds after
	 * the last digit.
	 */
	private StringBuffer myStrkeyCode = null;

	/**
	 * Row reached by UP or DOWN zapping; it is recomputed from the playing channel on each key and
	 * set back to -1 once the debounced play runs.
	 */
	private int up_down_index = -1;

	private ScrollTextView scrollText_realtime = null;
	private String scrolltime = null;
	/**
	 * Banner state from the scroll timer: scrolltime is passed back to ScrollTimerNeedFlash so the
	 * next poll only yields newer text, and scrolltxttime is that text's display time.
	 */
	private int scrolltxttime = -1;
	private Handler scrollPollHandler = null;
	private Runnable scrollPollRunnable = null;
	private Thread Thread_Reservation = null;

	private Handler previewHandler = null;
	private Runnable previewRunnable = null;

	private Handler preview2Handler = null;
	private Runnable preview2Runnable = null;

	private Handler previewsHandler = null;
	private Runnable previewsRunnable = null;

	private int precent_playnext = 0;
	private Handler rateHandler = null;
	private Runnable rateRunnable = null;
	private AlertDialog dialog = null;
	/**
	 * Becomes true once the type password is accepted and is not set back to false in this class,
	 * so all protected types stay open for the activity's lifetime.
	 */
	private boolean is_type_ps_ok = false;
	private MGtimerplayer3 timerplayer = null;
	private LinearLayout progressPreviewLayout = null;

	/**
	 * Receives banner text from scrollPollRunnable (what 0), keeps it in
	 * ValidateActivity.tv.scrollText_runtime and shows it across the bottom: y 1000 and width 1920
	 * on 1920-wide screens, otherwise y 665 and width 1280.
	 */
	private Handler scrollHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String txt = msg.getData().getString("txt");
				int txttime = msg.getData().getInt("txttime");
				if (txt != null) {
					ValidateActivity.tv.scrollText_runtime = txt;
					if (MGplayer.screenWidth == 1920) {
						ScrollText(txt, 0, 1000, 1920, 100, 2.5f, 25,
								"FFFFFF", txttime);
					} else {
						ScrollText(txt, 0, 665, 1280, 100, 2.5f, 25, "FFFFFF",
								txttime);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * what 90 offers to switch to the channel in "id", 104 shows a reservation notice, and 105 and
	 * 106 reload today's guide for the source under the cursor.
	 */
	private Handler reservationHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 90:
				final String id = msg.getData().getString("id");
				// A reservation for the channel already saved as current only gets a toast,
				// without the dialog.
				if (getCurrentID().equals(id)) {
					Toast.makeText(
							VideoGeminiActivity2.this,
							getString(R.string.reservation_text5), Toast.LENGTH_SHORT).show();
					return;
				}
				final AlertDialog.Builder reservation_builder = new AlertDialog.Builder(
						VideoGeminiActivity2.this);
				reservation_builder.setTitle(getString(
						R.string.reservation));
				reservation_builder.setMessage(getString(
						R.string.reservation_text3));

				// Confirming plays the channel through the debounced timeVideo and closes the
				// list.
				reservation_builder.setPositiveButton(
						getString(R.string.tip_true),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								timeVideo(id);
								mLayoutGone();
								reservation_builder.create().cancel();
							}
						});
				reservation_builder.setNegativeButton(
						getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								reservation_builder.create().cancel();
							}
						});
				reservation_builder.create().show();
				break;
			case 104:
				Toast.makeText(
						VideoGeminiActivity2.this,
						getString(R.string.reservation_text4),
						Toast.LENGTH_SHORT).show();
				break;
			case 105:
				previewView(preview_id);
				break;
			case 106:
				previewView(preview_id);
				break;
			}
		}
	};

	/**
	 * Any message refreshes the info panel; playVideo sends one instead of calling setInfoLayout
	 * directly, so the refresh runs later on the main looper.
	 */
	private Handler infoHandler = new Handler() {
		public void handleMessage(Message msg) {
			setInfoLayout();
		}
	}; 

	/**
	 * Receives guides parsed on worker threads. what 0 fills the day list that the message
	 * carries. what 1 empties day list "inx" and makes it unfocusable.
	 */
	private Handler rPreviewsHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				// The target list travels in msg.obj, so several day lists can be filled by
				// messages queued at the same time.
				MyListView2 myPreviewListViewTmp = (MyListView2) msg.obj;
				if (myPreviewListViewTmp != null) {
					String statues = msg.getData().getString("statues");
					String preview = msg.getData().getString("preview");
					int inx = msg.getData().getInt("inx");
					String previewView_url = msg.getData()
							.getString("previewView_url");
					ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
					// Guide text is '|'-separated entries of "HH:MM#title"; status is
					// "start#now#end". When the status lacks three numeric parts, start and end
					// stay 0 and no row can be marked.
					String[] previews = preview.split("\\|");
					String[] statue = statues.split("#");
					int start_index = 0;
					int end_index = 0;
					if (statue.length >= 3
							&& ValidateActivity.tv.isNumeric(statue[0])
							&& ValidateActivity.tv.isNumeric(statue[2])) {
						start_index = Integer.parseInt(statue[0]);
						end_index = Integer.parseInt(statue[2]);
					}

					for (int ii = 0; ii < previews.length; ii++) {
						String[] items = previews[ii].split("#");
						HashMap<String, Object> map = new HashMap<String, Object>();
						if (items.length >= 2) {
							map.put("PreviewTime", items[0]);
							map.put("PreviewText", items[1]);

							String[] times = items[0].split(":");
							if (times.length >= 2) {
								if (times[0] != null && times[1] != null) {
									String date = previewdates[inx] + " "
											+ times[0] + ":" + times[1] + ":"
											+ "00";
									long times1 = timerplayer.fromDateStringToLong(date)
											/ 10000;
									System.out.println("previewView times1 = "
											+ times1 + " " + start_index + " "
											+ end_index);
									// Example: with start 100 and end 200, a row mapped to 150 is
									// marked, while rows mapped to 100 or 200 are not.
									if (times1 > start_index
											&& times1 < end_index) {
										System.out
												.println("previewView times2 = "
														+ times1
														+ " "
														+ start_index
														+ " "
														+ end_index
														+ " "
														+ previewView_url);
										if (previewView_url != null
												&& previewView_url
														.startsWith("gemini://")) {
											map.put("PreviewImage",
													R.drawable.ctrlplay); // 添加图像资源
										}
									}
								}
							}
							// Only entries with at least a time and a title become rows; shorter
							// entries are dropped.
							list.add(map);
						}
					}
					MySimpleAdapter2 adapter = new MySimpleAdapter2(
							VideoGeminiActivity2.this,
							list,// 数据源
							R.layout.gemini_listitem,// 显示布局
							new String[] { "PreviewTime", "PreviewText",
									"PreviewImage" },
							new int[] { R.id.PreviewTime, R.id.PreviewText,
									R.id.PreviewImage });
					adapter.setAllTimeout();
					myPreviewListViewTmp.setAdapter(adapter);
					adapter.setViewBinder(new ViewBinder() {
						public boolean setViewValue(View view, Object data,
								String textRepresentation) {
							// Bitmap values go straight into ImageViews; returning false for
							// everything else leaves SimpleAdapter's default binding, which
							// handles the drawable id stored under PreviewImage.
							if ((view instanceof ImageView)
									& (data instanceof Bitmap)) {
								ImageView iv = (ImageView) view;
								Bitmap bmp = (Bitmap) data;
								iv.setImageBitmap(bmp);
								return true;
							}
							return false;
						}
					});
					// 添加并且显示
					myPreviewListViewTmp.setFocusable(true);
					// Focus moves into the newly filled day list at its first row, and the spinner
					// shown by ControlTab is hidden.
					myPreviewListViewTmp.requestFocus();
					myPreviewListViewTmp.setSelection(0);
					progressPreviewLayout.setVisibility(View.GONE);
				}
				break;
			// A missing or too short guide leaves that day list empty and unfocusable.
			case 1:
				int inx2 = msg.getData().getInt("inx");
				previewsClear(inx2);
				setPreviewListViewUnFocusable(inx2);
				break;
			}
		}
	};

	/**
	 * Plays the id sent by timeVideo once its 500 ms delay has passed.
	 */
	private Handler rPlayHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				final String id = msg.getData().getString("id");
				playVideo(id);
				up_down_index = -1;
				break;
			}
		}
	};

	private Handler rHandler = new Handler() {
		public void handleMessage(Message msg) {
			// murl is reset first, so messages other than 91 and 92 leave playback untouched.
			murl = null;
			switch (msg.what) {
			case 91:
			case 92:
				murl = msg.getData().getString("url");
				System.out
						.println("#################### gplayer called ####################");
				break;
			}

			if (murl != null) {
				myVideoView.pause();
				myVideoView.setVideoPath(murl);
				myVideoView.start();

			}
		}
	};

	public MediaPlayer.OnErrorListener videoErrorListener = new MediaPlayer.OnErrorListener() {
		public boolean onError(MediaPlayer mp, int what, int extra) {
			System.out.println("==videoErrorListener==");
			if (url == null || !url.startsWith("p2p://")) {

				// Waits one second before the retry only once some url has been recorded as good
				// or bad, so the first failure retries without delay.
				if (good_bad_urls_exist()) {
					ValidateActivity.tv.sleep(1000);
				}
				// playVideo with next true moves to the next url entry; a url that never prepared
				// is marked bad first, so playVideo refuses it if the entries wrap round to it.
				if (exist_urls_good(url)) {
					playVideo(url_id, true);
				} else {
					add_urls_bad(url);
					playVideo(url_id, true);
				}
			}
			return true;
		}
	};

	/**
	 * A url that prepares once is kept as good, and exist_urls_good then keeps it out of the bad
	 * list on later errors.
	 */
	public MediaPlayer.OnPreparedListener videoPreparedListener = new MediaPlayer.OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			add_urls_good(url);
		}
	};

	/**
	 * Option ids matched in onOptionsItemSelected, which also accepts 5 to 7 as literals.
	 */
	private final int ITEM_0 = 0;
	private final int ITEM_1 = 1;
	private final int ITEM_2 = 2;
	private final int ITEM_3 = 3;
	private final int ITEM_4 = 4;

	private boolean isMore = false;

	private GridView menuGrid;

	private AlertDialog menuDialog;

	private View menuView;
	// 定义数组来存放Button图片
	int[] menu_image_array = { R.drawable.collect, R.drawable.about,
			R.drawable.about, R.drawable.setting, R.drawable.input,
			R.drawable.net, R.drawable.update, R.drawable.about };
	// 定义字符串数组用来存放按钮的名称
	int[] menu_name_array = { R.string.collect, R.string.panel_text0,
			R.string.reservation, R.string.setting, R.string.player25_text,
			R.string.net, R.string.update2, R.string.about };

	/**
	 * Setup order matters here: previewDate must run before the tabs because their labels come
	 * from previewdates, the channel rows must exist before pageView, and the Handlers and
	 * Runnables are created before the first playVideo and before list events can post to them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videogemini2);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		gridMenuInit();
		// 初始化收藏操作类对象
		collecter = new CollectPlaybackDataBaseAdapter(this);

		previewgeter = new PreviewsGet();
		// Fills previewdates, read by dateNoYear for the tab labels below.
		previewDate();
		timerplayer = new MGtimerplayer3();

		timeLayout = (LinearLayout) findViewById(R.id.timeLayout);

		type_max = ValidateActivity.tv.playbackTypeSize();
		myNumView = (TextView) findViewById(R.id.numView);
		myNumLayout = (LinearLayout) findViewById(R.id.numLayout);
		myStrkeyCode = new StringBuffer();

		upDownView = (TextView) findViewById(R.id.updownView);
		upDownLayout = (LinearLayout) findViewById(R.id.updownLayout);

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		mTabWidget = mTabHost.getTabWidget();
		TabWidget tabs = (TabWidget) findViewById(android.R.id.tabs);
		tabs.setFocusable(false);
		mTabHost.setFocusable(false);

		// Seven tabs labelled "MM-dd(weekday)" for today and the six days before; setTabWidget and
		// the day lists rely on exactly these seven.
		mTabHost.addTab(mTabHost.newTabSpec("tab1").setContent(
				R.id.LinearLayout001).setIndicator(
				dateNoYear(previewdates[0])));

		mTabHost.addTab(mTabHost.newTabSpec("tab2").setContent(
				R.id.LinearLayout002).setIndicator(
				dateNoYear(previewdates[1])));

		mTabHost.addTab(mTabHost.newTabSpec("tab3").setContent(
				R.id.LinearLayout003).setIndicator(
				dateNoYear(previewdates[2])));

		mTabHost.addTab(mTabHost.newTabSpec("tab4").setContent(
				R.id.LinearLayout004).setIndicator(
				dateNoYear(previewdates[3])));

		mTabHost.addTab(mTabHost.newTabSpec("tab5").setContent(
				R.id.LinearLayout005).setIndicator(
				dateNoYear(previewdates[4])));

		mTabHost.addTab(mTabHost.newTabSpec("tab6").setContent(
				R.id.LinearLayout006).setIndicator(
				dateNoYear(previewdates[5])));

		mTabHost.addTab(mTabHost.newTabSpec("tab7").setContent(
				R.id.LinearLayout007).setIndicator(
				dateNoYear(previewdates[6])));

		mTabWidget.setRightStripDrawable(android.R.color.transparent);

		tvmaoer = new Tvmao();
		tvsouer = new Tvsou();

		mSeekbar = (SeekBar) findViewById(R.id.timeSeekBar);
		mTimenow = (TextView) findViewById(R.id.timeNow);
		mTimetotal = (TextView) findViewById(R.id.timeTotal);
		mDatenow = (TextView) findViewById(R.id.dateNow);
		mDatetotal = (TextView) findViewById(R.id.dateTotal);

		// The seek bar takes the screen width minus 420 px, e.g. 1500 px on a 1920-wide screen.
		mSeekbar.getLayoutParams().width = MGplayer.screenWidth - 420;

		myVideoView = (VideoView) findViewById(R.id.videoView);
		myVideoView.setOnErrorListener(videoErrorListener);
		myVideoView.setOnPreparedListener(videoPreparedListener);
		// At the end of a stream the next url is tried the same way as on error, but without the
		// delay and the p2p check; with no url nothing happens.
		myVideoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if (url != null) {
							if (exist_urls_good(url)) {
								playVideo(url_id, true);
							} else {
								add_urls_bad(url);
								playVideo(url_id, true);
							}
						}
					}
				});

		progressPreviewLayout = (LinearLayout) findViewById(R.id.progressBarPreview);
		progressLayout = (LinearLayout) findViewById(R.id.progressBar);
		progressLayout_channel = (LinearLayout) findViewById(R.id.linearLayout_channel);

		Resources resources = this.getResources();
		Drawable drawable = resources.getDrawable(R.drawable.list);
		progressLayout_channel.setBackgroundDrawable(drawable);

		mHandler = new Handler();
		mRunnable = new Runnable() {
			public void run() {
				if (myVideoView.isPlaying()) {
					progressLayout.setVisibility(View.GONE);
					progressLayout_channel.setVisibility(View.GONE);
				} else {
					progressLayout.setVisibility(View.VISIBLE);
					progressLayout_channel.setVisibility(View.VISIBLE);

				}
				mHandler.postDelayed(this, 1000);
			}
		};
		mHandler.postDelayed(mRunnable, 1000);

		rateHandler = new Handler();
		// Every 1.5 s after a 0.5 s start, the loading text shows getUidRxBytes from the shared tv
		// object with a kb/s label; stopVideo removes it.
		rateRunnable = new Runnable() {
			public void run() {
				long speed_v = ValidateActivity.tv.getUidRxBytes();
				TextView tip = (TextView) findViewById(R.id.progressBar_text);
				tip.setText(getString(R.string.loading_text) + " "
						+ speed_v + "kb/s");
				rateHandler.postDelayed(this, 1500);
			}
		};
		rateHandler.postDelayed(rateRunnable, 500);

		myListLayout = (AbsoluteLayout) findViewById(R.id.listLayout);
		myListView = (MyListView2) findViewById(R.id.listView);
		// Clicking a channel asks for the password when the current category's type is protected
		// and not yet unlocked; otherwise it schedules the channel through timeVideo and closes
		// the list.
		myListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (ValidateActivity.tv
								.playbackTypeNeedpsGet(
										ValidateActivity.tv
												.playbackTypeIdGet(type_index))
								.equals("1") && !is_type_ps_ok) {
							showTypePasswordDialog();
						} else {
							String itemId = (String) ((HashMap<String, Object>) myListView
									.getItemAtPosition(position)).get("ItemId");
							System.out.println("id:" + itemId);
							timeVideo(itemId);
							mLayoutGone();
						}
					}
				});

		// Moving the cursor records the channel as preview_id and re-arms a 2 s timer, so while
		// scrolling only the row the cursor settles on loads its guide.
		myListView.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (!ValidateActivity.tv
						.playbackTypeNeedpsGet(
								ValidateActivity.tv
										.playbackTypeIdGet(type_index))
						.equals("1") || is_type_ps_ok) {
					System.out.println("onItemSelected:"
							+ parent.getSelectedItemId());

					String itemId = (String) ((HashMap<String, Object>) myListView
							.getItemAtPosition(position)).get("ItemId");

					urlVideo(itemId, null);
					progressPreviewLayout.setVisibility(View.VISIBLE);

					// The pending guide load is removed before the new post; the post made from a
					// new thread still runs previewRunnable on the main looper that previewHandler
					// belongs to.
					previewHandler.removeCallbacks(previewRunnable);
					new Thread(new Runnable() {
						@Override
						public void run() {
							previewHandler.postDelayed(previewRunnable, 2000);
						}
					}).start();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Each day list passes its own day index, which previewOnItemClick uses to read
		// previewdates.
		myPreviewListView0 = (MyListView2) findViewById(R.id.preview_listView0);
		myPreviewListView0
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						previewOnItemClick(0, myPreviewListView0, parent, view,
								position, id);
					}
				});

		myPreviewListView1 = (MyListView2) findViewById(R.id.preview_listView1);
		myPreviewListView1
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						previewOnItemClick(1, myPreviewListView1, parent, view,
								position, id);
					}
				});

		myPreviewListView2 = (MyListView2) findViewById(R.id.preview_listView2);
		myPreviewListView2
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						previewOnItemClick(2, myPreviewListView2, parent, view,
								position, id);
					}
				});

		myPreviewListView3 = (MyListView2) findViewById(R.id.preview_listView3);
		myPreviewListView3
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						previewOnItemClick(3, myPreviewListView3, parent, view,
								position, id);
					}
				});

		myPreviewListView4 = (MyListView2) findViewById(R.id.preview_listView4);
		myPreviewListView4
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						previewOnItemClick(4, myPreviewListView4, parent, view,
								position, id);
					}
				});

		myPreviewListView5 = (MyListView2) findViewById(R.id.preview_listView5);
		myPreviewListView5
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						previewOnItemClick(5, myPreviewListView5, parent, view,
								position, id);
					}
				});

		myPreviewListView6 = (MyListView2) findViewById(R.id.preview_listView6);
		myPreviewListView6
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						previewOnItemClick(6, myPreviewListView6, parent, view,
								position, id);
					}
				});

		// Row keys: ItemView a bitmap from files/icon, ItemTitle the name, ItemId the padded id,
		// ItemView2 a badge drawable for source "hd", "p" or anything else.
		myDataList = new ArrayList<HashMap<String, Object>>();
		DataListNoPs = new ArrayList<HashMap<String, Object>>();
		int size = ValidateActivity.tv.playbackSize();
		for (int i = 0; i < size; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemView", BitmapFactory.decodeFile(getFilesDir()
					+ "/icon/" + ValidateActivity.tv.playbackImageGet(i)));
			map.put("ItemTitle", ValidateActivity.tv.playbackNameGet(i));
			// String.format("%03d") turns id 7 into "007" and leaves 1234 as "1234"; the
			// getCurrentID comparisons match this padded form.
			map.put("ItemId",
					String.format("%03d",
							ValidateActivity.tv.playbackIdGet(i)));
			if (ValidateActivity.tv.playbackSourceGet(i).equals("hd")) {
				map.put("ItemView2", R.drawable.h);
			} else if (ValidateActivity.tv.playbackSourceGet(i).equals("p")) {
				map.put("ItemView2", R.drawable.p);
			} else {
				map.put("ItemView2", R.drawable.s);
			}
			myDataList.add(map);
			// DataListNoPs keeps only channels none of whose types require the password while it
			// is locked.
			if (!getNeedPassword(ValidateActivity.tv.playbackIdGet(i))) {
				DataListNoPs.add(map);
			}
		}
		// pageView fills the list, setTabWidget styles the seven tabs that now exist, and
		// mLayoutGone starts with the list hidden and tab 0 selected.
		pageView();
		setTabWidget();
		mLayoutGone();

		myTimerHandler = new Handler();

		// Runs 3 s after the last LEFT or RIGHT seek key: hides the timeline and, when timerplayer
		// holds a positive seek, restarts the current channel there with next false, which resets
		// the url lists and index.
		timelayerRunnable = new Runnable() {
			public void run() {
				if (timeLayout.isShown()) {
					timeLayout.setVisibility(View.GONE);
					timeLayout.clearFocus();

					int seek = timerplayer.getSeek();
					if (timerplayer != null && seek > 0) {
						playVideo(url_id, false, seek);
					}
				}
			}
		};

		// Closes the list 30 s after showListView last re-armed it.
		hideListRunnable = new Runnable() {
			public void run() {
				if (myListLayout.isShown()) {
					mLayoutGone();
				}
			}
		};

		// Hides the zapping banner 2 s after the last UP or DOWN key.
		hideUpDownRunnable = new Runnable() {
			public void run() {
				if (upDownLayout.isShown()) {
					upDownLayout.setVisibility(View.GONE);
					upDownLayout.clearFocus();
				}
			}
		};

		// Runs 2 s after the last digit; typed text of 1 to 4 digits becomes a channel id, e.g.
		// "0012" becomes 12, and longer input is discarded with a toast.
		channelNumberRunnable = new Runnable() {
			public void run() {
				if (myNumLayout.isShown()) {
					String id = myStrkeyCode.toString();
					if (id.length() > 0 && id.length() <= 4) {
						int channelNumber = Integer.parseInt(id);
						myStrkeyCode.delete(0, myStrkeyCode.length());
						// Unknown ids get a toast; protected ids prompt for the type password
						// before playing; others update the info texts, play and move the list
						// cursor to the channel's row.
						if (ValidateActivity.tv.playbackExistVideoId(channelNumber)
								&& channelNumber >= 0) {
							if (getNeedPassword(id) && !is_type_ps_ok) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										VideoGeminiActivity2.this);
								final View textEntryView = LayoutInflater
										.from(VideoGeminiActivity2.this)
										.inflate(R.layout.input, null);
								builder.setIcon(android.R.drawable.ic_dialog_info);
								builder.setTitle(getString(
										R.string.player24_text));
								builder.setView(textEntryView);
								builder.setPositiveButton(
										getString(R.string.tip_true),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												EditText password_edit = (EditText) textEntryView
														.findViewById(R.id.ps_editText);
												String password = password_edit
														.getText().toString();
												// A password saved with the change dialog takes
												// priority; without one the default type2password
												// from the shared tv object is used.
												String type_ps = getTypePassword();
												if (type_ps == null) {
													type_ps = ValidateActivity.tv.type2password;
												}
												if (password.equals(type_ps)) {
													is_type_ps_ok = true;
													setPreviewValue(id);
													timeVideo(id);
													myListView
															.setSelection(ValidateActivity.tv
																	.playbackGetVideoNum(Integer
																			.parseInt(id)));
												} else {
													MyToast.makeText(
															VideoGeminiActivity2.this,
															getString(
																	R.string.player26_text),
															Toast.LENGTH_SHORT);
												}
											}
										});
								builder.setNegativeButton(
										getString(R.string.cancel),
										null);
								builder.create().show();
								myNumLayout.setVisibility(View.GONE);
								myNumLayout.clearFocus();
							} else {
								setPreviewValue(id);
								timeVideo(id);
								myListView.setSelection(ValidateActivity.tv
										.playbackGetVideoNum(Integer
												.parseInt(id)));
								myNumLayout.setVisibility(View.GONE);
								myNumLayout.clearFocus();
							}
						} else {
							Toast.makeText(
									VideoGeminiActivity2.this,
									getString(R.string.player5_text), Toast.LENGTH_SHORT)
									.show();
							myNumLayout.setVisibility(View.GONE);
							myNumLayout.clearFocus();
						}
					} else {
						myStrkeyCode.delete(0, myStrkeyCode.length());
						myNumLayout.setVisibility(View.GONE);
						myNumLayout.clearFocus();
						MyToast.makeText(VideoGeminiActivity2.this,
								getString(R.string.player26_text), Toast.LENGTH_SHORT);
					}
				}
			}
		};

		// Loads today's guide for the row under the cursor, then records that channel's current
		// url as preview_url through getFirstUrl.
		previewHandler = new Handler();
		previewRunnable = new Runnable() {
			public void run() {
				if (preview_id != null) {
					previewView(preview_id);
					urlVideo(preview_id, getFirstUrl(preview_id));
				}
			}
		};

		// Shows today's guide for the playing channel 1 s after the list opens.
		preview2Handler = new Handler();
		preview2Runnable = new Runnable() {
			public void run() {
				if (url_id != null) {
					previewView(url_id);
				}
			}
		};

		previewsHandler = new Handler();
		// Loads the guide of the day tab chosen by ControlTab for the row under the cursor.
		previewsRunnable = new Runnable() {
			public void run() {
				previewShow(preview_id, dayTabIndex);
			}
		};

		// Picks the startup channel: the saved id when it is numeric and in the catalog, else the
		// first catalog channel when the catalog is not empty.
		String id = getCurrentID();
		if (ValidateActivity.tv.isNumeric(id)) {
			if (ValidateActivity.tv.playbackGetVideoNum(Integer.parseInt(id)) == -1
					&& ValidateActivity.tv.playbackSize() > 0) {
				id = String
						.valueOf(ValidateActivity.tv.playbackIdGet(0));
			}
		} else {
			if (ValidateActivity.tv.playbackSize() > 0) {
				id = String.valueOf(ValidateActivity.tv
						.playbackIdGet(0));
			}
		}
		// A protected channel falls back to the first catalog channel, and playback starts only if
		// that one is not protected either.
		if (getNeedPassword(id)) {
			id = String.valueOf(ValidateActivity.tv
					.playbackIdGet(0));
		}
		if (!getNeedPassword(id)) {
			playVideo(id);
		}

		scrollText = (ScrollTextView) findViewById(R.id.scrolltext);
		scrollText.setText("");
		scrollText.init(getWindowManager());
		// Static banner text from the shared tv object: y 795 and 1500 by 87 on 1920-wide screens,
		// otherwise y 530 and 1000 by 58.
		if (ValidateActivity.tv.scrollText != null) {
			if (MGplayer.screenWidth == 1920) {
				ScrollText(ValidateActivity.tv.scrollText, 0, 795, 1500, 87,
						2.5f, 25, "FFFFFF");
			} else {
				ScrollText(ValidateActivity.tv.scrollText, 0, 530, 1000, 58,
						2.5f, 25, "FFFFFF");
			}
		}

		scrollOneText = (ScrollTextView) findViewById(R.id.scrolltext_one);
		scrollOneText.setText("");
		scrollOneText.init(getWindowManager());
		// One-shot banner across the top: y 15 and height 150 on 1920-wide screens, y 10 and
		// height 100 otherwise, running for onescroll_times.
		if (ValidateActivity.tv.onescroll_txt != null) {
			if (MGplayer.screenWidth == 1920) {
				ScrollOneText(ValidateActivity.tv.onescroll_txt, 0, 15,
						MGplayer.screenWidth, 150, 2.5f, 25, "FFFFFF",
						ValidateActivity.tv.onescroll_times);
			} else {
				ScrollOneText(ValidateActivity.tv.onescroll_txt, 0, 10,
						MGplayer.screenWidth, 100, 2.5f, 25, "FFFFFF",
						ValidateActivity.tv.onescroll_times);
			}
		}

		// Live banners run only when openEveryScrollText is 1: the scroll timer gets scrollHandler
		// and is started with the CPU id, then polled every 5 s.
		if (ValidateActivity.tv.openEveryScrollText == 1) {
			scrollText_realtime = (ScrollTextView) findViewById(R.id.scrolltext_realtime);
			scrollText_realtime.init(getWindowManager());

			ValidateActivity.tv.scrolltimer.ScrollTimer_Set_Handler(scrollHandler);
			ValidateActivity.tv.scrolltimer.ScrollTimer_Start(ValidateActivity.tv.getCpuID());
			scrollPollHandler = new Handler();
			scrollPollRunnable = new Runnable() {
				public void run() {
					if (scrollHandler != null) {
						// ScrollTimerNeedFlash returns text only when something newer than
						// scrolltime exists; scrolltime and scrolltxttime are refreshed before the
						// text is sent to scrollHandler.
						String txt = ValidateActivity.tv.scrolltimer.ScrollTimerNeedFlash(scrolltime);
						System.out.println("get_scroll======");
						if (txt != null) {
							scrolltime = ValidateActivity.tv.scrolltimer.ScrollTimerTime();
							scrolltxttime = ValidateActivity.tv.scrolltimer.ScrollTxtTime();
							Message mesasge = new Message();
							mesasge.what = 0;
							Bundle bundle = new Bundle();
							bundle.putString("txt", txt);
							bundle.putInt("txttime", scrolltxttime);
							mesasge.setData(bundle);
							scrollHandler.sendMessage(mesasge);
						}
					}
					// Re-posts itself every 5 s until stopVideo removes it.
					scrollPollHandler.postDelayed(scrollPollRunnable, 5000);
				}
			};
			scrollPollHandler.post(scrollPollRunnable);
		}

		showDownload();
	}

	/**
	 * Places the live banner in its AbsoluteLayout at x, y with size w by h, sets display time,
	 * size, speed, colour and a black background, then sets the text, runs init again and starts
	 * scrolling.
	 */
	private void ScrollText(String str, int x, int y, int w, int h,
			float speed, int fontsize, String color, int time) {
		System.out.println("scrollText_realtime:" + x + "," + y + "," + w + ","
				+ h);
		scrollText_realtime.setVisibility(View.VISIBLE);
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) scrollText_realtime
				.getLayoutParams();
		lp.x = x;
		lp.y = y;

		lp.width = w;
		lp.height = h;
		scrollText_realtime.setLayoutParams(lp);

		scrollText_realtime.setScrollTime(time);

		scrollText_realtime.setTextSize(fontsize);
		scrollText_realtime.speedScroll(speed);
		// 设置滚动文字的颜色
		scrollText_realtime.setColor(color);
		// 设置滚动文字到控件的背景色
		scrollText_realtime.setBackgroundColor(Color.BLACK);
		scrollText_realtime.setText(str);
		scrollText_realtime.init(getWindowManager());
		scrollText_realtime.startScroll();
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone into epoch milliseconds, returning -1
	 * when parsing fails.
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
	
	/**
	 * Fills the info panel from the tv fields pid, pimage and ptile, skipping it for a protected
	 * channel; the programme texts come from setPreviewValue for the saved current id.
	 */
	private void setInfoLayout(){
		if(!getNeedPassword(String.valueOf(ValidateActivity.tv.pid))){
			ImageView channel_image = (ImageView) findViewById(R.id.channel_image);
			TextView channel_name = (TextView) findViewById(R.id.channel_name);
			TextView channel_text1 = (TextView) findViewById(R.id.channel_text1);
			TextView channel_text2 = (TextView) findViewById(R.id.channel_text2);
			channel_image.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()
					+ "/icon/" + ValidateActivity.tv.pimage));
			channel_name.setText(ValidateActivity.tv.ptile);
			setPreviewValue();
			channel_text1.setText(getString(R.string.player3_text)
					+ preview_current);
			channel_text2.setText(getString(R.string.player4_text)
					+ preview_next);
		}
	}

	/**
	 * Same panel filled from catalog lookups for an explicit id, without the password check.
	 */
	private void setInfoLayout(String id) {
		ImageView channel_image = (ImageView) findViewById(R.id.channel_image);
		TextView channel_name = (TextView) findViewById(R.id.channel_name);
		TextView channel_text0 = (TextView) findViewById(R.id.channel_text0);
		TextView channel_text1 = (TextView) findViewById(R.id.channel_text1);
		TextView channel_text2 = (TextView) findViewById(R.id.channel_text2);
		int mid = Integer.parseInt(id);

		String title = ValidateActivity.tv.playbackGetVideoName(mid);
		String image = ValidateActivity.tv.playbackGetVideoImage(mid);
		channel_image.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()
				+ "/icon/" + image));
		channel_name.setText(title);
		setPreviewValue();
		channel_text1.setText(getString(R.string.player3_text)
				+ preview_current);
		channel_text2.setText(getString(R.string.player4_text)
				+ preview_next);
	}

	/**
	 * Restyles the first seven tab indicators: unfocusable, transparent, title centred, 48 px high
	 * on 1920-wide screens and 32 px otherwise.
	 */
	private void setTabWidget() {
		for (int i = 0; i < 7; i++) {
			View child = mTabWidget.getChildAt(i);
			child.setFocusable(false);
			child.setBackgroundColor(Color.TRANSPARENT);
			TextView tv = (TextView) child.findViewById(android.R.id.title);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv
					.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			params.addRule(RelativeLayout.CENTER_IN_PARENT,
					RelativeLayout.TRUE);
			if (MGplayer.screenWidth == 1920) {
				child.getLayoutParams().height = 48;
			} else {
				child.getLayoutParams().height = 32;
			}
		}
	}

	/**
	 * Builds the all-channels list, leaving out channels with any protected type while locked, and
	 * selects the row whose ItemId equals the saved current id, or -1 when none does.
	 */
	private void pageView() {
		TextView t = (TextView) findViewById(R.id.textView_list_title);
		t.setText(ValidateActivity.tv.playbackTypeNameGet(0));
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		int setSelection = -1;
		int selection_index = 0;
		for (int i = 0; i < myDataList.size(); i++) {

			String[] ids = ValidateActivity.tv.playbackTypeGet(i).split("\\|");
			// A channel's type string can name several type ids separated by '|'; one protected id
			// is enough to leave the channel out.
			boolean isneedps = false;
			for (int ii = 0; ii < ids.length; ii++) {
				if (ValidateActivity.tv.playbackTypeNeedpsGet(ids[ii]).equals(
						"1")
						&& !is_type_ps_ok) {
					isneedps = true;
					break;
				}
			}

			if (!isneedps) {
				if (i <= myDataList.size() - 1) {
					list.add(myDataList.get(i));
				}
				// selection_index counts kept rows only, so it is the row number in the filtered
				// list, not in myDataList.
				if (getCurrentID().equals(
						list.get(selection_index).get("ItemId"))) {
					setSelection = selection_index;
				}
				selection_index++;
			}
		}

		SimpleAdapter adapter = new SimpleAdapter(VideoGeminiActivity2.this,
				list,// 数据源
				R.layout.listitemtype,// 显示布局
				new String[] { "ItemView", "ItemId", "ItemTitle", "ItemView2" },

				new int[] { R.id.ItemView, R.id.ItemId, R.id.ItemTitle,
						R.id.ItemView2 });
		// 添加并且显示
		myListView.setAdapter(adapter);
		// Bitmaps in ItemView are set directly; resource ids in ItemView2 are left to
		// SimpleAdapter's default binding.
		adapter.setViewBinder(new ViewBinder() {
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				if ((view instanceof ImageView) & (data instanceof Bitmap)) {
					ImageView iv = (ImageView) view;
					Bitmap bmp = (Bitmap) data;
					iv.setImageBitmap(bmp);
					return true;
				}
				return false;
			}
		});

		myListView.setSelection(setSelection);
	}

	private CollectPlaybackDataBaseAdapter collecter;

	/**
	 * Builds the collection list from the "channel" column of the collect database, looking up
	 * image, name and source in the catalog; ItemId keeps the stored string as it is, while the
	 * other lists pad to three digits.
	 */
	private void pageCollectView() {
		TextView t = (TextView) findViewById(R.id.textView_list_title);
		t.setText(ValidateActivity.tv.playbackTypeNameGet(1));
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		collecter = new CollectPlaybackDataBaseAdapter(this);
		collecter.open();
		Cursor cur = collecter.fetchAllData();
		// The cursor is walked from first to past the last row and closed, and the database is
		// closed after the adapter is set.
		for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
			String id = cur.getString(cur.getColumnIndex("channel"));
			String image = ValidateActivity.tv.playbackGetVideoImage(Integer
					.parseInt(id));
			String name = ValidateActivity.tv.playbackGetVideoName(Integer
					.parseInt(id));
			String source = ValidateActivity.tv.playbackGetVideoSource(Integer
					.parseInt(id));
			System.out.println("image id name" + image + "#" + id + "id"
					+ name + "name");
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemView",
					BitmapFactory.decodeFile(getFilesDir() + "/icon/" + image));
			map.put("ItemTitle", name);
			map.put("ItemId", id);
			if (source != null && source.equals("hd")) {
				map.put("ItemView2", R.drawable.h);
			} else if (source != null && source.equals("p")) {
				map.put("ItemView2", R.drawable.p);
			} else {
				map.put("ItemView2", R.drawable.s);
			}
			list.add(map);
		}
		cur.close();
		SimpleAdapter adapter = new SimpleAdapter(VideoGeminiActivity2.this,
				list,// 数据源
				R.layout.listitemtype,// 显示布局
				new String[] { "ItemView", "ItemId", "ItemTitle", "ItemView2" },
				new int[] { R.id.ItemView, R.id.ItemId, R.id.ItemTitle,
						R.id.ItemView2 });
		// 添加并且显示
		myListView.setAdapter(adapter);
		adapter.setViewBinder(new ViewBinder() {
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				if ((view instanceof ImageView) & (data instanceof Bitmap)) {
					ImageView iv = (ImageView) view;
					Bitmap bmp = (Bitmap) data;
					iv.setImageBitmap(bmp);
					return true;
				}
				return false;
			}
		});
		collecter.close();
	}

	/**
	 * Shows one category: 0 all channels, 1 the collection, otherwise channels naming the type's
	 * id, or a single password row when the type is protected and locked. In each case the cursor
	 * source, pending guide loads and all seven guide lists are then cleared and the channel list
	 * takes focus.
	 */
	private void pageViewType(int type) {
		if (type == 0) {
			pageView();
		} else if (type == 1) {
			pageCollectView();
		} else {
			if (ValidateActivity.tv
					.playbackTypeNeedpsGet(
							ValidateActivity.tv.playbackTypeIdGet(type))
					.equals("1") && !is_type_ps_ok) {
				listviewPassword(type);
			} else {
				TextView t = (TextView) findViewById(R.id.textView_list_title);
				t.setText(ValidateActivity.tv.playbackTypeNameGet(type));
				int setSelection = -1;
				int selection_index = 0;
				ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

				int size = ValidateActivity.tv.playbackSize();
				for (int i = 0; i < size; i++) {
					// A channel is included when its type string ('|'-separated ids) names the
					// type id.
					if (("|" + ValidateActivity.tv.playbackTypeGet(i) + "|").indexOf(
							"|" + ValidateActivity.tv.playbackTypeIdGet(type) + "|") >= 0) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put(
								"ItemView",
								BitmapFactory.decodeFile(getFilesDir()
										+ "/icon/"
										+ ValidateActivity.tv
												.playbackImageGet(i)));
						map.put("ItemTitle", ValidateActivity.tv
								.playbackNameGet(i));
						map.put(
								"ItemId",
								String.format("%03d",
										ValidateActivity.tv.playbackIdGet(i)));
						if (ValidateActivity.tv.playbackSourceGet(i).equals(
								"hd")) {
							map.put("ItemView2", R.drawable.h);
						} else if (ValidateActivity.tv.playbackSourceGet(i)
								.equals("p")) {
							map.put("ItemView2", R.drawable.p);
						} else {
							map.put("ItemView2", R.drawable.s);
						}
						list.add(map);
						if (getCurrentID().equals(
								list.get(selection_index).get("ItemId"))) {
							setSelection = selection_index;
						}
						selection_index++;
					}
				}
				SimpleAdapter adapter = new SimpleAdapter(
						VideoGeminiActivity2.this,
						list,// 数据源
						R.layout.listitemtype,// 显示布局
						new String[] { "ItemView", "ItemId", "ItemTitle",
								"ItemView2" },

						new int[] { R.id.ItemView, R.id.ItemId, R.id.ItemTitle,
								R.id.ItemView2 });
				// 添加并且显示
				myListView.setAdapter(adapter);
				adapter.setViewBinder(new ViewBinder() {
					public boolean setViewValue(View view, Object data,
							String textRepresentation) {
						if ((view instanceof ImageView)
								& (data instanceof Bitmap)) {
							ImageView iv = (ImageView) view;
							Bitmap bmp = (Bitmap) data;
							iv.setImageBitmap(bmp);
							return true;
						}
						return false;
					}
				});

				myListView.setSelection(setSelection);
			}
		}

		clearUrlVideo();
		previewHandler.removeCallbacks(previewRunnable);
		previewsHandler.removeCallbacks(previewsRunnable);
		previewClear();
		for (int ii = 0; ii < 7; ii++) {
			previewsClear(ii);
		}

		setListViewFocusable();
	}

	/**
	 * Updates only the non-null arguments, so a null keeps the previous preview source or id.
	 */
	private void urlVideo(String id, String url) {
		if (url != null) {
			preview_url = url;
		}
		if (id != null) {
			preview_id = id;
		}

		System.out.println("preview_url:" + preview_url + " preview_id:"
				+ preview_id);
	}

	private void clearUrlVideo() {
		preview_url = null;
		preview_id = null;
	}

	/**
	 * Debounces channel changes: a pending play message is removed and a new one sent 500 ms
	 * later, so quick presses play only the last channel.
	 */
	public void timeVideo(String id) {
		final Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("id", id);
		msg.setData(data);
		msg.what = 0;
		rPlayHandler.removeMessages(0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				rPlayHandler.sendMessageDelayed(msg, 500);
			}
		}).start();
	}

	public void playVideo(String id) {
		playVideo(id, false);
	}

	public void playVideo(final String id, boolean next) {
		playVideo(id, next, 0);
	}

	/**
	 * Saves id as current, unloads the native player and stops the VideoView before choosing a
	 * url. next true means try the following url of the same channel; next false starts fresh with
	 * empty good and bad lists and index 0.
	 */
	public void playVideo(final String id, boolean next, final int seek) {
		saveCurrentID(id);
		ValidateActivity.tv.mediaplayerunload();
		if (myVideoView != null) {
			myVideoView.stopPlayback();
			myVideoView.pause();
		}

		if (next == false) {
			clean_urls_bad();
			clean_urls_good();
			url_num = 0;
		}
		if (ValidateActivity.tv.isNumeric(id)) {
			int mid = Integer.parseInt(id);
			if (ValidateActivity.tv.playbackGetVideoUrl(mid) != null) {
				String geturl = ValidateActivity.tv
						.playbackGetVideoUrl(mid);
				System.out.println("geturl = " + geturl);
				// The catalog url string goes through tv.ju; the result may hold two groups split
				// by "geminihighlowgemini", each a '|'-separated list of entries whose part after
				// '#' is the url.
				String urlss = ValidateActivity.tv.ju(geturl);
				String[] urls = urlss.split("geminihighlowgemini");
				System.out.println("url length:" + urls.length);
				if (urls.length < 2) {
					if (urls.length < 1) {
						url = urlss;
						url_num = 0;
					} else if (urls.length == 1) {
						if (urls[0].length() > 1) {
							// One group: next true moves url_num round the entries, e.g.
							// "a#u1|b#u2" gives u1, then u2, then u1 again; an entry without '#'
							// is used whole.
							String[] one_urls = urls[0].split("\\|");
							if (next == true) {
								url_num++;
								if (url_num >= one_urls.length) {
									url_num = 0;
								}
							}
							System.out.println("url_num:" + url_num);
							String[] one_url = one_urls[url_num].split("#");
							if (one_url.length >= 2) {
								url = one_url[1];
							} else {
								url = one_url[0];
							}
						} else {
							url = null;
						}
					}
				} else {
					// Two groups with next true: url_num indexes the high entries followed by the
					// low ones, e.g. high "a#h1|b#h2" and low "c#l1" give h1, h2 and l1 for
					// indices 0 to 2, then wrap to 0.
					if (next == true) {
						url_num++;

						String[] high_urls = urls[0].split("\\|");
						String[] low_urls = urls[1].split("\\|");
						String[] all_urls = getMergeArray(high_urls, low_urls);
						if (url_num >= all_urls.length) {
							url_num = 0;
						}

						String[] all_url = all_urls[url_num].split("#");
						if (all_url.length >= 2) {
							url = all_url[1];
						} else {
							url = null;
						}

					} else {
						// Fresh start with two groups: the first high entry, or the first low
						// entry when the high group is one character or shorter; an entry without
						// '#' yields no url.
						if (urls[0].length() > 1) {
							String[] high_urls = urls[0].split("\\|");
							if (high_urls.length >= 1) {

								String[] high_url = high_urls[0].split("#");
								if (high_url.length >= 2) {
									url = high_url[1];
								} else {
									url = null;
								}
							} else {
								url = null;
							}
						} else if (urls[1].length() > 1) {
							String[] low_urls = urls[1].split("\\|");
							if (low_urls.length >= 1) {

								String[] low_url = low_urls[0].split("#");
								if (low_url.length >= 2) {
									url = low_url[1];
								} else {
									url = null;
								}
							} else {
								url = null;
							}
						} else {
							url = null;
						}
					}
				}
				// url_id is set only when the catalog has a url for the channel.
				url_id = id;
			}

			precent_playnext = 0;
			urlVideo(url_id, url);
			System.out.println("playvideo url:" + url);
			if (url != null) {

				// A url plays unless it is marked bad without also being marked good; otherwise
				// url is cleared.
				if (!exist_urls_bad(url) || exist_urls_good(url)) {

					if (url.startsWith("gemini://")) {

						new Thread(new Runnable() {
							@Override
							public void run() {
								gplayer_port = -1;
								gplayer_port = ValidateActivity.tv
										.mediaplayerload(url, 10, 0, seek);

								System.out.println("#################### port: "
										+ gplayer_port + " seek" + seek
										+ "####################");
								if (gplayer_port < 0) {
									ValidateActivity.tv
											.mediaplayerunload();
								} else {
									Message msg4 = new Message();
									Bundle data = new Bundle();
									String cpuinfo = ValidateActivity.tv
											.getCpuName();
									if (cpuinfo.equals("HI3716M")
											|| cpuinfo.equals("HIK3V2")) {
										createPlaylist(gplayer_port);
										data.putString("url", getFilesDir()
												.toString() + "/playlist.m3u8");
									} else {
										data.putString("url",
												"http://127.0.0.1:8084");
									}
									msg4.setData(data);
									// An older pending 92 is dropped so only the latest load
									// reaches the VideoView.
									msg4.what = 92;
									if (rHandler.hasMessages(92)) {
										rHandler.removeMessages(92);
									}
									rHandler.sendMessage(msg4);
								}
							}
						}).start();
					}

					Message msg = new Message();
					infoHandler.sendMessage(msg);
				} else {
					url = null;
				}
			}
		}
	}

	private void stopVideoWithoutTimerPlayer() {
		if (myVideoView != null) {
			myVideoView.pause();
		}
		ValidateActivity.tv.mediaplayerunload();
		ValidateActivity.tv.sendHttpRequestStopAll();
	}

	/**
	 * Stops the loading, rate and banner-poll timers, stops remote requests and unloads the native
	 * player; called before the activity finishes.
	 */
	private void stopVideo() {
		if (myVideoView != null) {
			myVideoView.pause();
		}
		rateHandler.removeCallbacks(rateRunnable);
		mHandler.removeCallbacks(mRunnable);
		if (scrollPollHandler != null)
			scrollPollHandler.removeCallbacks(scrollPollRunnable);
		ValidateActivity.tv.sendHttpRequestStopAll();
		ValidateActivity.tv.mediaplayerunload();
	}

	private void setTimeLayout() {
		setTimeLayout(-1);
	}

	/**
	 * Status "start#current#end" gives a seek bar range of (end - start) * 10, e.g. 100#130#160
	 * sets max 600 and progress 300. A negative now shows the status's current position; otherwise
	 * now, from rewind or forward, is shown. An "ERROR" status leaves the views unchanged.
	 */
	private void setTimeLayout(int now) {
		System.out.println("now:" + now);
		String statues = ValidateActivity.tv.mediaplayerstatue("no").trim();
		System.out.println("mediaplayerstatue:" + statues);
		if (!statues.equals("ERROR")) {
			String[] statue = statues.split("#");

			if (statue.length >= 3) {
				mSeekbar.setMax(Integer.parseInt(statue[2]) * 10
						- Integer.parseInt(statue[0]) * 10);

				// The date and time labels pass each status field multiplied by 10000 to
				// timerplayer.sec2YMDHMS.
				mDatetotal.setText(timerplayer.sec2YMDHMS(
						Long.parseLong(statue[2]) * 10000, "yyyy-MM-dd"));
				mTimetotal.setText(timerplayer.sec2YMDHMS(
						Long.parseLong(statue[2]) * 10000));

				if (now < 0) {
					mSeekbar.setProgress(Integer.parseInt(statue[1]) * 10
							- Integer.parseInt(statue[0]) * 10);
					mDatenow.setText(timerplayer.sec2YMDHMS(
							Long.parseLong(statue[1]) * 10000, "yyyy-MM-dd"));
					mTimenow.setText(timerplayer.sec2YMDHMS(
							Long.parseLong(statue[1]) * 10000));
				} else {
					mSeekbar.setProgress(now * 10 - Integer.parseInt(statue[0])
							* 10);
					mDatenow
							.setText(timerplayer.sec2YMDHMS(now * 10000L, "yyyy-MM-dd"));
					mTimenow.setText(timerplayer.sec2YMDHMS(now * 10000L));
				}
			}
		}
	}

	/**
	 * Resets guide state as well as hiding the list: today's list is emptied, the day index set to
	 * -1, focus mode returned to the channel list and tab 0 selected.
	 */
	private void mLayoutGone() {
		previewClear();
		dayTabIndex = -1;
		inPrevieList = false;
		mTabHost.setCurrentTab(0);
		myListLayout.setVisibility(View.GONE);
		myListLayout.clearFocus();
	}

	private void mLayoutTimeShow() {
		Toast.makeText(VideoGeminiActivity2.this,
				getString(R.string.novidetip), Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Loads the guide for day inx. When the previewed source differs from the playing one, its
	 * status is requested by url; "no" asks for the playing stream, or nothing when none plays.
	 * The status call runs on this thread, while fetching and parsing run on a worker thread.
	 */
	private void previewsView(final MyListView2 myPreviewListView,
			final String id, final int inx) {
		if (url != null && !url.equals(preview_url)) {
			final String statues = ValidateActivity.tv.mediaplayerstatue(
					preview_url).trim();
			new Thread(new Runnable() {
				@Override
				public void run() {
					previewsView_thread(myPreviewListView, id, inx, statues);
				}
			}).start();
		} else {
			final String statues = ValidateActivity.tv.mediaplayerstatue("no")
					.trim();
			new Thread(new Runnable() {
				@Override
				public void run() {
					previewsView_thread(myPreviewListView, id, inx, statues);
				}
			}).start();
		}
	}

	/**
	 * Worker-thread part of previewsView: fetches the raw guide for the day, parses it and posts
	 * either the result or a clear request to rPreviewsHandler.
	 */
	private void previewsView_thread(MyListView2 myPreviewListView,
			String id, int inx, String statues) {
		if (id == null) {
			setPreviewListViewUnFocusable(inx);
		} else {
			// Weekday of the tab's date, from which the weekday argument of the guide parsers is
			// built.
			int week = getWeekFromDate(previewdates[inx]);
			int mid = Integer.parseInt(id);
			String preview_tmp = previewgeter.playback_preview_get(
					previewdates[inx], String.valueOf(mid), inx);
			if (preview_tmp == null) {
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("inx", inx);
				msg.setData(data);
				msg.what = 1;
				// A missing raw guide asks the main thread to empty and defocus the day list; a
				// pending clear message is replaced.
				rPreviewsHandler.removeMessages(1);
				rPreviewsHandler.sendMessage(msg);
			} else {
				String previewID = ValidateActivity.tv
						.playbackGetIntroductionID(mid);
				// Channels whose introduction id Tvmao recognises use its parser, all others
				// Tvsou; both get mid + 10000 as a string, e.g. channel 12 gives "10012", and the
				// parsed text is stored back with playback_preview_set.
				if (previewID != null && tvmaoer.isTvmaoID(previewID)) {
					preview_tmp = tvmaoer.work(preview_tmp, previewID,
							tvmaoer.week(week), String.valueOf(mid + 10000),
							previewdates[inx]);
					previewgeter.playback_preview_set(id, inx, preview_tmp);
				} else {
					preview_tmp = tvsouer.work(preview_tmp, previewID,
							tvsouer.week(week), String.valueOf(mid + 10000),
							previewdates[inx]);
					previewgeter.playback_preview_set(id, inx, preview_tmp);
				}

				final String preview = preview_tmp;
				final String previewView_url = preview_url;
				// Parsed text of five characters or fewer counts as no guide.
				if (preview != null && !preview.equals("")
						&& preview.length() > 5) {
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putString("statues", statues);
					data.putString("preview", preview);
					data.putString("previewView_url", previewView_url);
					data.putInt("inx", inx);
					msg.setData(data);
					msg.what = 0;
					// The day list goes with its own message, so days loaded at once stay apart.
					msg.obj = myPreviewListView;
					rPreviewsHandler.removeMessages(0, myPreviewListView);
					rPreviewsHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("inx", inx);
					msg.setData(data);
					msg.what = 1;
					rPreviewsHandler.removeMessages(1);
					rPreviewsHandler.sendMessage(msg);
				}
			}

		}
	}

	private void previewView(final String id) {
		previewView(id, false);
	}

	/**
	 * Fills list 0 with today's guide from the channel's introduction text. With ctrlplay true it
	 * also marks rows inside the status window with the play icon, which needs both bounds to be
	 * positive.
	 */
	private void previewView(final String id, boolean ctrlplay) {
		if (id == null) {
			myPreviewListView0.setSelection(-1);
			setPreviewListViewUnFocusable(0);
		} else {
			System.out.println("previewView 1");

			Calendar calendar = Calendar.getInstance();
			// Clock source is tv.seconds_prc when positive, else the device clock.
			if (ValidateActivity.tv.seconds_prc > 0) {
				Date date = new Date(ValidateActivity.tv.seconds_prc);
				calendar.setTime(date);
			}
			int nhour = calendar.get(Calendar.HOUR_OF_DAY);
			int nminute = calendar.get(Calendar.MINUTE);
			int week = calendar.get(Calendar.DAY_OF_WEEK);

			System.out.println("previewView 3");

			int mid = Integer.parseInt(id);
			final String preview = ValidateActivity.tv
					.playbackGetVideoIntroduction(mid);

			System.out.println("previewView 5:" + preview_url);

			final String previewView_url = preview_url;
			if (preview != null && !preview.equals("") && preview.length() > 5) {
				progressPreviewLayout.setVisibility(View.GONE);
				String[] previews = preview.split("\\|");
				ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

				// index counts entries that start at or before now, minus one, giving the running
				// programme: with 08:00, 09:30 and 11:00 at 10:15 it ends at 1, the 09:30 row.
				int index = -1;
				System.out.println("previewView 6");
				if (ctrlplay) {
					String statues;
					// When the previewed source differs from the playing url its status is asked
					// for by url; "no" asks for the playing stream.
					if (url != null && preview_url != null
							&& !url.equals(preview_url)) {
						statues = ValidateActivity.tv
								.mediaplayerstatue(preview_url).trim();
					} else {
						statues = ValidateActivity.tv.mediaplayerstatue("no")
								.trim();
					}
					String[] statue = statues.split("#");
					int start_index = 0;
					int end_index = 0;
					if (statue.length >= 3
							&& ValidateActivity.tv.isNumeric(statue[0])
							&& ValidateActivity.tv.isNumeric(statue[2])) {
						start_index = Integer.parseInt(statue[0]);
						end_index = Integer.parseInt(statue[2]);
					}

					for (int ii = 0; ii < previews.length; ii++) {
						String[] items = previews[ii].split("#");
						HashMap<String, Object> map = new HashMap<String, Object>();
						if (items.length >= 2) {
							map.put("PreviewTime", items[0]);

							String[] times = items[0].split(":");
							if (times.length >= 2) {
								if (times[0] != null && times[1] != null) {
									String date = previewdates[0] + " "
											+ times[0] + ":" + times[1] + ":"
											+ "00";
									long times1 = timerplayer
											.fromDateStringToLong(date) / 10000;
									System.out.println("previewView times1 = "
											+ times1 + " " + start_index + " "
											+ end_index);
									if (times1 > start_index
											&& times1 < end_index) {
										if (start_index > 0 && end_index > 0) {
											if (previewView_url != null
													&& previewView_url
															.startsWith("gemini://")) {
												map.put("PreviewImage",
														R.drawable.ctrlplay); // 添加图像资源
											}
										}
									}

									if (ValidateActivity.tv
											.isNumeric(times[0])
											&& ValidateActivity.tv
													.isNumeric(times[1])) {
										int hour = Integer.parseInt(times[0]);
										int minute = Integer.parseInt(times[1]);
										if (hour < nhour) {
											index++;
										} else if (hour == nhour
												&& minute <= nminute) {
											index++;
										}
									}
								}
							}

							map.put("PreviewText", items[1]);
							list.add(map);
						}
					}
				} else {
					for (int ii = 0; ii < previews.length; ii++) {
						String[] items = previews[ii].split("#");
						HashMap<String, Object> map = new HashMap<String, Object>();
						if (items.length >= 2) {
							map.put("PreviewTime", items[0]);

							String[] times = items[0].split(":");
							if (times.length >= 2) {
								if (ValidateActivity.tv.isNumeric(times[0])
										&& ValidateActivity.tv.isNumeric(times[1])) {
									int hour = Integer.parseInt(times[0]);
									int minute = Integer.parseInt(times[1]);
									if (hour < nhour) {
										index++;
									} else if (hour == nhour
											&& minute <= nminute) {
										index++;
									}
								}
							}

							map.put("PreviewText", items[1]);
							list.add(map);
						}
					}
				}

				MySimpleAdapter2 adapter = new MySimpleAdapter2(
						VideoGeminiActivity2.this,
						list,// 数据源
						R.layout.gemini_listitem,// 显示布局
						new String[] { "PreviewTime", "PreviewText",
								"PreviewImage" }, new int[] {
								R.id.PreviewTime, R.id.PreviewText,
								R.id.PreviewImage });

				System.out.println("time:" + nhour + ":" + nminute);
				System.out.println(index);
				// A valid index highlights that row's start time in the adapter and selects the
				// row.
				if (index < previews.length && index >= 0) {

					String[] items = previews[index].split("#");
					if (items.length >= 2) {
						adapter.setCurrentTime(items[0]);
					}
					myPreviewListView0.setAdapter(adapter);
					myPreviewListView0.setSelection(index);
				} else {
					// Before the first programme: none is past or current.
					adapter.setCurrentIndex(-1);
					myPreviewListView0.setAdapter(adapter);
				}
				adapter.setViewBinder(new ViewBinder() {
					public boolean setViewValue(View view, Object data,
							String textRepresentation) {
						if ((view instanceof ImageView)
								& (data instanceof Bitmap)) {
							ImageView iv = (ImageView) view;
							Bitmap bmp = (Bitmap) data;
							iv.setImageBitmap(bmp);
							return true;
						}
						return false;
					}
				});

				System.out.println("previewView 7");

			} else {
				previewClear();
				myPreviewListView0.setSelection(-1);
			}
		}
	}

	/**
	 * Empties list 0 with a plain adapter on the pre_listitem layout.
	 */
	private void previewClear() {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		MySimpleAdapter adapter = new MySimpleAdapter(VideoGeminiActivity2.this,
				list,// 数据源
				R.layout.pre_listitem,// 显示布局
				new String[] { "PreviewTime", "PreviewText" }, new int[] {
						R.id.PreviewTime, R.id.PreviewText });
		myPreviewListView0.setAdapter(adapter);
	}

	/**
	 * Empties the day list at index; values outside 0 to 6 do nothing.
	 */
	private void previewsClear(int index) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		MySimpleAdapter adapter = new MySimpleAdapter(VideoGeminiActivity2.this,
				list,// 数据源
				R.layout.pre_listitem,// 显示布局
				new String[] { "PreviewTime", "PreviewText" }, new int[] {
						R.id.PreviewTime, R.id.PreviewText });
		switch (index) {
		case 0:
			myPreviewListView0.setAdapter(adapter);
			break;
		case 1:
			myPreviewListView1.setAdapter(adapter);
			break;
		case 2:
			myPreviewListView2.setAdapter(adapter);
			break;
		case 3:
			myPreviewListView3.setAdapter(adapter);
			break;
		case 4:
			myPreviewListView4.setAdapter(adapter);
			break;
		case 5:
			myPreviewListView5.setAdapter(adapter);
			break;
		case 6:
			myPreviewListView6.setAdapter(adapter);
			break;
		}
	}

	/**
	 * Re-arms the 30 s auto-hide and cancels a pending load of today's guide for the playing
	 * channel.
	 */
	private void showListView() {
		myTimerHandler.removeCallbacks(hideListRunnable);
		myTimerHandler.postDelayed(hideListRunnable, 30000);
		preview2Handler.removeCallbacks(preview2Runnable);
	}

	/**
	 * Re-arms the 3 s timer that hides the timeline and commits the seek.
	 */
	private void showTimerProgress() {
		myTimerHandler.removeCallbacks(timelayerRunnable);
		myTimerHandler.postDelayed(timelayerRunnable, 3000);
	}

	/**
	 * Sets preview_current and preview_next from the channel's introduction text by counting
	 * entries that started at or before now; any entry not in numeric "HH:MM#title" form sets both
	 * to the live_no_text string and stops.
	 */
	private void setPreviewValue(String id) {
		String preview = ValidateActivity.tv
				.playbackGetVideoIntroduction(Integer.parseInt(id));
		Calendar calendar = Calendar.getInstance();
		if (ValidateActivity.tv.seconds_prc > 0) {
			Date date = new Date(ValidateActivity.tv.seconds_prc);
			calendar.setTime(date);
		}
		int nhour = calendar.get(Calendar.HOUR_OF_DAY);
		int nminute = calendar.get(Calendar.MINUTE);
		if (preview != null && !preview.equals("null") && preview.length() > 5) {
			String[] previews = preview.split("\\|");
			int index = 0;
			for (int ii = 0; ii < previews.length; ii++) {
				if (previews[ii] != null && !previews[ii].equals("")
						&& previews[ii].length() > 1) {
					String[] items = previews[ii].split("#");
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("PreviewTime", items[0]);

					if (items[0] != null) {
						String[] times = items[0].split(":");
						if (items.length < 2
								|| !ValidateActivity.tv
										.isNumeric(times[0])
								|| !ValidateActivity.tv
										.isNumeric(times[1])) {
							preview_current = getString(R.string.live_no_text);
							preview_next = getString(R.string.live_no_text);
							return;
						}
						int hour = Integer.parseInt(times[0]);
						int minute = Integer.parseInt(times[1]);
						if (hour < nhour) {
							index++;
						} else if (hour == nhour && minute <= nminute) {
							index++;
						}
					}
				}
			}
			// index is clamped to the last entry; with 08:00, 09:30 and 11:00 at 10:15 it is 2, so
			// current is the 09:30 title and next the 11:00 title.
			if (index >= previews.length) {
				index = previews.length - 1;
			}

			if (index >= 1) {
				String[] items = previews[index - 1].split("#");
				if (items.length >= 2) {
					preview_current = items[1];
					System.out.println("preview_current 0:" + items[0]);
				}
			}

			if (previews.length <= index) {
				index = 0;
			}
			String[] items_next = previews[index].split("#");
			if (items_next.length >= 2) {
				preview_next = items_next[1];
				System.out.println("preview_next 0:" + items_next[0]);
			}

		} else {

			preview_current = getString(R.string.live_no_text);
			preview_next = getString(R.string.live_no_text);
		}
	}

	private void setPreviewValue() {
		String id = getCurrentID();
		setPreviewValue(id);
	}

	private String getYMD() {
		Calendar calendar = Calendar.getInstance();
		if (ValidateActivity.tv.seconds_prc > 0) {
			Date date = new Date(ValidateActivity.tv.seconds_prc);
			calendar.setTime(date);
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return year + "-" + month + "-" + day + "|";
	}

	/**
	 * Stores the channel id under "backplay_current_id"; commit writes to storage before
	 * returning.
	 */
	private void saveCurrentID(String id) {
		SharedPreferences settings = getSharedPreferences("myconfig123",
				Activity.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("backplay_current_id", id);
		editor.commit();
	}

	/**
	 * Returns the saved id, or "0" when none was saved.
	 */
	private String getCurrentID() {
		SharedPreferences settings = getSharedPreferences("myconfig123",
				Activity.MODE_PRIVATE);
		return settings.getString("backplay_current_id", "0");

	}

	/**
	 * Same placement steps for the static banner, without a display time or background colour.
	 */
	private void ScrollText(String str, int x, int y, int w, int h,
			float speed, int fontsize, String color) {
		System.out.println("ScrollText:" + x + "," + y + "," + w + "," + h);
		scrollText.setVisibility(View.VISIBLE);
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) scrollText
				.getLayoutParams();
		lp.x = x;
		lp.y = y;

		lp.width = w;
		lp.height = h;
		scrollText.setLayoutParams(lp);

		scrollText.setTextSize(fontsize);
		scrollText.speedScroll(speed);
		// 设置滚动文字的颜色
		scrollText.setColor(color);
		scrollText.setText(str);
		scrollText.init(getWindowManager());
		scrollText.startScroll();
	}

	/**
	 * Same placement steps for the one-shot top banner, with a display time.
	 */
	private void ScrollOneText(String str, int x, int y, int w, int h,
			float speed, int fontsize, String color, int time) {
		System.out.println("scrollText_one:" + x + "," + y + "," + w + "," + h);
		scrollOneText.setVisibility(View.VISIBLE);
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) scrollOneText
				.getLayoutParams();
		lp.x = x;
		lp.y = y;

		lp.width = w;
		lp.height = h;
		scrollOneText.setLayoutParams(lp);

		scrollOneText.setScrollTime(time);

		scrollOneText.setTextSize(fontsize);
		scrollOneText.speedScroll(speed);
		// 设置滚动文字的颜色
		scrollOneText.setColor(color);
		scrollOneText.setText(str);
		scrollOneText.init(getWindowManager());
		scrollOneText.startScroll();
	}

	/**
	 * Moves the day tab: right from -1 goes to 0 and from 6 wraps to 0; left from 0 gives -1,
	 * which hands focus back to the channel list. The guide for the new tab loads 1 s later, so
	 * repeated presses load it once.
	 */
	private int ControlTab(boolean isRigth) {
		if (isRigth) {
			dayTabIndex++;
			if (dayTabIndex > 6) {
				dayTabIndex = 0;
			}
			mTabHost.setCurrentTab(dayTabIndex);
		} else {
			dayTabIndex--;
			if (dayTabIndex >= 0) {
				mTabHost.setCurrentTab(dayTabIndex);
			} else {
				dayTabIndex = -1;
			}
		}

		progressPreviewLayout.setVisibility(View.VISIBLE);
		previewsHandler.removeCallbacks(previewsRunnable);
		new Thread(new Runnable() {
			@Override
			public void run() {
				previewsHandler.postDelayed(previewsRunnable, 1000);
			}
		}).start();

		return dayTabIndex;
	}

	/**
	 * The channel list gives up focus and the chosen day list takes it.
	 */
	private void setPreviewListViewFocusable(int inx) {
		myListView.setFocusable(false);
		switch (inx) {
		case 0:
			myPreviewListView0.setFocusable(true);
			myPreviewListView0.requestFocus();
			break;
		case 1:
			myPreviewListView1.setFocusable(true);
			myPreviewListView1.requestFocus();
			break;
		case 2:
			myPreviewListView2.setFocusable(true);
			myPreviewListView2.requestFocus();
			break;
		case 3:
			myPreviewListView3.setFocusable(true);
			myPreviewListView3.requestFocus();
			break;
		case 4:
			myPreviewListView4.setFocusable(true);
			myPreviewListView4.requestFocus();
			break;
		case 5:
			myPreviewListView5.setFocusable(true);
			myPreviewListView5.requestFocus();
			break;
		case 6:
			myPreviewListView6.setFocusable(true);
			myPreviewListView6.requestFocus();
			break;
		}
	}

	/**
	 * Used when a day has no guide; the channel list is made unfocusable too.
	 */
	private void setPreviewListViewUnFocusable(int inx) {
		myListView.setFocusable(false);
		switch (inx) {
		case 0:
			myPreviewListView0.setFocusable(false);
			break;
		case 1:
			myPreviewListView1.setFocusable(false);
			break;
		case 2:
			myPreviewListView2.setFocusable(false);
			break;
		case 3:
			myPreviewListView3.setFocusable(false);
			break;
		case 4:
			myPreviewListView4.setFocusable(false);
			break;
		case 5:
			myPreviewListView5.setFocusable(false);
			break;
		case 6:
			myPreviewListView6.setFocusable(false);
			break;
		}
	}

	/**
	 * Opposite of setPreviewListViewFocusable: the channel list takes focus, also in touch mode,
	 * and all seven day lists become unfocusable.
	 */
	private void setListViewFocusable() {
		myListView.setFocusable(true);
		myListView.setFocusableInTouchMode(true);
		myListView.requestFocus();
		myListView.requestFocusFromTouch();
		myPreviewListView0.setFocusable(false);
		myPreviewListView1.setFocusable(false);
		myPreviewListView2.setFocusable(false);
		myPreviewListView3.setFocusable(false);
		myPreviewListView4.setFocusable(false);
		myPreviewListView5.setFocusable(false);
		myPreviewListView6.setFocusable(false);
	}

	/**
	 * Leaving tab 0 to the left hides the guide spinner and gives focus back to the channel list.
	 */
	private int showControlTabLeft() {
		int inx = ControlTab(false);
		if (inx >= 0) {
			inPrevieList = true;
			setPreviewListViewFocusable(inx);
		} else {
			inPrevieList = false;
			progressPreviewLayout.setVisibility(View.GONE);
			setListViewFocusable();
		}

		return inx;
	}

	/**
	 * ControlTab never returns -1 for a right move, so focus always goes into a day list here.
	 */
	private void showControlTabRigth() {
		int inx = ControlTab(true);
		if (inx >= 0) {
			inPrevieList = true;
			setPreviewListViewFocusable(inx);
		}

	}

	private void previewOnItemClick(int inx, MyListView2 myPreviewListView,
			AdapterView<?> parent, View view, int position, long id) {
		if (preview_url != null && preview_url.startsWith("gemini://")) {

			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) myPreviewListView
					.getItemAtPosition(position);
			String reservation_preview_time = map.get("PreviewTime");

			Calendar calendar = Calendar.getInstance();
			if (ValidateActivity.tv.seconds_prc > 0) {
				Date date = new Date(ValidateActivity.tv.seconds_prc);
				calendar.setTime(date);
			}
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			// Both times are built as text and parsed by fromDateStringToLong; the programme's
			// date comes from the tab's entry in previewdates.
			long current = fromDateStringToLong(year + "-" + month + "-" + day
					+ " " + hour + ":" + minute + ":" + "00");
			long time = fromDateStringToLong(previewdates[inx] + "  "
					+ reservation_preview_time + ":00");

			System.out.println("current time " + current + "#" + time);
			String statues;
			if (url != null && !url.equals(preview_url)) {
				statues = ValidateActivity.tv
						.mediaplayerstatue(preview_url).trim();
			} else {
				statues = ValidateActivity.tv.mediaplayerstatue("no")
						.trim();
			}
			String[] statue = statues.split("#");
			int start_index = 0;
			if (statue.length >= 3
					&& ValidateActivity.tv.isNumeric(statue[0])
					&& ValidateActivity.tv.isNumeric(statue[2])) {
				start_index = Integer.parseInt(statue[0]);
				int end_index = Integer.parseInt(statue[2]);
			}

			// time / 10000 is compared with the status start; e.g. with start 100 a programme
			// mapped to 99 is too old.
			if ((int) (time / 10000) < start_index) {
				Toast.makeText(VideoGeminiActivity2.this,
						getString(R.string.player40_text),
						Toast.LENGTH_SHORT).show();
			} else if (current > time) {
				// Playback restarts with next false and the seek at time / 10000, then the list
				// closes.
				playVideo(preview_id, false, (int) (time / 10000));
				mLayoutGone();
			} else {
				Toast.makeText(VideoGeminiActivity2.this,
						getString(R.string.player39_text),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Fills previewdates: index ii is the clock date minus ii days. Calendar is lenient, so a day
	 * of 0 or less rolls back into the previous month, e.g. the 3rd minus 5 gives day -2, the 26th
	 * after a 28-day month.
	 */
	private void previewDate() {
		for (int ii = 0; ii < 7; ii++) {
			Calendar calendar = Calendar.getInstance();
			if (ValidateActivity.tv.seconds_prc > 0) {
				Date date = new Date(ValidateActivity.tv.seconds_prc);
				calendar.setTime(date);
			}
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// 往前推 ii 天
			calendar.set(Calendar.DAY_OF_MONTH, day - ii);
			previewdates[ii] = new SimpleDateFormat("yyyy-MM-dd")
					.format(calendar.getTime());

		}

	}

	/**
	 * Returns Calendar.DAY_OF_WEEK, 1 for Sunday to 7 for Saturday, for a "yyyy-MM-dd" date; on a
	 * parse failure the clock date stays in place.
	 */
	public static int getWeekFromDate(String aDate) { // 此函数用来生成日期的星期
		Calendar cFF = Calendar.getInstance();
		if (ValidateActivity.tv.seconds_prc > 0) {
			Date date = new Date(ValidateActivity.tv.seconds_prc);
			cFF.setTime(date);
		}
		try {
			cFF.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(aDate)); // 将aDate时间转换成日期型
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return cFF.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * "yyyy-MM-dd" becomes "MM-dd(weekday)"; a string with fewer than three '-' parts gives null.
	 */
	private String dateNoYear(String date) {
		String[] dates = date.split("-");
		if (dates.length >= 3) {
			return dates[1] + "-" + dates[2] + "(" + getWeekFromDateString(date)
					+ ")";
		} else {
			return null;
		}
	}

	/**
	 * Returns a new array holding first's items followed by second's.
	 */
	public String[] getMergeArray(String[] first, String[] second) {
		String[] merged = new String[first.length + second.length];
		System.arraycopy(first, 0, merged, 0, first.length);
		System.arraycopy(second, 0, merged, first.length, second.length);
		return merged;
	}

	/**
	 * Maps the weekday number to its string resource; an unknown number gives null.
	 */
	private String getWeekFromDateString(String aDate) { // 此函数用来生成日期的星期
		int week = getWeekFromDate(aDate);
		String s = null;
		switch (week) {
		case Calendar.SUNDAY:
			s = getString(R.string.ssunday);
			break;
		case Calendar.MONDAY:
			s = getString(R.string.smonday);
			break;
		case Calendar.TUESDAY:
			s = getString(R.string.stuesday);
			break;
		case Calendar.WEDNESDAY:
			s = getString(R.string.swednesday);
			break;
		case Calendar.THURSDAY:
			s = getString(R.string.sthursday);
			break;
		case Calendar.FRIDAY:
			s = getString(R.string.sfriday);
			break;
		case Calendar.SATURDAY:
			s = getString(R.string.ssaturday);
			break;
		}
		return s;
	}

	/**
	 * Day 0 reads the guide from the channel's introduction with play marks; days 1 to 6 are
	 * fetched on worker threads.
	 */
	private void previewShow(String id, int index) {
		switch (index) {
		case 0:
			previewView(id, true);
			break;
		case 1:
			previewsView(myPreviewListView1, id, index);
			break;
		case 2:
			previewsView(myPreviewListView2, id, index);
			break;
		case 3:
			previewsView(myPreviewListView3, id, index);
			break;
		case 4:
			previewsView(myPreviewListView4, id, index);
			break;
		case 5:
			previewsView(myPreviewListView5, id, index);
			break;
		case 6:
			previewsView(myPreviewListView6, id, index);
			break;
		}
	}

	public void createPlaylist(int port) {
		try {
			FileOutputStream outStream = openFileOutput("playlist.m3u8",
					MODE_WORLD_READABLE);

			String text = "#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXT-X-VERSION:2\n#EXT-X-DISCONTINUITY\n#EXTINF:10,\nhttp://127.0.0.1:"
					+ Integer.toString(port) + "/video.ts\n#EXT-X-ENDLIST\n";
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

	/**
	 * Returns the url playVideo would pick for id without changing any state; for the playing
	 * channel it starts from url_num, so the cursor's preview matches what is playing.
	 */
	public String getFirstUrl(String id) {
		String FirstUrl = null;
		int index = 0;
		if (id.equals(url_id)) {
			index = url_num;
		}
		int mid = Integer.parseInt(id);
		if (ValidateActivity.tv.playbackGetVideoUrl(mid) != null) {
			String urlss = ValidateActivity.tv.ju(ValidateActivity.tv
					.playbackGetVideoUrl(mid));
			String[] urls = urlss.split("geminihighlowgemini");
			System.out.println("url length:" + urls.length);
			if (urls.length < 2) {
				if (urls.length < 1) {
					FirstUrl = urlss;
				} else if (urls.length == 1) {
					if (urls[0].length() > 1) {
						String[] high_urls = urls[0].split("\\|");
						String[] high_url = high_urls[index].split("#");
						if (high_url.length >= 2) {
							FirstUrl = high_url[1];
						} else {
							FirstUrl = urls[0];
						}
					} else {
						FirstUrl = null;
					}
				}
			} else {
				// Two groups: the playing channel indexes the merged high-then-low entries,
				// wrapping to 0; other channels use the first high entry or else the first low
				// one, as on a fresh play.
				if (id.equals(url_id)) {
					String[] high_urls = urls[0].split("\\|");
					String[] low_urls = urls[1].split("\\|");
					String[] all_urls = getMergeArray(high_urls, low_urls);
					if (index >= all_urls.length) {
						index = 0;
					}

					String[] all_url = all_urls[index].split("#");
					if (all_url.length >= 2) {
						FirstUrl = all_url[1];
					} else {
						FirstUrl = null;
					}

				} else {
					if (urls[0].length() > 1) {
						String[] high_urls = urls[0].split("\\|");
						if (high_urls.length >= 1) {

							String[] high_url = high_urls[0].split("#");
							if (high_url.length >= 2) {
								FirstUrl = high_url[1];
							} else {
								FirstUrl = null;
							}
						} else {
							FirstUrl = null;
						}
					} else if (urls[1].length() > 1) {
						String[] low_urls = urls[1].split("\\|");
						if (low_urls.length >= 1) {

							String[] low_url = low_urls[0].split("#");
							if (low_url.length >= 2) {
								FirstUrl = low_url[1];
							} else {
								FirstUrl = null;
							}
						} else {
							FirstUrl = null;
						}
					} else {
						FirstUrl = null;
					}
				}
			}

		}
		return FirstUrl;
	}

	/**
	 * Acts on key down only; unless a branch returns true, the event then also goes to super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			// 数字键 0-9：输入频道号
			if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
				// Digits are collected only while the list is hidden; each one restarts the 2 s
				// entry timer, hides the zapping banner and resets the category to 0.
				if (!myListLayout.isShown()) {
					myTimerHandler.removeCallbacks(channelNumberRunnable);
					myTimerHandler.postDelayed(channelNumberRunnable, 2000);
					if (upDownLayout.isShown()) {
						upDownLayout.setVisibility(View.GONE);
						upDownLayout.clearFocus();
					}
					myStrkeyCode.append(keyCode - KeyEvent.KEYCODE_0);

					myNumView.setText(getString(R.string.player6_text) + myStrkeyCode);
					myNumLayout.setVisibility(View.VISIBLE);
					myNumLayout.requestFocus();
					type_index = 0;
				}
			}

			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				if (myListView.isShown()) {
					showListView();
				} else {
					myTimerHandler.removeCallbacks(hideUpDownRunnable);
					myTimerHandler.postDelayed(hideUpDownRunnable, 2000);
					// A pending digit entry is discarded when zapping starts.
					if (myNumLayout.isShown()) {
						keyCodeAdd = 0;
						myNumView.setText("");
						myStrkeyCode = new StringBuffer();
						myNumLayout.setVisibility(View.GONE);
						myNumLayout.clearFocus();

					}
					type_index = 0;
					// Position of the playing channel, tv.pid, in the unlocked or full list; UP
					// steps back with wrap, e.g. from 0 with 10 unlocked channels to 9.
					up_down_index = ValidateActivity.tv
							.playbackGetVideoNum(ValidateActivity.tv.pid,
									!is_type_ps_ok);
					System.out.println("up_down_index:" + up_down_index);
					up_down_index--;
					if (up_down_index < 0) {
						if (is_type_ps_ok) {
							up_down_index = myDataList.size() - 1;
						} else {
							up_down_index = DataListNoPs.size() - 1;
						}
					}

					myListView.setSelection(up_down_index);
					String id;
					String title;
					if (is_type_ps_ok) {
						id = myDataList.get(up_down_index).get("ItemId")
								.toString();
						title = myDataList.get(up_down_index).get("ItemTitle")
								.toString();
					} else {
						id = DataListNoPs.get(up_down_index).get("ItemId")
								.toString();
						title = DataListNoPs.get(up_down_index)
								.get("ItemTitle").toString();
					}
					upDownView.setText(id + "  " + title);
					upDownLayout.setVisibility(View.VISIBLE);
					upDownLayout.requestFocus();

					setPreviewValue(id);

					timeVideo(id);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (myListView.isShown()) {
					showListView();
				} else {
					myTimerHandler.removeCallbacks(hideUpDownRunnable);
					myTimerHandler.postDelayed(hideUpDownRunnable, 2000);
					if (myNumLayout.isShown()) {
						keyCodeAdd = 0;
						myNumView.setText("");
						myStrkeyCode = new StringBuffer();
						myNumLayout.setVisibility(View.GONE);
						myNumLayout.clearFocus();

					}
					type_index = 0;
					up_down_index = ValidateActivity.tv
							.playbackGetVideoNum(ValidateActivity.tv.pid,
									!is_type_ps_ok);
					up_down_index++;
					// DOWN steps forward and wraps to 0 past the end of the list in use.
					if (up_down_index >= (is_type_ps_ok ? myDataList.size() : DataListNoPs.size())) {
						up_down_index = 0;
					}

					myListView.setSelection(up_down_index);
					String id;
					String title;
					if (is_type_ps_ok) {
						id = myDataList.get(up_down_index).get("ItemId")
								.toString();
						title = myDataList.get(up_down_index).get("ItemTitle")
								.toString();
					} else {
						id = DataListNoPs.get(up_down_index).get("ItemId")
								.toString();
						title = DataListNoPs.get(up_down_index)
								.get("ItemTitle").toString();
					}
					upDownView.setText(id + "  " + title);
					upDownLayout.setVisibility(View.VISIBLE);
					upDownLayout.requestFocus();

					setPreviewValue(id);

					timeVideo(id);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (url != null && !myListView.isShown()
						&& url.startsWith("gemini://")) {
					showTimerProgress();
					if (timeLayout.isShown()) {
						int now = timerplayer.rewind(ValidateActivity.tv
								.mediaplayerstatue("no"));
						setTimeLayout(now);
					} else {
						timerplayer.setNow(ValidateActivity.tv
								.mediaplayerstatue("no"));
						timeLayout.setVisibility(View.VISIBLE);
						setTimeLayout();
					}
					return true;
				} else {
					// With the list open, LEFT moves to the previous day tab while inside the
					// guide, otherwise to the next category, wrapping below type_max.
					if (myListView.isShown()) {
						showListView();
						if (inPrevieList) {
							showControlTabLeft();
						} else {
							if (type_index < type_max - 1) {
								type_index++;
							} else {
								type_index = 0;
							}
							pageViewType(type_index);
							myListView.requestFocus();
							myListView.setSelection(0);
						}
						return true;
					}

					// With nothing else to do, LEFT lowers and RIGHT raises the music volume by
					// one step, kept between 0 and the maximum.
					AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
					int current = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
					current--;
					if (current < 0)
						current = 0;
					audio.setStreamVolume(AudioManager.STREAM_MUSIC, current,
							AudioManager.FLAG_SHOW_UI
									| AudioManager.FLAG_PLAY_SOUND);
				}
				break;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (url != null && !myListView.isShown()
						&& url.startsWith("gemini://")) {
					showTimerProgress();

					if (timeLayout.isShown()) {
						int now = timerplayer.forward(ValidateActivity.tv
								.mediaplayerstatue("no"));
						setTimeLayout(now);
					} else {
						timerplayer.setNow(ValidateActivity.tv
								.mediaplayerstatue("no"));
						timeLayout.setVisibility(View.VISIBLE);
						setTimeLayout();
					}
					return true;
				} else {
					if (myListView.isShown()) {
						showListView();
						showControlTabRigth();
						return true;
					}

					AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
					int max = audio
							.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					int current1 = audio
							.getStreamVolume(AudioManager.STREAM_MUSIC);
					current1++;
					if (current1 > max)
						current1 = max;
					audio.setStreamVolume(AudioManager.STREAM_MUSIC, current1,
							AudioManager.FLAG_SHOW_UI
									| AudioManager.FLAG_PLAY_SOUND);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// OK opens the list on the current category and loads today's guide for the
				// playing channel 1 s later; when the list is already open the key goes on to
				// super.
				if (!myListView.isShown()) {
					showListView();
					pageViewType(type_index);
					myListLayout.setVisibility(View.VISIBLE);
					myListLayout.requestFocus();
					preview2Handler.removeCallbacks(preview2Runnable);
					new Thread(new Runnable() {
						@Override
						public void run() {
							preview2Handler.postDelayed(preview2Runnable, 1000);
						}
					}).start();
					return true;
				}
				break;
			case KeyEvent.KEYCODE_BACK:
				// BACK closes an open list, otherwise asks before exiting; on exit playback stops,
				// the activity finishes and, unless ValidateActivity.boot_launcher is set, the
				// process exits.
				if (myListLayout.isShown()) {
					mLayoutGone();
					return true;
				} else {
					new AlertDialog.Builder(this)
							.setTitle(getString(R.string.live_exit))
							.setIcon(android.R.drawable.ic_dialog_info)
							.setPositiveButton(
									getString(R.string.tip_true),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											stopVideo();
											finish();
											if(!ValidateActivity.boot_launcher){
												System.exit(1);
											}
										}
									})
							.setNegativeButton(
									getString(R.string.cancel), null)
							.show();
				}
				break;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	public void add_urls_bad(String url) {
		for (int ii = 0; ii < urls_bad.size(); ii++) {
			if (url != null
					&& urls_bad.get(ii) != null
					&& (urls_bad.get(ii).equals(url) || urls_bad.get(ii)
							.startsWith(url))) {
				return;
			}
		}
		urls_bad.add(url);
	}

	public boolean exist_urls_bad(String url) {

		for (int ii = 0; ii < urls_bad.size(); ii++) {
			System.out.println("exist_urls_bad = " + urls_bad.get(ii) + "@@"
					+ url);
			if (url != null
					&& urls_bad.get(ii) != null
					&& (urls_bad.get(ii).equals(url) || urls_bad.get(ii)
							.startsWith(url))) {
				return true;
			}
		}
		return false;
	}

	public void clean_urls_bad() {
		urls_bad.clear();
	}

	/**
	 * Same duplicate and prefix rule as add_urls_bad, for urls that prepared.
	 */
	public void add_urls_good(String url) {

		for (int ii = 0; ii < urls_good.size(); ii++) {
			if (urls_good.get(ii) != null
					&& url != null
					&& (urls_good.get(ii).equals(url) || urls_good.get(ii)
							.startsWith(url))) {
				return;
			}
		}
		urls_good.add(url);
	}

	/**
	 * Same equal-or-prefix test against the good list.
	 */
	public boolean exist_urls_good(String url) {

		for (int ii = 0; ii < urls_good.size(); ii++) {
			System.out.println("exist_urls_good = " + urls_good.get(ii) + "@@"
					+ url);
			if (urls_good.get(ii) != null
					&& url != null
					&& (urls_good.get(ii).equals(url) || urls_good.get(ii)
							.startsWith(url))) {
				return true;
			}
		}
		return false;
	}

	public void clean_urls_good() {
		urls_good.clear();
	}

	/**
	 * True once any url has been recorded; the error listener uses it to delay retries.
	 */
	public boolean good_bad_urls_exist() {
		if (urls_good.size() > 0 || urls_bad.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Maps option ids 0 to 7 to the same actions the grid menu offers; it returns true for any
	 * item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int item_id = item.getItemId();
		switch (item_id) {
		case (ITEM_0):
			setupActivity();
			break;
		case (ITEM_1):
			networkActivity();
			break;
		case (ITEM_2):
			updateActivity();
			break;
		case (ITEM_3):
			aboutActivity();
			break;
		case (ITEM_4):
			reservationActivity();
			break;
		case (5):
			collectActivity();
			break;
		case (6):
			showPanelDialog();
			break;
		case (7):
			showPasswordChangeDialog();
			break;
		}
		return true;
	}
	
	/**
	 * Shows the three-way "panel" choice, checking and focusing the saved value, default 1;
	 * picking a button commits 1, 2 or 3 and closes the dialog held in the dialog field.
	 */
	private void showPanelDialog() {
		final View panelView = LayoutInflater.from(this).inflate(R.layout.panel, null); 
		final RadioGroup radiogroup = (RadioGroup)panelView.findViewById(R.id.RadioGroup);
		final RadioButton radiobutton1 = (RadioButton)panelView.findViewById(R.id.RadioDecode1);
		final RadioButton radiobutton2 = (RadioButton)panelView.findViewById(R.id.RadioDecode2);
		final RadioButton radiobutton3 = (RadioButton)panelView.findViewById(R.id.RadioDecode3);
		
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
		
		radiogroup.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			public void onCheckedChanged (RadioGroup group, int checkedId){
				int radioButtonId = group.getCheckedRadioButtonId();
				System.out.println("radioButtonId = " + radioButtonId);
				
				SharedPreferences settings = getSharedPreferences("myconfig123", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				switch (radioButtonId) {
				case R.id.RadioDecode1:
					editor.putInt("panel", 1);
					editor.commit();
					break;
				case R.id.RadioDecode2:
					editor.putInt("panel", 2);
					editor.commit();
					break;
				case R.id.RadioDecode3:
					editor.putInt("panel", 3);
					editor.commit();
					break;
				}
				
				if(dialog != null){
					dialog.cancel();
				}
			}
		});
		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.panel_text1))
				.setView(panelView).show();
	}

	/**
	 * Opens the collection screen, passing the playing channel's id as "id" when one is set.
	 */
	private void collectActivity() {
		Intent intent = new Intent();
		// 将当前点播的id传入Intent
		if (url_id != null) {
			intent.putExtra("id", url_id);
		}
		intent.setClass(VideoGeminiActivity2.this,
				CollectPlaybackActivity.class);
		startActivity(intent);
	}

	private void reservationActivity() {
		Intent intent = new Intent();
		intent.setClass(VideoGeminiActivity2.this, ReservationActivity.class);
		startActivity(intent);
	}

	/**
	 * Asks for a password and opens SetupActivity only when the text equals the fixed string
	 * literal; otherwise it shows a toast.
	 */
	private void setupActivity() {
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("请输入密码")
				.setView(input)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (input.getText().toString()
										.equals("SETUP_PASSWORD_PLACEHOLDER")) {
									Intent intent = new Intent();
									intent.setClass(VideoGeminiActivity2.this,
											SetupActivity.class);
									startActivity(intent);
								} else {
									Toast.makeText(VideoGeminiActivity2.this,
											"密码错误", Toast.LENGTH_SHORT).show();
								}
							}
						}).setNegativeButton("取消", null);
		builder.create().show();
	}

	private void networkActivity() {
		startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
	}

	private void updateActivity() {
		Intent intent = new Intent();
		intent.setClass(VideoGeminiActivity2.this, UpdateActivity.class);
		startActivity(intent);
	}

	private void aboutActivity() {
		Intent intent = new Intent();
		intent.setClass(VideoGeminiActivity2.this, AboutActivity.class);
		startActivity(intent);
	}

	/**
	 * Builds the grid menu dialog once; MENU inside it dismisses it, and grid positions 0 to 7
	 * follow the order of menu_name_array.
	 */
	private void gridMenuInit() {

		menuView = View.inflate(this, R.layout.gridview_menu, null); // 获取布局
		menuDialog = new AlertDialog.Builder(this).create(); // 创建对话框
		menuDialog.setView(menuView); // 设置view给对话框
		menuDialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					dialog.dismiss();
				}
				return false;
			}

		});
		menuGrid = (GridView) menuView.findViewById(R.id.gridview); // 获取grid对象
		menuGrid.setAdapter(getMenuAdapter(menu_name_array, menu_image_array)); // 设置grid内容
		menuGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					collectActivity();
					break;

				case 1:
					showPanelDialog();
					break;

				case 2:
					reservationActivity();
					break;
					
				case 3:
					setupActivity();
					break;

				case 4:
					showPasswordChangeDialog();
					break;
					
				case 5:
					networkActivity();
					break;
				case 6:
					updateActivity();
					break;
				case 7:
					aboutActivity();
					break;

				default:
					break;
				}
			}
		});

	}

	/**
	 * Adds one item so the menu key reaches onMenuOpened.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 
	 * 自定义GRIDVIEW控件
	 * 
	 * @param menuNameArray
	 *            int[] : 网格各个控件的标题
	 * 
	 * @param imageResourceArray
	 *            int[] : 网格各个控件的图标
	 * 
	 * @return SimpleAdapter : 网格适配器
	 */
	private SimpleAdapter getMenuAdapter(int[] menuNameArray,
			int[] imageResourceArray) {

		// Pairs each title with the icon at the same index; imageResourceArray must be at least as
		// long as menuNameArray.
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>(); // 对象集合
		for (int i = 0; i < menuNameArray.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>(); // 对象
																			// 包含多个属性
			map.put("itemImage", imageResourceArray[i]);
			map.put("itemText", getString(menuNameArray[i]));
			data.add(map); // 对象包含了一些属性 多个对象集合对应多个属性并输出
		}

		return new SimpleAdapter(this, data,
				R.layout.item_menu, new String[] { "itemImage", "itemText" },
				new int[] { R.id.item_image, R.id.item_text });

	}

	/**
	 * Shows the grid dialog instead of the system menu; returning false keeps the system menu
	 * hidden.
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (menuDialog == null) {
			menuDialog = new AlertDialog.Builder(this).setView(menuView).show();
		} else {
			menuDialog.show();
		}
		return false;// 返回为true 则显示系统menu
	}

	/**
	 * For a locked type the list shows one prompt row with the input icon; a click on it goes
	 * through the list's click listener, which opens the password dialog.
	 */
	private void listviewPassword(int type) {
		TextView t = (TextView) findViewById(R.id.textView_list_title);
		t.setText(ValidateActivity.tv.playbackTypeNameGet(type));
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemView", R.drawable.input);
		map.put("ItemTitle", getString(R.string.player24_text));
		list.add(map);

		SimpleAdapter adapter = new SimpleAdapter(VideoGeminiActivity2.this,
				list,// 数据源
				R.layout.listitemtype,// 显示布局
				new String[] { "ItemView", "ItemId", "ItemTitle", "ItemView2" },
				new int[] { R.id.ItemView, R.id.ItemId, R.id.ItemTitle,
						R.id.ItemView2 });
		// 添加并且显示
		myListView.setAdapter(adapter);
		adapter.setViewBinder(new ViewBinder() {
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				if ((view instanceof ImageView) & (data instanceof Bitmap)) {
					ImageView iv = (ImageView) view;
					Bitmap bmp = (Bitmap) data;
					iv.setImageBitmap(bmp);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * A correct password unlocks every protected type and rebuilds the current category.
	 */
	private void showTypePasswordDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				VideoGeminiActivity2.this);
		final View textEntryView = LayoutInflater.from(
				VideoGeminiActivity2.this).inflate(R.layout.input, null);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(getString(R.string.player24_text));
		builder.setView(textEntryView);
		builder.setPositiveButton(getString(R.string.tip_true),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						EditText password_edit = (EditText) textEntryView
								.findViewById(R.id.ps_editText);
						String password = password_edit.getText().toString();
						String type_ps = getTypePassword();
						if (type_ps == null) {
							type_ps = ValidateActivity.tv.type2password;
						}
						if (password.equals(type_ps)) {
							is_type_ps_ok = true;
							pageViewType(type_index);
						} else {
							MyToast.makeText(VideoGeminiActivity2.this,
									getString(R.string.player26_text), Toast.LENGTH_SHORT);
						}
					}
				});
		builder.setNegativeButton(getString(R.string.cancel), null);
		builder.create().show();
	}

	/**
	 * The old password must match the saved one, or the default type2password when none is saved;
	 * the new text is then saved.
	 */
	private void showPasswordChangeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				VideoGeminiActivity2.this);
		final View textEntryView = LayoutInflater.from(
				VideoGeminiActivity2.this).inflate(R.layout.passwordedit,
				null);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(getString(R.string.player25_text));
		builder.setView(textEntryView);
		builder.setPositiveButton(getString(R.string.tip_true),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
			    		EditText oldEditText = (EditText) textEntryView
								.findViewById(R.id.oldText);
						String oldText = oldEditText.getText().toString();
						EditText newEditText = (EditText) textEntryView
								.findViewById(R.id.newText);
						String newText = newEditText.getText().toString();
						
						String type_ps = getTypePassword();
						if (type_ps == null) {
							if (oldText.equals(ValidateActivity.tv.type2password)) {
								saveTypePassword(newText);
								MyToast.makeText(VideoGeminiActivity2.this,
										getString(R.string.player27_text), Toast.LENGTH_SHORT);
							} else {
								MyToast.makeText(VideoGeminiActivity2.this,
										getString(R.string.player26_text), Toast.LENGTH_SHORT);
							}
						} else {
							if (oldText.equals(type_ps)) {
								saveTypePassword(newText);
								MyToast.makeText(VideoGeminiActivity2.this,
										getString(R.string.player27_text), Toast.LENGTH_SHORT);
							} else {
								MyToast.makeText(VideoGeminiActivity2.this,
										getString(R.string.player26_text), Toast.LENGTH_SHORT);
							}
						}
					}
				});
		builder.setNegativeButton(getString(R.string.cancel), null);
		builder.create().show();
	}

	/**
	 * A null password is ignored.
	 */
	private void saveTypePassword(String ps) {
		if (ps != null) {
			SharedPreferences settings = getSharedPreferences("myconfig123",
					Activity.MODE_PRIVATE);
			Editor editor = settings.edit();
			editor.putString("password_type", ps);
			editor.commit();
		}
	}

	/**
	 * Null when no password was saved; callers then fall back to type2password.
	 */
	private String getTypePassword() {
		SharedPreferences settings = getSharedPreferences("myconfig123",
				Activity.MODE_PRIVATE);
		return settings.getString("password_type", null);
	}

	/**
	 * True when any of the channel's '|'-separated type ids is flagged "1" and the password is not
	 * yet accepted; e.g. types "2|5" with 5 flagged give true. A channel without a type never
	 * needs one.
	 */
	private boolean getNeedPassword(String id) {
		String type = ValidateActivity.tv
				.playbackGetVideoType(Integer.parseInt(id));
		if (type != null) {
			String[] ids = type.split("\\|");
			for (int ii = 0; ii < ids.length; ii++) {
				if (ValidateActivity.tv.playbackTypeNeedpsGet(ids[ii]).equals(
						"1")
						&& !is_type_ps_ok) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * Same test for a numeric id.
	 */
	private boolean getNeedPassword(int id) {
		String type = ValidateActivity.tv.playbackGetVideoType(id);
		if (type != null) {
			String[] ids = type.split("\\|");
			for (int ii = 0; ii < ids.length; ii++) {
				if (ValidateActivity.tv.playbackTypeNeedpsGet(ids[ii]).equals(
						"1")
						&& !is_type_ps_ok) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}
	
	/**
	 * Opens the download screen unless boot_launcher is set.
	 */
	private void showDownload(){
		if(!ValidateActivity.boot_launcher){
			ValidateActivity.tv.showDownloadActivity(this);
		}
	}

	/**
	 * Lifecycle hooks only log; playback is not paused or resumed here.
	 */
	@Override
	protected void onResume() {
		Log.v("VideoGeminiActivity2", "onResume");
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.v("VideoGeminiActivity2", "onPause");
	}
}
