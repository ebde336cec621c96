package com.echo.smartlights.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Scales bitmaps down to a target size. Bitmaps that are already no wider than the target are
 * returned as they are.
 */
public class BitmapScaler {
	public static final String freeStylePath = Environment
			.getExternalStorageDirectory() + File.separator + "FreeStyle"
			+ File.separator;
	private static final Uri albumArtUri = Uri
			.parse("content://media/external/audio/albumart");
	private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	private static Bitmap placeholderBitmap;

	static {
		placeholderBitmap = null;
	}

	/**
	 * The width and height ratios are applied independently, so the aspect ratio can change. For
	 * example, 1000x800 scaled to 500x500 uses factors 0.5 and 0.625. When recycleSource is set, the
	 * source is recycled only if a new bitmap was created.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height,
			boolean recycleSource) {
		int bitmapWidth = bitmap.getWidth();
		if (width >= bitmapWidth)
			return bitmap;
		int bitmapHeight = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale((float) width / bitmapWidth, (float) height / bitmapHeight);
		Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
		if (recycleSource)
			bitmap.recycle();
		return scaled;
	}
}
