/*
 * Decodes an image from any URL that java.net.URL can open on an AsyncTask background thread, then
 * passes it to the listener on the main thread; when opening or decoding fails, the trace is
 * printed and the listener is never called.
 */
package com.ec.union.vivoad;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * 后台下载图片（http、https 或 file），在主线程交给监听者
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Drawable> {

	public interface IImageLoadRecivedListener {
		void onRecived(Drawable dr);
	}

	private Activity mActivity;
	private String mUrl;
	private IImageLoadRecivedListener mListener;

	public ImageLoadTask(Activity activity, String url, IImageLoadRecivedListener listener) {
		mActivity=activity;
		mUrl=url;
		mListener=listener;
	}

	@Override
	protected Drawable doInBackground(Void... params) {
		// The stream is closed even when decoding throws.
		try (InputStream in=new URL(mUrl).openStream()) {
			return Drawable.createFromResourceStream(mActivity.getResources(), null, in, mUrl);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Drawable dr) {
		if (dr!=null) {
			mListener.onRecived(dr);
		}
	}
}
