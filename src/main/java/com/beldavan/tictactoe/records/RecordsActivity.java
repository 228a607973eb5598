/*
 * Shows the records screen: per-level win/loss/draw tallies, a win percentage for each, and the
 * main user's total play time. It goes full-screen and hides the soft keyboard, adds a banner ad,
 * and builds the data-access objects and analytics tracker in onCreate. Each onResume logs a page
 * view, reloads the user, and rebuilds every text. Back (button or hardware key) and More Games
 * each log an analytics event before finishing or starting the next screen. The user and score
 * fields are shared between the load step and the layout step, so the load must run first.
 */
package com.beldavan.tictactoe.records;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavan.android.moregames.MoreActivity;
import com.beldavan.common.tools.Analytics;
import com.beldavan.mediationad.MediationAdManager;
import com.beldavan.tictactoe.R;
import com.beldavan.tictactoe.database.ScoreDao;
import com.beldavan.tictactoe.database.UserDao;
import com.beldavan.tictactoe.database.dto.Score;
import com.beldavan.tictactoe.database.dto.User;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * 成績画面
 *
 */
public class RecordsActivity extends Activity {

	/**
	 * score is reused as scratch: setLayout overwrites it once per level, so it holds only the
	 * last level loaded. user is set by dataLoad and read by setLayout.
	 */
	private ScoreDao	scoreDao;
	private UserDao		userDao;
	private Score		score;
	private User		user;

	/**
	 * page and category are fixed in onCreate and reused as the page name and the event category
	 * and label prefix for every analytics call.
	 */
	private Analytics tracker;
	private String page;
	private String category;


	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Activityの全画面化
		final Window	window = getWindow();
		// The full-screen flag is added before setContentView, so the layout is inflated into a
		// window that already has no status bar.
		int	windowFlags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		window.addFlags(windowFlags);

        //SoftKeyを使わないように
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The content view must be set before any findViewById below, or those lookups find no
        // views.
        setContentView(R.layout.records);


		//AdView  広告
		final LinearLayout	adView_layout = (LinearLayout) findViewById(R.id.AdWhirlLayout);

		MediationAdManager.createAd(this, adView_layout, MediationAdManager.AdType.bunner, "ca-app-pub-0000000000000000/0000000000");


		//データベース接続　クラスの作成
		userDao = new UserDao(this);
		// Both DAOs take this Activity as their context and live as long as it does; onResume and
		// setLayout reuse them on every return to the screen.
		scoreDao = new ScoreDao(this);

		tracker = new Analytics(GoogleAnalyticsTracker.getInstance(), this);
		page = "Records";
		category = "Records";

	}


	/**
	 * Resume
	 */
	@Override
	public void onResume() {
		super.onResume();

		//Google Analytics
		tracker.trackPageView(page);


		// dataLoad must run before setLayout, because setLayout reads user.getTotalPlayTime().
		// With the order swapped, user would be null on the first resume.
		dataLoad();
		setLayout();
	}


	/**
	 * Pause
	 */
	@Override
	public void onPause() {
		super.onPause();

		dataSave();
	}


	/**
	 *  データのロード
	 */
	private void dataLoad() {
		// Loads only the fixed main user. Its total play time is the only user value this screen
		// shows.
		user = userDao.loadById(User.MAIN_USER_ID);
	}


	/**
	 *  データのセーブ（処理なし）
	 */
	private void dataSave() {

	}


	/**
	 * 成績の実数、勝率の設定
	 */
	private void setLayout() {

		TextView textView;
		float total;
		int percent;
		double ratio;
		String percentage;


		// The font is loaded from assets on each setLayout call, that is on every resume, and
		// applied to headers, level labels and buttons.
		final Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/JohnHancockCP.otf");

		// 対象レベル01
		textView = (TextView) findViewById(R.id.text_ai_difficulty);
		textView.setTypeface(tf);
		textView = (TextView) findViewById(R.id.text_win_number);
		textView.setTypeface(tf);
		textView = (TextView) findViewById(R.id.text_percentage);
		textView.setTypeface(tf);
		textView = (TextView) findViewById(R.id.text_ai_level01);
		textView.setTypeface(tf);
		// Score ids 0 to 6 are read for levels 01 to 07, in that order. Each level's block repeats
		// the same steps with the next id and view ids.
		score = scoreDao.loadById(0L);
		textView = (TextView) findViewById(R.id.text_win_number_level01);
		// Shown as wins / losses / draws, where resignations count as losses. For example, 5 wins,
		// 2 losses, 1 resign and 3 draws shows "5 / 3 / 3".
		textView.setText(score.getWinTimes() + " / " + (score.getLoseTimes() + score.getResignTimes()) + " / " + score.getDrawTimes());
		// total counts every finished game, resignations included, so the percentage is wins over
		// all games, not over decided games only.
		total = score.getWinTimes() + score.getDrawTimes() + (score.getLoseTimes() + score.getResignTimes());
		// With no games played the ratio is set to 0 directly, which avoids 0/0 and shows "0.0%".
		if (total == 0) {
			ratio = 0;
		} else {
			// A real division, done in double: in float, 7 wins of 10 would be cut to 69.9%.
			ratio = (double) score.getWinTimes() / total;
		}
		// Scaling by 1000 and truncating keeps one decimal of percent, rounding down. For example,
		// 2 wins of 3 gives ratio 0.6667, then 666.67, then 666.
		percent = (int) (ratio * 1000);
		// Dividing by 10.0 puts the decimal back: 666 becomes 66.6, displayed as "66.6%". A
		// perfect record gives 1000, displayed as "100.0%".
		percentage = ((float) (percent / 10.0)) + "%";
		textView = (TextView) findViewById(R.id.text_percentage_level01);
		textView.setText(percentage);


//   対象レベル02
		textView = (TextView) findViewById(R.id.text_ai_level02);
		textView.setTypeface(tf);
		score = scoreDao.loadById(1L);
		textView = (TextView) findViewById(R.id.text_win_number_level02);
		textView.setText(score.getWinTimes() + " / " + (score.getLoseTimes() + score.getResignTimes()) + " / " + score.getDrawTimes());
		total = score.getWinTimes() + score.getDrawTimes() + (score.getLoseTimes() + score.getResignTimes());
		if (total == 0) {
			ratio = 0;
		} else {
			ratio = (double) score.getWinTimes() / total;
		}
		percent = (int) (ratio * 1000);
		percentage = ((float) (percent / 10.0)) + "%";
		textView = (TextView) findViewById(R.id.text_percentage_level02);
		textView.setText(percentage);

//   対象レベル03
		textView = (TextView) findViewById(R.id.text_ai_level03);
		textView.setTypeface(tf);
		score = scoreDao.loadById(2L);
		textView = (TextView) findViewById(R.id.text_win_number_level03);
		textView.setText(score.getWinTimes() + " / " + (score.getLoseTimes() + score.getResignTimes()) + " / " + score.getDrawTimes());
		total = score.getWinTimes() + score.getDrawTimes() + (score.getLoseTimes() + score.getResignTimes());
		if (total == 0) {
			ratio = 0;
		} else {
			ratio = (double) score.getWinTimes() / total;
		}
		percent = (int) (ratio * 1000);
		percentage = ((float) (percent / 10.0)) + "%";
		textView = (TextView) findViewById(R.id.text_percentage_level03);
		textView.setText(percentage);

//   対象レベル04
		textView = (TextView) findViewById(R.id.text_ai_level04);
		textView.setTypeface(tf);
		score = scoreDao.loadById(3L);
		textView = (TextView) findViewById(R.id.text_win_number_level04);
		textView.setText(score.getWinTimes() + " / " + (score.getLoseTimes() + score.getResignTimes()) + " / " + score.getDrawTimes());
		total = score.getWinTimes() + score.getDrawTimes() + (score.getLoseTimes() + score.getResignTimes());
		if (total == 0) {
			ratio = 0;
		} else {
			ratio = (double) score.getWinTimes() / total;
		}
		percent = (int) (ratio * 1000);
		percentage = ((float) (percent / 10.0)) + "%";
		textView = (TextView) findViewById(R.id.text_percentage_level04);
		textView.setText(percentage);

//   対象レベル05
		textView = (TextView) findViewById(R.id.text_ai_level05);
		textView.setTypeface(tf);
		score = scoreDao.loadById(4L);
		textView = (TextView) findViewById(R.id.text_win_number_level05);
		textView.setText(score.getWinTimes() + " / " + (score.getLoseTimes() + score.getResignTimes()) + " / " + score.getDrawTimes());
		total = score.getWinTimes() + score.getDrawTimes() + (score.getLoseTimes() + score.getResignTimes());
		if (total == 0) {
			ratio = 0;
		} else {
			ratio = (double) score.getWinTimes() / total;
		}
		percent = (int) (ratio * 1000);
		percentage = ((float) (percent / 10.0)) + "%";
		textView = (TextView) findViewById(R.id.text_percentage_level05);
		textView.setText(percentage);

//   対象レベル06
		textView = (TextView) findViewById(R.id.text_ai_level06);
		textView.setTypeface(tf);
		score = scoreDao.loadById(5L);
		textView = (TextView) findViewById(R.id.text_win_number_level06);
		textView.setText(score.getWinTimes() + " / " + (score.getLoseTimes() + score.getResignTimes()) + " / " + score.getDrawTimes());
		total = score.getWinTimes() + score.getDrawTimes() + (score.getLoseTimes() + score.getResignTimes());
		if (total == 0) {
			ratio = 0;
		} else {
			ratio = (double) score.getWinTimes() / total;
		}
		percent = (int) (ratio * 1000);
		percentage = ((float) (percent / 10.0)) + "%";
		textView = (TextView) findViewById(R.id.text_percentage_level06);
		textView.setText(percentage);

//   対象レベル07
		textView = (TextView) findViewById(R.id.text_ai_level07);
		textView.setTypeface(tf);
		score = scoreDao.loadById(6L);
		textView = (TextView) findViewById(R.id.text_win_number_level07);
		textView.setText(score.getWinTimes() + " / " + (score.getLoseTimes() + score.getResignTimes()) + " / " + score.getDrawTimes());
		total = score.getWinTimes() + score.getDrawTimes() + (score.getLoseTimes() + score.getResignTimes());
		if (total == 0) {
			ratio = 0;
		} else {
			ratio = (double) score.getWinTimes() / total;
		}
		percent = (int) (ratio * 1000);
		percentage = ((float) (percent / 10.0)) + "%";
		textView = (TextView) findViewById(R.id.text_percentage_level07);
		textView.setText(percentage);

		// 対象レベル08
		textView = (TextView) findViewById(R.id.text_ai_level08);
		// Levels 08 to 10 only get the font on their labels. No score is loaded or shown for them
		// here.
		textView.setTypeface(tf);
		// 対象レベル09
		textView = (TextView) findViewById(R.id.text_ai_level09);
		textView.setTypeface(tf);
		// 対象レベル10
		textView = (TextView) findViewById(R.id.text_ai_level10);
		textView.setTypeface(tf);

		//プレイタイムの表示
		TextView textPlayTime = (TextView) findViewById(R.id.Play_time);
		// time is treated as milliseconds: each part below first divides by 1000.
		int	time = user.getTotalPlayTime();

		// Seconds and minutes get a leading "0" when below 10, so they always show two digits.
		int ds = (time / 1000) % 60 % 60;
		String seconds = "";
		if (ds < 10) {
			seconds = "0";
		}
		int dm = (time / 1000 / 60) % 60;
		String minutes = "";
		if (dm < 10) {
			minutes = "0";
		}
		// Hours are not wrapped or padded, so they can pass 24. For example, 3,725,000 ms is 3725
		// s, which gives hour 1, dm 62 % 60 = 2 and ds 5, displayed as " time  1:02:05".
		int hour = (time / 1000 / 60 / 60);
		String playTimes = " time  " + hour + ":" + minutes + dm + ":" + seconds + ds;

		textPlayTime.setText(playTimes);


		// Font 設定
		textView = (TextView) findViewById(R.id.back_button);
		textView.setTypeface(tf);

		textView = (TextView) findViewById(R.id.more_button);
		textView.setTypeface(tf);

	}


	/**
	 * Backボタンクリック
	 */
	public void onBackButton(final View v) {

		// The "_Back" label is shared with the hardware key, and the event action ("Click" vs
		// "Key") tells the two apart.
		tracker.trackEvent(category, "Click", page + "_Back", 1);

		finish();
	}


	/**
	 * MoreGamesボタンクリック
	 */
	public void onMoreButton(final View v) {

		tracker.trackEvent(category, "Click", page + "_" + "More", 1);

		// Opens the More Games screen on top of this one, which stays on the back stack, so
		// onResume runs again and refreshes the records on return.
		startActivity(new Intent(this, MoreActivity.class));
	}


	/**
	 * Keyトリガー
	 */
	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {

		// Only the key-down half of a back press is acted on. The up event goes straight to the
		// superclass call.
		switch (event.getAction()) {

		case KeyEvent.ACTION_DOWN:

			switch (event.getKeyCode()) {

			case KeyEvent.KEYCODE_BACK:
				// The hardware back key is logged and the screen finishes here, but the event is
				// still passed on to the superclass below.
				tracker.trackEvent(category, "Key", page + "_Back", 1);
				finish();
				break;

			default:
				break;
			}

		// With no break after the inner switch, the ACTION_DOWN case falls through to this
		// default, which only leaves the switch.
		default:
			break;
		}

		// Every key event, back included, still reaches the default handling, so other keys keep
		// their normal behaviour.
		return super.dispatchKeyEvent(event);
	}

}
