/*
 * Plots a sequence of integer sleep values as a smoothed orange curve with a gradient fill beneath
 * it, over a frame of two dashed guide lines, a left axis, a baseline and three stage labels.
 * setData only stores the values and two hour strings and requests a redraw. Each onDraw pass
 * derives the per-unit pixel scales from the current view size and value count, then paints the
 * frame, the curve and finally the hour labels. The end-hour label is placed at rightEdgeX, which
 * drawing the curve sets, so the curve must be drawn before the labels.
 */
package com.zalnenex.pai.View;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zalnenex.pai.R;

import java.util.ArrayList;

public class SleepView extends View {

	private Paint axisPaint;
	private Paint baselinePaint;
	private Paint dashPaint;
	private Paint highlightPaint;
	private Paint textPaint;
	private Paint linePaint;
	private Paint fillPaint;
	private Paint tickTextPaint;
	private int axisColor = 0xffd3d3d3;
	private int gridColor = 0xffcacac8;
	private int highlightColor = 0xffff9501;
	private int curveColor = 0xffff8000;
	/**
	 * Pixels per data index along x and per value unit along y; onDraw recomputes both only when
	 * there are at least two values, so with fewer they keep their last values, initially zero.
	 */
	private float pixelPerHorUnit;
	private float pixelPerVerUnit;
	private float dpUnit;
	private Resources resources;
	private float textSize;
	/**
	 * X of the curve's last drawn point, written by drawSleepCurve and read by drawHourLabels to
	 * place the end-hour label where the curve stops.
	 */
	private float rightEdgeX;
	private int leftMargin;
	private int rightMargin;
	private int dataUpDownMargin;
	private int topMargin;
	private int bottomMargin;
	private int timeTextLeft;
	/**
	 * Raw list whose elements are cast to Integer while drawing, so an element of any other type
	 * makes drawing throw ClassCastException.
	 */
	private ArrayList sleepData;
	private String startHours;
	private String endHours;
	/**
	 * Reused on every draw: reset at the start of drawSleepCurve, traced along the curve, then
	 * closed down to the baseline to form the filled area.
	 */
	private Path curvePath;

	public SleepView(Context context) {
		super(context);
		initPaints();
	}

	public SleepView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {

		curvePath = new Path();
		resources = getResources();
		textSize = resources.getDimension(R.dimen.sleep_text_size);

		axisPaint = new Paint();
		axisPaint.setAntiAlias(true);
		axisPaint.setStrokeWidth(1);
		axisPaint.setColor(axisColor);

		baselinePaint = new Paint();
		baselinePaint.setAntiAlias(true);
		baselinePaint.setStyle(Paint.Style.STROKE);
		baselinePaint.setStrokeWidth(1);
		baselinePaint.setColor(gridColor);

		dashPaint = new Paint();
		dashPaint.setAntiAlias(true);
		dashPaint.setStyle(Paint.Style.STROKE);
		dashPaint.setStrokeWidth(1);
		dashPaint.setColor(axisColor);

		highlightPaint = new Paint();
		highlightPaint.setAntiAlias(true);
		highlightPaint.setStrokeWidth(2);
		highlightPaint.setColor(highlightColor);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStrokeWidth(2);
		textPaint.setColor(axisColor);
		textPaint.setTextSize(textSize);

		tickTextPaint = new Paint();
		tickTextPaint.setAntiAlias(true);
		tickTextPaint.setStrokeWidth(2);
		tickTextPaint.setColor(axisColor);
		tickTextPaint.setTextSize(textSize);

		linePaint = new Paint();
		// The curve stroke is a tenth of the R.dimen.dp dimension, so it scales with that resource
		// rather than being a fixed pixel width.
		linePaint.setStrokeWidth(resources.getDimension(R.dimen.dp) * 0.1f);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(curveColor);
		linePaint.setAntiAlias(true);

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStrokeWidth(2);

		dpUnit = resources.getDimension(R.dimen.dp);
		leftMargin = (int) resources.getDimension(R.dimen.sleep_left);
		rightMargin = (int) resources.getDimension(R.dimen.sleep_right);
		topMargin = (int) resources.getDimension(R.dimen.sleep_top_empty);
		dataUpDownMargin = (int) resources
				.getDimension(R.dimen.sleep_data_up_down);
		bottomMargin = (int) resources.getDimension(R.dimen.sleep_time_text);
		timeTextLeft = (int) resources
				.getDimension(R.dimen.sleep_time_text_left);
		// Starts empty so onDraw can read its size before setData is ever called.
		sleepData = new ArrayList();
	}

	/**
	 * Draws both labels with an appended "h" just above the bottom edge, or neither if either
	 * string is null or empty; the end label sits one dpUnit left of rightEdgeX.
	 */
	private void drawHourLabels(Canvas canvas) {
		if (!TextUtils.isEmpty(startHours) && !TextUtils.isEmpty(endHours)) {
			canvas.drawText(startHours + "h", timeTextLeft, getHeight() - dpUnit
					/ 2, textPaint);
			canvas.drawText(endHours + "h", rightEdgeX - dpUnit, getHeight()
					- dpUnit / 2, textPaint);
		}
	}

	/**
	 * Traces a uniform Catmull-Rom spline through the values, stroking it sample by sample with
	 * linePaint while recording the same points in curvePath, then closes and fills the path.
	 * Value v maps to y = height - dataUpDownMargin - bottomMargin - v * pixelPerVerUnit, and
	 * index k to x = leftMargin + k * pixelPerHorUnit.
	 */
	private void drawSleepCurve(Canvas canvas) {

		if (sleepData == null || sleepData.size() <= 0)
			return;
		// Vertical gradient of one hue, fully transparent at the top of the view and about half
		// opaque (alpha 125 of 255) at its bottom.
		Shader mShader = new LinearGradient(0, 0, 0, getHeight(), new int[] {
				Color.argb(0, 255, 233, 203), Color.argb(125, 255, 233, 203) },
				null, Shader.TileMode.CLAMP);
		fillPaint.setShader(mShader);
		int i;
		float x1;
		float y1;
		float x2;
		float y2;
		float x3;
		float y3;
		float x4;
		float y4;
		float x;
		float y;
		float startX;
		float startY;
		float endX;
		float endY;
		float heightBase = getHeight() - dataUpDownMargin - bottomMargin;
		float preX = leftMargin;
		// The path starts at value 0 on the left margin; with fewer than four values the loop
		// below never runs and only this point and the closing edges make up the path.
		float preY = getHeight() - dataUpDownMargin - bottomMargin
				- (Integer) sleepData.get(0) * pixelPerVerUnit;
		// The spline can overshoot its control points, so interpolated y is held between these two
		// bounds.
		float statuBarMinY = dataUpDownMargin;
		float statuBarMaxY = getHeight() - dataUpDownMargin - bottomMargin;
		curvePath.reset();
		curvePath.moveTo(preX, preY);

		// Each pass draws the span from point i to point i+1, with points i-1 and i+2 as
		// neighbours, so i runs from 1 to size-3. With 6 values the spans are 1-2, 2-3 and 3-4:
		// point 0 joins the first span by a straight stroke, and the last value only shapes the
		// final span, so the curve ends at point size-2.
		for (i = 1; i < sleepData.size() - 2; i++) {

			x1 = leftMargin + (i - 1) * pixelPerHorUnit;
			y1 = heightBase - (Integer) sleepData.get(i - 1) * pixelPerVerUnit;
			x2 = leftMargin + i * pixelPerHorUnit;
			y2 = heightBase - (Integer) sleepData.get(i) * pixelPerVerUnit;
			x3 = leftMargin + (i + 1) * pixelPerHorUnit;
			y3 = heightBase - (Integer) sleepData.get(i + 1) * pixelPerVerUnit;
			x4 = leftMargin + (i + 2) * pixelPerHorUnit;
			y4 = heightBase - (Integer) sleepData.get(i + 2) * pixelPerVerUnit;

			// Samples at u = t / pixelPerHorUnit, about one per horizontal pixel: with
			// pixelPerHorUnit 10 there are nine samples, u = 0.1 to 0.9. A span at most one pixel
			// wide gets no samples and becomes one straight stroke.
			for (int t = 1; t < pixelPerHorUnit; t++) {

				float u = t * (1.0f / pixelPerHorUnit);
				float u2 = u * u;
				float u3 = u2 * u;
				// At u = 0 this gives x2 and at u = 1 it gives x3, with end slopes set by the
				// neighbouring points, so adjacent spans meet smoothly; y below uses the same
				// polynomial.
				x = 0.5f
						* ((2 * x2) + (x3 - x1) * u
								+ (2 * x1 - 5 * x2 + 4 * x3 - x4) * u2 + (3 * x2
								- x1 - 3 * x3 + x4)
								* u3);
				y = 0.5f
						* ((2 * y2) + (y3 - y1) * u
								+ (2 * y1 - 5 * y2 + 4 * y3 - y4) * u2 + (3 * y2
								- y1 - 3 * y3 + y4)
								* u3);
				if (y > statuBarMaxY)
					y = statuBarMaxY;
				else if (y < statuBarMinY)
					y = statuBarMinY;
				// Each accepted sample is stroked from the previous one and becomes the start of
				// the next stroke.
				if (x > x1) {
					startX = preX;
					startY = preY;
					endX = x;
					endY = y;
					canvas.drawLine(startX, startY, endX, endY, linePaint);
					curvePath.lineTo(endX, endY);
					preY = endY;
					preX = endX;
				}
			}

			// fill line between the last point of current data and the first of
			// next data
			startX = preX;
			// Ending each span exactly on point i+1 means the next span starts from its true
			// control point, not from the last sample.
			startY = preY;
			endX = x3;
			endY = y3;
			canvas.drawLine(startX, startY, endX, endY, linePaint);
			curvePath.lineTo(endX, endY);
			preX = endX;
			preY = endY;
		}

		// plot the curve
		curvePath.lineTo(preX, getHeight() - bottomMargin);
		// With the previous lineTo this drops from the last point to the baseline and runs back to
		// the left margin; the fill closes the path to its start implicitly.
		curvePath.lineTo(leftMargin, getHeight() - bottomMargin);
		canvas.drawPath(curvePath, fillPaint);
		// Read by drawHourLabels, which onDraw calls after this.
		rightEdgeX = preX;
		return;
	}

	/**
	 * Wake, light and deep labels at fixed resource positions, independent of the view height and
	 * the data scale.
	 */
	private void drawStageLabels(Canvas canvas) {
		// status text
		float x = resources.getDimension(R.dimen.sleep_text_left);
		float y = resources.getDimension(R.dimen.sleep_text_height_1);
		canvas.drawText(resources.getString(R.string.wake), x, y, textPaint);
		y = resources.getDimension(R.dimen.sleep_text_height_2);
		canvas.drawText(resources.getString(R.string.light), x, y, textPaint);
		y = resources.getDimension(R.dimen.sleep_text_height_3);
		canvas.drawText(resources.getString(R.string.deep), x, y, textPaint);
	}

	/**
	 * Horizontal line at y = height - bottomMargin, the same line the filled area closes along,
	 * running to the right edge of the view.
	 */
	private void drawBaseline(Canvas canvas) {
		canvas.drawLine(topMargin, getHeight() - bottomMargin, getWidth(),
				getHeight() - bottomMargin, baselinePaint);
	}

	private void drawAxis(Canvas canvas) {
		canvas.drawLine(leftMargin, topMargin, leftMargin, getHeight()
				- bottomMargin, axisPaint);
	}

	/**
	 * Dashed guide at the fixed y of R.dimen.sleep_up_down between the left and right margins,
	 * with 5 px dashes and 5 px gaps.
	 */
	private void drawUpperDashLine(Canvas canvas) {
		float y = resources.getDimension(R.dimen.sleep_up_down);
		Path path = new Path();
		path.moveTo(leftMargin, y);
		path.lineTo(getWidth() - rightMargin, y);
		PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
		dashPaint.setPathEffect(effects);
		canvas.drawPath(path, dashPaint);
	}

	/**
	 * Measured up from R.dimen.sleep_height rather than getHeight(), so its position follows that
	 * dimension, not the measured view height.
	 */
	private void drawLowerDashLine(Canvas canvas) {
		float y = resources.getDimension(R.dimen.sleep_height)
				- resources.getDimension(R.dimen.sleep_up_down) - bottomMargin;
		Path path = new Path();
		path.moveTo(leftMargin, y);
		path.lineTo(getWidth() - rightMargin, y);
		PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
		dashPaint.setPathEffect(effects);
		canvas.drawPath(path, dashPaint);
	}

	/**
	 * Keeps the caller's list by reference, so later changes to it appear on the next draw.
	 */
	public void setData(ArrayList stepData, String startHour, String endHour) {
		sleepData = stepData;
		startHours = startHour;
		endHours = endHour;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int waveNum = 5;
		// The vertical range is fixed at 25 units (waveNum * 5) between the data margins. Height
		// 300, dataUpDownMargin 20 and bottomMargin 30 give (300 - 40 - 30) / 25 = 9.2 px per
		// unit, so value 10 sits at y = 250 - 92 = 158; width 400 with margins 40 and 20 over 34
		// values gives 10 px per index.
		if (sleepData.size() > 1) {
			pixelPerVerUnit = (getHeight() - dataUpDownMargin * 2 - bottomMargin)
					/ (waveNum * 5.0f);
			// calculate interval horizontally
			pixelPerHorUnit = (float) (getWidth() - leftMargin - rightMargin)
					/ sleepData.size();
		}

		Log.d("SleepView", "pixelPerHorUnit:" + pixelPerHorUnit);

		// Frame first, then the curve, then the hour labels, which need the rightEdgeX that
		// drawSleepCurve sets.
		drawUpperDashLine(canvas);
		drawLowerDashLine(canvas);
		drawAxis(canvas);
		drawBaseline(canvas);
		drawStageLabels(canvas);
		drawSleepCurve(canvas);
		drawHourLabels(canvas);
	}
}
