/*
 * A polygon hit area given as vertex points, defaulting to the four corners of the image box. It
 * tests points and other polygons for containment, while the circle and line overloads return
 * false.
 */
package com.beldavan.common.object;

import android.graphics.Point;

public class PolygonObject extends BaseObject{

	Point[] hit_p;
	
	
	public PolygonObject(float x,float y,float w,float h) {
		super(x, y, w, h);
		sethitp(new Point[]{
				new Point((int) getImagex(),(int) getImagey()),
				new Point((int) getImagew(),(int) getImagey()),
				new Point((int) getImagew(),(int) getImageh()),
				new Point((int) getImagex(),(int) getImageh())
						});
	}
	
	public PolygonObject(float x,float y,float w,float h,Point[] hit_p) {
		super(x, y, w, h);
		sethitp(hit_p);
	}

	public Point[] getHitp() {
		return hit_p;
	}

	public void sethitp(Point[] hit_p) {
		this.hit_p = hit_p;
	}

	// 点が全ての辺の同じ側にあれば多角形の内側とみなす
	public boolean isHit(float x, float y) {
		// Each edge's cross product must be non-negative. In y-down screen coordinates this holds
		// inside the polygon for vertices in the default order (top-left, top-right, bottom-right,
		// bottom-left). Points on an edge count as inside, and the reversed vertex order rejects
		// interior points.
		for(int i=0;i<hit_p.length-1;i++){
			if(
					( hit_p[i+1].x - hit_p[i].x)*(y-hit_p[i].y) - (x-hit_p[i].x)*(hit_p[i+1].y-hit_p[i].y)
					< 0){ return false;}
		}
		if(
				( hit_p[0].x - hit_p[hit_p.length-1].x )*(y-hit_p[hit_p.length-1].y)
				- (x-hit_p[hit_p.length-1].x )*(hit_p[0].y-hit_p[hit_p.length-1].y)
				< 0){ return false;}

		return true;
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
	
	public boolean isHit(PolygonObject ro) {
		// Only the vertices of ro are tested against this polygon.
		for(int i=0;i<ro.hit_p.length;i++){
			if(isHit(ro.hit_p[i].x,ro.hit_p[i].y)){ return true; }
		}
		return false;
	}
	
}
