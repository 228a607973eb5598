/*
 * Builds a row of four image buttons (new, undo, redo, back) across the menu rectangle and turns
 * presses into the matching PlayActivity callbacks. Undo and redo are locked when params disable
 * them, and each touch reaches every button before at most one callback fires.
 */
package com.beldavan.tictactoe.play;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.beldavan.common.object.RectangleObject;
import com.beldavan.common.object2.ImageButton;
import com.beldavan.tictactoe.R;

public class MenuButton extends RectangleObject {
	
	/**
	 * Indexed by the constants below, which also index the rows of the image table.
	 */
	private ImageButton[] image_button = new ImageButton[BUTTON_MAX];
	
	private static final int NEW_BUTTON = 0;
	private static final int UNDO_BUTTON = 1;
	private static final int REDO_BUTTON = 2;
	private static final int BACK_BUTTON = 3;
	
	private static final int BUTTON_MAX = 4;
	
	public MenuButton(PlayActivity activity, float x, float y, float w, float h) {
		super(x, y, w, h, 255);
		
		//画像の読み込み
		Drawable[][] images = {	{activity.getDrawable(R.drawable.bt_s_new),  activity.getDrawable(R.drawable.bt_s_filter_w),  activity.getDrawable(R.drawable.bt_s_filter_b)}, 
								{activity.getDrawable(R.drawable.bt_s_undo), activity.getDrawable(R.drawable.bt_s_filter_w), activity.getDrawable(R.drawable.bt_s_filter_b)},
								{activity.getDrawable(R.drawable.bt_s_redo), activity.getDrawable(R.drawable.bt_s_filter_w), activity.getDrawable(R.drawable.bt_s_filter_b)},
								{activity.getDrawable(R.drawable.bt_s_back), activity.getDrawable(R.drawable.bt_s_filter_w), activity.getDrawable(R.drawable.bt_s_filter_b)}	};
		
		// Each button gets an equal quarter of the menu width and the full height.
		float button_width = getw() / BUTTON_MAX;
		float button_height = geth();
		int button_a = 255;

		//インスタンス生成
		image_button[NEW_BUTTON] = new ImageButton(getImagex() + button_width / 2, gety(), button_width, button_height, button_a, images[NEW_BUTTON][0], images[NEW_BUTTON][1], images[NEW_BUTTON][2]);
		// The first button is centred half a width in from the left; each later one is placed from
		// the previous button's getImagew() plus half a width.
		for(int i = UNDO_BUTTON; i < BUTTON_MAX; i++){
			image_button[i] = new ImageButton(image_button[i-1].getImagew() + button_width / 2, gety(), button_width, button_height, button_a, images[i][0], images[i][1], images[i][2]);
		}
		
		// Shrinking to 95% after placement leaves a gap between buttons while keeping their
		// centres.
		for(int i = 0; i < BUTTON_MAX; i++){
			image_button[i].setwh(image_button[i].getw() * 0.95F, image_button[i].geth() * 1F);
			image_button[i].setFix(images[i][0]);
		}
		
		if(!PlayActivity.params.isUndo()){
			image_button[UNDO_BUTTON].setLock(true);
		}
		if(!PlayActivity.params.isRedo()){
			image_button[REDO_BUTTON].setLock(true);
		}
	}

	/**
	 * Every button sees the event so each can update its pressed state; then only the first
	 * pressed, in the order new, undo, redo, back, fires its callback.
	 */
	public void touchEvent(PlayActivity activity, MotionEvent motionEvent) {
		for(int i = 0; i < BUTTON_MAX; i++){
			image_button[i].touchEvent(motionEvent);
		}
		if(image_button[NEW_BUTTON].isButtonOn()){
    		activity.onNewButton();
    	}else if(image_button[UNDO_BUTTON].isButtonOn()){
    		activity.onUndoButton();
    	}else if(image_button[REDO_BUTTON].isButtonOn()){
    		activity.onRedoButton();
    	}else if(image_button[BACK_BUTTON].isButtonOn()){
    		activity.onBackButton();
    	}
	}
	
	public void update(){
		for(int i = 0; i < BUTTON_MAX; i++){
			image_button[i].update();
		}
	}
	
	public void draw(Canvas canvas){
        for(int i = 0; i < BUTTON_MAX; i++){
        	image_button[i].draw(canvas);
        }
	}
}
