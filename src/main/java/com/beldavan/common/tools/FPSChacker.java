/*
 * Measures frame rate and draws the result as three text lines inside its rectangle. Each update
 * call counts one frame. Once more than DPS seconds have passed since the current window began,
 * update computes frames per second, rewrites the text and starts a new window. draw only paints
 * the last computed text, so the figures change at most about once per interval.
 */
package com.beldavan.common.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.beldavan.common.object.RectangleObject;

public class FPSChacker extends RectangleObject{
	private final static int DPS = 1;						//チェック間隔

	String TAG = "FPS";

	String text01;
	String text02;
	String text03;
	int numFrames;
	long fpsStartTime;
	long fpsElapsed;

	private Paint paint;

	public FPSChacker(	float set_x,
						float set_y,
						float set_w,
						float set_h,
						Context context){
        super(	set_x,
        		set_y,
        		set_w,
        		set_h,
        		255);
        
		paint = new Paint();
		paint.setColor(Color.argb(255, 255, 255, 255));
		// The text height is 80% of a third of the rectangle height, so the three lines fit one
		// above another.
		paint.setTextSize(geth() / 3 * 0.8f);
		paint.setAntiAlias(true);

		//初期化
    	numFrames = 0;
        fpsStartTime = System.currentTimeMillis();
        fpsElapsed = 0;

    	text01 = "";
        text02 = "";
    	text03 = "";
	}
	
	public void update(String target){
		numFrames++;
		fpsElapsed = System.currentTimeMillis() - fpsStartTime;
		if(fpsElapsed > DPS * 1000){
			// For example, 61 frames over 1016 ms gives 61 × 1000 / 1016 ≈ 60.04 fps.
			float fps = numFrames * 1000f / fpsElapsed;

			text01 = " fps: " + fps; 
			text02 = "  (" + numFrames + " frame in " + fpsElapsed + "ms)";
			text03 = " terget: " + target;
			
	    	fpsStartTime = System.currentTimeMillis();
			numFrames = 0;
		}
	}
	public void update(){
		numFrames++;
		fpsElapsed = System.currentTimeMillis() - fpsStartTime;
		if(fpsElapsed > DPS * 1000){
			float fps = numFrames * 1000f / fpsElapsed;

			text01 = " fps: " + fps; 
			text02 = "  (" + numFrames + " frame in " + fpsElapsed + "ms)";
			text03 = "";
			
	    	fpsStartTime = System.currentTimeMillis();
			numFrames = 0;
		}
	}

	public void draw(Canvas canvas){
		// Baselines sit two, one and zero thirds of the height above getImageh(), and each is
		// raised by a further ninth of the height.
		canvas.drawText( text01, getImagex(), getImageh() - geth() / 3.0f * 2 - geth() / 3 / 3, paint);
		canvas.drawText( text02, getImagex(), getImageh() - geth() / 3.0f * 1 - geth() / 3 / 3, paint);
		canvas.drawText( text03, getImagex(), getImageh() - geth() / 3.0f * 0 - geth() / 3 / 3, paint);
	}
}
