/*
 * Loads the bg_play drawable from the activity and draws it within the x, y, w and h rectangle
 * given to the constructor; draw renders only that image.
 */
package com.beldavan.tictactoe.play;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.beldavan.common.object.BaseObject;
import com.beldavan.tictactoe.R;

public class Background extends BaseObject {
    private  Drawable                image;

    public Background(PlayActivity pA, float x, float y, float w, float h) {
        super(x, y, w, h, 255);
        image = pA.getDrawable(R.drawable.bg_play);
        setFix(image);
    }

    public void draw(Canvas canvas) {
        draw(canvas, image);
    }
}
