/*
 * Holds Points in the order they were added; getPoint gives null for an index at or past the end.
 */
package com.renvanix.helpers;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class Place {
	private List<Point> points = new ArrayList<Point>();
	
	public Place() {
		points = new ArrayList<Point>();
	}
	
	public void add(Point point) {
		points.add(point);
	}
	
	public Point getPoint(int id) {
		// A negative id still reaches List.get, which throws IndexOutOfBoundsException.
		return id < points.size() ? points.get(id) : null;
	}
	
	public int size() {
		return points.size();
	}
	
}
