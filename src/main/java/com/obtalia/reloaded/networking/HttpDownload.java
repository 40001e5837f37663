/*
 * Runs one GET or POST through Apache HttpClient, as described by an HttpDownloadRequest, and
 * collects the whole body into an HttpDownloadResult. startSync calls executeHttpRequest and turns
 * exceptions into failed results with a negative code. startAsync runs startSync on a new thread
 * and passes the result to a listener on that thread. executeHttpRequest stores its request in
 * uriRequest, so abortLastRequest can cancel a call that is blocked on another thread. A fresh
 * redirect handler for each call records where the client was redirected, and the one HttpContext
 * is reused with its cookie store replaced on every call.
 */
package com.obtalia.reloaded.networking;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpDownload {
	/**
	 * Both codes are negative, so they can't collide with a real HTTP status code in
	 * getResultCode.
	 */
	public static final int HTTP_ERROR = -1;
	public static final int HTTP_CANCELED = -2;

	/**
	 * The constructors that take a client replace this default, which lets several downloads share
	 * one client and its cookies.
	 */
	private DefaultHttpClient client = new DefaultHttpClient();

	public HttpUriRequest uriRequest;
	private BasicHttpContext mHttpContext = new BasicHttpContext();

	public static class HttpDownloadRequest
	{
		public static final short METHOD_GET = 0x01;
		public static final short METHOD_POST = 0x02;
		private String url;
		private short method;
		private ArrayList<BasicNameValuePair> getParams;
		private ArrayList<BasicNameValuePair> postParams;
		private ArrayList<BasicNameValuePair> headerParams;
		private HttpEntity httpEntity;
		private CookieStore cookies;
		/**
		 * In milliseconds (30000 = 30 s). executeHttpRequest uses it for the connect, socket read
		 * and connection-manager waits.
		 */
		private int timeout = 30000;

		public HttpDownloadRequest(String url, short method)
		{
			this.url = url;
			this.method = method;
		}

		public void setCookieStore(CookieStore cookies) {
			this.cookies = cookies;
		}


		public void setPostParams(ArrayList<BasicNameValuePair> postParams) {
			this.postParams = postParams;
		}

		public void setHeaderParams(ArrayList<BasicNameValuePair> headerParams) {
			this.headerParams = headerParams;
		}

		public void addPostParam(String key, String value)
		{
			// Lists are created on first add, so a request with no parameters keeps null fields.
			if(postParams == null) postParams = new ArrayList<BasicNameValuePair>();
			postParams.add(new BasicNameValuePair(key, value));
		}

		public void setGetParams(ArrayList<BasicNameValuePair> getParams) {
			this.getParams = getParams;
		}

		public void addGetParam(String key, String value)
		{
			if(getParams == null) getParams = new ArrayList<BasicNameValuePair>();
			getParams.add(new BasicNameValuePair(key, value));
		}

		public void addHeaderParam(String key, String value)
		{
			if(headerParams == null) headerParams = new ArrayList<BasicNameValuePair>();
			headerParams.add(new BasicNameValuePair(key, value));
		}

		public void setHttpEntity(HttpEntity entity)
		{
			this.httpEntity = entity;
		}

		public HttpEntity getHttpEntity()
		{
			return httpEntity;
		}

		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public short getMethod() {
			return method;
		}
		public void setMethod(short method) {
			this.method = method;
		}

		public int getTimeout() {
			return timeout;
		}

		public void setTimeout(int timeout) {
			this.timeout = timeout;
		}

		public ArrayList<BasicNameValuePair> getGetParams() {
			// When unset, this returns a new empty list each time, so callers can loop without
			// null checks, but items added to that list are not kept on the request.
			return getParams != null ? getParams : new ArrayList<BasicNameValuePair>();
		}

		public CookieStore getCookieStore() {
			return cookies;
		}

		public ArrayList<BasicNameValuePair> getPostParams() {
			return postParams != null ? postParams : new ArrayList<BasicNameValuePair>();
		}

		public ArrayList<BasicNameValuePair> getHeaderParams() {
			return headerParams != null ? headerParams : new ArrayList<BasicNameValuePair>();
		}

		/**
		 * Compares method, url and cookies, plus get and post params ignoring order. Each of this
		 * request's pairs must appear in the other's list, and extra pairs in the other list are
		 * not checked: [a=1] matches [b=2, a=1]. Headers, entity and timeout are not compared.
		 */
		public boolean equals(HttpDownloadRequest object) {
			if (this.method != object.method)
				return false;
			// A null url on either side makes them unequal, even when both urls are null.
			if (this.url == null || object.url == null)
				return false;
			else if(this.url.equals(object.url) == false)
				return false;
			else if(this.cookies != null && this.cookies.equals(object.cookies) == false)
				return false;
			if((this.getParams != null && object.getParams != null))
			{
				for(int i = 0; i < this.getParams.size(); i++)
				{
					boolean equal = false;
					for(int j = 0; j < object.getParams.size(); j++)
					{
						if(this.getParams.get(i).getName().equals(object.getParams.get(j).getName())
								&& this.getParams.get(i).getValue().equals(object.getParams.get(j).getValue()))
						{
							equal = true;
							break;
						}
					}

					if(!equal)
						return false;
				}
			}
			else if(this.getParams != object.getParams)
				return false;

			if((this.postParams != null && object.postParams != null))
			{
				for(int i = 0; i < this.postParams.size(); i++)
				{
					boolean equal = false;
					for(int j = 0; j < object.postParams.size(); j++)
					{
						if(this.postParams.get(i).getName().equals(object.postParams.get(j).getName())
								&& this.postParams.get(i).getValue().equals(object.postParams.get(j).getValue()))
						{
							equal = true;
							break;
						}
					}

					if(!equal)
						return false;
				}
			}
			else if(this.postParams != object.postParams)
				return false;

			return true;
		}
	}

	/**
	 * startAsync calls this on its worker thread, not the caller's thread.
	 */
	public static interface HttpDownloadListener {
		public void OnDownloadCompleted(HttpDownload download, HttpDownloadResult result);
	}

	public static class HttpDownloadResult
	{
		private boolean success;
		private boolean redirect;
		private int resultCode;
		private int redirectStatusCode;
		private String redirectUrl;
		private byte[] data;
		private HttpResponse httpResponse;
		private CookieStore cookies;

		protected HttpDownloadResult()
		{

		}

		protected HttpDownloadResult(boolean success, int resultCode, byte[] data)
		{
			this.success = success;
			this.resultCode = resultCode;
			this.data = data;
		}

		public int getResultCode() {
			return resultCode;
		}

		protected void setResultCode(int resultCode) {
			this.resultCode = resultCode;
		}

		public boolean getSuccess() {
			return success;
		}

		protected void setSuccess(boolean success) {
			this.success = success;
		}

		public byte[] getData() {
			return data;
		}

		public HttpResponse getHttpResponse() {
			return httpResponse;
		}

		public void setHttpResponse(HttpResponse httpResponse) {
			this.httpResponse = httpResponse;
		}

		/**
		 * Decodes the body as UTF-8. If decoding throws, for example on the null data of a failed
		 * request, it returns "ERROR".
		 */
		public String getStringData()
		{
			String string = "ERROR";
			try
			{
				string = new String(this.data, "UTF-8");
			}
			catch(Exception e) { }

			return string;
		}

		protected void setData(byte[] data) {
			this.data = data;
		}
		public void setCookieStore(CookieStore cookies)
		{
			this.cookies = cookies;
		}

		public CookieStore getCookieStore()
		{
			return this.cookies;
		}

		protected void setRedirection(int redirectStatusCode, String redirectUrl)
		{
			this.redirect = true;
			this.redirectStatusCode = redirectStatusCode;
			this.redirectUrl = redirectUrl;
		}

		/**
		 * The client has already followed the redirect, so getData holds the final response's
		 * body.
		 */
		public boolean mustRedirect()
		{
			return this.redirect;
		}

		public boolean isMovedPermanently()
		{
			return redirect && (this.redirectStatusCode == HttpStatus.SC_MOVED_PERMANENTLY);
		}

		public int getRedirectStatusCode() {
			return redirectStatusCode;
		}

		public String getRedirectUrl() {
			return redirectUrl;
		}
	}

	public HttpDownloadRequest downloadRequest;

	public HttpDownload(HttpDownloadRequest requestData)
	{
		this.downloadRequest = requestData;
	}

	public HttpDownload(String url)
	{
		this.downloadRequest = new HttpDownloadRequest(url, HttpDownloadRequest.METHOD_GET);
	}

	public HttpDownload(DefaultHttpClient client, HttpDownloadRequest requestData)
	{
		this.client = client;
		this.downloadRequest = requestData;
	}

	public HttpDownload(DefaultHttpClient client, String url)
	{
		this.client = client;
		this.downloadRequest = new HttpDownloadRequest(url, HttpDownloadRequest.METHOD_GET);
	}

	/**
	 * Starts a new thread on every call, and nothing waits for it or joins it.
	 */
	public void startAsync(final HttpDownloadListener listener)
	{
		Runnable download = new Runnable() {

			@Override
			public void run() {
				listener.OnDownloadCompleted(HttpDownload.this, startSync());
			}
		};

		Thread task = new Thread(download);
		task.start();
	}

	public HttpDownloadResult startSync()
	{
		HttpDownloadResult result;

		try {
			result = this.executeHttpRequest(downloadRequest);
		} catch (IOException e) {
			e.printStackTrace();
			// An abort through abortLastRequest makes execute throw an IOException, and isAborted
			// tells a cancel apart from a network error.
			result = new HttpDownloadResult(false, (uriRequest.isAborted() ? HTTP_CANCELED : HTTP_ERROR), null);
		}
		catch (Exception e) {
			e.printStackTrace();
			result = new HttpDownloadResult(false, HTTP_ERROR, null);
		}

		return result;
	}

	public HttpDownloadResult executeHttpRequest(HttpDownloadRequest requestData) throws Exception
	{
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];

		this.mHttpContext.setAttribute(ClientContext.COOKIE_STORE, requestData.getCookieStore());

		// These settings change the client's own params, so they also apply to any other download
		// that shares this client.
		HttpParams httpParams = this.client.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, requestData.getTimeout());
		HttpConnectionParams.setSoTimeout(httpParams, requestData.getTimeout());
		ConnManagerParams.setTimeout(httpParams, requestData.getTimeout());

		HttpUriRequest httpRequest;
		
		// Any method other than METHOD_POST, including an unknown value, is sent as a GET.
		if(requestData.getMethod() != HttpDownloadRequest.METHOD_POST){
			httpRequest = new HttpGet();

			// Append the query string, then drop the trailing '&' (or the lone '?')
			String s = requestData.getUrl() + "?";
			for(int i = 0; i < requestData.getGetParams().size(); i++)
				s += requestData.getGetParams().get(i).getName() + "=" + URLEncoder.encode( requestData.getGetParams().get(i).getValue(), "UTF-8") + "&";

			s = s.substring(0, s.length()-1);
			((HttpGet)httpRequest).setURI(new URI(s));
			
		} else{
			httpRequest = new HttpPost();
			
			((HttpPost)httpRequest).setURI(new URI(requestData.getUrl()));
			// An explicit entity takes priority over post params. With neither, the POST is sent
			// without a body.
			if(requestData.getHttpEntity() != null)
				((HttpPost)httpRequest).setEntity(requestData.getHttpEntity());
			else if(requestData.getPostParams().size() > 0)
			{
				UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(requestData.getPostParams());
				((HttpPost)httpRequest).setEntity(formEntity);
			}
		}
		

		// addHeader appends, so the same name given twice sends two headers.
		for(int i = 0; i < requestData.getHeaderParams().size(); i++)
			httpRequest.addHeader(requestData.getHeaderParams().get(i).getName(), requestData.getHeaderParams().get(i).getValue());

		// Set before execute so that abortLastRequest, called from another thread, can reach the
		// request while it is blocking.
		this.uriRequest = httpRequest;
		// A new handler for each call, so redirect data from an earlier request can't show up in
		// this result.
		HttpRedirectHandler redirectHandler = new HttpRedirectHandler();
		this.client.setRedirectHandler(redirectHandler);
		
		HttpResponse response = this.client.execute(httpRequest, this.mHttpContext);
		// A response without a body, such as a 204, leaves the data empty.
		InputStream in = response.getEntity() != null ? response.getEntity().getContent() : null;
		
		int len;

		// Reads the whole body into memory in 1024-byte chunks.
		while (in != null && (len = in.read(buffer)) != -1)
			byteBuffer.write(buffer, 0, len);

		// Only 200 counts as success; other 2xx codes such as 204 give getSuccess false.
		int statuscode = response.getStatusLine().getStatusCode();
		
		// Cookies come from the request's store when it gave one, as that store received them;
		// otherwise from the client's own store.
		HttpDownloadResult downloadResult = new HttpDownloadResult(statuscode == HttpStatus.SC_OK, statuscode, byteBuffer.toByteArray());
		downloadResult.setCookieStore(requestData.getCookieStore() != null ? requestData.getCookieStore() : this.client.getCookieStore());
		if(in != null)
			in.close();
		
		downloadResult.setHttpResponse(response);
		
		// A redirect is reported only if the client actually resolved a Location; the result then
		// carries that status code and URL.
		if(redirectHandler.lastRedirectedUri != null)
			downloadResult.setRedirection(redirectHandler.statusCode, redirectHandler.redirectUrl);
		
		return downloadResult;
	}

	public void abortLastRequest()
	{
		// Does nothing before the first request. After that, it aborts whichever request ran most
		// recently, even one that has already finished.
		if(this.uriRequest != null)
			this.uriRequest.abort();
	}

	public HttpDownloadRequest getRequest()
	{
		return this.downloadRequest;
	}

	/**
	 * Returns a plain concatenated key rather than a digest. Url "u" with get param a=1 and no
	 * cookies gives "ua1"; cookies are appended through their toString.
	 */
	public String generateHash()
	{
		String hash = this.downloadRequest.url;
		if(this.downloadRequest.getParams != null)
			for(BasicNameValuePair key : this.downloadRequest.getParams)
				hash += key.getName() + key.getValue();

		if(this.downloadRequest.postParams != null)
			for(BasicNameValuePair key : this.downloadRequest.postParams)
				hash += key.getName() + key.getValue();

		if(this.downloadRequest.cookies != null)
			hash += this.downloadRequest.cookies;

		return hash;
	}
	
	/**
	 * Over a chain of redirects the fields are overwritten at each hop, so they describe the last
	 * redirect followed.
	 */
	public static class HttpRedirectHandler extends DefaultRedirectHandler
    {
        public URI lastRedirectedUri;
        private int statusCode;
        private String redirectUrl;
        

        @Override
        public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
        	// Records the status of a response that is redirected, so a followed 301 or 302 keeps
        	// its own code rather than the final response's.
        	boolean redirect = super.isRedirectRequested(response, context);
        	if(redirect)
        		statusCode = response.getStatusLine().getStatusCode();
        	return redirect;
        }
        @Override
        public URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {
            lastRedirectedUri = super.getLocationURI(response, context);
            if(lastRedirectedUri != null)
            	this.redirectUrl = lastRedirectedUri.toString();
            
            return lastRedirectedUri;
        }
    }

	public DefaultHttpClient getClient() {
		return client;
	}

	public void setClient(DefaultHttpClient client) {
		this.client = client;
	}

}
