/*
 * Shows a placeholder drawable, then fills the view with an image fetched through a shared
 * download buffer, either as a ready Bitmap or as raw bytes decoded here. Each load creates a
 * fresh listener object and marks the previous one recycled, so a late callback from an earlier
 * request is dropped instead of overwriting newer content. Callbacks store the result in the
 * bitmap field and post handleSuccess or handleError to the UI thread, through the hosting
 * Activity when the context is one, otherwise through a main-looper Handler.
 */
package com.obtalia.reloaded.ui.lazyimage;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.obtalia.reloaded.R;
import com.obtalia.reloaded.networking.HttpDownload;
import com.obtalia.reloaded.networking.HttpDownloadBuffer;

public class LazyImage extends ImageView {
private static final String TAG = "LazyImage";
	
	public interface LazyImageListener {
		/**
		 * Called when image download starts
		 * @param url image url
		 */
		public void onStart(String url);
		/**
		 * Called when image download is complete
		 * @param success true if image was downloaded successfully
		 * @param result the downloaded image (= null if not scuccess)
		 */
		public void onFinish(boolean success, Bitmap result);
	}
	
	protected Context context;
	protected Handler mHandler;
	protected LazyImageListener mListener;
	/**
	 * Written by the listener callbacks and read later by handleSuccess when it runs; set to null
	 * at the start of every load.
	 */
	protected Bitmap bitmap;
	protected Drawable defaultResource;
	protected Drawable errorResource;
	protected boolean recycle= false;		// field is never read
	/**
	 * Becomes true only inside handleSuccess once the bitmap is on screen; each network or file
	 * load resets it to false.
	 */
	protected boolean loaded;
	/**
	 * Replaced on every load, so each field holds the only listener whose result may still reach
	 * this view.
	 */
	protected CustomHttpDownloadListener downloadListener;
	protected CustomHttpBufferListener bufferListener;
	protected Activity activity;
	
	/**
	 * Serves the deprecated byte-array path: the bytes are decoded inside this callback, before
	 * anything is posted to the UI thread.
	 */
	public static class CustomHttpDownloadListener implements HttpDownload.HttpDownloadListener {
		private boolean recycled = false;
		private LazyImage parent;
		public CustomHttpDownloadListener(LazyImage parent) {
			this.parent = parent;
		}
		public void recycle() {
			this.recycled = true;
		}
		@Override
		public void OnDownloadCompleted(HttpDownload sender, HttpDownload.HttpDownloadResult result) {
			// A recycled listener belongs to a superseded request, so its result is ignored.
			if(this.recycled)
				return;
			if(!result.getSuccess()) {
				if(parent.getActivity()!=null)
					parent.getActivity().runOnUiThread(parent.handleError);
				else
					parent.mHandler.post(parent.handleError);
			}
			else {
				// decodeByteArray returns null for data it cannot decode, in which case
				// handleSuccess leaves the view as it is.
				parent.bitmap= BitmapFactory.decodeByteArray(result.getData(), 0, result.getData().length);
				if(parent.getActivity()!=null)
					parent.getActivity().runOnUiThread(parent.handleSuccess);
				else
					parent.mHandler.post(parent.handleSuccess);
			}
		}
		
	}
	
	/**
	 * Receives an already decoded Bitmap, or null on failure, for loadBitmap and setBitmap, and
	 * also reports the outcome to the LazyImageListener.
	 */
	public static class CustomHttpBufferListener implements HttpDownloadBuffer.HttpBufferListener<Bitmap> {
		private boolean recycled = false;
		private LazyImage parent;
		public CustomHttpBufferListener(LazyImage parent) {
			this.parent = parent;
		}
		public void recycle() {this.recycled=true;}
		@Override
		public void OnDownloadCompleted(HttpDownload sender, Bitmap result) {
			Log.i(TAG, (result!=null?"success : ":"failure : ") + sender.getRequest().getUrl());
			// A superseded request's bitmap is never shown by this view, so its pixel memory is
			// released right away.
			if(this.recycled) {
				if(result!=null)
					result.recycle();
				
				return;
			}
			if(result == null) {
				if(parent.getActivity()!=null)
					parent.getActivity().runOnUiThread(parent.handleError);
				else
					parent.mHandler.post(parent.handleError);
				// onFinish is called directly from this callback, not posted to the UI thread the
				// way handleError and handleSuccess are.
				if(parent.mListener!=null)
					parent.mListener.onFinish(false, result);
			}
			else {
				parent.bitmap= result;
				if(parent.getActivity()!=null)
					parent.getActivity().runOnUiThread(parent.handleSuccess);
				else
					parent.mHandler.post(parent.handleSuccess);
				if(parent.mListener!=null)
					parent.mListener.onFinish(true, result);
			}
		}
	}
	
	public LazyImage(Context context) {
		this(context, null);
	}
	
	public LazyImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Used to reach the UI thread when the context is not an Activity.
		this.mHandler = new Handler(Looper.getMainLooper());

		// attrs is null when the one-argument constructor is used; the drawables then come back
		// null and the resource id falls back to 0.
		TypedArray styled_attrs = context.obtainStyledAttributes(attrs, R.styleable.LazyImage);
		try {
			this.defaultResource = styled_attrs.getDrawable(R.styleable.LazyImage_default_icon);
			this.errorResource = styled_attrs.getDrawable(R.styleable.LazyImage_error_icon);
			setImageResource(styled_attrs.getResourceId(R.styleable.LazyImage_default_icon, 0));
		}
		finally {
			// The finally block returns the TypedArray even if a lookup throws.
			styled_attrs.recycle();
		}
		if(this.defaultResource != null)
			setImageDrawable(this.defaultResource);
	}
	
	/**
	 * Picks a power-free sampling factor from the smaller side: a 400x300 image with a 100x100
	 * request has width > height, so round(300/100) = 3; a 200x400 image gives round(200/100) = 2;
	 * if neither side exceeds the request the factor stays 1.
	 */
	public static int calculateInSampleSize(
	            BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    final int height= options.outHeight;
	    final int width= options.outWidth;
	    int inSampleSize= 1;

	    if (height > reqHeight || width > reqWidth) {
	    	// Scale by the smaller dimension
	    	if(width>height)
	    		inSampleSize= Math.round((float)height / (float)reqHeight);
	    	else
	    		inSampleSize= Math.round((float)width / (float)reqWidth);
	    }
	    return inSampleSize;
	}
	
	public void setListener(LazyImageListener listener) {
		this.mListener= listener;
	}

	@Deprecated
	public void loadImage(HttpDownloadBuffer<byte[]> buffer, String url) {
		this.bitmap= null;
		this.loaded= false;
		if(this.defaultResource!=null)
			setImageDrawable(this.defaultResource);
		// Recycling the old listener makes it drop its result when its request finishes, so only
		// the new listener can update the view.
		if (downloadListener != null)
			downloadListener.recycle();
		downloadListener= new CustomHttpDownloadListener(this);
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(url, HttpDownload.HttpDownloadRequest.METHOD_GET);
		buffer.addTask(request, downloadListener);
	}
	
	/**
	 * Download a bitmap and display it.
	 * @param url bitmap url
	 * @param buffer data buffer
	 */
	public void loadBitmap(HttpDownloadBuffer<Bitmap> buffer, String url) {
		// A null buffer leaves the view and its state untouched and fires no onStart.
		if(buffer==null) {
			return;
		}
		this.bitmap= null;
		this.loaded= false;
		if(this.defaultResource!=null)
			setImageDrawable(this.defaultResource);
		if (bufferListener != null)
			bufferListener.recycle();
		bufferListener= new CustomHttpBufferListener(this);
		HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(url, HttpDownload.HttpDownloadRequest.METHOD_GET);
		buffer.addTask(request, bufferListener);
		// onStart is fired only after the task has been queued.
		if(mListener!=null)
			mListener.onStart(url);
		
	}
	
	/**
	 * Read image from disk and display it.
	 * @param fileName bitmap file name
	 * @param buffer data buffer
	 */
	public void setBitmap(HttpDownloadBuffer<Bitmap> buffer, String fileName) {
		if(buffer==null) {
			return;
		}
		this.bitmap= null;
		this.loaded= false;
		if(this.defaultResource!=null)
			setImageDrawable(this.defaultResource);
		if (bufferListener != null)
			bufferListener.recycle();
		bufferListener= new CustomHttpBufferListener(this);
		// Same flow as loadBitmap, but the task is keyed by a file name instead of an HTTP
		// request.
		buffer.addTask(fileName, bufferListener);
		if(mListener!=null)
			mListener.onStart(fileName);
		
	}
	
	public void loadImage(int resID) {
		this.bitmap= null;
		// A download still under way must not replace the resource image.
		if (downloadListener != null)
			downloadListener.recycle();
		if (bufferListener != null)
			bufferListener.recycle();
		setImageResource(resID);
	}
	
	public void setDefaultResource(int defaultResourceID) {
		// Only stores the drawable; it is shown at the start of the next load, not immediately.
		this.defaultResource= getResources().getDrawable(defaultResourceID);
	}
	
	public void setErrorResource(int errorResourceID) {
		this.errorResource= getResources().getDrawable(errorResourceID);
	}
	
	/**
	 * Allows application to tell us that it will no longer need this image
	 */
	public void recycle() {
		this.recycle= true;
	}
	
	public boolean isLoaded() {
		return this.loaded;
	}
	
	public Bitmap getLoadedBitmap() {
		return this.bitmap;
	}
	
	public Activity getActivity() {
		// Resolved lazily and cached; it stays null for a non-Activity context, which routes
		// callbacks through mHandler.
		if(activity==null) {
			if(context instanceof Activity)
				activity= (Activity)context;
		}
		return activity;
	}
	
	Runnable handleError= new Runnable() {
		@Override
		public void run() {
			// errorResource is null when no error icon was configured, and the view is then
			// cleared.
			setImageDrawable(errorResource);
		}
	};
	
	Runnable handleSuccess= new Runnable() {
		@Override
		public void run() {
			// A newer load cleared the bitmap after this was posted.
			if(bitmap == null)
				return;
			setImageBitmap(bitmap);
			loaded= true;
		}
	};
}
