/*
 * Decodes drawables in two passes: the first reads only the image size, and the second decodes at
 * a sample size chosen from that size and the requested bounds.
 */
package uk.co.dalsanor.imagitechlibrary.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

	/**
	 * Decodes a drawable at the largest power-of-two reduction that still covers the requested
	 * size. A requested width or height of 0 or less decodes at full size.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, no bitmap is allocated; only outWidth and outHeight are
		// filled in.
		BitmapFactory.decodeResource(res, resId, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			// Keeps doubling while both halved sides still reach the request. For example,
			// 2000x1000 asked for 300x300 gives 2, because at 4 the height of 250 falls below 300.
			while ((options.outWidth / (inSampleSize * 2)) >= reqWidth
					&& (options.outHeight / (inSampleSize * 2)) >= reqHeight) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
