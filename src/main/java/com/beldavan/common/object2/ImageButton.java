/*
 * A touchable button built from a base image and two overlay images. touchEvent watches only
 * pointer id 0: a down or move inside the bounds shows the touched overlay, and a release inside
 * turns the button on. isButtonOn reports that press once and then clears it, so callers feed
 * events and then poll. setLock and setVisible change the touch state and the displayed image
 * together, and locked or hidden buttons ignore touches.
 */
package com.beldavan.common.object2;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.beldavan.common.object.RectangleObject;

public class ImageButton extends RectangleObject{
	private String TAG="ImageButton";
	//id
	private static Integer id;
	//state
	private static final int STATE_ON=0;
	private static final int STATE_OFF=1;
	private static final int STATE_LOCK=2;
	private static final int STATE_NONE=3;
	private static final int STATE_MAX=4;
	//タッチ状態
	private int stateId;
	//効果
	private static final int IMAGE_NORMAL=0;
	private static final int IMAGE_TOUCHED=1;	
	private static final int IMAGE_LOCK=2;
	private static final int IMAGE_NONE=3;
	private static final int IMAGE_MAX=4;
	//タッチ効果
	private int imageId;
	//イメージ用
	private Drawable image_normal;
	private Drawable image_focus_in;
	private Drawable image_focus_out;
	
	//ImageButton生成 (x,y,w,h,a)
	public ImageButton(float x,float y,float w,float h,int a,Drawable image_normal,Drawable image_on,Drawable image_off) {
		super(x,y,w,h,a);
		//id処理
		setTAG();
		//状態初期化
		stateId=STATE_OFF;
		//イメージ初期化
		imageId=IMAGE_NORMAL;
		//イメージ読み込み
		this.image_normal=image_normal;
		this.image_focus_in=image_on;
		this.image_focus_out=image_off;
	}
	
	/**
	 * The first button gets id 0 and each later one gets the previous id plus one, so the third
	 * button's TAG is "ImageButton[id=2]".
	 */
	private void setTAG(){
		//id処理
		if(id==null){
			//初めて＝＞0
			id=0;
		}else{
			//何回目かは＋１
			id=id+1;
		}
		TAG=TAG+"[id="+id+"]";
	}
	public boolean touchEvent(MotionEvent event){
		//ボタンが非アクティブ状態でしたら処理しない
		switch(stateId){
			case STATE_ON:
			case STATE_OFF:
			//イメージをタッチ無しに設定
			imageId=IMAGE_NORMAL;
			//pointer分
			for(int i=0;i<event.getPointerCount();i++){
				// Other pointers are skipped. The image was reset to normal just above, so a touch
				// outside the bounds clears the overlay.
				if(event.getPointerId(i)==0){
					//ヒットチェック
					if(isHit(event.getX(i), event.getY(i))){
						//イベントで分岐
						switch(event.getAction()){
						case MotionEvent.ACTION_DOWN:
							//押されたらタッチイメージに変更
							imageId=IMAGE_TOUCHED;
							break;
						case MotionEvent.ACTION_MOVE:
							imageId=IMAGE_TOUCHED;
							break;
						// STATE_ON stays set until isButtonOn reads it. STATE_ON shares this
						// branch, so further touches are still tracked.
						case MotionEvent.ACTION_UP:
							//離されたらボタンON
							imageId=IMAGE_NORMAL;
							stateId=STATE_ON;
							break;
						}
					}
				}
			}
			break;
			case STATE_LOCK:
			break;
			case STATE_NONE:
		}
		return false;
	}
	
	public void update() {
		
	}

	public void draw(Canvas canvas) {
		//タッチ効果で分岐
		switch(imageId){
		case IMAGE_NORMAL:
			draw(canvas,image_normal);
			break;
		// The overlay is drawn after the base image so that it appears on top.
		case IMAGE_TOUCHED:
			draw(canvas,image_normal);
			draw(canvas,image_focus_in);
			break;
		case IMAGE_LOCK:
			draw(canvas,image_normal);
			draw(canvas,image_focus_out);
			break;
		}
	}
	
	public void setLock(boolean lockFlg){
		if(lockFlg){
			this.stateId=STATE_LOCK;
			this.imageId=IMAGE_LOCK;
		}else{
			this.stateId=STATE_OFF;
			// With IMAGE_NONE nothing is drawn until the next touchEvent sets the image back to
			// normal.
			this.imageId=IMAGE_NONE;
		}
	}

	public void setVisible(boolean visibleFlg){
		if(visibleFlg){
			this.stateId=STATE_OFF;
			this.imageId=IMAGE_NORMAL;
		}else{
			this.stateId=STATE_NONE;
			this.imageId=IMAGE_NONE;
		}
	}

	public boolean isButtonOn(){
		// Reading the press resets the state to off, so each release is reported only once.
		if(this.stateId==STATE_ON){
			this.stateId=STATE_OFF;
			return true;
		}else{
			return false;
		}
	}
	
	
	public Drawable getImage() {
		return image_normal;
	}

	/**
	 * Only the base image changes; both overlays stay as they were.
	 */
	public void setImage(Drawable image) {
		this.image_normal = image;
	}
}
