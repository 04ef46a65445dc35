/*
 * Draws a row of page-indicator dots, with a blue ring around the current one. init must run
 * first, because it sizes the bar from the screen and computes the dot centers that onMeasure,
 * onDraw and setCurrentPage rely on.
 */
package com.belvefen.smartmirror.bluetooth.baseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 灰点、蓝点指示器
 *
 */
public class SelectPageBar extends View {

	private int loadingW;
	private int loadingH;
	private Point[] points;
	private Paint normalPaint;
	private Paint selectedPaint;
	private int currentPoint = 0;

	public SelectPageBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectPageBar(Activity activity, int size) {
		super(activity);
	}

	public void setCurrentPage(int pageNum) {
		// Out-of-range pages are clamped, so page 7 with 4 dots selects the last dot, index 3.
		if (pageNum < 0) {
			pageNum = 0;
		} else if (pageNum >= this.points.length) {
			pageNum = this.points.length - 1;
		}
		this.currentPoint = pageNum;
		this.invalidate();
	}

	public void init(Activity activity, int size) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int height = metric.heightPixels;
		int width = metric.widthPixels;
		// The bar is half the screen's shorter side wide and a twelfth of it high; on a 1080x1920
		// screen that is 540 by 90, with a dot spacing of 90.
		loadingW = (width > height ? height : width) / 2;
		loadingH = (width > height ? height : width) / 12;
		points = new Point[size];
		Point p;
		int offset = loadingW / 6;
		int startLeft = 0;
		// Centers the dots on the bar's midpoint: four dots start at 270-45-90=135, and three dots
		// start at 270-90=180.
		if (size % 2 == 0) {
			startLeft = loadingW / 2 - offset / 2 - (size / 2 - 1) * offset;
		} else {
			startLeft = loadingW / 2 - (size / 2) * offset;
		}
		for (int i = 0; i < size; i++) {
			p = new Point();
			p.x = startLeft;
			p.y = loadingH / 2;
			points[i] = p;
			startLeft += offset;
		}
		normalPaint = new Paint();
		normalPaint.setAntiAlias(true);
		normalPaint.setColor(Color.GRAY);

		selectedPaint = new Paint();
		selectedPaint.setAntiAlias(true);
		selectedPaint.setColor(Color.parseColor("#0C98DE"));
		selectedPaint.setStyle(Paint.Style.STROKE);
		selectedPaint.setStrokeWidth(loadingH / 7);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int pointR = loadingH / 5;

		for (int i = 0, len = points.length; i < len; i++) {
			if (i == currentPoint) {
				// The current dot is filled gray first, then outlined by the blue stroke at the
				// same radius.
				canvas.drawCircle(points[i].x, points[i].y, pointR, normalPaint);
				canvas.drawCircle(points[i].x, points[i].y, pointR,
						selectedPaint);
			} else {
				canvas.drawCircle(points[i].x, points[i].y, pointR, normalPaint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the parent's constraints and reports the size computed in init.
		this.setMeasuredDimension(loadingW, loadingH);
	}
}
