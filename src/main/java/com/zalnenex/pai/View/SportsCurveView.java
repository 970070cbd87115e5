/*
 * Plots a running total of step counts across a day as a line chart, with vertical grid lines
 * every six hours, a dashed goal line and icons where the total passes set multiples of the
 * target. setData supplies the per-interval counts, how many to plot and the target, and rescales
 * y so the target reaches half of the data height. Each onDraw recomputes the x scale from the
 * width, paints grid, baseline and dashed line, then the curve and icons. The last icon drawn
 * gives the box that onTouchEvent checks before calling the listener set through
 * setOnTouchImageListener.
 */
package com.zalnenex.pai.View;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalnenex.pai.R;
import com.zalnenex.pai.data.UserPrefs;

import org.json.JSONArray;
import org.json.JSONException;

public class SportsCurveView extends View {

	private Paint gridPaint;
	private Paint axisPaint;
	private Paint dashPaint;
	private Paint curvePaint;
	private Paint labelPaint;
	private int gridColor = 0xffd3d3d3;
	private int axisColor = 0xffcacac8;
	private int curveColor = 0xffff9501;
	/**
	 * The x scale always divides the width into this many steps, whatever dataCount is, so a
	 * shorter series covers only the left part of the chart.
	 */
	private int pointTotal = 288;
	private Resources resources;
	private float xScale;
	private float yScale;
	private float dpUnit;
	private int horizontalMargin;
	private JSONArray stepData;
	/**
	 * Number of stepData entries drawCurve reads, replaced by setData.
	 */
	int dataCount = 288;

	private OnTouchImageListener touchListener;

	private int targetSteps;
	/**
	 * Points where the running total first reached 1x, 1.5x and 1.8x the target, written by
	 * drawCurve.
	 */
	float milestone1X = 0.0f;
	float milestone1Y = 0.0f;
	float milestone2X = 0.0f;
	float milestone2Y = 0.0f;
	float milestone3X = 0.0f;
	float milestone3Y = 0.0f;
	// NaN until an icon is drawn, so no touch falls in the icon box before then.
	private float imageX = Float.NaN;
	private float imageY = Float.NaN;

	public SportsCurveView(Context context) {
		super(context);
		initPaints();
	}

	public SportsCurveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		gridPaint = new Paint();
		gridPaint.setAntiAlias(true);
		gridPaint.setStrokeWidth(1);
		gridPaint.setColor(gridColor);
		axisPaint = new Paint();
		axisPaint.setAntiAlias(true);
		axisPaint.setStyle(Paint.Style.STROKE);
		axisPaint.setStrokeWidth(1);
		axisPaint.setColor(axisColor);
		dashPaint = new Paint();
		dashPaint.setAntiAlias(true);
		dashPaint.setStyle(Paint.Style.STROKE);
		dashPaint.setStrokeWidth(1);
		dashPaint.setColor(gridColor);
		curvePaint = new Paint();
		curvePaint.setAntiAlias(true);
		curvePaint.setStrokeWidth(2);
		curvePaint.setColor(curveColor);
		labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setStrokeWidth(2);
		labelPaint.setColor(gridColor);
		labelPaint.setTextSize(25);
		resources = getResources();
		dpUnit = resources.getDimension(R.dimen.dp);
		horizontalMargin = (int) resources
				.getDimension(R.dimen.sports_curve_left_right);
		// When the shared UserPrefs.target is unset, the default "300" is written back into
		// UserPrefs so the parse below has a number.
		if (UserPrefs.target == null || UserPrefs.target.equals("")) {
			UserPrefs.target = "300";
		}
		// Initial scale from the stored target; setData replaces it using the target it is given.
		yScale = resources.getDimension(R.dimen.sports_curve_data_height)
				/ (Float.parseFloat(UserPrefs.target) * 2);

	}

	private void drawCurve(Canvas canvas) {
		try {
			if (stepData != null) {
				boolean tag_100 = false;
				boolean tag_150 = false;
				boolean tag_180 = false;
				float steps = 0.0f;
				float startX;
				float startY;
				float endX;
				float endY;
				// steps holds the sum of entries 0 to i-1, so each segment runs from the total
				// through entry i to the total through entry i+1. y is height - dpUnit - total *
				// yScale, held no higher than y = horizontalMargin.
				for (int i = 0; i < (dataCount - 1); i++) {
					startX = i * xScale + horizontalMargin;
					startY = getHeight() - dpUnit
							- (stepData.getInt(i) + steps) * yScale;
					if (startY <= horizontalMargin)
						startY = horizontalMargin;
					endX = (i + 1) * xScale + horizontalMargin;
					endY = getHeight()
							- dpUnit
							- (stepData.getInt(i) + steps + stepData
									.getInt(i + 1)) * yScale;
					if (endY <= horizontalMargin)
						endY = horizontalMargin;
					canvas.drawLine(startX, startY, endX, endY, curvePaint);
					// After this, steps is the total through entry i. The else-if chain records at
					// most one milestone per entry: with target 1000 and entries 600, 500, 600,
					// the 1x mark falls on entry 1 (1100) and the 1.5x mark on entry 2 (1700); if
					// one entry crossed both, the 1.5x mark would wait for the next entry.
					steps = steps + stepData.getInt(i);
					if (steps >= targetSteps && !tag_100) {
						milestone1X = startX;
						milestone1Y = startY;
						tag_100 = true;
					} else if (steps >= targetSteps * 1.5 && !tag_150) {
						milestone2X = startX;
						milestone2Y = startY;
						tag_150 = true;
					} else if (steps >= targetSteps * 1.8 && !tag_180) {
						tag_180 = true;
						milestone3X = startX;
						milestone3Y = startY;
					}
				}
				// Icons are drawn after the whole curve so they sit on top, placed 27 px up and
				// left of the milestone point; each later icon overwrites imageX and imageY, so
				// the touch box follows the last icon drawn.
				if (tag_100) {
					canvas.drawBitmap(
							((BitmapFactory.decodeResource(getResources(),
									R.drawable.run_100))),
							milestone1X - 27.0f, milestone1Y - 27.0f, curvePaint);
					imageX = milestone1X - 27.0f;
					imageY = milestone1Y - 27.0f;
				}
				if (tag_150) {
					canvas.drawBitmap(
							((BitmapFactory.decodeResource(getResources(),
									R.drawable.run_150))),
							milestone2X - 27.0f, milestone2Y - 27.0f, curvePaint);
					imageX = milestone2X - 27.0f;
					imageY = milestone2Y - 27.0f;
				}
				if (tag_180) {
					canvas.drawBitmap(
							((BitmapFactory.decodeResource(getResources(),
									R.drawable.run_180))),
							milestone3X - 27.0f, milestone3Y - 27.0f, curvePaint);
					imageX = milestone3X - 27.0f;
					imageY = milestone3Y - 27.0f;
				}
			}
		} catch (JSONException e) {
			// Reached when stepData is shorter than dataCount or holds a non-integer; the loop
			// stops there and no icons are drawn in that pass.
			e.printStackTrace();
		}

	}

	private void drawDashLine(Canvas canvas) {
		// Sits at sports_curve_height minus half of sports_curve_data_height, taken from resources
		// rather than the measured view height.
		float y = resources.getDimension(R.dimen.sports_curve_height)
				- resources.getDimension(R.dimen.sports_curve_data_height)
				+ resources.getDimension(R.dimen.sports_curve_data_height) / 2;
		Path path = new Path();
		path.moveTo(0, y);
		path.lineTo(getWidth(), y);
		PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
		dashPaint.setPathEffect(effects);
		canvas.drawPath(path, dashPaint);
	}

	private void drawBaseline(Canvas canvas) {
		canvas.drawLine(0, getHeight(), getWidth(), getHeight(), axisPaint);
	}

	private void drawGridLines(Canvas canvas) {
		for (int i = 0; i < 5; i++) {
			canvas.drawLine(horizontalMargin + xScale * i * 72, horizontalMargin,
					horizontalMargin + xScale * i * 72, getHeight(), gridPaint);
			if (i != 2)
				canvas.drawText(i * 6 + "h", horizontalMargin + xScale * i * 72 - 13,
						resources.getDimension(R.dimen.sports_curve_text),
						labelPaint);
		}
	}

	/**
	 * The target reaches half of sports_curve_data_height: a data height of 400 px with target
	 * 2000 gives 400 / 4000 = 0.1 px per step.
	 */
	public void setData(JSONArray stepDatas, int data, int target) {
		stepData = stepDatas;
		dataCount = data;
		targetSteps = target;
		yScale = resources.getDimension(R.dimen.sports_curve_data_height)
				/ (targetSteps * 2);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Recomputed every draw so it follows the current width: width 1000 with 20 px side
		// margins gives 960 / 288 ≈ 3.33 px per point.
		xScale = (getWidth() - 2 * resources
				.getDimension(R.dimen.sports_curve_left_right)) / pointTotal;
		drawGridLines(canvas);
		drawBaseline(canvas);
		drawDashLine(canvas);
		drawCurve(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		float xX = event.getX();
		float yY = event.getY();
		// The hit box is 80 px square from the icon's top-left corner. A hit calls the listener
		// and returns false; other touches return true so the view keeps receiving the rest of the
		// gesture.
		if (xX >= imageX && xX <= (imageX + 80) && yY >= imageY
				&& yY <= (imageY + 80)) {
			touchListener.onTouchImage();
			result = false;
		}
		return result;
	}

	public void setOnTouchImageListener(OnTouchImageListener l) {
		this.touchListener = l;
	}
}
