/*
 * Shows the game's settings screen: each option is read from SharedPreferences when the screen is
 * built and written back at once when the player changes a radio button or spinner choice. Each
 * option lives in its own preferences file whose name equals the key stored in it, so code
 * elsewhere must open the file with the same KEY_ constant to read it. The player name is the
 * exception: it is loaded from the UserDao row in onCreate, changed only when a keyboard action is
 * pressed, and written back to the database in onPause. Button and back-key handlers log an
 * analytics event before they close the screen or start another activity.
 */
package com.beldavan.tictactoe.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldavan.android.moregames.MoreActivity;
import com.beldavan.common.tools.Analytics;
import com.beldavan.mediationad.MediationAdManager;
import com.beldavan.tictactoe.R;
import com.beldavan.tictactoe.database.UserDao;
import com.beldavan.tictactoe.database.dto.User;
import com.beldavan.tictactoe.play.PlayActivity;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * Everything depends on onCreate running first: setLayout reads user, which dataLoad sets from
 * userDao, and the handlers need tracker, so both must be created there before those calls.
 */
public class SettingsActivity extends Activity {
    // 必要定義
    private UserDao userDao;
    /**
     * Single user row loaded by MAIN_USER_ID; only its name is edited here, and the object
     * returned by save replaces it, so later saves work on what the DAO handed back.
     */
    private User user;
    /**
     * Scratch references reused by every settings section and most listeners; each use reassigns
     * them, so they never carry a value from one call to the next.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    // Analytics用
    private Analytics tracker;
    /**
     * Fixed in onCreate and used to build every event label, e.g. a Back click is logged as
     * Settings_Back.
     */
    private String page;
    private String category;
    
    /**
     * Each key is both the preferences file name and the key inside that file, so each file holds
     * exactly one int.
     */
    public final static String KEY_BOARD_SIZE = "com.beldavan.tictactoe.settings.boardsize";
    public final static String KEY_FIRST_MOVE = "com.beldavan.tictactoe.settings.firstmove";
    public final static String KEY_AI_DIFF = "com.beldavan.tictactoe.settings.aidiff";
    public final static String KEY_PLAY_MODE = "com.beldavan.tictactoe.settings.playmode";
    public final static String KEY_RULES = "com.beldavan.tictactoe.settings.rules";
    public final static String KEY_UNDOREDO = "com.beldavan.tictactoe.settings.undoredo";

    /**
     * Stored option values; each *_MAX equals the count of values before it, e.g. BOARD_SIZE_MAX
     * is 3 for the three board sizes.
     */
    public static final int BOARD_SIZE_3X3 = 0;
    public static final int BOARD_SIZE_6X6 = 1;
    public static final int BOARD_SIZE_9X9 = 2;
    public static final int BOARD_SIZE_MAX = 3;
    public static final int FIRST_MOVE_01 = 0;
    public static final int FIRST_MOVE_02 = 1;
    /**
     * ROTATION shares the first-move range, so who moves first is one int with three values rather
     * than a separate flag.
     */
    public static final int ROTATION = 2;
    public static final int FIRST_MOVE_MAX = 3;
    public static final int PLAY_VS_PLAYER = 0;
    public static final int PLAY_VS_COM = 1;
    public static final int PLAY_VS_MAX = 2;
    /**
     * Levels are zero-based, so AI_LEVEL_06 is 5, which is also the spinner position labelled
     * Level 6.
     */
    public static final int AI_LEVEL_01 = 0;
    public static final int AI_LEVEL_02 = 1;
    public static final int AI_LEVEL_03 = 2;
    public static final int AI_LEVEL_04 = 3;
    public static final int AI_LEVEL_05 = 4;
    public static final int AI_LEVEL_06 = 5;
    public static final int AI_LEVEL_07 = 6;
    public static final int AI_LEVEL_08 = 7;
    public static final int AI_LEVEL_09 = 8;
    public static final int AI_LEVEL_10 = 9;
    public static final int AI_LEVEL_MAX = 10;
	public static final int RULES_CLASSIC = 0;
	public static final int RULES_ADVANCE = 1;
	public static final int RULES_MAX = 2;
    public static final int UNDOREDO_ON = 0;
    public static final int UNDOREDO_OFF = 1;
    public static final int UNDOREDO_UNDO_ONLY = 2;
    public static final int UNDOREDO_MAX = 3;

    // ***********************************************************************************************
    // 起動時処理
    // ***********************************************************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // フルスクリーンモードに設定
        Window window = getWindow();
        // Full screen plus an always-hidden soft keyboard, so the name field does not open the
        // keyboard as the screen appears.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // 画面表示GUI設定
        setContentView(R.layout.setting);
        
        // バナー広告の表示
		LinearLayout adView_layout = (LinearLayout) findViewById(R.id.AdWhirlLayout);
		// The banner goes into a container from the layout, so this must come after setContentView
		// or findViewById would return null.
		MediationAdManager.createAd (
			this, adView_layout, MediationAdManager.AdType.bunner, 
			"ca-app-pub-0000000000000000/0000000000");

		// DB接続
		userDao = new UserDao(this);

        // Analyticsのインスタンス生成
        tracker = new Analytics(GoogleAnalyticsTracker.getInstance(), this);
        page = "Settings";
        category = "Settings";

        // ユーザー設定ロード
        dataLoad();

        // GUIレイアウト
        setLayout();
    }
    
    // ***********************************************************************************************
    // onResume
    // ***********************************************************************************************
    @Override
    public void onResume() {
    	// Logged on every resume, so coming back from PlayActivity or MoreActivity counts as
    	// another page view.
    	super.onResume();
    	tracker.trackPageView(page);
	}

    // ***********************************************************************************************
    // onPause
    // ***********************************************************************************************
    @Override
    public void onPause() {
    	super.onPause();
    	// The name is persisted only here; a name confirmed on the keyboard waits in user until
    	// the screen pauses. Radio and spinner choices do not wait for this, they commit
    	// immediately.
    	dataSave();
	}
    
    // ***********************************************************************************************
    // DBアクセス
    // ***********************************************************************************************
    private void dataLoad() {
		// ユーザー設定取得
		user = userDao.loadById(User.MAIN_USER_ID);
    }
    
    /**
     * Keeps the returned object so the next save goes through whatever the DAO gave back.
     */
    private void dataSave() {
    	// DB登録
    	user = userDao.save(user);
    }

    // ***********************************************************************************************
    // GUIセットアップ
    // ***********************************************************************************************
    private void setLayout() {

        // One font loaded from assets and applied to every label and button below.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/JohnHancockCP.otf");
        
        // 盤面サイズ
        TextView BoardSizeText = (TextView)findViewById(R.id.tvBoardSize);
        BoardSizeText.setTypeface(tf);
        RadioGroup rgBoardsize = (RadioGroup)findViewById(R.id.rg_boardsize);
        pref = getSharedPreferences(KEY_BOARD_SIZE, Activity.MODE_PRIVATE);
        // With nothing stored this defaults to 3x3; a stored value outside the three cases leaves
        // no button checked.
        switch (pref.getInt(KEY_BOARD_SIZE , BOARD_SIZE_3X3)) {
		case BOARD_SIZE_3X3:
			rgBoardsize.check(R.id.rb_3x3);
			break;
		case BOARD_SIZE_6X6:
			rgBoardsize.check(R.id.rb_6x6);
			break;
		case BOARD_SIZE_9X9:
			rgBoardsize.check(R.id.rb_9x9);
			break;
        }
        // Attached after the initial check so restoring the stored value does not write it
        // straight back. commit is synchronous, so the choice is on disk before the handler
        // returns.
        rgBoardsize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.rb_3x3:
                	editor = getSharedPreferences(KEY_BOARD_SIZE, Activity.MODE_PRIVATE).edit();
            		editor.putInt(KEY_BOARD_SIZE, BOARD_SIZE_3X3).commit();
                    break;
                case R.id.rb_6x6:
                	editor = getSharedPreferences(KEY_BOARD_SIZE, Activity.MODE_PRIVATE).edit();
            		editor.putInt(KEY_BOARD_SIZE, BOARD_SIZE_6X6).commit();
                    break;
                case R.id.rb_9x9:
                	editor = getSharedPreferences(KEY_BOARD_SIZE, Activity.MODE_PRIVATE).edit();
            		editor.putInt(KEY_BOARD_SIZE, BOARD_SIZE_9X9).commit();
                    break;
                }
            }
        });

        // 先手
        TextView FirstMoveText = (TextView)findViewById(R.id.tv_firseMove);
        FirstMoveText.setTypeface(tf);
        RadioGroup rgFirstMove = (RadioGroup)findViewById(R.id.rg_firseMove);
        pref = getSharedPreferences(KEY_FIRST_MOVE, Activity.MODE_PRIVATE);
        // With nothing stored, first move defaults to ROTATION and checks rb_rota.
        switch (pref.getInt(KEY_FIRST_MOVE , ROTATION)) {
		case FIRST_MOVE_01:
			rgFirstMove.check(R.id.rb_batu);
			break;
		case FIRST_MOVE_02:
			rgFirstMove.check(R.id.rb_maru);
			break;
		case ROTATION:
			rgFirstMove.check(R.id.rb_rota);
			break;
        }
        rgFirstMove.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
               switch (checkedId) {
                case R.id.rb_batu:
                	editor = getSharedPreferences(KEY_FIRST_MOVE, Activity.MODE_PRIVATE).edit();
            		editor.putInt(KEY_FIRST_MOVE, FIRST_MOVE_01).commit();
                    break;
                case R.id.rb_maru:
                	editor = getSharedPreferences(KEY_FIRST_MOVE, Activity.MODE_PRIVATE).edit();
            		editor.putInt(KEY_FIRST_MOVE, FIRST_MOVE_02).commit();
                    break;
                case R.id.rb_rota:
                	editor = getSharedPreferences(KEY_FIRST_MOVE, Activity.MODE_PRIVATE).edit();
            		editor.putInt(KEY_FIRST_MOVE, ROTATION).commit();
                    break;
                }
            }
        });

        // プレイモード
        TextView PlayModeText = (TextView)findViewById(R.id.tv_playmode);
        PlayModeText.setTypeface(tf);
        RadioGroup rgPlaymode = (RadioGroup)findViewById(R.id.rg_playmode);
        pref = getSharedPreferences(KEY_PLAY_MODE, Activity.MODE_PRIVATE);
        // Defaults to playing against the computer; only two values exist, so any other stored
        // number leaves both buttons unchecked.
        switch (pref.getInt(KEY_PLAY_MODE, PLAY_VS_COM)) {
		case PLAY_VS_PLAYER:
			rgPlaymode.check(R.id.rb_vsplayer);
			break;
		case PLAY_VS_COM:
			rgPlaymode.check(R.id.rb_vscom);
			break;
        }
        rgPlaymode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            	// This local pref shadows the field, and each commit uses a fresh editor rather
            	// than the shared editor field.
            	SharedPreferences pref = getSharedPreferences(KEY_PLAY_MODE, Activity.MODE_PRIVATE);
                switch (checkedId) {
                case R.id.rb_vsplayer:
                	pref.edit().putInt(KEY_PLAY_MODE, PLAY_VS_PLAYER).commit();
                    break;
                case R.id.rb_vscom:
                	pref.edit().putInt(KEY_PLAY_MODE, PLAY_VS_COM).commit();
                    break;
                }
            }
        });

        // AI難易度
        TextView AiDifficultyText = (TextView)findViewById(R.id.tvAiDifficulty);
        AiDifficultyText.setTypeface(tf);
        final Spinner spAiDiff = (Spinner)findViewById(R.id.spAiDifficulty);
        // Seven labels, so positions run 0 to 6 and line up with AI_LEVEL_01 through AI_LEVEL_07.
        final ArrayAdapter<String> aaAiDiff = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        aaAiDiff.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        aaAiDiff.add("Level 1");
        aaAiDiff.add("Level 2");
        aaAiDiff.add("Level 3");
        aaAiDiff.add("Level 4");
        aaAiDiff.add("Level 5");
        aaAiDiff.add("Level 6");
        aaAiDiff.add("Level 7");
        spAiDiff.setAdapter(aaAiDiff);
        pref = getSharedPreferences(KEY_AI_DIFF, Activity.MODE_PRIVATE);
        // The stored value is used directly as the list position; with nothing stored it selects
        // position 5, shown as Level 6.
        spAiDiff.setSelection(pref.getInt(KEY_AI_DIFF, AI_LEVEL_06));
        spAiDiff.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	SharedPreferences pref = getSharedPreferences(KEY_AI_DIFF, Activity.MODE_PRIVATE);
            	// The position is saved unchanged, so choosing Level 3 stores 2.
            	pref.edit().putInt(KEY_AI_DIFF, position).commit();
            }
            public void onNothingSelected(AdapterView<?> parent) {
            	SharedPreferences pref = getSharedPreferences(KEY_AI_DIFF, Activity.MODE_PRIVATE);
            	// Falls back to the last saved level, or position 5 if none, rather than leaving
            	// the spinner without a choice.
            	spAiDiff.setSelection(pref.getInt(KEY_AI_DIFF, AI_LEVEL_06));
            }
        });

        // ルール
        TextView RulesText = (TextView)findViewById(R.id.tv_rules);
        RulesText.setTypeface(tf);
        RadioGroup rgRules = (RadioGroup)findViewById(R.id.rg_rules);
        pref = getSharedPreferences(KEY_RULES, Activity.MODE_PRIVATE);
        // Classic rules are the default when nothing is stored.
        switch (pref.getInt(KEY_RULES, RULES_CLASSIC)) {
		case RULES_CLASSIC:
			rgRules.check(R.id.rb_classic);
			break;
		case RULES_ADVANCE:
			rgRules.check(R.id.rb_advance);
			break;
        }
        rgRules.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.rb_classic:
                	editor = getSharedPreferences(KEY_RULES, Activity.MODE_PRIVATE).edit();
            		editor.putInt(KEY_RULES, RULES_CLASSIC).commit();
                    break;
                case R.id.rb_advance:
                	editor = getSharedPreferences(KEY_RULES, Activity.MODE_PRIVATE).edit();
            		editor.putInt(KEY_RULES, RULES_ADVANCE).commit();
                    break;
                }
            }
        });

        // まきもどし
        TextView UndoredoText = (TextView)findViewById(R.id.tv_undoredo);
        UndoredoText.setTypeface(tf);
        RadioGroup rgundoredo = (RadioGroup)findViewById(R.id.rg_undoredo);
        pref = getSharedPreferences(KEY_UNDOREDO, Activity.MODE_PRIVATE);
        // Undo-only, value 2, is the default when nothing is stored.
        switch (pref.getInt(KEY_UNDOREDO, UNDOREDO_UNDO_ONLY)) {
		case UNDOREDO_ON:
			rgundoredo.check(R.id.rb_uron);
			break;
		case UNDOREDO_OFF:
			rgundoredo.check(R.id.rb_uroff);
			break;
		case UNDOREDO_UNDO_ONLY:
			rgundoredo.check(R.id.rb_uonly);
			break;
        }
        rgundoredo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.rb_uron:
                	editor = getSharedPreferences(KEY_UNDOREDO, Activity.MODE_PRIVATE).edit();
            		editor.putInt(KEY_UNDOREDO, UNDOREDO_ON).commit();
                    break;
                case R.id.rb_uroff:
                	editor = getSharedPreferences(KEY_UNDOREDO, Activity.MODE_PRIVATE).edit();
            		editor.putInt(KEY_UNDOREDO, UNDOREDO_OFF).commit();
                    break;
                case R.id.rb_uonly:
                	editor = getSharedPreferences(KEY_UNDOREDO, Activity.MODE_PRIVATE).edit();
            		editor.putInt(KEY_UNDOREDO, UNDOREDO_UNDO_ONLY).commit();
                    break;
                }
            }
        });

        // プレイヤー名
        TextView PlayerNameView = (TextView)findViewById(R.id.editText00_00);
        PlayerNameView.setTypeface(tf);
        final EditText PlayerNameEdit = (EditText)findViewById(R.id.editText00_01);
		// Starts from the name loaded by dataLoad; setLayout must run after it or user would still
		// be null here.
		PlayerNameEdit.setText(user.getUserName());
		PlayerNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean decision = false;
				switch(actionId){
				// Go, Next and Done all confirm the name; typing alone never changes user.
				case EditorInfo.IME_ACTION_GO:
				case EditorInfo.IME_ACTION_NEXT:
				case EditorInfo.IME_ACTION_DONE:
					EditText name = (EditText) findViewById(R.id.editText00_01);
					String str = name.getText().toString();
					// Only an empty string is rejected, and the field then reverts to the previous
					// name, e.g. clearing the box and pressing Done puts the old name back.
					if (isNGWord(str)) {
						name.setText(user.getUserName());
					} else {
						user.setUserName(str);						
					}
					break;
				}
				// Always false, so the action is not consumed and the keyboard's default handling
				// still runs after the name is read.
				return decision;
			}
		});

        // ボタン
        final TextView backButton = (TextView)findViewById(R.id.back_button);
        // Buttons only get the font here; no click listeners are set, and the public on*Button
        // methods below take a View, the form an onClick attribute in a layout calls.
        backButton.setTypeface(tf);        
        final TextView playButton = (TextView)findViewById(R.id.play_button);
        playButton.setTypeface(tf);        
        final TextView moreButton = (TextView)findViewById(R.id.more_button);
        moreButton.setTypeface(tf);        
    }
    
    // ***********************************************************************************************
    // 入力チェック
    // ***********************************************************************************************
    public boolean isNGWord(String str) {
    	boolean decision = false;
    	// equalsIgnoreCase against the empty string is true only for an empty string, so a name
    	// made of spaces is accepted.
    	if (str.equalsIgnoreCase("")){
    		decision = true;
    	}
    	return decision;
    }
    
    // ボタンクリック時の処理
    public void onBackButton(View v) {
    	// Logs Settings_Back and closes; the name is still saved because finishing passes through
    	// onPause.
    	tracker.trackEvent(category, "Click", page + "_" + "Back", 1);
        finish();
    }
    
    public void onPlayButton(View v) {
    	tracker.trackEvent(category, "Click", page + "_" + "Play", 1);
    	// This screen stays underneath, and onPause saves the name as PlayActivity comes to the
    	// front.
    	startActivity(new Intent(this, PlayActivity.class));
    }
    
    public void onMoreButton(View v) {
    	tracker.trackEvent(category, "Click", page + "_" + "More", 1);
    	// Same pattern as Play: log first, then start MoreActivity with this screen kept on the
    	// stack.
    	startActivity(new Intent(this, MoreActivity.class));
    }
    
    // 戻るキークリック時の処理
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down half of Back is acted on, so one press logs one event and calls finish
        // once.
        if (event.getAction() == KeyEvent.ACTION_DOWN)  {
            switch (event.getKeyCode())  {
            case KeyEvent.KEYCODE_BACK:
            	tracker.trackEvent(category, "Key", page + "_Back", 1);
            	finish();
                break;
            }
        }
        // Every event, Back included, is still passed on to super after finish has been called.
        return super.dispatchKeyEvent(event);
    }
}
