/*
 * Draws a horizontal stroke across the vertical middle of the padded content area, with optional
 * filled triangles at its left and right ends. Colors, stroke width and the two arrowhead flags
 * come from XML attributes in the constructor, and the field initializers are the fallbacks. The
 * color and width setters change the fields at runtime, and each of them goes through
 * updatePaints, which rebuilds both paints and requests a redraw. onDraw then strokes the line and
 * calls buildArrowhead once for each enabled end.
 */
package com.kb.android.drawable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

/**
 * An {@link View View} to display a horizontal line with custom color, width and optional arrowheads
 */
public class ArrowheadHorizontalLine extends View {
	private int lineColor = Color.BLACK;
	/**
	 * Zero is the default width, and a Paint with stroke width 0 draws in hairline mode, one pixel
	 * wide at any density.
	 */
	private float lineWidth = 0;
	private int arrowheadColor = Color.BLACK;
	private boolean startArrowhead = true;
	private boolean endArrowhead = true;
	private Paint strokePaint;
	private Paint fillPaint;

	@SuppressWarnings("unused")
	public ArrowheadHorizontalLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read line and arrowhead settings from the attributes.
		TypedArray a = getContext().obtainStyledAttributes(
				attrs, R.styleable.ArrowheadHorizontalLine, 0, 0);

		lineColor = a.getColor(R.styleable.ArrowheadHorizontalLine_lineColor, lineColor);
		lineWidth = a.getDimension(R.styleable.ArrowheadHorizontalLine_lineWidth, lineWidth);
		arrowheadColor = a.getColor(R.styleable.ArrowheadHorizontalLine_arrowheadColor, arrowheadColor);
		startArrowhead = a.getBoolean(R.styleable.ArrowheadHorizontalLine_startArrowhead, startArrowhead);
		endArrowhead = a.getBoolean(R.styleable.ArrowheadHorizontalLine_endArrowhead, endArrowhead);
		a.recycle();
		updatePaints();
	}

	/**
	 * Replaces both paints instead of changing them in place, so the stroke takes lineColor and
	 * lineWidth while the arrowheads use only arrowheadColor; invalidate then schedules onDraw
	 * with the new values.
	 */
	private void updatePaints() {
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(getLineColor());
		strokePaint.setStrokeWidth(getLineWidth());

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(getArrowheadColor());

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = getPaddingRight();
		int bottom = getPaddingBottom();
		int width = getWidth() - left - right;
		int height = getHeight() - top - bottom;

		Path p = new Path();
		// Integer division: with top padding 4 and a content height of 21, the line sits at y = 10
		// + 4 = 14.
		float halfHeight = height / 2 + top;
		p.moveTo(left + 0, halfHeight);
		p.lineTo(left + width, halfHeight);

		canvas.drawPath(p, strokePaint);

		// startArrowhead draws the dirSign -1 triangle, whose tip is at the left edge where the
		// line starts; endArrowhead draws the dirSign 1 triangle at the right edge.
		if (startArrowhead) canvas.drawPath(buildArrowhead(-1), fillPaint);
		if (endArrowhead) canvas.drawPath(buildArrowhead(1), fillPaint);
	}

	/**
	 * Builds a triangle as tall as the content area, with its base 5% of the width in from the
	 * chosen end and its tip at that end on the middle line. For a content width of 200, dirSign 1
	 * gives a base at x 190 and a tip at 200, and dirSign -1 gives a base at 10 and a tip at 0,
	 * all shifted by the left padding. Any other dirSign leaves all three points at the origin.
	 */
	private Path buildArrowhead(int dirSign) {
		Point top = new Point(0, 0);
		Point bottom = new Point(0, 0);
		Point main = new Point(0, 0);

		int left = getPaddingLeft();
		int topPadding = getPaddingTop();
		int right = getPaddingRight();
		int bottomPadding = getPaddingBottom();
		int width = getWidth() - left - right;
		int height = getHeight() - topPadding - bottomPadding;

		if (dirSign == 1) {
			top 	= new Point(Math.round(width * 0.95f), 0);
			bottom 	= new Point(Math.round(width * 0.95f), height);
			main 	= new Point(width, height / 2);
		}
		if (dirSign == -1) {
			top 	= new Point(Math.round(width * 0.05f), 0);
			bottom 	= new Point(Math.round(width * 0.05f), height);
			main 	= new Point(0, height / 2);
		}

		// The path is left open, but drawn with the FILL style it is filled as if it were closed
		// back to its first point.
		Path p = new Path();
		p.moveTo(left + top.x, topPadding + top.y);
		p.lineTo(left + bottom.x, topPadding + bottom.y);
		p.lineTo(left + main.x, topPadding + main.y);

		return p;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
		updatePaints();
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
		updatePaints();
	}

	public int getArrowheadColor() {
		return arrowheadColor;
	}

	public void setArrowheadColor(int arrowheadColor) {
		this.arrowheadColor = arrowheadColor;
		updatePaints();
	}
}
