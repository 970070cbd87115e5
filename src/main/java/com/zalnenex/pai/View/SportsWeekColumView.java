/*
 * Draws a week of values as seven equal bars separated by gaps of one dpUnit, over a baseline and
 * a dashed line at half the view height. The vertical scale is fixed once in initPaints from
 * UserPrefs.target, while bar width is recomputed from the view width on every draw. setData only
 * swaps in a new array and schedules a redraw.
 */
package com.zalnenex.pai.View;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.zalnenex.pai.R;
import com.zalnenex.pai.data.UserPrefs;

/**
 * Seven daily bars. Days at or above the goal in UserPrefs.target use goalColor, and the rest
 * use belowGoalColor.
 */
public class SportsWeekColumView extends View {

	private Paint barPaint;
	private Paint axisPaint;
	private Paint dashPaint;
	private int gridColor = 0xffd3d3d3;
	private int axisColor = 0xffcacac8;
	private int belowGoalColor = 0xffe6d7c4;
	private int goalColor = 0xffff7f00;
	private Resources resources;
	private float dpUnit;
	private float heightScale;
	private float barWidth;
	private int[] weekData;

	public SportsWeekColumView(Context context) {
		super(context);
		initPaints();
	}

	public SportsWeekColumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		dashPaint = new Paint();
		dashPaint.setAntiAlias(true);
		dashPaint.setStyle(Paint.Style.STROKE);
		dashPaint.setStrokeWidth(1);
		dashPaint.setColor(gridColor);
		axisPaint = new Paint();
		axisPaint.setAntiAlias(true);
		axisPaint.setStyle(Paint.Style.STROKE);
		axisPaint.setStrokeWidth(1);
		axisPaint.setColor(axisColor);
		barPaint = new Paint();
		barPaint.setAntiAlias(true);
		resources = getResources();
		dpUnit = resources.getDimension(R.dimen.dp);
		// target must hold an integer string, or parseInt throws. The goal sits at half of
		// sports_week_height.
		heightScale = resources.getDimension(R.dimen.sports_week_height)
				/ (Integer.parseInt(UserPrefs.target) * 2);
		weekData = new int[7];
	}

	private void drawAxis(Canvas canvas) {
		canvas.drawLine(0, getHeight(), getWidth(), getHeight(), axisPaint);
	}

	private void drawDashLine(Canvas canvas) {
		Path path = new Path();
		// getHeight() / 2 is integer division, so an odd height puts the line half a pixel higher.
		path.moveTo(0, getHeight() / 2);
		path.lineTo(getWidth(), getHeight() / 2);

		PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
		dashPaint.setPathEffect(effects);
		canvas.drawPath(path, dashPaint);
	}

	/**
	 * Bar i spans x from i * (barWidth + dpUnit) to that plus barWidth and rises from the bottom
	 * edge by value * heightScale, so a value above twice the target is taller than
	 * sports_week_height.
	 */
	private void drawBars(Canvas canvas) {
		for (int i = 0; i < 7; i++) {
			// The target is parsed again for every bar, so a later change to UserPrefs.target
			// changes the colours but not the heights fixed in initPaints.
			if (weekData[i] >= Integer.parseInt(UserPrefs.target))
				barPaint.setColor(goalColor);
			else
				barPaint.setColor(belowGoalColor);
			canvas.drawRect(i * barWidth + i * dpUnit, getHeight()
					- weekData[i] * heightScale,
					(i + 1) * barWidth + i * dpUnit, getHeight(), barPaint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Six dpUnit gaps between seven bars: width 700 with dpUnit 10 gives (700 - 60) / 7 ≈ 91.4
		// px per bar.
		barWidth = (getWidth() - 6 * dpUnit) / 7;
		drawAxis(canvas);
		drawDashLine(canvas);
		drawBars(canvas);
	}

	/**
	 * The array is kept by reference and needs at least seven entries, because drawBars reads
	 * indexes 0 to 6.
	 */
	public void setData(int[] weekdata) {
		weekData = weekdata;
		invalidate();
	}
}
