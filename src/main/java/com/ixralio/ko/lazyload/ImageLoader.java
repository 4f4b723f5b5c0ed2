/*
 * DisplayImage serves a URL from the shared cache when it is present. Otherwise it downloads and
 * decodes the image on a pool thread and sets the bitmap on the main thread.
 */
package com.ixralio.ko.lazyload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads and decodes images off the UI thread, keeping the last 50 bitmaps in memory.
 */
public class ImageLoader {

	/**
	 * The cache is static, so all loaders share it. LruCache counts each entry as one because
	 * sizeOf is not overridden, so the limit is 50 bitmaps whatever their size.
	 */
	private static final LruCache<String, Bitmap> sMemoryCache = new LruCache<String, Bitmap>(50);

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		Bitmap cached = sMemoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					InputStream in = new URL(url).openStream();
					try {
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (IOException e) {
					// A failed download gives null, and so does a stream that does not decode. In
					// either case the view is left unchanged and nothing is cached.
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					sMemoryCache.put(url, bitmap);
					imageView.setImageBitmap(bitmap);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
