/*
 * Prepares a photo from a file path for display. readRotation turns the EXIF orientation tag into
 * degrees, and decodeFile loads a downsampled copy. rotateBitmap then applies those degrees so the
 * picture stands upright, with the rotation and the decode both taken from the same path.
 */
package com.milevia.tytb.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class BitmapUtils {

	/** Longest side of a decoded picture, enough for a portrait. */
	private static final int MAX_SIDE = 800;

	/**
	 * The rotation in degrees stored in the picture's EXIF orientation.
	 */
	public static int readRotation(String path) throws IOException {
		ExifInterface exif = new ExifInterface(path);
		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL);
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			return 90;
		case ExifInterface.ORIENTATION_ROTATE_180:
			return 180;
		case ExifInterface.ORIENTATION_ROTATE_270:
			return 270;
		// A missing tag, a normal orientation and any flipped orientation all give 0, so no
		// rotation is applied for them.
		default:
			return 0;
		}
	}

	/**
	 * Decodes the file scaled down by a power of two so its longest side is at most MAX_SIDE;
	 * null when it cannot be decoded.
	 */
	public static Bitmap decodeFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass only fills outWidth and outHeight. No pixel memory is allocated.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles until the longest side fits. For 3000x2000, 3000/1 and 3000/2=1500 are too
		// large, and 3000/4=750 fits, so sampleSize is 4.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Returns the bitmap turned by degrees; a null bitmap gives null.
	 */
	public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
		if (bitmap == null || degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// filter true smooths the turned pixels, and the result is a new bitmap. The input bitmap
		// is not recycled here.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

}
