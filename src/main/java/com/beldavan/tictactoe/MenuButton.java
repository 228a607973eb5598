/*
 * Builds and runs five title-menu buttons stacked in one column inside this rectangle. The
 * constructor gives each button a fifth of the height, places each one below the previous, and
 * then shrinks every button to 95% of its size. touchEvent passes the event to all buttons and
 * then calls at most one activity handler, checking buttons in index order. update and draw pass
 * through to each button.
 */
package com.beldavan.tictactoe;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.beldavan.common.object.RectangleObject;
import com.beldavan.common.object2.ImageButton;

public class MenuButton extends RectangleObject{
	private static final int PLAY_BUTTON = 0;
	private static final int SETTING_BUTTON = 1;
	private static final int RECORD_BUTTON = 2;
	private static final int RANKING_BUTTON = 3;
	private static final int MORE_BUTTON = 4;

	private static final int BUTTON_MAX = 5;
	
	private ImageButton[] image_button = new ImageButton[BUTTON_MAX];

	public MenuButton(TitleActivity activity, float x, float y, float width, float height) {
		super(x, y, width, height, 255);
		// Each row gives ImageButton three images: the plain image, its _on variant, and the plain
		// image again.
		Drawable[][] images = { { activity.getDrawable(R.drawable.bt_t_play), 		activity.getDrawable(R.drawable.bt_t_play_on),		activity.getDrawable(R.drawable.bt_t_play) },
								{ activity.getDrawable(R.drawable.bt_t_setting), 	activity.getDrawable(R.drawable.bt_t_setting_on),	activity.getDrawable(R.drawable.bt_t_setting) },
								{ activity.getDrawable(R.drawable.bt_t_records), 	activity.getDrawable(R.drawable.bt_t_records_on),	activity.getDrawable(R.drawable.bt_t_records) },
								{ activity.getDrawable(R.drawable.bt_t_ranking), 	activity.getDrawable(R.drawable.bt_t_ranking_on),	activity.getDrawable(R.drawable.bt_t_ranking) },
								{ activity.getDrawable(R.drawable.bt_t_more), 		activity.getDrawable(R.drawable.bt_t_more_on),		activity.getDrawable(R.drawable.bt_t_more) }};
		float button_width 	= getw();
		float button_height 	= geth() / BUTTON_MAX;
		int   button_a 		= 255;

		// The first button is placed half a button height past getImagey(), and each later button
		// is placed relative to the one before it.
		image_button[PLAY_BUTTON] = new ImageButton(									
	                								getx(),
	                								getImagey() + button_height / 2,
	                								button_width,
	                								button_height,
	                								button_a,
									                images[PLAY_BUTTON][0],
									                images[PLAY_BUTTON][1],
									                images[PLAY_BUTTON][2]);
		for (int i = 1; i < BUTTON_MAX; i++) {
			// Each later y is the previous button's getImageh() plus half a button height; for
			// example, a height of 500 makes each button 100 high, with a 50 offset.
			image_button[i] = new ImageButton(
					getx(),
					image_button[i - 1].getImageh() + button_height / 2,
					button_width,
					button_height,
					button_a,
					images[i][0],
					images[i][1],
					images[i][2]);
		}
		for (int i = 0; i < BUTTON_MAX; i++) {
			// Shrinking happens after all positions are set, so the spacing comes from full-size
			// buttons.
			image_button[i].setwh(
					image_button[i].getw() * 0.95f,
					image_button[i].geth() * 0.95f);
			image_button[i].setFix(images[i][0]);
		}
	}

	public void touchEvent(TitleActivity activity,MotionEvent event) {
		for (int i = 0; i < BUTTON_MAX; i++) {
			image_button[i].touchEvent(event);
		}
		// Only the first pressed button in this order fires; if Play and More both report on, only
		// onPlayButton runs.
		if (image_button[PLAY_BUTTON].isButtonOn())
			activity.onPlayButton();
		else if (image_button[SETTING_BUTTON].isButtonOn())
			activity.onSettingsButton();
		else if (image_button[RECORD_BUTTON].isButtonOn())
			activity.onRecordsButton();
		else if (image_button[RANKING_BUTTON].isButtonOn())
			activity.onRankingButton();
		else if (image_button[MORE_BUTTON].isButtonOn())
			activity.onMoreButton();
	}

	public void update() {
		for (int i = 0; i < BUTTON_MAX; i++) {
			image_button[i].update();
		}

	}

	public void draw(Canvas canvas) {
		for (int i = 0; i < BUTTON_MAX; i++) {
			image_button[i].draw(canvas);
		}
	}

}
