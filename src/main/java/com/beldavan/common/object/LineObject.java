/*
 * A two-point segment whose points feed CircleObject's segment hit test. Every isHit overload here
 * returns false, so a collision with a line is found only from the circle side.
 */
package com.beldavan.common.object;

import android.graphics.Point;

public abstract class LineObject extends BaseObject{

	private Point[] points;

	public LineObject(float x,float y,float w,float h,Point[] pt) {
		super(x, y, w, h);
		points = new Point[2];
		setPoints(pt);
	}
	
	public boolean isHit(CircleObject go) {
		return false;
	}
	
	public boolean isHit(LineObject go) {
		return false;
	}
	
	public boolean isHit(RectangleObject ro) {
		return false;
	}
	
	public boolean isHit(PolygonObject ro) {
		return false;
	}

	
	public void setPoints(Point[] points) {
		this.points = points;
	}

	public Point[] getPoints() {
		return points;
	}
}
