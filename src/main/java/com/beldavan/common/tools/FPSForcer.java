/*
 * Time gate for a fixed frame rate: update records the milliseconds since the last reset, and
 * getElapsed reports whether one frame period has passed.
 */
package com.beldavan.common.tools;

public class FPSForcer {
	int target_FPS;
	float targetTimes;
	long fpsStartTime;
	long fpsElapsed;
	
	public FPSForcer(int set_target) {
		target_FPS = set_target;
		// This is integer division, so a target of 60 gives 16 rather than 16.67.
		targetTimes = 1000 / target_FPS;
		reset();
	}

	public void reset(){
		fpsStartTime = System.currentTimeMillis();
		fpsElapsed = 0;
	}
	
	public void update(){
		fpsElapsed = System.currentTimeMillis() - fpsStartTime;
	}

	public Boolean getElapsed(){
		return fpsElapsed >= targetTimes;
	}
	
	public int getTergetFPS() {
		return target_FPS;
	}
	
	public void setTergetFPS(int set_target) {
		target_FPS = set_target;
		targetTimes = 1000 / target_FPS;
		reset();
	}
}
