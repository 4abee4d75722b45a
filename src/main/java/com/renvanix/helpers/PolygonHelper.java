/*
 * Maps polygon vertices and one test point into a DrawX by DrawY box, 400 by 400 unless given.
 * Scaling uses the min, max and span of the vertices kept in shared fields, so the vertices must
 * be scaled before the point. IsInside tests the point by drawing on a bitmap, and getBitmap draws
 * a picture where the point is fitted too.
 */
package com.renvanix.helpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class PolygonHelper {
	private double DrawX = 400;
	private double DrawY = 400;

	private PolygonPoint[] points = null;
	private PolygonPoint point = null;
	
	/**
	 * Bounds of the last vertex array passed to ScalePoints. ScalePoint reads them for every later
	 * point.
	 */
	private double minX, maxX, minY, maxY, diffX, diffY;
	
	public PolygonHelper() {
	}
	
	public PolygonHelper(PolygonPoint[] points, PolygonPoint point) {
		this.points = ScalePoints(points);
		this.point = ScalePoint(point);
	}

	public PolygonHelper(PolygonPoint[] points, PolygonPoint point, double DrawX, double DrawY) {
		this.DrawX = DrawX;
		this.DrawY = DrawY;
		
		this.points = ScalePoints(points);
		this.point = ScalePoint(point);
	}
	
	public PolygonPoint[] getPoints() {
		return this.points;
	}
	
	/**
	 * This resets the shared bounds but leaves the stored point scaled by the old ones, so call
	 * setPoint afterwards.
	 */
	public void setPoints(PolygonPoint[] value) {
		if (value != null) {
			this.points = ScalePoints(value);
		}
	}
	
	public PolygonPoint getPoint() {
		return this.point;
	}
	
	public void setPoint(PolygonPoint p) {
		if(p != null) {
			this.point = ScalePoint(p);
		}
	}
	
	public List<Point> getIntPoints() { 
		List<Point> result = null;
		if (this.points == null) {
			result = null;
		}
		else {
			result = new ArrayList<Point>();
			for (PolygonPoint point : this.points) {
				result.add(point.ToPoint());
			}
		}
		
		return result;
	}
	
	public Point GetIntPoint() {
		return this.point == null ? new Point(-1, -1) : point.ToPoint();
	}
	
	/**
	 * Pixel position of the marker drawn by the last getBitmap or IsInside call.
	 */
	public float cx, cy;

	/**
	 * Needs at least one vertex. If every vertex shares one X (or Y), that span is 0, and scaled
	 * values come out NaN or infinite.
	 */
	private void ParseBounds(PolygonPoint[] tmpPoints) {
		minX = tmpPoints[0].X;
		maxX = tmpPoints[0].X;
		minY = tmpPoints[0].Y;
		maxY = tmpPoints[0].Y;
		for (int i = 1; i < tmpPoints.length; i++) {
			if (tmpPoints[i].X < minX) {
				minX = tmpPoints[i].X; 
			}
			if (tmpPoints[i].X > maxX) {
				maxX = tmpPoints[i].X; 
			}
			
			if (tmpPoints[i].Y < minY) {
				minY = tmpPoints[i].Y; 
			}
			if (tmpPoints[i].Y > maxY) {
				maxY = tmpPoints[i].Y; 
			}
		}
				
		diffX = maxX - minX;
		diffY = maxY - minY;
	}
	
	private PolygonPoint [] ScalePoints(PolygonPoint [] tmpPoints) {
		ParseBounds(tmpPoints);
		
		PolygonPoint[] points = new PolygonPoint[tmpPoints.length];
		for (int i = 0; i < tmpPoints.length; i++) {
			points[i] = ScalePoint(tmpPoints[i]);
		}
		return points;
	}
	
	/**
	 * With minX 10, maxX 20 and DrawX 400, X 15 becomes (15-10)/10*400 = 200. A point outside the
	 * vertex bounds lands outside 0..DrawX.
	 */
	private PolygonPoint ScalePoint(PolygonPoint p) {
		PolygonPoint newP = new PolygonPoint();
		newP.X = (p.X - minX) / diffX * DrawX;
		newP.Y = (p.Y - minY) / diffY * DrawY;
		return newP;
	}
	
	public Bitmap getBitmap() {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);

		Bitmap bmp = Bitmap.createBitmap((int)DrawX, (int)DrawY, Bitmap.Config.ARGB_8888);

		// The point goes last and everything is rescaled so the point also fits the bitmap. A helper
		// of its own rescales them, so the stored bounds that later setPoint calls use stay as they are.
		PolygonPoint[] scaled = new PolygonPoint[points.length + 1];
		for (int i = 0; i < points.length; i++) {
			scaled[i] = points[i];
		}
		scaled[scaled.length - 1] = point;

		scaled = new PolygonHelper(scaled, point, DrawX, DrawY).getPoints();
		
		Path polygon = new Path();
		polygon.reset();
		polygon.moveTo((float)scaled[0].X, (float)scaled[0].Y);
		// The loop stops before the last entry, so the appended point is not a vertex of the path.
		for (int i = 1; i < scaled.length-1; i++) {
			polygon.lineTo((float)scaled[i].X, (float)scaled[i].Y);
		}
		polygon.lineTo((float)scaled[0].X, (float)scaled[0].Y);

		Canvas canvas = new Canvas(bmp);
		paint.setColor(Color.RED);
		cx = (float) scaled[scaled.length - 1].X;
		cy = (float) scaled[scaled.length - 1].Y;
		canvas.drawCircle(cx, cy, 5, paint);

		paint.setColor(Color.GREEN);
		canvas.drawPath(polygon, paint);
		
		return bmp;
	}
	
	/**
	 * The red dot is drawn first and the green fill goes over it. The pixel at the point reads
	 * green only when the fill covers it.
	 */
	public boolean IsInside() {
		if ((point.X < 0) || (point.X > DrawX) || (point.Y < 0) || (point.Y > DrawY)) {
			return false;
		}
		
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);

		Bitmap bmp = Bitmap.createBitmap((int)DrawX, (int)DrawY, Bitmap.Config.ARGB_8888);

		Path polygon = new Path();
		polygon.reset();
		polygon.moveTo((float)points[0].X, (float)points[0].Y);
		for (int i = 1; i < points.length; i++) {
			polygon.lineTo((float)points[i].X, (float)points[i].Y);
		}
		polygon.lineTo((float)points[0].X, (float)points[0].Y);

		Canvas canvas = new Canvas(bmp);
		paint.setColor(Color.RED);
		cx = (float) point.X;
		cy = (float) point.Y;
		canvas.drawCircle(cx, cy, 5, paint);

		paint.setColor(Color.GREEN);
		canvas.drawPath(polygon, paint);
		
		
		int hx = (int)cx;
		int hy = (int)cy;
		
		// After the range check X can still equal DrawX, so it is clamped to the last pixel,
		// DrawX-1.
		if (hx < 0) hx = 0;
		if (hx >= DrawX) hx = (int) DrawX - 1;
		if (hy < 0) hy = 0;
		if (hy >= DrawY) hy = (int) DrawY - 1;
		
		int col = bmp.getPixel(hx, hy);
		return (col == Color.GREEN); 
	}
	
	/**
	 * Pads the digits to at least 8 and puts the decimal point after the third. For example,
	 * -1234567 gives "012.34567", so the result is -12.34567. Nine digits, as in 123456789, give
	 * 123.456789.
	 */
	public static double PositionToDouble(int position) {
		String minus = "";
		
		if (position < 0) {
			minus = "-";
		}
		
		String tmp = String.valueOf(Math.abs(position));
		while (tmp.length() < 8) tmp = "0" + tmp;
		tmp = tmp.substring(0, 3) + "." + tmp.substring(3);
		return Double.parseDouble(minus + String.valueOf(Double.parseDouble(tmp)));
	}
	
}
