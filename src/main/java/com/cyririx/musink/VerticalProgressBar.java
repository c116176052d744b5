/*
 * Shows a standard ProgressBar vertically. It swaps width and height when measuring and when
 * resizing, rotates the canvas when drawing, and sets progress from the vertical position of a
 * touch drag.
 */
package com.cyririx.musink;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;

public class VerticalProgressBar extends ProgressBar {

	/**
	 * These hold the unswapped view size from the last onSizeChanged call, so setProgress can
	 * replay it.
	 */
	private int oldHeight;
	private int oldWidth;

	private int width;
	private int height;

	public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalProgressBar(Context context) {
		super(context);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
	}

	@Override
	protected void onDraw(Canvas c) {
		// After rotating by -90 degrees and shifting by the view height, a point at distance u
		// along the bar is drawn at height H - u. The start of the bar therefore sits at the
		// bottom edge and progress fills upward.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// The superclass measures as if the bar were horizontal, using swapped specs; its result
		// is then transposed back for this view.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The superclass gets the swapped size to match the rotated drawing, while the fields keep
		// the real one.
		super.onSizeChanged(h, w, oldh, oldw);

		this.width = w;
		this.height = h;
		this.oldWidth = oldw;
		this.oldHeight = oldh;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setSelected(true);
			setPressed(true);
			break;

		case MotionEvent.ACTION_MOVE:
			// Progress counts up from the bottom. With max 100 and height 400, a touch at y = 100
			// gives 100 - 25 = 75. A drag below the view gives a negative value, which setProgress
			// turns into 0.
			setProgress(getMax()
					- (int) (getMax() * event.getY() / getHeight()));
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			invalidate();
			
			break;

		case MotionEvent.ACTION_UP:
			setSelected(false);
			setPressed(false);						
			break;

		case MotionEvent.ACTION_CANCEL:
			
			break;
		}
		// When the view is enabled, every action is consumed, including ones that have no case
		// here.
		return true;
	}
	
	@Override
	public synchronized void setProgress(int progress) {
		
		// Negative values are stored as 0. Replaying onSizeChanged with the stored size reruns the
		// superclass's size handling after each change.
		if (progress >= 0) {
			super.setProgress(progress);
		} else {
			super.setProgress(0);
		}
		
		onSizeChanged(width, height, oldWidth, oldHeight);
	}
}
