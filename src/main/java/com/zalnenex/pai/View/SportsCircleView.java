/*
 * Draws a circular progress ring: a light full-circle track with an arc over it, both starting at
 * the top, and the arc's length set by setData. setData caps the rate, turns it into degrees,
 * builds the arc's gradient shader and schedules a redraw, while onDraw only paints the two arcs.
 */
package com.zalnenex.pai.View;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.zalnenex.pai.R;

public class SportsCircleView extends View {

	private RectF arcBounds;
	private Paint trackPaint;
	private Paint progressPaint;
	private int trackColor = 0xfff1f0ec;
	private int progressColor = 0xffffa600;
	private int circleSize;
	private float strokeWidth;
	private float sweepAngle=0;
	private static String className;

	public SportsCircleView(Context context) {
		super(context);
		initPaints();
	}

	public SportsCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public SportsCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	private void initPaints() {
		className = getClass().getName();
		Resources resources = getResources();
		circleSize = (int) resources.getDimension(R.dimen.sports_circle);
		strokeWidth = (int) resources
				.getDimension(R.dimen.sports_circle_stroke_width);
		// Inset by half the stroke width on every side so the stroke stays inside a circleSize
		// square at the view origin.
		arcBounds = new RectF(strokeWidth / 2, strokeWidth / 2, circleSize
				- strokeWidth / 2, circleSize - strokeWidth / 2);
		trackPaint = new Paint();
		trackPaint.setAntiAlias(true);
		trackPaint.setDither(true);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(strokeWidth);
		trackPaint.setColor(trackColor);
		trackPaint.setStrokeCap(Paint.Cap.ROUND);

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setDither(true);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);

	}

	@Override
	protected void onDraw(Canvas canvas) {

		// -90 degrees is twelve o'clock; the track always sweeps the full circle and the progress
		// arc runs clockwise by sweepAngle.
		canvas.drawArc(arcBounds, -90f, 360, false, trackPaint);
		canvas.drawArc(arcBounds, -90f, sweepAngle, false, progressPaint);

		super.onDraw(canvas);
	}

	/**
	 * Only the upper end is capped: 0.25 gives a 90-degree arc, and 1.4 gives a full ring.
	 */
	public void setData(float consumptionRate) {
		float displayRate = 1.0f;
		if (consumptionRate > displayRate) {
			consumptionRate = displayRate;
		}
		sweepAngle = consumptionRate * 360;
		// Sweeps around the ring's centre from light to deeper orange and back, so both ends of
		// the gradient share a colour.
		Shader circleShader = new SweepGradient(circleSize / 2,
				circleSize / 2, new int[] { Color.argb(255, 255, 170, 0),
						Color.argb(255, 255, 106, 0),
						Color.argb(255, 255, 170, 0) }, null);
		// Rotating by -90 degrees moves the gradient's start from three o'clock to twelve, where
		// the arc begins.
		Matrix matrix = new Matrix();
		matrix.setRotate(-90, circleSize / 2, circleSize / 2);
		circleShader.setLocalMatrix(matrix);
		progressPaint.setShader(circleShader);
		invalidate();
	}

}
