/*
 * Runs the tic-tac-toe play screen on a SurfaceView with its own loop thread. Once the view has a
 * size, it registers itself as the surface callback, and surfaceCreated starts the thread. On its
 * first pass the thread builds the frame, background, board, players and menu button. On every
 * later pass it repositions the board, updates the board and players, and draws them on a locked
 * canvas. All fields are static, so every instance shares them, and surfaceDestroyed stops the
 * loop by clearing gameThread and joining the thread.
 */
package com.beldavan.tictactoe.play;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.beldavan.common.object.BaseObject;
import com.beldavan.common.tools.ScaleFactor;

public class PlayView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {
	// ステータス定義
	private static final int INI = 0; // 初期化
	private static final int USU = 1; // メイン
	private static final int END = 2; // 終了

	// layout
	private static BaseObject mainFrame;

	private static MainBoard mainBoard;
	public static Players players;

	private static MenuButton menuButton;
	private static Background background;

	// 描画
	public static SurfaceHolder surfaceHolder; // サーフェイスホルダー
	/**
	 * Volatile because the UI thread clears it in surfaceDestroyed while run on the loop thread
	 * reads it as its stop signal.
	 */
	private static volatile Thread gameThread; // スレッド

	private static int view_width, view_height, pixel_format;
	private static final int TARGET_FPS = 60; // 実行速度調整。
	/**
	 * Integer division: 1000 / 60 gives 16 ms between frames.
	 */
	private static int UpdateSpan = (1000 / TARGET_FPS); // 60FPS
	private static Long LastUpdateTime = 0L;

	private static int StateId;
	private static PlayActivity activity;

	// Scale Factor
	private static final float MAX_SCALE = 3.0f;
	private static final float MIN_SCALE = 0.5f;
	private static final float DEFAULT_SCALE = 1.0f;
	private static ScaleFactor scaleFactor;

	public PlayView(Context context) {
		super(context);
		// The context must be a PlayActivity; any other context fails this cast with a
		// ClassCastException.
		activity = (PlayActivity) context;

		StateId = INI;
	}

	// サーフェイスサイズ
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		view_width = w;
		view_height = h;

		// The callback is added only here, so surfaceCreated, and with it the loop thread, can
		// only run after the view has been given a size.
		getHolder().addCallback(this);
		getHolder().setFixedSize(view_width, view_height);
		setFocusable(true);

		scaleFactor = new ScaleFactor(activity);
		scaleFactor.setRimit(MAX_SCALE, MIN_SCALE, DEFAULT_SCALE);
	}

	// データのロード
	private void dataLoad() {
	}

	// データのセーブ
	private void dataSave() {
	}

	// レイアウト
	private void setLayout() {
		// The frame is centred on the view and matches its size; the parts below take their
		// positions and sizes from it.
		float display_width = view_width;
		float display_height = view_height;
		float center_x = view_width * 0.5f;
		float center_y = view_height * 0.5f;

		/////////////// Frame ////////////////
		mainFrame = new BaseObject(center_x, center_y,
				display_width, display_height);
		
		////////////// Background ////////////////
		float background_width = mainFrame.getw() + 2.0f;
		// The background is 2 units wider and taller than the frame and shares its centre.
		float background_height = mainFrame.geth() + 2.0f;
		float background_x = mainFrame.getx();
		float background_y = mainFrame.gety();
		background = new Background(activity, background_x, background_y, background_width, background_height);
		
		/////////////// Title Button ////////////////
		float menuButton_width = mainFrame.getw();
		float menuButton_height = mainFrame.geth() * 0.1f;
		float menuButton_x = mainFrame.getx();
		float menuButton_y = mainFrame.getImageh() - menuButton_height * 0.5f;
		menuButton = new MenuButton(activity, menuButton_x, menuButton_y, menuButton_width, menuButton_height);

		/////////////// Main Board ////////////////
		float mainBoard_width = mainFrame.getw();
		// The board gets 60% of the height, the players strip 20% and the menu button 10%.
		float mainBoard_height = mainFrame.geth() * 0.6f;
		float mainBoard_x = mainFrame.getx();
		float mainBoard_y = mainFrame.gety();
		mainBoard = new MainBoard(activity, mainBoard_x, mainBoard_y, mainBoard_width, mainBoard_height);
		
		/////////////// Players ////////////////
		float players_width = mainFrame.getw();
		float players_height = mainFrame.geth() * 0.2f;
		float players_x = mainFrame.getx();
		float players_y = mainFrame.getImagey() + players_height * 0.5f;
		players = new Players(activity, players_x, players_y, players_width, players_height);
	}

	/**
	 * Acts only in USU, because the parts are null before setLayout has run; it always returns
	 * false.
	 */
	public boolean touchEvent(MotionEvent event) {
		switch (StateId) {
		case USU:
			// The scale factor sees the event first; setPosition hands it to the board on the next
			// frame.
			scaleFactor.eventAction(event);
			if (menuButton != null) {
				menuButton.touchEvent(activity, event);
			}
			
			if (mainBoard != null) {
				mainBoard.touchEvent(players, event);
			}
			break;
		}
		return false;
	}

	public void update() {
		// Guards against update being called before setLayout has created the parts.
		if (mainBoard != null && players != null) {
			mainBoard.update(activity, players);
			players.update();
		}
	}

	public void draw() {
		Canvas canvas = null;

		try {
			// lockCanvas can return null while the surface is not ready; the frame is then
			// skipped, and the finally block unlocks only a canvas that was actually locked.
			canvas = surfaceHolder.lockCanvas();
			// Parts are drawn back to front over a black fill, with the winning line last so it
			// lies over the board, players and button.
			if (canvas != null) {
				// 画面クリア
				canvas.drawRGB(0, 0, 0);

				//////////////////// Background Draw ///////////////////////
				background.draw(canvas);
				
				//////////////////// Main Board Draw ///////////////////////
				mainBoard.draw(canvas);
				
				//////////////////// Players Draw ///////////////////////
				players.draw(canvas);
				
				//////////////////// Title Button Draw ///////////////////////
				menuButton.draw(canvas);
				
				//////////////////// Winning Line Draw ///////////////////////
				mainBoard.drawWinningLine(canvas);
			}
		} finally {
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	public void setPosition() {
		// Called every frame before update, so the board's placement follows the latest scale.
		getMainBoard().setPosition(scaleFactor);
	}
	
	// スレッド実行
	public void run() {
		// surfaceDestroyed clears gameThread and waits while the loop finishes its current pass.
		while (gameThread != null) {
			// INI runs once and switches to USU; after that each pass renders a frame.
			switch (StateId) {
			case INI:
				ini();
				break;
			case USU:
				usu();
				break;
			case END:
				end();
				break;
			}

			try {
				// Each pass sleeps 50 ms, whatever the state.
				Thread.sleep(50);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	// 初期化
	private void ini() {
		dataLoad();
		
		setLayout();
		
		// Switching state here ensures setLayout runs only once per thread.
		StateId = USU;
	}

	// フレーム毎の更新
	private void usu() {
		// 前の周期から一定時間経過しているか判定
		if (UpdateSpan < System.currentTimeMillis() - LastUpdateTime) {

			// A frame runs only when more than 16 ms have passed since LastUpdateTime; that starts
			// at 0, so the first USU pass always renders.
			setPosition();
			
			update();

			draw();

			// The time is taken after drawing, so the gap is measured from the end of the last
			// frame.
			LastUpdateTime = System.currentTimeMillis();
		}
	}

	// 片付け
	private void end() {	
		dataSave();
	}
	
	// サーフェイス変更
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Sizes are recorded only while the loop thread exists.
		if (gameThread != null) {
			view_width = width;
			view_height = height;
			pixel_format = format;
		}
	}

	// サーフェイス生成
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		gameThread = new Thread(this);
		gameThread.start();
	}

	// サーフェイス破壊
	public void surfaceDestroyed(SurfaceHolder holder) {
		Thread thread = gameThread;
		// Clearing the field first lets run leave its loop after the current pass; join then
		// blocks until run has returned.
		gameThread = null;
		try {
			thread.join();
		} catch (InterruptedException e) {
		}
		System.gc();
	}

	public BaseObject getMainFrame() {
		return mainFrame;
	}

	public void setMainFrame(BaseObject mainFrame) {
		// The field is static, so this setter changes the value seen by every instance.
		this.mainFrame = mainFrame;
	}

	public MainBoard getMainBoard() {
		return mainBoard;
	}

	public void setMainBoard(MainBoard mainBoard) {
		this.mainBoard = mainBoard;
	}

	public Players getPlayers() {
		return players;
	}

	public void setPlayers(Players players) {
		this.players = players;
	}
}
