/*
 * Decodes a drawable resource into an ImageView at reduced resolution. It first reads only the
 * image bounds, then picks a power-of-two sample size that fits a 1024 box capped by the texture
 * limits, and finally decodes at that size.
 */
package com.mivorio.dev553226.app520222;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public final class BitmapUtils 
{
	/**
	 * A value of zero or less means unset, and calculateSampleSize then falls back to 1024.
	 */
	static int maxTextureWidth = 0, maxTextureHeight = 0;
 	
 	/**
 	 * Reads the raw size from options, which must already hold decoded bounds, and returns the
 	 * smallest power of two whose division fits the image inside the request.
 	 */
 	private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
 	{
 		// Raw height and width of image
		final int height = options.outHeight;
 		final int width = options.outWidth;
 		int inSampleSize = 1;
		
		int maxSupportedWidth = 1024, maxSupportedHeight = 1024;
		if(BitmapUtils.maxTextureWidth > 0)
			maxSupportedWidth = BitmapUtils.maxTextureWidth;
		
		if(BitmapUtils.maxTextureHeight > 0)
			maxSupportedHeight = BitmapUtils.maxTextureHeight;
		
		String msg = "requested max: " + reqWidth + " x " + reqHeight + "\r\n" +
							"max texture size: " + maxSupportedWidth + " x " + maxSupportedHeight;
		
		// The request is capped at the texture limit, e.g. a 4096 request with a 2048 limit
		// becomes 2048.
		reqWidth = reqWidth > maxSupportedWidth ? maxSupportedWidth : reqWidth;
		reqHeight = reqHeight > maxSupportedHeight ? maxSupportedHeight : reqHeight;
		
		msg = "image is: " + width + " x " + height;

		// Find the smallest power of 2 that scales the image down to fit
		// within the requested height and width.
		while ((height / inSampleSize) > reqHeight || (width / inSampleSize) > reqWidth)
		{
			// Example: a 3000 x 2000 image with a 1024 x 1024 request goes 1 → 2 (2000 > 1024) → 4
			// (1500 > 1024), and stops at 750 x 500.
			inSampleSize *= 2;
		}

 		return inSampleSize;
 	}
 	
 	public static void loadScaledBitmap(ImageView imageView, Resources display, int resId)
 	{
		if(imageView != null)
		{
			BitmapFactory.Options options = new BitmapFactory.Options();

			// Decode only the bounds first
			options.inJustDecodeBounds = true;
			
			// Raw height and width of image
			BitmapFactory.decodeResource(display, resId, options);
			
			options.inSampleSize = calculateSampleSize(options, 1024, 1024);
			
			String msg = "Using sample size: " + options.inSampleSize;
			// This must be reset before the second decode, because a bounds-only decode returns no
			// pixels.
			options.inJustDecodeBounds = false;
	 		
			Bitmap image = BitmapFactory.decodeResource(display, resId, options);
			// A failed decode yields null, and the view then keeps its current image.
			if(image != null)
			{
				msg = "Loaded bitmap: " + image;
				imageView.setImageBitmap(image);
			}

		}
 	}

}
