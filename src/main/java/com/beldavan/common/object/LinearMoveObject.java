/*
 * Eases an object toward a target position and alpha. setTarget or setDefault sets a target and a
 * step count, and each moveAction call moves the object halfway there; when the count reaches zero
 * it snaps to the target. The constructor's position and alpha are kept as the default that
 * setDefault returns to.
 */
package com.beldavan.common.object;

public class LinearMoveObject extends BaseObject {

	/**
	 * A count of -1 means idle, and moveAction does nothing until a count of 0 or more is set.
	 */
	private int moveCount;
	
	private float defaultX;
	private float defaultY;
	private int defaultA;
	
	private float targetX;
	private float targetY;
	private int targetA;

	public LinearMoveObject(float x, float y, float w, float h,int A) {
		super(x,y,w,h,A);
		setMoveCount(-1);
		
		setDefaultX(x);
		setDefaultY(y);
		setDefaultA(A);
		
		setTargetX(x);
		setTargetY(y);
		setTargetA(A);
	}
	
	public void moveAction(){
		if(getMoveCount()>=0){
			if(getMoveCount()==0){
        		setx(getTargetX());
        		sety(getTargetY());
        		seta(getTargetA());
			}else{
        		// Example: x 0, target 100 and count 2 give 50, then 75, then exactly 100, leaving
        		// the count at -1. Alpha uses integer halving, so 0 toward 255 goes 127, 191, then
        		// 255.
        		setx(getx()+(getTargetX()-getx())/2);
        		sety(gety()+(getTargetY()-gety())/2);
        		seta(geta()+(getTargetA()-geta())/2);
			}
			setMoveCount(getMoveCount()-1);
		}
		
	}
	public void setDefault(int mc){
		setTargetX(getDefaultX());
		setTargetY(getDefaultY());
		setTargetA(getDefaultA());
		setMoveCount(mc);
	}
	
	public void setTarget(float x,float y,int A,int mc){
		setTargetX(x);
		setTargetY(y);
		setTargetA(A);
		setMoveCount(mc);
	}

	public int getMoveCount() {
		return moveCount;
	}

	public void setMoveCount(int moveCount) {
		this.moveCount = moveCount;
	}

	public float getDefaultX() {
		return defaultX;
	}

	public void setDefaultX(float defaultX) {
		this.defaultX = defaultX;
	}

	public float getDefaultY() {
		return defaultY;
	}

	public void setDefaultY(float defaultY) {
		this.defaultY = defaultY;
	}

	public float getTargetX() {
		return targetX;
	}

	public void setTargetX(float targetX) {
		this.targetX = targetX;
	}

	public float getTargetY() {
		return targetY;
	}

	public void setTargetY(float targetY) {
		this.targetY = targetY;
	}

	public int getDefaultA() {
		return defaultA;
	}

	public void setDefaultA(int defaultA) {
		this.defaultA = defaultA;
	}

	public int getTargetA() {
		return targetA;
	}

	public void setTargetA(int targetA) {
		this.targetA = targetA;
	}
	
	
}
