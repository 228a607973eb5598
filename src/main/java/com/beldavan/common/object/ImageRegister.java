/*
 * Caches Drawables by resource id, loading each from resources only on its first request through
 * getDrawable or setDrawable and returning the same instance afterwards. reset drops the cache, so
 * later requests load the images again.
 */
package com.beldavan.common.object;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class ImageRegister {
	private Context context;
	private HashMap<Integer,Drawable> image;
	private int imageCount;

	public ImageRegister(Context context){
		this.context = context.getApplicationContext();
		image = new HashMap<Integer,Drawable>();
		imageCount = 0;
	}

	public Drawable getDrawable(int r){
		if(image.containsKey(r)==false){
			image.put(r,context.getResources().getDrawable(r));
			imageCount++;
		}
		return image.get(r);
	}

	public void setDrawable(int r) {
		if(image.containsKey(r)==false){
			image.put(r,context.getResources().getDrawable(r));
			imageCount++;
		}
	}
	public void reset(){
		image = new HashMap<Integer,Drawable>();
		
	}
}
