/*
 * Displays network images as circles. Every non-null bitmap given to setImageBitmap goes through
 * makeCircular, which keeps only a centred disc of it. The result is set as a drawable built with
 * the stored context's resources.
 */
package com.milevia.tytb.rent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 自定义类，实现圆形图片
 */
public class CircularNetworkImageView extends NetworkImageView {
	Context context;

	public CircularNetworkImageView(Context context) {
		super(context);
		this.context = context;
	}

	public CircularNetworkImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public CircularNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	// 对图片进行圆切处理
	public Bitmap makeCircular(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int left;
		int top;
		int right;
		int bottom;
		float roundPx;
		if (width > height) {
			top = 0;
			bottom = height;
			left = (width - height) / 2;
			right = left + height;
			roundPx = height / 2;
		} else if (height > width) {
			left = 0;
			right = width;
			top = (height - width) / 2;
			bottom = top + width;
			roundPx = width / 2;
		} else {
			left = 0;
			top = 0;
			right = width;
			bottom = height;
			roundPx = width / 2;
		}

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(left, top, right, bottom);
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps the bitmap's pixels only where the disc was drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// A null bitmap leaves the current drawable in place.
		if (bitmap != null) {
			Drawable circularDrawable = new BitmapDrawable(context.getResources(), makeCircular(bitmap));
			setImageDrawable(circularDrawable);
		}
	}
}
