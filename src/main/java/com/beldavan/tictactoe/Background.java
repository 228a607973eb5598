/*
 * Title backdrop: loads one drawable from the activity and paints it with BaseObject's draw.
 */
package com.beldavan.tictactoe;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.beldavan.common.object.BaseObject;

public class Background extends BaseObject{
	
    private Drawable image;

	/**
	 * The image comes from the activity's resources.
	 */
	public Background(TitleActivity activity, float x, float y, float width, float height) {
		super(x, y, width, height, 255);
		image = activity.getDrawable(R.drawable.bg_title);
	}

	public void draw(Canvas canvas) {
    	draw(canvas,image);
	}

}
