/*
 * A rectangle whose hit box shares the image centre but has its own width and height, which start
 * equal to the drawn size. isHit tests a point or another rectangle against that box, while the
 * circle and line overloads return false; CircleObject tests rectangles from its own side.
 */
package com.beldavan.common.object;

import android.graphics.Point;

public class RectangleObject extends BaseObject {

	private float hit_w,hit_h;

	public RectangleObject(float x,float y,float w,float h,int a){
		super(x,y,w,h,a);
		hit_w=w;
		hit_h=h;
	}

	/**
	 * Changing the hit size leaves the drawn w and h untouched.
	 */
	public void setHitw(float hw){ this.hit_w=hw; }
	public void setHith(float hh){ this.hit_h=hh; }
	public void setHitwh(float hw,float hh){ this.hit_w=hw; this.hit_h=hh; }

	public float getHitw(){ return hit_w; }
	public float getHith(){ return hit_h; }
	public float getImageHitx(){ return (getx()-getHitw()/2); }
	public float getImageHity(){ return (gety()-getHith()/2); }
	public float getImageHitw(){ return (getx()+getHitw()/2); }
	public float getImageHith(){ return (gety()+getHith()/2); }

	public boolean isHit(float hx, float hy) {
		// Edges are inclusive. A centre of (50,50) with a 20x10 hit box spans x 40..60 and y
		// 45..55, so the point (60,55) hits.
		if (getImageHitx() > hx || getImageHitw() < hx || getImageHity() > hy || getImageHith() < hy) {
			return false;
		} else {
			return true;
		}
	}
	public boolean isHit(Point touchPoint) {
		return isHit(touchPoint.x,touchPoint.y);
	}


	public boolean isHit(CircleObject go) {
		return false;
	}
	public boolean isHit(LineObject go) {
		return false;
	}

	// 相手の四隅のいずれかが自分の内側にあれば当たりとする
	public boolean isHit(RectangleObject ro) {
		// Branches test ro's top-left, bottom-left, bottom-right and top-right corners, then an
		// overlap with no corner inside (equal or covering rectangles, or a cross). Strict
		// comparisons mean touching edges do not hit.
		if( (getImageHitx()<ro.getImageHitx() && ro.getImageHitx()<getImageHitw())
				&&(getImageHity()<ro.getImageHity() && ro.getImageHity()<getImageHith())){
			return true;
		}else if( (getImageHitx()<ro.getImageHitx() && ro.getImageHitx()<getImageHitw())
				&&(getImageHity()<ro.getImageHith() && ro.getImageHith()<getImageHith()) ){
			return true;
		}else if( (getImageHitx()<ro.getImageHitw() && ro.getImageHitw()<getImageHitw())
				&&(getImageHity()<ro.getImageHith() && ro.getImageHith()<getImageHith()) ){
			return true;
		}else if( (getImageHitx()<ro.getImageHitw() && ro.getImageHitw()<getImageHitw())
				&&(getImageHity()<ro.getImageHity() && ro.getImageHity()<getImageHith()) ){
			return true;
		}else if( (getImageHitx()<ro.getImageHitw() && ro.getImageHitx()<getImageHitw())
				&&(getImageHity()<ro.getImageHith() && ro.getImageHity()<getImageHith()) ){
			// Example: this box at x 0..10 and ro at x -5..15, with the same y range, have no
			// corner inside each other, yet 0<15 and -5<10, so this branch hits.
			return true;
		}else{
			return false;
		}
	}


}
