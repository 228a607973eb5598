/*
 * Draws the title screen on a SurfaceView from a worker thread that runs a small state machine.
 * onSizeChanged stores the view size and registers this view for surface callbacks. surfaceCreated
 * starts the thread. run() goes through INI once, where setLayout builds the FPS limiter, FPS
 * display, background and menu button from the stored size, and then repeats USU, which updates
 * and draws one frame whenever fps_forcer reports that its interval has elapsed. Touches reach the
 * menu button only after setLayout has created it. surfaceDestroyed clears main_thread and waits
 * for the loop to finish its current pass.
 */
package com.beldavan.tictactoe;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.beldavan.common.tools.FPSChacker;
import com.beldavan.common.tools.FPSForcer;

public class TitleView extends SurfaceView implements SurfaceHolder.Callback, Runnable{
	
	// ステート
	private static final int INI = 0;
	/**
	 * USU is the repeating per-frame state. END's handler is empty, and nothing here sets StateId
	 * to END.
	 */
	private static final int USU = 1;
	private static final int END = 2;
	
	private Canvas canvas;
	
	private int view_width; // 画面の幅
	private int view_height; // 画面の高さ
	private int pixel_format;
	
	private SurfaceHolder holder;
	/**
	 * Written on the UI thread in surfaceCreated and surfaceDestroyed and read by the loop on the
	 * worker thread; volatile makes the loop see the null and stop.
	 */
	private volatile Thread main_thread;

	private FPSForcer fps_forcer;
	private FPSChacker fps_chacker;
	
	private Background background;
	private MenuButton menuButton;
	
	/**
	 * Starts at INI in the constructor and becomes USU after the first pass. It is not reset when
	 * a new surface starts a new thread, so setLayout runs only once per view.
	 */
	private int StateId;
	/**
	 * Given to FPSForcer in setLayout to set how often usu() lets a frame through.
	 */
	private static final int TARGET_FPS = 20;
	private final TitleActivity activity;

	public TitleView(Context context) {
		super(context);
		// Activityクラスのインスタンスを取得
		this.activity = (TitleActivity)context;
	
		// ステート(初期化)
		StateId = INI;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		view_width = w;
		view_height = h;
		// The width and height are stored before the callback is registered because setLayout,
		// which runs on the thread that surfaceCreated starts, builds every drawable from them.
		getHolder().addCallback(this);
		getHolder().setFixedSize(view_width, view_height);
		setFocusable(true);
	}

	// 初期化処理
	private void setLayout() {
		// 画面更新間隔設定
		fps_forcer = new FPSForcer(TARGET_FPS);
		
		// The FPS board spans the full width and is 8% of the height, centred in that strip. For a
		// 720x1280 view it is 720x102.4 with its centre at (360, 51.2).
		float fps_board_height = view_height * 0.08f;
		fps_chacker = new FPSChacker(view_width * 0.5f, fps_board_height * 0.5f, view_width, fps_board_height, activity);
		
		background = new Background(activity, view_width * 0.5f, view_height * 0.5f, view_width * 1.0f, view_height * 1.0f);
		// All three objects are built from the view's centre point plus a width and height. For a
		// 720x1280 view the background is 720x1280 centred at (360, 640), and the menu button is
		// 360x640 centred at (360, 704).
		menuButton = new MenuButton(activity, view_width * 0.5f, view_height * 0.55f, view_width * 0.5f, view_height * 0.5f);
		
	}
		
	/**
	 * Always returns false. menuButton stays null until setLayout runs on the worker thread, so
	 * touches before the first frame are ignored.
	 */
	public boolean touchEvent(MotionEvent event) {
		//メニューボタンが生成されている時のみ処理する
		if(menuButton != null){
			menuButton.touchEvent(activity, event);
		}
		return false;
	}
	
	public void update() {
		
	}

	// 描画処理
	public void draw() {
		try {
			// 描画開始
			// Canvasオブジェクトをロックする
			canvas = holder.lockCanvas();
			/*-------------------------------------*/
			// ここに描画
			//------------------------
			// lockCanvas gives null while the surface is not available; the frame is then skipped.
			if (canvas == null) return;
			// Each frame clears to black, then draws the background, then draws the menu button,
			// so the button appears on top.
			canvas.drawRGB(0x00, 0x00, 0x00);
			background.draw(canvas);
			menuButton.draw(canvas);
			
			/*-------------------------------------*/
		} finally {
			// 描画終了
			if (canvas != null) holder.unlockCanvasAndPost(canvas);
		}
	}

	public void run() {
		// Each pass runs one step of the current state. Clearing main_thread in surfaceDestroyed
		// ends the loop after the pass in progress, which surfaceDestroyed waits for.
		while (main_thread != null) {
			// An exception thrown during a pass is caught and dropped, and the loop continues with
			// the same StateId.
			try {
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
			} catch (Exception e) {
			}
		}
	}

	// 一度だけ実行する
	private void ini() {
		// Runs on the worker thread after the surface exists, so view_width and view_height are
		// already set.
		setLayout();
		StateId = USU;
	}

	private void usu() {
		/**** 20fps固定にする処理 ****/
		fps_forcer.update();
		// update() and draw() run only when fps_forcer reports that its interval has elapsed.
		// Otherwise the pass returns at once and the loop polls again.
		if (fps_forcer.getElapsed()) {
			update();
			draw();
			fps_forcer.reset();
		}
	}

	private void end() {

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Size changes that arrive before the thread exists are ignored. Later ones are stored,
		// but the objects built in setLayout keep the sizes they were created with.
		if (main_thread == null) {
			return;
		} else {
			view_width = width;
			view_height = height;
			pixel_format = format;
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		// A new thread starts for each surface creation and shares this view's fields with any
		// earlier thread that has already been joined.
		main_thread = new Thread(this);
		main_thread.start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// The thread is copied before main_thread is cleared so that it can still be joined. join
		// blocks the UI thread until the current pass finishes, so draw() does not use the holder
		// after this method returns.
		Thread thread = main_thread;
		main_thread = null;
		try {
			thread.join();
		} catch (InterruptedException e) {
		}
	}

}
