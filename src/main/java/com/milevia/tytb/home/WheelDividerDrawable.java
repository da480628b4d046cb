/*
 * Background drawable for WheelView. It draws the two divider lines that bound the middle row,
 * using the wheel's paint and its cached line positions.
 */
package com.milevia.tytb.home;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

class WheelDividerDrawable extends Drawable {

	final WheelView wheel;

	@Override
	public void draw(Canvas canvas) {
		// The lines span the middle two thirds of the width: at 600 px they run from x = 100 to x
		// = 500.
		canvas.drawLine(1 * wheel.viewWidth / 6,
				wheel.getDividerLines()[0], 5 * wheel.viewWidth / 6,
				wheel.getDividerLines()[0], wheel.dividerPaint);
		canvas.drawLine(1 * wheel.viewWidth / 6,
				wheel.getDividerLines()[1], 5 * wheel.viewWidth / 6,
				wheel.getDividerLines()[1], wheel.dividerPaint);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	WheelDividerDrawable(WheelView wheel) {
		super();
		this.wheel = wheel;
	}
}
