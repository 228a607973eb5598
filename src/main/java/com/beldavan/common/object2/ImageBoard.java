/*
 * Holds a single Drawable and draws it each frame through the inherited draw(canvas, image).
 * update does nothing, and setFix passes the current image to the base class's setFix.
 */
package com.beldavan.common.object2;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.beldavan.common.object.BaseObject;

public class ImageBoard extends BaseObject{
private Drawable image;

//コンストラクタ
public ImageBoard(float x, float y, float w, float h, int a, Drawable image) {
	super(x, y, w, h, a);
	this.image=image;
}

	public void update() {
		//なにもしない
	}

	public void draw(Canvas canvas) {
		draw(canvas,image);
	}
	
	public Drawable getImage() {
		return image;
	}

	public void setImage(Drawable image) {
		this.image = image;
	}
	
	public void setFix(){
		super.setFix(image);
	}
}
