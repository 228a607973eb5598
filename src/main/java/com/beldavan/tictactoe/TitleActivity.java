/*
 * Title screen that rebuilds its view and two ad banners on each resume and tears them down on
 * each pause. onCreate sets a full-screen window, starts analytics, creates the user DAO and loads
 * an interstitial ad. onResume logs a page view, loads or creates the main user, stamps the login
 * time and lays out the screen. onPause shows a loading layout, saves the user and frees the
 * images. The on...Button handlers log a click and start the matching activity, and the back key
 * opens a confirm-exit dialog.
 */
package com.beldavan.tictactoe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.beldavan.android.moregames.MoreActivity;
import com.beldavan.android.ranking.RankingActivity;
import com.beldavan.common.object.ImageRegister;
import com.beldavan.common.tools.Analytics;
import com.beldavan.interstitialad.InterstitialAdManager;
import com.beldavan.mediationad.MediationAdManager;
import com.beldavan.tictactoe.database.UserDao;
import com.beldavan.tictactoe.database.dto.User;
import com.beldavan.tictactoe.play.PlayActivity;
import com.beldavan.tictactoe.records.RecordsActivity;
import com.beldavan.tictactoe.settings.SettingsActivity;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * タイトル画面Activity
 */
public class TitleActivity extends Activity{
    private static final int RLFP 				= RelativeLayout.LayoutParams.FILL_PARENT;
    private static final int RLWC 				= RelativeLayout.LayoutParams.WRAP_CONTENT;
    private static final int LLFP 				= LinearLayout.LayoutParams.FILL_PARENT;
    private static final int LLWC 				= LinearLayout.LayoutParams.WRAP_CONTENT;
    
    /**
     * View ids used by the RelativeLayout rules that place one layout relative to another.
     */
    private static final int TITLE_VIEW_LAYOUT_ID 	= 1;
    private static final int AD_VIEW_LAYOUT_ID 		= 2;
    private static final int AD_VIEW_LAYOUT2_ID		= 3;
    
    /**
     * These fields are static, so all instances of this activity share one layout, user and
     * tracker, which are set again on create or resume.
     */
    private static Display display;
    private static RelativeLayout main_layout;
    private static LinearLayout titleView_layout;
    private static LinearLayout adView_layout;
    private static LinearLayout adView_layout2;

    //アプリケーション変数
    private static ImageRegister imageRegister;
    private static TitleView titleView;
    private static UserDao userDao;
    private static User user;

    //セーブ用変数
	private static String deviceId;
	private static SimpleDateFormat dateFormat;

    //Google Analytics
	private static String page;
	private static String category;
	private static Analytics tracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//スクリーンの処理を決める
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before any content view is set. That holds here because
		// content is set only from onResume and onPause.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN );

		//GoogleAnalyze
		initAnalytics();
		
		//データベース
		initDB();

		loadInterstitialAdManager();
	}


	@Override
	public void onPause() {
		super.onPause();
		// The loading layout replaces the title view before the images are reset, and the user is
		// saved on every pause.
		setContentView(R.layout.nowloading);
    	dataSave();
    	if(imageRegister != null) imageRegister.reset();
    	System.gc();
	}


	@Override
	public void onResume() {
		super.onResume();

		// Google Analytics
		tracker.trackPageView(page);
	    // Each resume reloads the user from the database and rebuilds all views from scratch.
	    dataLoad();
	    setLayout();
	}

	
	private void initDB() {
    	
  		//ユーザ情報の初期化
		//--------------------------------------
		deviceId 		= ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId() ;
		// Last-login stamp: year, month, day, hour, minute and second as 14 digits with no
		// separators.
		dateFormat 		= new SimpleDateFormat(
				   				"yyyyMMddHHmmss", 
				   				Locale.JAPAN);
		//--------------------------------------

		
		
		//データベース書籍の初期化
		//--------------------------------------
		userDao = new UserDao(this);
		//--------------------------------------
	}


	public void loadInterstitialAdManager(){
		InterstitialAdManager.init(this,"ca-app-pub-0000000000000000/0000000000");
		InterstitialAdManager.load();
	}
	
	private void dataLoad(){		
		//ユーザー情報のロード
	    user = userDao.loadById(User.MAIN_USER_ID);
	    
	    //新規作成
	    if(user == null){
	    	
	    	// A null from loadById counts as a first run. A new user gets the device id, a default
	    	// name, and zero cash, coins and play time.
	    	user = new User();

	    	//値の代入
	    	user.setDeviceId(deviceId);
	    	user.setUserName("Player");
	    	user.setCurrentCash(0);
	    	user.setCurrentCoin(0);
	    	user.setTotalPlayTime(0);
	    }
	    
	    //ログイン時間の更新
		user.setLastLoginTime(dateFormat.format(new Date()));
	}

	/**
	 * user is replaced by the object that save returns, so later changes apply to that instance.
	 */
	private void dataSave(){
	    
	    //ゲームデータの更新処理
	    if(user != null) user = userDao.save(user);
	}
	
	/**
	 * レイアウト定義
	 * 
	 * */
	private void setLayout(){
	    //スクリーンサイズの取得
		display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		//イメージレジスタ定義
		imageRegister = new ImageRegister(this);

		//レイアウトのwrap
		main_layout = new RelativeLayout(this);
		main_layout.setLayoutParams(new RelativeLayout.LayoutParams(RLFP, RLFP));

		//タイトル画面
		titleView_layout = new LinearLayout(this);
		titleView_layout.setId(TITLE_VIEW_LAYOUT_ID);
		titleView = new TitleView(this);
		titleView.setLayoutParams(new LinearLayout.LayoutParams(LLFP, LLFP));
		titleView_layout.addView(titleView);

		RelativeLayout.LayoutParams titleView_layout_param = new RelativeLayout.LayoutParams(RLFP, RLFP);
		titleView_layout_param.addRule(RelativeLayout.ALIGN_PARENT_TOP, titleView_layout.getId());
		main_layout.addView(titleView_layout, titleView_layout_param);

		//AddMob
		//-------------------------------------------------------------			
		adView_layout = new LinearLayout(this);
		adView_layout.setId(AD_VIEW_LAYOUT_ID);

		// The bottom banner is 9% of the display height; for example, a display 1920 px tall gives
		// 172.
		RelativeLayout.LayoutParams adView_layout_param = new RelativeLayout.LayoutParams(RLWC, (int)getAdHeight());
		adView_layout_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, AD_VIEW_LAYOUT_ID);
		adView_layout_param.addRule(RelativeLayout.CENTER_IN_PARENT);
		main_layout.addView(adView_layout, adView_layout_param);

		//-------------------------------------------------------------
		adView_layout2 = new LinearLayout(this);
		adView_layout2.setId(AD_VIEW_LAYOUT2_ID);
		// The second banner sits above the first and is 1.1 times a sixth of the display width
		// tall; for example, 1080 px wide gives 180 × 1.1 = 198.
		RelativeLayout.LayoutParams adView2_layout_param = new RelativeLayout.LayoutParams(RLWC, (int)((display.getWidth()/6) * 1.1f));
		adView2_layout_param.addRule(RelativeLayout.ABOVE, adView_layout.getId());
		adView2_layout_param.addRule(RelativeLayout.CENTER_IN_PARENT);
		main_layout.addView(adView_layout2, adView2_layout_param);
		
		MediationAdManager.createAd(this, adView_layout, MediationAdManager.AdType.bunner, "ca-app-pub-0000000000000000/1111111111");

		//最後にセットする。
		setContentView(main_layout);
		
		MediationAdManager.createAd(this, adView_layout2, MediationAdManager.AdType.bunner, "ca-app-pub-0000000000000000/1111111111");
  	}
	
	/**
	 * Reads display, which setLayout assigns, so calling this before the first setLayout finds
	 * display null.
	 */
	public float getAdHeight(){
		return (display.getHeight() * 0.09f);
	}
	
	//--------------------------------------------------------------
    //****↓↓操作系↓↓*****
    @Override
    public boolean onTouchEvent(MotionEvent event){
    	// titleView is null until the first setLayout, so earlier touches reach only the default
    	// handler.
    	if(titleView != null) titleView.touchEvent(event);
        return super.onTouchEvent(event);
    }

	public void onPlayButton() {
		// Each click is logged with category Title, action Click, a label such as Title_Play, and
		// value 1.
		tracker.trackEvent(category, "Click", page + "_" + "Play",
				1);
		Intent intent = new Intent(this, PlayActivity.class);
		startActivity(intent);
	}

	public void onSettingsButton() {
		tracker.trackEvent(category, "Click", page + "_" + "Setting",
				1);
		Intent intent = new Intent(this, SettingsActivity.class);
		startActivity(intent);
	}

	public void onRecordsButton() {
		tracker.trackEvent(category, "Click", page + "_" + "Record",
				1);
		Intent intent = new Intent(this, RecordsActivity.class);
		startActivity(intent);
	}

	public void onRankingButton() {
		tracker.trackEvent(category, "Click", page + "_" + "Ranking",
				1);
		Intent intent = new Intent(this, RankingActivity.class);
		startActivity(intent);
	}

	public void onMoreButton() {
		tracker.trackEvent(category, "Click", page + "_" + "More",
				1);
		Intent intent = new Intent(this, MoreActivity.class);
		startActivity(intent);
	}

	public void onBackButton() {
		tracker.trackEvent(category, "Click", page + "_" + "Back",
				1);
		
		//戻るボタン押下時のダイアログ表示
		openExitDialog();
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    // Back is handled on key down only. Returning false without calling super stops the
	    // default back handling, so leaving goes through the dialog.
	    if (event.getAction() == KeyEvent.ACTION_DOWN) {
	        switch (event.getKeyCode()) {
	            case KeyEvent.KEYCODE_BACK: {
	            	openExitDialog();
	                return false;
	            }
	        }
	    }
		return super.dispatchKeyEvent(event);
	}

	private void openExitDialog() {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			
			// AlertDialog.Builderでアラートダイアログのタイトルとメッセージ内容、ボタンを設定
			alertDialogBuilder.setTitle(R.string.app_name);
			alertDialogBuilder.setIcon(R.drawable.icon);
			
			alertDialogBuilder.setMessage(R.string.mssg_title_back);
			alertDialogBuilder.setPositiveButton(R.string.label_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// OK closes the dialog and finishes this activity; Cancel only closes the
						// dialog.
						finish();
					}
				});
			
			alertDialogBuilder.setNegativeButton(R.string.label_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			
			// Backキーでのキャンセルを許可
			alertDialogBuilder.setCancelable(true);
			
			AlertDialog alertDialog = alertDialogBuilder.create();
			
			// AlertDialogを表示する
			alertDialog.show();
	    }

	@Override
	public void onLowMemory() {
		super.onLowMemory();
    	// Releases images the same way onPause does, but without saving.
    	if(imageRegister != null) imageRegister.reset();
    	System.gc();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Clears two static fields on PlayActivity, since static values outlive this activity.
		PlayActivity.dialogChoice = -1;
		PlayActivity.dialogShown = false;
		
		System.gc();
	}
	
	private void initAnalytics(){
		// getInstance supplies the shared tracker. page and category are both Title and label
		// every page view and click from this screen.
		tracker = new Analytics(GoogleAnalyticsTracker.getInstance(), this);
		
		page = "Title";
		category = "Title";
	}
}
