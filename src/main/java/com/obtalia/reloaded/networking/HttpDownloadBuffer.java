package com.obtalia.reloaded.networking;

import com.obtalia.reloaded.buffer.GenericRunnable;
import com.obtalia.reloaded.caching.FileCache;
import com.obtalia.reloaded.caching.MemoryCache;
import com.obtalia.reloaded.networking.HttpDownload.HttpDownloadRequest;
import com.obtalia.reloaded.networking.HttpDownload.HttpDownloadResult;

import org.apache.http.HttpStatus;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs downloads on a small pool of worker threads and answers from its cache first, keyed by
 * HttpDownload.generateHash. Listeners are called on the thread that first loaded GenericRunnable,
 * usually the main thread.
 */
public class HttpDownloadBuffer<T> {

	public interface HttpBufferListener<T> {
		/**
		 * @param result the downloaded value, or null when it could not be had
		 */
		public void OnDownloadCompleted(HttpDownload download, T result);
	}

	protected final MemoryCache<T> cache;
	private final ThreadPoolExecutor executor;

	/**
	 * @param minThreads 0 lets idle workers end; otherwise they stay
	 * @param maxThreads how many downloads run at once
	 */
	public HttpDownloadBuffer(int minThreads, int maxThreads, MemoryCache<T> cache) {
		this.cache = cache;
		executor = new ThreadPoolExecutor(maxThreads, maxThreads, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>());
		executor.allowCoreThreadTimeOut(minThreads == 0);
	}

	/**
	 * Turns downloaded bytes into the buffer's value; null when they do not make one.
	 */
	@SuppressWarnings("unchecked")
	protected T convert(byte[] data) {
		return (T) data;
	}

	public void addTask(HttpDownloadRequest request, HttpDownload.HttpDownloadListener listener) {
		executor.execute(new Task(new HttpDownload(request), null, listener, null));
	}

	public void addTask(HttpDownloadRequest request, HttpBufferListener<T> listener) {
		executor.execute(new Task(new HttpDownload(request), null, null, listener));
	}

	/**
	 * Reads a value kept in the cache under fileName, or else the file of that name.
	 */
	public void addTask(String fileName, HttpBufferListener<T> listener) {
		executor.execute(new Task(new HttpDownload(fileName), fileName, null, listener));
	}

	private class Task extends GenericRunnable {
		private final HttpDownload download;
		private final String fileName;
		private final HttpDownload.HttpDownloadListener downloadListener;
		private final HttpBufferListener<T> bufferListener;
		private HttpDownloadResult result;
		private T value;

		Task(HttpDownload download, String fileName, HttpDownload.HttpDownloadListener downloadListener,
				HttpBufferListener<T> bufferListener) {
			this.download = download;
			this.fileName = fileName;
			this.downloadListener = downloadListener;
			this.bufferListener = bufferListener;
		}

		@Override
		public void execute() {
			String key = fileName != null ? fileName : download.generateHash();
			value = cache.get(key);
			if (value instanceof byte[])
				result = new HttpDownloadResult(true, HttpStatus.SC_OK, (byte[]) value);
			if (value != null)
				return;
			if (fileName != null) {
				value = readFile(fileName);
				return;
			}
			result = download.startSync();
			if (result.getSuccess()) {
				value = convert(result.getData());
				if (value != null)
					cache.put(key, value);
			}
		}

		private T readFile(String name) {
			try {
				return convert(FileCache.read(new FileInputStream(name)));
			} catch (IOException e) {
				return null;
			}
		}

		@Override
		public void onFinish() {
			if (downloadListener != null)
				downloadListener.OnDownloadCompleted(download, result);
			else
				bufferListener.OnDownloadCompleted(download, value);
		}
	}
}
