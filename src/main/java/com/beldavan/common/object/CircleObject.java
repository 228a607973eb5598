/*
 * Gives screen objects a circular hit area whose radius is kept apart from the drawn size, with
 * isHit overloads for a point, another circle, a rectangle, a polygon or a line segment. Every
 * test compares squared distances, so no square root is taken. Polygon edges and lines share the
 * same perpendicular-distance segment check.
 */
package com.beldavan.common.object;

import android.graphics.Point;

public abstract class CircleObject extends BaseObject {

	
	private float hit_r;
	
	public CircleObject(float x, float y, float w, float h, float hr) {
		super(x, y, w, h);
		hit_r = hr;
	}

	public float getHitr() {
		return hit_r;
	}

	public void setHitr(float hit_r) {
		this.hit_r = hit_r;
	}

	public boolean isHit(float x, float y) {
		return Math.pow(x-getx(),2)+Math.pow(y-gety(), 2) <= Math.pow(getHitr(),2);
	}

	public boolean isHit(Point touchPoint) {
		return isHit(touchPoint.x,touchPoint.y);
	}

	public boolean isHit(CircleObject go) {
		return Math.pow(go.getx()-getx(), 2)+Math.pow(go.gety()-gety(), 2) <= Math.pow(go.getHitr()+getHitr(), 2);
	}
	public boolean isHit(RectangleObject ro) {
		// The rectangle is treated as a circle around its centre with radius half of min(hit width,
		// hit height).
		return Math.pow(ro.getx()-getx(), 2)+Math.pow(ro.gety()-gety(), 2) <= Math.pow(Math.min(ro.getHitw(), ro.getHith())/2+getHitr(), 2);
	}
	public boolean isHit(PolygonObject po) {
		// Every edge p[i] to p[i+1] is checked, the last one closing back to p[0]; a centre inside
		// the polygon hits as well.
		Point p[] = po.getHitp();
		// 各辺の線分と円の当たり判定
        for(int i = 0; i < p.length; i++){
        	// oa is the centre relative to the edge start, ob is the edge vector and ba is the
        	// centre relative to the edge end.
        	double oa_x = getx() - p[i].x;
        	double oa_y = gety() - p[i].y;
        	double ob_x = p[(i+1) % p.length].x - p[i].x;
        	double ob_y = p[(i+1) % p.length].y - p[i].y;
        	double abs_ob2 = ob_x*ob_x + ob_y*ob_y;
        	double ba_x = getx() - p[(i+1) % p.length].x;
        	double ba_y = gety() - p[(i+1) % p.length].y;
        	double hit_r2 = getHitr()*getHitr();
        	// The squared cross product over |ob|² is the squared distance from the centre to the
        	// edge's infinite line. Example: centre (0,1), radius 1 and edge (-1,0)-(1,0) give 4/4
        	// = 1, which is within range.
        	if(Math.pow(oa_x*ob_y - oa_y*ob_x, 2)/abs_ob2 <= hit_r2){
        		// Opposite-signed dot products mean the foot of the perpendicular lies between the
        		// endpoints; in the example above, 2 × -2 = -4. Otherwise only an endpoint inside
        		// the circle counts.
        		if((oa_x*ob_x + oa_y*ob_y) * (ba_x*ob_x + ba_y*ob_y) <= 0){
        			return true;
        		}else{
        			if((ba_x*ba_x + ba_y*ba_y <= hit_r2)||(oa_x*oa_x + oa_y*oa_y <= hit_r2)){
        				return true;
        			}
        		}
        	}
        }
		return po.isHit(getx(), gety());
	}
	public boolean isHit(LineObject go) {
		// Only the first two points are read, as the segment's ends.
		Point p[] = go.getPoints();
		
		// 線分と円の当たり判定
		double oa_x = getx() - p[0].x;
		double oa_y = gety() - p[0].y;
		double ob_x = p[1].x - p[0].x;
		double ob_y = p[1].y - p[0].y;
		double abs_ob2 = ob_x*ob_x + ob_y*ob_y;
		double ba_x = getx() - p[1].x;
		double ba_y = gety() - p[1].y;
		double hit_r2 = getHitr()*getHitr();
		if(Math.pow(oa_x*ob_y - oa_y*ob_x, 2)/abs_ob2 <= hit_r2){
			if((oa_x*ob_x + oa_y*ob_y) * (ba_x*ob_x + ba_y*ob_y) <= 0){
				return true;
			}else{
				if((ba_x*ba_x + ba_y*ba_y <= hit_r2)||(oa_x*oa_x + oa_y*oa_y <= hit_r2)){
					return true;
				}
			}
		}
		return false;
	}

	
}
