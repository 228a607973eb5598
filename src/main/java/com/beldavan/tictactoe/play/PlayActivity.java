/*
 * Runs the game screen. onCreate sets up analytics, the user database, Params and a layout that
 * holds PlayView above a banner area, and may show a promotional dialog once per process. onResume
 * shows the layout and loads the user and scores. onPause shows a loading screen, records an
 * unsent win count, and saves play time and scores. The buttons and the back key log an analytics
 * event, then act on the board or open a confirmation dialog. sendRecord keeps a descending score
 * list and the best and daily records in shared preferences, and posts a new record through
 * insert; most fields are static, so they outlive a re-created activity and are shared with
 * PlayView.
 */
package com.beldavan.tictactoe.play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.beldavan.android.utility.Constants;
import com.beldavan.android.utility.RestWebServiceClient;
import com.beldavan.common.object.ImageRegister;
import com.beldavan.common.tools.Analytics;
import com.beldavan.interstitialad.InterstitialAdManager;
import com.beldavan.mediationad.MediationAdManager;
import com.beldavan.tictactoe.R;
import com.beldavan.tictactoe.database.UserDao;
import com.beldavan.tictactoe.database.dto.User;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PlayActivity extends Activity{

	/**
	 * Self-reference so the anonymous Runnables below can pass the activity as a Context.
	 */
	PlayActivity					playActivity;
	public static PlayView			playView;
	private static LinearLayout		playView_layout;
	private static LinearLayout		dum_layout;
	private static LinearLayout		adView_layout;
	private static RelativeLayout	main_layout;
	public static Display			display;
	/**
	 * Nonzero ids, so RelativeLayout rules can name these layouts as anchors.
	 */
	private static final int		PLAY_VIEW_LAYOUT_ID	= 1;
	private static final int		DUM_LAYOUT_ID		= 2;
	private static final int		AD_VIEW_LAYOUT_ID	= 3;
	private static final int		RLFP		= RelativeLayout.LayoutParams.FILL_PARENT;
	private static final int		RLWC		= RelativeLayout.LayoutParams.WRAP_CONTENT;
	private static final int		LLFP		= LinearLayout.LayoutParams.FILL_PARENT;
	private static final int		LLWC		= LinearLayout.LayoutParams.WRAP_CONTENT;
	

	public static Params params;
	/**
	 * Static, so the choice survives re-creation of the activity; -1 means no popup variant has
	 * been picked yet.
	 */
	public static Integer dialogChoice = -1;
	/**
	 * Set on the first onCreate, so the popup opens at most once while the process lives, unless
	 * no variant matched.
	 */
	public static boolean dialogShown = false;

	// Newボタンを押してダイアログを開いているかのフラグ
	private static boolean newDialogOpenFlg = false;
	// バックボタンを押して、ダイアログを開いているかのフラグ
	private static boolean exitDialogOpenFlg = false;

	/**
	 * Start of the current timing window in milliseconds; dataSave adds the time since this point
	 * to the user's total and then restarts the window.
	 */
	private static Long StartTime;
	private static UserDao userDao; //データ保存・データ読込
	private static User user;

	private static ImageRegister imageRegister;

	
	public static final String PREFERENCE = "preference";
	public static final String SCORE = "score";
	public static final String DAILY_TIME = "daily.time";
	public static final String DAILY_RECORD = "daily.record";
	public static final String BEST_FLAG = "best.flag";
	public static final String DAILY_FLAG = "daily.flag";
	public static final String SCORE_CURRENT = "score.current";
	/**
	 * Rebuilt on each sendRecord call from the stored keys score0, score1 and so on.
	 */
	private ArrayList<Long> score;

	public static final String KEY_LAST_POPUP = "com.beldavan.tictactoe.play.lastpopup";
	/**
	 * Created in onCreate on the main thread, so Runnables posted to it run where dialogs and ads
	 * may be built.
	 */
	public Handler handler = null;

	/** googleAnalytics */
	private static Analytics tracker;
	private static String page;
	private static String category;

	/*
	 * 活動のライフサイクル 終了時も一時停止の後に停止
	 * 画面からの離脱(戻るボタンやホームボタンでアプリ終了)時もポーズ→ストップ
	 * 再度アプリを起動する時もリズメにされるので、復帰とみなせる
	 * 画面の回転はポーズ→ストップ→再開
	 * 
	 */

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle) 1.onCreate onStart
	 * onResumeフェイズ 2.onResume 3.実行中 (動作中) 4.onPause
	 * 画面からの離脱(戻るボタンやホームボタンでアプリ終了) 5.onStop 6.onDestroy
	 * 回転時など、Activityの交換は新しいAcitityをonCreate〜、 現在のActivityをon
	 * Pause〜のルートをたどる
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		playActivity = this;
		
		handler = new Handler();

		//TitleBarを隠す
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//FULLSCREENはステータスバーを隠して全画面表示する
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		//googleAnalyticsの設定
		initAnalytics();
		initDB();

		params = new Params(this);

		// Relies on initAnalytics having set tracker, page and category, and on params built just
		// above.
		tracker.trackEvent(category, "AIDifficulty", page + "level_" + params.getPlayer02_ai(), 1);

		// 表示させるLayoutの設定
		setLayout();

		// popupに関する設定
		if (!dialogShown) {
			dialogShown = true;
			if (dialogChoice == -1) {
				// The long is truncated to int before the remainder, so the remainder is -1, 0 or
				// 1; for example, a truncated value of -7 gives -1, and abs turns it into 1, so
				// the choice is always 0 or 1.
				dialogChoice = Math.abs((int) System.currentTimeMillis() % 2);
			}
			if (dialogChoice == 0) {
				openMoreDialog330(this);
			} else if (dialogChoice == 1) {
				openMoreDialog331(this);
			} else {
				// Any other stored choice leaves dialogShown false, so a later onCreate checks
				// again.
				dialogShown = false;
			}
		}
	}


	//ポップアップ広告
	public void openMoreDialog330(Activity activity) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// Both country branches set the same title and buttons; the positive button opens the link
		// in whatever app handles ACTION_VIEW.
		if (String.valueOf(getResources().getConfiguration().locale.getCountry()).toUpperCase().equalsIgnoreCase("JP")) {
			
			alertDialogBuilder.setTitle("New Game");

			alertDialogBuilder.setPositiveButton("Play now", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://promo.example/UK/S/dsdf")));
					dialog.dismiss();
				}
			});
			
			alertDialogBuilder.setNegativeButton("Later...", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

		} else {
			
			alertDialogBuilder.setTitle("New Game");

			alertDialogBuilder.setPositiveButton("Play now", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://promo.example/UK/S/dsdf")));
					dialog.dismiss();
				}
			});
			alertDialogBuilder.setNegativeButton("Later...", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}

		// ダイアログの作成・開
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	//ポップアップ広告
	public void openMoreDialog331(Activity activity) {
		// Same dialog as openMoreDialog330, chosen when dialogChoice is 1.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		if (String.valueOf(getResources().getConfiguration().locale.getCountry()).toUpperCase().equalsIgnoreCase("JP")) {
			
			alertDialogBuilder.setTitle("New Game");

			alertDialogBuilder.setPositiveButton("Play now", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://promo.example/UK/S/dsdf")));
					dialog.dismiss();
				}
			});
			alertDialogBuilder.setNegativeButton("Later...", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

		} else {
			alertDialogBuilder.setTitle("New Game");

			alertDialogBuilder.setPositiveButton("Play now", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://promo.example/UK/S/dsdf")));
					dialog.dismiss();
				}
			});
			alertDialogBuilder.setNegativeButton("Later...", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}

		// ダイアログの作成・開
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		//まずは画面を読み込み中と表示
		if(main_layout != null){
			// main_layout is static and built in onCreate, so it is normally non-null here; the
			// loading layout is a fallback.
			setContentView(main_layout);
		}else{
			setContentView(R.layout.nowloading);
		}
		tracker.trackPageView(page);
		// dataLoad must run before insert, because insert reads the user's name and device id.
		dataLoad();
	}

	@Override
	public void onPause() {
		super.onPause();

		//読み込み中画面に切り替え
		setContentView(R.layout.nowloading);

		// A win count already recorded (score.current) is not added again.
		if(PlayView.players!=null && (PlayView.players.getPlayer0().getWinTimes() > 0)
				&& PlayView.players.getPlayer0().getWinTimes() != getSharedPreferences(PREFERENCE, MODE_PRIVATE).getLong(SCORE_CURRENT, -1L)){
			sendRecord(PlayView.players.getPlayer0().getWinTimes());
		}

		if (imageRegister != null) {
			imageRegister.reset();
		}
		// Saves play time and scores after the record is sent.
		dataSave();
	}

	// ガベージコレクションとimageRegisterのリセット
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (imageRegister != null) {
			imageRegister.reset();
		}
		System.gc();
	}
	
	private void initDB(){
		StartTime = System.currentTimeMillis();
		userDao = new UserDao(this);
	}

	private void dataLoad() {
		user = userDao.loadById(User.MAIN_USER_ID);
		params.loadScore();
	}

	private void dataSave() {
		if (user != null) {
			if (StartTime != null) {
				// The total is kept in milliseconds: a total of 5000 plus 3000 ms elapsed gives
				// 8000.
				user.setTotalPlayTime((int) (user.getTotalPlayTime() + (System.currentTimeMillis() - StartTime)));
			}

			user = userDao.save(user);
		}
		params.saveScore();
		// Restarts the window so the next save does not count the same interval again.
		StartTime = System.currentTimeMillis();
	}

	private void setLayout() {
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		
		imageRegister = new ImageRegister(this);
		
		main_layout = new RelativeLayout(this);
		main_layout.setLayoutParams(new RelativeLayout.LayoutParams(RLFP, RLFP));
		
		playView_layout = new LinearLayout(this);
		playView_layout.setId(PLAY_VIEW_LAYOUT_ID);
		playView = new PlayView(this);
		// playViewをplayView_layoutに設定
		playView.setLayoutParams(new LinearLayout.LayoutParams(LLFP, LLFP));
		playView_layout.addView(playView);
		
		// playView_layoutをmain_layoutに設定
		RelativeLayout.LayoutParams playView_layout_param = new RelativeLayout.LayoutParams(RLFP, RLFP);
		// For ALIGN_PARENT_* verbs RelativeLayout treats any nonzero value as true, so the id here
		// just switches the rule on.
		playView_layout_param.addRule(RelativeLayout.ALIGN_PARENT_TOP, PLAY_VIEW_LAYOUT_ID);
		main_layout.addView(playView_layout, playView_layout_param);

		dum_layout = new LinearLayout(this);
		dum_layout.setId(DUM_LAYOUT_ID);
		// Bottom spacer whose height is getAdHeight(), 10% of the screen height.
		RelativeLayout.LayoutParams dum_layout_param = new RelativeLayout.LayoutParams(RLFP, (int) getAdHeight());
		dum_layout_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, DUM_LAYOUT_ID);
		main_layout.addView(dum_layout, dum_layout_param);

		adView_layout = new LinearLayout(this);
		adView_layout.setId(AD_VIEW_LAYOUT_ID);
		// Banner slot placed directly above the spacer; its height is one sixth of the screen
		// width, so a 480 px wide display gives 80 px.
		RelativeLayout.LayoutParams adView_layout_param = new RelativeLayout.LayoutParams(RLWC, display.getWidth() / 6);
		adView_layout_param.addRule(RelativeLayout.ABOVE, DUM_LAYOUT_ID);
		adView_layout_param.addRule(RelativeLayout.CENTER_IN_PARENT);
		main_layout.addView(adView_layout, adView_layout_param);
		MediationAdManager.createAd(this, adView_layout, MediationAdManager.AdType.bunner, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

	}

	// adViewの占める割合
	public float getAdHeight() {
		// For example, an 800 px tall display gives 80.0.
		return display.getHeight() * 0.1f;
	}

	public static PlayView getPlayView() {
		return playView;
	}

	public static void setPlayView(PlayView playView) {
		PlayActivity.playView = playView;
	}

	public static ImageRegister getImageRegister() {
		return imageRegister;
	}

	public static void setImageRegister(ImageRegister imageRegister) {
		PlayActivity.imageRegister = imageRegister;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (playView != null) {
			// Every touch on the activity is forwarded to the game view before the default
			// handling.
			playView.touchEvent(event);
		}
		return super.onTouchEvent(event);
	}
	
	public void onNewButton() {
		tracker.trackEvent(category, "Click", page + "_" + "New", 1);
		// A game that has started and not ended needs confirmation; otherwise the next game starts
		// at once.
		if(playView.getMainBoard().startFlg && !playView.getMainBoard().endFlg){
			openNewDialog();
		}else{
			// The first player is settled while the board still counts as ended, so PlayView's
			// thread cannot move for the computer in between.
			playView.getPlayers().toNextGame();
			playView.getMainBoard().ini();
		}
	}

	private void openNewDialog() {
		// The flag stops a second tap from stacking another dialog; onDismiss clears it whichever
		// way the dialog closes.
		if(!newDialogOpenFlg){
			newDialogOpenFlg=true;
			
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			
			alertDialogBuilder.setMessage(R.string.mssg_play_new);
			
			alertDialogBuilder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming a reset re-initializes both the board and the players, unlike the
					// direct path, which only advances the players to the next game.
					playView.getMainBoard().ini();
					playView.getPlayers().ini();
					dialog.dismiss();
				}
			});
			
			alertDialogBuilder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			// ダイアログの作成・開
			final AlertDialog alertDialog = alertDialogBuilder.create();
			
			//ダイアログが消えた時に
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					newDialogOpenFlg = false;
				}
			});
			
			alertDialog.show();
		}
	}

	public void onUndoButton() {
		tracker.trackEvent(category, "Click", page + "_" + "Undo", 1);
		//ここでアンドゥ
		playView.getMainBoard().doUndo(PlayView.players);
	}

	public void onRedoButton() {
		tracker.trackEvent(category, "Click", page + "_" + "Redo", 1);
		//リドゥする
		playView.getMainBoard().doRedo(PlayView.players);
	}

	/**
	 * 戻るボタンを押したときに
	 */
	public void onBackButton() {
		tracker.trackEvent(category, "Click", page + "_" + "Back", 1);
		
		openExitDialog();
	}

	private void openExitDialog() {
		if(!exitDialogOpenFlg){
			exitDialogOpenFlg = true;

			// ダイアログの作成・開
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			// Mid-game the exit prompt reuses the new-game message; otherwise it shows the back
			// message.
			if(playView.getMainBoard().startFlg && !playView.getMainBoard().endFlg){
				alertDialogBuilder.setMessage(R.string.mssg_play_new);
			}else{

				alertDialogBuilder.setMessage(R.string.mssg_play_back);
			}
			alertDialogBuilder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// OK closes the activity only after the user confirms.
					finish();
				}
			});
			alertDialogBuilder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			final AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					exitDialogOpenFlg = false;
				}
			});
			alertDialog.show();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				onBackButton();
				// The back key press is consumed here, so the default handling, which would close
				// the activity, does not see it; only the exit dialog's OK finishes.
				return false;
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	//ゲーム終了の時にレコード 点数を送る
	public void gameSet(Player player) {
		// Sends the winner's current win count as the score.
		sendRecord(player.getWinTimes());
	}


	public void sendRecord(long lastScore) {

		SharedPreferences pref = this.getSharedPreferences(PREFERENCE, MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		// 保存済みのスコアを最大100件読み込む
		score = new ArrayList<Long>();
		// Reads at most 100 entries and stops at the first missing key, since -1 is the "absent"
		// default; a value of another type makes getLong throw, and that index is skipped.
		for (int i = 0; i < 100; i++) {
			try {
				if (-1L == pref.getLong(SCORE + i, -1L)) {
					break;
				} else {
					long s = pref.getLong(SCORE + i, -1L);
					score.add(s);
				}
			} catch (Exception e) {

			}
		}
		score.add(lastScore);

		// スコアの並び替え。昇順にする
		Collections.sort(score);

		// スコアを降順にする
		Collections.reverse(score);

		int best = 0;
		try {
			// Reads the previous best before the new list is written; -1 if there is none.
			best = (int) pref.getLong(SCORE + 0, -1L);
		} catch (Exception e) {

		}
		editor.putBoolean(BEST_FLAG, false);

		// 今日の最高点の設定
		Date date = new Date();
		// Whole days since the epoch in UTC: 172,800,000 ms divided by 86,400,000 gives day 2.
		long day = (long) Math.floor(date.getTime() / (24 * 60 * 60 * 1000));

		// A new overall best also becomes today's record, so the daily branch is skipped.
		if (best < (int) lastScore) {

			editor.putInt(DAILY_RECORD, (int) lastScore);
			editor.putLong(DAILY_TIME, day);
			editor.putBoolean(BEST_FLAG, true);
		} else {
			long start = pref.getLong(DAILY_TIME, -1L);
			editor.putBoolean(DAILY_FLAG, false);

			// No stored day yet, so this score opens the daily record.
			if (start == -1L) {
				editor.putBoolean(DAILY_FLAG, true);
				editor.putInt(DAILY_RECORD, (int) lastScore);
				start = (long) Math.floor(date.getTime() / (24 * 60 * 60 * 1000));
				editor.putLong(DAILY_TIME, start);
			} else {
				// A later day replaces the old daily record even if this score is lower.
				if (start < day) {
					editor.putLong(DAILY_TIME, day);
					editor.putInt(DAILY_RECORD, (int) lastScore);
					editor.putBoolean(DAILY_FLAG, true);
				}
				if (start == day) {
					// Same day: the daily record only rises.
					int dailyRecord = pref.getInt(DAILY_RECORD, (int) lastScore);
					if (dailyRecord < (int) lastScore) {
						editor.putInt(DAILY_RECORD, (int) lastScore);
						editor.putBoolean(DAILY_FLAG, true);
					}
				}
			}
		}
		for (int i = 0; i < score.size(); i++) {
			editor.putLong(SCORE + i, score.get(i));
		}
		editor.putLong(SCORE_CURRENT, lastScore);
		// The flags are committed and then read back, so the overall best takes precedence over a
		// daily record when choosing what to post.
		editor.commit();

		pref = this.getSharedPreferences(PREFERENCE, MODE_PRIVATE);
		boolean record = pref.getBoolean(BEST_FLAG, false);
		boolean daily = pref.getBoolean(DAILY_FLAG, false);

		if(record){
			editor = pref.edit();
			// Each flag is cleared before posting, so one record is sent once.
			editor.putBoolean(BEST_FLAG,false);
			editor.commit();
			insert(0, this);
		}else if(daily){
			editor = pref.edit();
			editor.putBoolean(DAILY_FLAG,false);
			editor.commit();
			insert(1, this);
		}
	}

	public void insert(int mode, Context context){

		SharedPreferences pref = context.getSharedPreferences(PREFERENCE, MODE_PRIVATE);

		String NAME = user.getUserName();
		// Default is the stored best, score0; mode 1 replaces it with the daily record.
		String POINT = String.valueOf((int) pref.getLong(SCORE + 0, -1L));
		String CC = getResources().getConfiguration().locale.getCountry();
		String DEVICE_ID = user.getDeviceId();
		String USER_LEVEL = params.getPlayer02_ai() + "";

		if(mode == 0){
			POINT = String.valueOf((int) pref.getLong(SCORE + 0, -1L));
		}else if(mode == 1){
			POINT = String.valueOf(pref.getInt(DAILY_RECORD, -1));
		}

		RestWebServiceClient restClient = new RestWebServiceClient(
		        Constants.URL_INSERT_POINT);

		// 送信する文字列をArrayListに設定します。
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("user_name", NAME));
		nameValuePairs.add(new BasicNameValuePair("user_point", POINT));
		nameValuePairs.add(new BasicNameValuePair("country_code", CC));
		nameValuePairs.add(new BasicNameValuePair("device_id", DEVICE_ID));
		nameValuePairs.add(new BasicNameValuePair("user_level", USER_LEVEL));
		
		try {
			// Posts the user name, score, country code, device id and AI level as form fields.
			restClient.webPost("", nameValuePairs);
		} catch (Exception e) {
			// insert can run on PlayView's thread, so the dialog is built on the UI thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					showDialog(playActivity, "Failure", "Transmission failure");
				}
			});
		}
		
	}

	public void showDialog(Context context, String title, String text) {
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle(title);
		ad.setMessage(text);
		ad.setPositiveButton("OK", null);
		// Must be called on the UI thread; insert posts through handler for that reason.
		ad.show();
	}
	
	private void initAnalytics(){
		tracker = new Analytics(GoogleAnalyticsTracker.getInstance(), this);
		// page and category label every tracked event and page view from this screen.
		page = "Play";
		category = "Play";
	}

	public void loadInterstitialAdManager() {
		// Posted to handler so InterstitialAdManager.init and load run on the main thread even
		// when the caller is on another thread.
		handler.post(new Runnable() {

			        @Override
			        public void run() {
				        InterstitialAdManager.init(playActivity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
				        InterstitialAdManager.load();
			        }
		        });
	}
}
