/*
 * Holds a double X/Y pair used for polygon math, with conversions to and from integer Points.
 */
package com.renvanix.helpers;

import android.graphics.Point;

public class PolygonPoint {
	public double X = 0;
	public double Y = 0;
	
	public PolygonPoint() {
		
	}
	
	public PolygonPoint(double X, double Y) {
		this.X = X;
		this.Y = Y;
	}
	
	/**
	 * Each integer coordinate is decoded through PositionToDouble, e.g. 45123456 becomes
	 * 451.23456.
	 */
	public PolygonPoint(Point p) {
		this.X = PolygonHelper.PositionToDouble(p.x);
		this.Y = PolygonHelper.PositionToDouble(p.y);
	}
	
	public Point ToPoint() {
		// The casts truncate toward zero: 2.9 becomes 2 and -2.9 becomes -2.
		return new Point((int)X, (int)Y);
	}
}
