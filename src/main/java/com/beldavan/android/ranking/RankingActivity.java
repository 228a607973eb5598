/*
 * Shows a tabbed ranking screen. At creation, local best scores saved in preferences fill the
 * private list. Online rankings are fetched for the current tab and interval. A tab change or
 * interval radio tap calls populateRankingData, which shows a spinner and starts a thread that
 * waits one second, then messages handler. handler runs loadAction on the main thread and
 * dismisses the spinner. loadAction does a REST GET on another thread, then posts the JSON parsing
 * and list filling back through responseHandler. The static isLoading flag stops a second fetch
 * from starting until that posted step ends.
 */
package com.beldavan.android.ranking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.beldavan.android.common.database.model.UserPointDto;
import com.beldavan.android.moregames.MoreActivity;
import com.beldavan.android.utility.Constants;
import com.beldavan.android.utility.RestWebServiceClient;
import com.beldavan.common.tools.Analytics;
import com.beldavan.mediationad.MediationAdManager;
import com.beldavan.tictactoe.R;
import com.beldavan.tictactoe.database.UserDao;
import com.beldavan.tictactoe.database.dto.User;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * ランキング画面 アクティビティ
 */
public class RankingActivity extends TabActivity implements
		TabHost.OnTabChangeListener,Runnable{

	/** 登録ユーザ情報 */
	private User user;

	/** ROOTクラスを取得 */
	private RankingActivity rankingActivity;

	/** 定数 */
	public static final int WRAP_CONTENT = -2;
	/**
	 * Reference screen size in pixels; getDisplayRatio divides the real display size by these two
	 * values.
	 */
	public static final float XPERIA_WIDTH = 480;
	public static final float XPERIA_HEIGHT = 854;
	/**
	 * Appended after every score shown, local or online, so a score of 1200 reads "   1200pt
	 * ".
	 */
	public static final String SCORE_UNIT = "pt     ";

	/** 端末 画面サイズ 比率 */
	private float ratio_width;
	/**
	 * Set only by getDisplayRatio; they stay 0 until it is called.
	 */
	private float ratio_height;
	private int disp_width;
	private int disp_height;

	/** ローディングダイアログ */
	private static ProgressDialog waitDialog;

	/** ハンドラ */
	private Handler responseHandler = new Handler();

	/**
	 * Owns the ListAdapter inner class, so each adapter here is built with layout.new ListAdapter.
	 */
	RankingLayout layout;

	/**
	 * Static, so it is shared by every instance of this screen. onCreate resets it to false so a
	 * flag left set by an earlier screen cannot block fetches.
	 */
	static boolean isLoading = false;

	/** 国コード */
	private String country = "";

	/** カテゴリ(Today、Weekly、Monthly、All) */
	private String category;

	/** Analytics */
	private Analytics tracker;
	/** カテゴリ */
	private String trackerCategory;
	/** ページ名 */
	private String page;


	/**
	 * Created on the main thread with the activity, so handleMessage, and loadAction with it, run
	 * on the UI thread even though the message comes from the one-second sleeper thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			loadAction();
			if (waitDialog != null) {
				waitDialog.dismiss();
				waitDialog = null;
			}
		};
	};

	/**
	 * Runs this activity's own run(), which only delays and then signals handler.
	 */
	private Thread thread;

/**
 * 端末サイズ get
 */
	public void getDisplaySize() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		setDispWidth(disp.getWidth());
		setDispHeight(disp.getHeight());
	}
/**
 * 画面の比率算出
 */
	public void getDisplayRatio() {
		getDisplaySize();
		// Plain float division, e.g. a 720x1280 display gives ratios 720/480 = 1.5 and 1280/854 ≈
		// 1.499.
		setRatioWidth(getDispWidth() / XPERIA_WIDTH);
		setRatioHeight(getDispHeight() / XPERIA_HEIGHT);
	}
/**
 * create
 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Read here and again in getCountry, which reads the locale on each request.
		country = this.getResources().getConfiguration().locale.getCountry();
		/** ユーザ情報 取得 */
		this.user = new UserDao(this).loadById(User.MAIN_USER_ID);

		setContentView(R.layout.ranking);
		isLoading = false;
		rankingActivity = this;
		layout = new RankingLayout(this);

		/** 広告表示 */
		LinearLayout adView_layout = (LinearLayout) findViewById(R.id.AdWhirlLayout);
		MediationAdManager.createAd(this, adView_layout,
				MediationAdManager.AdType.bunner,
				"ca-app-pub-0000000000000000/0000000000");
		/** リストArea */
		List<RankingBean> ranking_area = new ArrayList<RankingBean>();
		/** ListView */
		ListView list_area = (ListView) findViewById(R.id.list_private);

		/** 内部ローカルスコア 読込 */
		SharedPreferences pref = getSharedPreferences("preference",
				MODE_PRIVATE);
		// Stops at the first missing key, so scores count only while score0, score1, … are stored
		// without a gap; -1 is the absent default. Rows are numbered from 1.
		int num = 0;
		for (int i = 0; i < 50; i++) {
			if (((int) pref.getLong("score" + i, -1)) != -1) {
				ranking_area
						.add(setRanking(
								((num = num + 1)) + "   ",
								"   " + String.valueOf((int) pref.getLong("score" + i, -1)) + SCORE_UNIT,
								"",
								"",
								"",
								""));
			} else {
				break;
			}
		}

		/** Adapter */
		RankingLayout.ListAdapter adapter_area = layout.new ListAdapter(
				getApplicationContext(), ranking_area);
		// The list view is looked up by id and may be absent from the layout, so the adapter is
		// set only when it exists.
		if (list_area != null) {
			list_area.setAdapter(adapter_area);
		}
		TextView tab_sub = (TextView) findViewById(R.id.tab_sub);
		tab_sub.setText("");
		// Must be built here, before onResume sends the first page view through it.
		tracker = new Analytics(GoogleAnalyticsTracker.getInstance(), this);
		page = "Ranking";
		trackerCategory = "Ranking";

	}

	@Override
	public void onResume() {
		super.onResume();
		/** 画面遷移を送信 */
		tracker.trackPageView(page);
	}
	public void closeDialog(View v) {
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing this field makes the failure branch of a late network reply skip its dialog.
		rankingActivity = null;
	}

	/**
	 * ランキングデータの取得
	 *
	 * @param category
	 */
	private void populateRankingData(String category) {
		// Stored in a field because loadAction, which sends it, runs later from handler and takes
		// no arguments.
		this.category = category;
		setWait();
	}

	private void setWait(){
		// Kept in a static field so handler can dismiss it and set it back to null when loading
		// starts.
		waitDialog = new ProgressDialog(this);
		waitDialog.setMessage("Loading...");
		waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		waitDialog.show();
		thread = new Thread(this);
		thread.start();
	}

	public void run() {
		try {
			// An interrupt is ignored and the message is still sent, so loading always follows.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
		handler.sendEmptyMessage(0);
	}

	/**
	 * Thread Post
	 */
	public static void postThread(Runnable runnable) {
		// Unmanaged thread with no handle kept; nothing here joins or cancels it.
		Thread th = new Thread(runnable);
		th.start();
	}

	/**
	 * ランキング取得処理
	 */
	private void loadAction() {
		// A request made while one is in flight is dropped, not queued. Only the posted result
		// step clears the flag, on success or failure.
		if (!isLoading) {
			isLoading = true;

			/** デバイス情報 取得 */
			final TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

			// Read on the UI thread and captured as final for the network thread, together with
			// category and tel.
			final String name = this.user.getUserName();

			/** WebServiceアクセス 取得 */
			postThread(new Runnable() {
				@Override
				public void run() {
					/** REST WebServiceクライアント */
					RestWebServiceClient restClient = new RestWebServiceClient(
							Constants.URL_GET_RANKING);
					/** Mapにparameterをセット */
					Map<String, String> parameters = new HashMap<String, String>();
					/** カテゴリ */
					parameters.put("category",
							category);
					/** 国コード */
					parameters.put("country_code", getCountry());
					/** ユーザ名 */
					parameters.put("user_name", name);
					/** device */
					parameters.put("device_id", tel.getDeviceId());
					/** GET送信 */
					final String response = restClient.webGet("", parameters);
					// Posts the parsing back to the main thread, because it touches views and
					// dialogs.
					responseHandler.post(new Runnable() {
						@Override
						public void run() {
							/** JSON値取得 */
							try {
								JSONObject json = (JSONObject) new JSONTokener(
										response).nextValue();
								// self_rank is the user's own place; -1 means no rank, and the
								// suffix text is then cleared.
								int userRank = json.getInt("self_rank");
								JSONArray arrayJson = json
										.getJSONArray("list_rank");
								// jsonの数分DTOを追加
								List<UserPointDto> list = new ArrayList<UserPointDto>();
								for (int i = 0; i < arrayJson.length(); i++) {
									JSONObject obj = arrayJson.getJSONObject(i);
									list.add(new Gson().fromJson(
											obj.toString(), UserPointDto.class));
								}
								/** 順位 Area */
								TextView tab_sub = (TextView) findViewById(R.id.tab_sub);
								// Suffix by exact value: 1 gives "1st", 2 "2nd", 3 "3rd", and any
								// other rank such as 4 gives "4th".
								if (userRank != -1) {
									tab_sub.setText(userRank + "th");
									if (userRank == 1) {
										tab_sub.setText(userRank + "st");
									}
									if (userRank == 2) {
										tab_sub.setText(userRank + "nd");
									}
									if (userRank == 3) {
										tab_sub.setText(userRank + "rd");
									}
								}
								if (userRank == -1) {
									tab_sub.setText("");
								}

								/** リストArea */
								List<RankingBean> ranking_area = new ArrayList<RankingBean>();
								/** ListView */
								ListView list_area = null;
								/** ListViewを取得 */
								switch (getTabHost().getCurrentTab()) {
								// Only the world tab (index 1) has a list to fill. For other tabs
								// the rows are built but list_area stays null and no adapter is
								// set.
								case 1:
									list_area = (ListView) findViewById(R.id.list_world);
									break;
								}
								// Rows are numbered from 1 in the order the server sent them, not
								// from any rank field.
								int num = 0;
								for (UserPointDto dto : list) {
									num = num + 1;
									// Levels 0 and -1 fall back to the fixed "Lv.001". Otherwise a
									// one-digit level gets "00" (7 → "Lv.007") and a longer one
									// gets "0" (42 → "Lv.042").
									if (dto.getUserLevel() != 0 && dto.getUserLevel() != -1) {
										// Levels are padded to three digits, as the fallback's Lv.001.
										String s = "00";
										if (String.valueOf(dto.getUserLevel()).length() != 1) {
											s = "0";
										}
										ranking_area
												.add(setRanking(
														num + "   ",
														"   "
																+ String.valueOf((int) dto.getUserPoint())
																+ SCORE_UNIT,
														dto.getUserName(),
														dto.getInsertTime(),
														"Lv." + s + String.valueOf(dto.getUserLevel())+"  ",
														dto.getCountryCode()));
									} else {
										ranking_area
												.add(setRanking(
														num + "   ",
														"   "
																+ String.valueOf((int) dto.getUserPoint())
																+ SCORE_UNIT,
														dto.getUserName(),
														dto.getInsertTime(),
														"Lv.001"+"  ",
														dto.getCountryCode()));
									}

								}
								// 余白対策
								ranking_area.add(setRanking("", "", "", "",
										"", null));
								// Two empty rows with a null country close the list. They are
								// added even when list_rank is empty.
								ranking_area.add(setRanking("", "", "", "",
										"", null));

								/** Adapter */
								RankingLayout.ListAdapter adapter_area = layout.new ListAdapter(
										getApplicationContext(), ranking_area);
								if (list_area != null) {
									list_area.setAdapter(adapter_area);
								}
							} catch (Exception e) {
								// rankingActivity is null once the screen is gone, and then nothing shows.
								if (rankingActivity != null) showDialog(rankingActivity, "Failure",
										"Connection Failure!");
							}
							// Runs after both success and the caught failure, so the next tab or
							// interval tap can fetch again.
							isLoading = false;
						}
					});
				}
			});
		}
	}

	/**
	 * Builds one list row. The date is parsed and printed with the same pattern, so a valid
	 * "yyyy-MM-dd HH:mm:ss" string is kept unchanged. An unparsable one, such as the "" used for
	 * local scores, leaves the date unset.
	 */
	public RankingBean setRanking(String number, String time, String name,String date,String level,String country) {
		RankingBean ranking = new RankingBean();
		ranking.setNumber(number);
		ranking.setTime(time);

		ranking.setName(name);
		SimpleDateFormat formatReceive = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat formatUpdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date dateReceived = formatReceive.parse(date);
			String strReceived = formatUpdate.format(dateReceived);
			ranking.setDate(strReceived);
		} catch (ParseException e) {
		}

		ranking.setLevel(level);
		ranking.setCountry(country);
		return ranking;
	}
	/**
	 * Static form taking an explicit context, used from the posted callback with rankingActivity.
	 */
	private static void showDialog(Context context, String title, String text) {
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle(title);
		ad.setMessage(text);
		ad.setPositiveButton("OK", null);
		ad.show();
	}

	public void showDialog(String title, String text) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(title);
		ad.setMessage(text);
		ad.setPositiveButton("OK", null);
		ad.show();
	}

	/**
	 * 国コード 取得
	 *
	 * @return String country
	 */
	private String getCountry() {
		// Tab 0 sends the device locale's country and tab 1 sends "world". Any other tab gets the
		// same locale country through the field refreshed here.
		this.country = this.getResources().getConfiguration().locale.getCountry();
		/** タブごとに国コードを決定 */
		switch (getTabHost().getCurrentTab()) {
		/** per country */
		case 0:
			return this.getResources().getConfiguration().locale.getCountry();
			/** per world */
		case 1:
			return "world";
		default:
			return this.country;
		}
	}

	public void radioDaily(View view) {
		switch (getTabHost().getCurrentTab()) {
		// Each interval handler fetches only on tabs 1 and 2. On tab 0 a tap does nothing.
		case 1:
		case 2:
			populateRankingData("today");
			break;
		}

	}

	public void radioWeekly(View view) {
		switch (getTabHost().getCurrentTab()) {
		case 1:
		case 2:
			populateRankingData("weekly");
			break;
		}

	}

	public void radioMonthly(View view) {
		switch (getTabHost().getCurrentTab()) {
		case 1:
		case 2:
			populateRankingData("monthly");
			break;
		}

	}

	public void radioAll(View view) {
		switch (getTabHost().getCurrentTab()) {
		case 1:
		case 2:
			populateRankingData("all");
			break;
		}

	}

	@Override
	public void onTabChanged(String tabId) {
		RadioGroup radioGroup_interval;
		RadioButton radioButton;
		String interval = "";

		radioGroup_interval = (RadioGroup) findViewById(R.id.radioGroup_interval);

		radioButton = (RadioButton) findViewById(radioGroup_interval
				.getCheckedRadioButtonId());

		// If the checked id matches none of the four buttons, interval stays "" and is sent as is.
		switch (radioButton.getId()) {
		case R.id.radioButton_daily:
			interval = "today";
			break;
		case R.id.radioButton_weekly:
			interval = "weekly";
			break;
		case R.id.radioButton_monthly:
			interval = "monthly";
			break;
		case R.id.radioButton_all:
			interval = "all";
			break;
		}

		/** タブごとに分岐 */
		switch (getTabHost().getCurrentTab()) {
		// Tab 0 never fetches and only clears the rank suffix text.
		case 0:
			TextView tab_sub = (TextView) findViewById(R.id.tab_sub);
			tab_sub.setText("");
			break;
		// Only tab 1 fetches on a tab change, using the interval already checked in the radio
		// group.
		case 1:
			populateRankingData(interval);
			break;
		}
	}

	/** Backボタン */
	public void buttonBack(View view){
		// Tracks before finishing, so the event is sent while the screen is still open.
		tracker.trackEvent("Ranking", "Click", "_button_Back", 1);
		finish();
	}
	/** Moreボタン */
	public void buttonMore(View v){
		tracker.trackEvent("Ranking", "Click", "_button_More", 1);
		startActivity(new Intent(this,MoreActivity.class));
	}

	public void setDispWidth(int disp_width) {
		this.disp_width = disp_width;
	}

	public int getDispWidth() {
		return this.disp_width;
	}

	public void setDispHeight(int disp_height) {
		this.disp_height = disp_height;
	}

	public int getDispHeight() {
		return this.disp_height;
	}

	/**
	 * @param ratio_width
	 *            the ratio_widthを設定
	 */
	public void setRatioWidth(float ratio_width) {
		this.ratio_width = ratio_width;
	}

	/**
	 * @return the ratio_widthを取得
	 */
	public float getRatioWidth() {
		return ratio_width;
	}

	/**
	 * @param ratio_height
	 *            the ratio_heightを設定
	 */
	public void setRatioHeight(float ratio_height) {
		this.ratio_height = ratio_height;
	}

	/**
	 * @return ratio_heightを取得
	 */
	public float getRatioHeight() {
		return ratio_height;
	}


	public boolean dispatchKeyEvent(KeyEvent e){
    	if (e.getAction()==KeyEvent.ACTION_DOWN) {
    		switch(e.getKeyCode()) {
    		/** Key：Back */
    		case KeyEvent.KEYCODE_BACK:
    			// On key down, Back is tracked and the screen finished here. The event still goes
    			// on to super below.
    			tracker.trackEvent( trackerCategory, "Key", page + "_" + "Back" , 1);
    			finish();
    			break;
    		case KeyEvent.KEYCODE_VOLUME_UP:
    	     default:
    			break;
    		}
    	}
    	// Every key event, Back included, is passed on to the default dispatch.
    	return super.dispatchKeyEvent(e);
    }
}
