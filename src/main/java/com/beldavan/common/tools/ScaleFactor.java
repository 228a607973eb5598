/*
 * Turns touch input into a pan offset and a pinch zoom factor. eventAction feeds each event to a
 * ScaleGestureDetector and, for one finger, adds the finger's movement to moveDistance. The
 * detector's callbacks multiply scaleFactor only when the result stays strictly inside the min and
 * max limits. lock freezes all input, sleep skips events for a number of update calls, and save
 * and restore keep a snapshot of offset, base point and factor.
 */
package com.beldavan.common.tools;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class ScaleFactor {
	private boolean Lock;
	
	private ScaleGestureDetector gesture;

    private int touchCounter;
	private Point touchBasePoint;
	private int lastPointerCount;
	private Point moveDistance;
	private Float scaleFactor;
	/**
	 * Both limits are exclusive, so a step that would land exactly on 2.0 or 0.5 is dropped.
	 */
	private float scale_max = 2.0f,scale_min = 0.5f;
	private float scale_def = 1.0f;
	/**
	 * Number of update calls during which touch input is ignored; it counts down only while
	 * unlocked.
	 */
	private int sleep;
	
	private Point storedMoveDistance 	= new Point();
	private Point storedTouchBasePoint	= new Point();
	private Float storedScaleFactor;

	public ScaleFactor(Context context) {
		touchCounter = 0;
		setMoveDistance(new Point(0,0));
		setTouchBasePoint(new Point(0,0));
		setLastPointerCount(0);
		setGesture(new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScaleBegin(ScaleGestureDetector detector) {
						if(touchCounter != 2) super.onScaleBegin(detector);
						return super.onScaleBegin(detector);
					}
			        @Override
					public boolean onScale(ScaleGestureDetector detector){
			        	if(touchCounter == 2) {
			        		float next_factor = getScaleFactor() * detector.getScaleFactor();
				            // Example: a factor of 1.8 and a gesture step of 1.2 give 2.16, which
				            // is not below 2.0, so the factor stays at 1.8.
				            if (scale_min < next_factor && next_factor < scale_max && !Lock) {
				            	setScaleFactor(getScaleFactor() * detector.getScaleFactor());
				            }
			        	}
			            return true;
			        }
					public void onScaleEnd(ScaleGestureDetector detector) {
						if(touchCounter != 2) super.onScaleEnd(detector);
	        			float next_factor = getScaleFactor() * detector.getScaleFactor();
	        			if (scale_min < next_factor && next_factor < scale_max && !Lock) {
	        				setScaleFactor(getScaleFactor() * detector.getScaleFactor());
	        			}
						super.onScaleEnd(detector);
					}
		}));
		// save runs after the default factor is set, so restore has a valid snapshot even before
		// any caller saves.
		setScaleFactor(scale_def);
		save();
		Lock = false;
	}
	
	/**
	 * スケールのセット
	 * 
	 * */
	public void reset(){
		setMoveDistance(new Point(0,0));
		setScaleFactor(scale_def);		
	}

	public void setRimit(float max, float min, float def){
		scale_max = max;
		scale_min = min;
		scale_def = def;
	}

	public void lock(){
		Lock = true;
	}
	
	public void unLock(){
		Lock = false;
	}
	
	public void eventAction(MotionEvent event){
		if(!Lock && getSleep() <= 0){
			// The detector handles the event before touchCounter is updated, so its callbacks read
			// the pointer count of the previous event.
			getGesture().onTouchEvent(event);
			touchCounter = event.getPointerCount();
			switch (touchCounter) {
			case 1:
				// When the count has just changed to one finger, only the base point is reset, so
				// the jump from the two-finger midpoint is not counted as a pan.
				if(getLastPointerCount() != 1){
					touchBasePoint.x = (int) event.getX(0);
					touchBasePoint.y = (int) event.getY(0);
				}else{
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchBasePoint.x = (int) event.getX(0);
						touchBasePoint.y = (int) event.getY(0);
						break;
					case MotionEvent.ACTION_MOVE:
						// Each move adds the offset from the base point and then makes the current
						// position the new base; for example, base x 100 and finger x 130 add 30.
						moveDistance.x = (int) (moveDistance.x + event.getX(0) - touchBasePoint.x);
						moveDistance.y = (int) (moveDistance.y + event.getY(0) - touchBasePoint.y);
						touchBasePoint.x = (int) event.getX(0);
						touchBasePoint.y = (int) event.getY(0);
						break;
					}
				}
				break;
			case 2:
				if(getLastPointerCount() != 2){
					// With two fingers the base point is their midpoint, and two-finger moves do
					// not pan.
					touchBasePoint.x = (int)((event.getX(0) + event.getX(1)) / 2);
					touchBasePoint.y = (int)((event.getY(0) + event.getY(1)) / 2);
				}else{
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchBasePoint.x = (int)((event.getX(0) + event.getX(1)) / 2);
						touchBasePoint.y = (int)((event.getY(0) + event.getY(1)) / 2);
						break;
					}
				}
				break;
			}
			setLastPointerCount(event.getPointerCount());
		}
	}
	
	public void update(){
		if(!Lock && getSleep() > 0){
			setSleep(getSleep() - 1);
		}
	}
	
	public void save(){
		//複写
		if(moveDistance != null){
			// Coordinates are copied rather than references, so later changes to the live points
			// leave the snapshot unchanged.
			storedMoveDistance.x = moveDistance.x;
			storedMoveDistance.y = moveDistance.y;
		}
		if(touchBasePoint != null){
			storedTouchBasePoint.x = touchBasePoint.x;
			storedTouchBasePoint.y = touchBasePoint.y;
		}
		if(scaleFactor != null){
			storedScaleFactor = scaleFactor;
		}
	}
	
	public void restore(){
		//復元
		if(storedMoveDistance != null){
			moveDistance.x = storedMoveDistance.x;
			moveDistance.y = storedMoveDistance.y;
		}
		if(storedTouchBasePoint != null){
			touchBasePoint.x = storedTouchBasePoint.x;
			touchBasePoint.y = storedTouchBasePoint.y;
		}
		if(storedScaleFactor != null){
			scaleFactor = storedScaleFactor;
		}
	}
	
	public Point getTouchBasePoint() {
		return touchBasePoint;
	}

	public void setTouchBasePoint(Point touchBasePoint) {
		this.touchBasePoint = touchBasePoint;
	}

	public int getLastPointerCount() {
		return lastPointerCount;
	}

	public void setLastPointerCount(int lastPointerCount) {
		this.lastPointerCount = lastPointerCount;
	}

	public Point getMoveDistance() {
		return moveDistance;
	}

	public void setMoveDistance(Point moveDistance) {
		this.moveDistance = moveDistance;
	}

	public float getScaleFactor() {
		return scaleFactor;
	}

	public void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	public ScaleGestureDetector getGesture() {
		return gesture;
	}

	public void setGesture(ScaleGestureDetector gesture) {
		this.gesture = gesture;
	}

	public int getSleep() {
		return sleep;
	}

	public void setSleep(int sleep) {
		this.sleep = sleep;
	}
}
