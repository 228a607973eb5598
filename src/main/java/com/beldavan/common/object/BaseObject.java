/*
 * Keeps a centre point, a width and height, and an alpha for a screen object, and draws either a
 * Drawable or a Paint-filled rectangle over the box centred on that point. The bounds getters turn
 * centre-plus-size into left, top, right and bottom edges. Both draw overloads and the subclass
 * hit tests build on those edges, and subclasses override update and draw(Canvas).
 */
package com.beldavan.common.object;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class BaseObject {

	//フィールド
	private float x,y;			//中央座標
	private float w,h;			//画像幅
	private int alpha;			//画像透過度

	//コンストラクタ
	public BaseObject(float x,float y,float w,float h){
		// Alpha defaults to 255, fully opaque.
		setxywha(x,y,w,h,255);
	}
	public BaseObject(float x,float y,float w,float h,int a){
		setxywha(x,y,w,h,a);
	}

	//セッター
	public void setx(float x){ this.x = x; };
	public void sety(float y){ this.y = y; };
	public void setw(float w){ this.w = w; };
	public void seth(float h){ this.h = h; };
	public void setxy(float x,float y){ setx(x); sety(y); };
	public void setwh(float w,float h){ setw(w); seth(h); };
	public void setxywh(float x,float y,float w,float h){ setxy(x,y); setwh(w,h); };

	//ゲッター
	public float getx(){ return x; };
	public float gety(){ return y; };
	public float getw(){ return w; };
	public float geth(){ return h; };
	public float getImagex(){ return (getx()-getw()/2); };
	public float getImagey(){ return (gety()-geth()/2); };
	/**
	 * Despite their names, getImagew and getImageh return the right and bottom edges, not a size:
	 * x=100 with w=40 gives 120.
	 */
	public float getImagew(){ return (getx()+getw()/2); };
	public float getImageh(){ return (gety()+geth()/2); };

	//基本型
	public void seta(int a){ this.alpha = a; };
	public int geta(){ return alpha; };
	public void setxywha(float x,float y,float w,float h,int a){ setxywh(x,y,w,h); seta(a); };

	// 更新・描画（サブクラスで実装）
	public void update(){ }
	public void draw(Canvas c){ }

	//base描画(オブジェクト)
	public void draw(Canvas c,Drawable t){
		if(t!=null){
			t.setBounds((int)getImagex(),(int)getImagey(),(int)(getImagex()+getw()),(int)(getImagey()+geth()));
			t.setAlpha(alpha);
			t.draw(c);
		}
	}
	//base描画(色)
	public void draw(Canvas c,Paint t){
		c.drawRect((int)getImagex(),(int)getImagey(),
				(int)getImagew(),(int)getImageh(),t);
	}
	// 画像の縦横比を保ったまま現在の幅・高さに収まるよう調整する
	public void setFix(Drawable d) {
		if (d == null) {
			return;
		}

		float r_width;
		// The image's height-to-width ratio is applied to the current width first. Example: a
		// 100x50 box and a 200x200 image give r_height 100, which exceeds 50, so the box fits by
		// height and becomes 50x50.
		float r_height = getw() * d.getIntrinsicHeight()
				/ d.getIntrinsicWidth();
		if (r_height <= geth()) {
			r_width = getw();
		} else {
			r_width = geth() * d.getIntrinsicWidth()
					/ d.getIntrinsicHeight();
			r_height = geth();
		}
		setwh(r_width, r_height);
	}

}
