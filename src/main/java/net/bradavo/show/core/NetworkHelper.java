/*
 * Sends blocking HTTP GET and POST requests with Apache HttpClient and returns either the status
 * code or the UTF-8 response body. Each execute method builds a new DefaultHttpClient with the
 * configured timeouts and stores it in the client field. The method that consumes the response
 * then shuts that client's connection manager down and clears the field. Failures are logged and
 * reported as -1 or null instead of being thrown, except in buildPost.
 */
package net.bradavo.show.core;

import com.adsmogo.offers.util.MogoOffersUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class NetworkHelper {
	/**
	 * Milliseconds, used for both the connect timeout and the socket read timeout; 30000 is 30
	 * seconds unless the constructor overrides it.
	 */
	private int timeout = 30 * 1000;
	/**
	 * Holds only the most recent request's client; set by executeGet and executePost, and null
	 * again once a consuming method finishes.
	 */
	private HttpClient client;
	
	public NetworkHelper() {		
	}

	public NetworkHelper(int timeout) {
		this.timeout = timeout;
	}

	public int requestStatusCode(String url) {
		HttpGet httpGet = new HttpGet(url);

		return getStatusCode2(httpGet);
	}

	public int requestStatusCodeWithHeaders(String url, HashMap<String, String> headers) {
		HttpGet httpGet = new HttpGet(url);

		if (headers != null && headers.size() > 0) {
			for (String key : headers.keySet()) {
				httpGet.addHeader(key, headers.get(key));
			}
		}

		return getStatusCode2(httpGet);
	}

	/**
	 * Adds each header and attaches body as a UTF-8 entity when it is non-null. Returns the body
	 * of a 200 response, or null otherwise.
	 */
	public String postWithBody(String url, String body, HashMap<String, String> headers) {
		HttpPost httpPost = new HttpPost(url);

		if (headers != null && headers.size() > 0) {
			for (String key : headers.keySet()) {
				httpPost.addHeader(key, headers.get(key));
			}
		}

		if (body != null) {
			// The producer writes the string when the request is sent, not here.
			StringContentProducer bodyProducer = new StringContentProducer(this, body);

			HttpEntity postEntity = new EntityTemplate(bodyProducer);
			httpPost.setEntity(postEntity);

		}

		return getPostContent(httpPost);
	}

	public String postWithoutBody(String url) {
		return postWithBody(url, null, null);
	}

	/**
	 * Returns -1 when executeGet caught an exception and returned null; any status, including
	 * non-200, is returned as it is.
	 */
	public int getStatusCode2(HttpGet get) {
		int statusCode = -1;
		HttpResponse response = null;

		response = executeGet(get);

		if (response != null) {
			statusCode = response.getStatusLine().getStatusCode();
		}

		// Done after the status is read; shutting the connection manager down releases the
		// connection the response came from.
		if (this.client != null) {
			this.client.getConnectionManager().shutdown();
			this.client = null;
		}

		return statusCode;
	}

	public String getContent(String url) {
		return getContentFromRequest(new HttpGet(url));
	}

	public String getContentWithHeaders(String url, HashMap<String, String> headers) {
		HttpGet get = new HttpGet(url);

		if (headers != null && headers.size() > 0) {
			for (String key : headers.keySet()) {
				get.addHeader(key, headers.get(key));
			}
		}

		return getContentFromRequest(get);
	}

	public String getContentFromRequest(HttpGet get) {
		String returnStr = null;
		try {
			HttpResponse response = executeGet(get);

			// Only a 200 status yields a body; other statuses, a null response or an exception
			// while reading all give null.
			if (response != null && response.getStatusLine().getStatusCode() == 200) {
				Logger2.info(MogoOffersUtil.ADSMOGO, "HttpGet StatusCode is  200 ");
				// The entity is read before the shutdown below, because it streams from the open
				// connection.
				returnStr = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			} else {
				Logger2.error(MogoOffersUtil.ADSMOGO, "HttpGet StatusCode is not 200 ");
			}
		} catch (Exception e) {
			Logger2.error(MogoOffersUtil.ADSMOGO, "Exception in getContentByGetType " + e.getMessage());
		}

		if (this.client != null) {
			this.client.getConnectionManager().shutdown();
			this.client = null;
		}
		return returnStr;
	}

	public String getPostContent(HttpPost httpPost) {
		String returnStr = null;
		try {
			HttpResponse response = executePost(httpPost);

			if (response != null && response.getStatusLine().getStatusCode() == 200) {
				Logger2.info(MogoOffersUtil.ADSMOGO, "HttpPost StatusCode is  200 ");
				returnStr = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			} else {
				Logger2.info(MogoOffersUtil.ADSMOGO, "HttpPost StatusCode is not 200 ");
			}
		} catch (Exception e) {
			Logger2.info(MogoOffersUtil.ADSMOGO, "Exception in getContentByPostType(HttpPost httpPost) " + e);
		}

		if (this.client != null) {
			this.client.getConnectionManager().shutdown();
			this.client = null;
		}
		return returnStr;
	}

	/**
	 * Appends params form-encoded in charset, adding "?" unless url already ends with one; e.g.
	 * url "x" with a=1 and b=2 becomes "x?a=1&b=2". Returns null if url or params is null.
	 */
	public HttpGet buildGet(String url, List<NameValuePair> params, String charset) {
		List<NameValuePair> paramsCopy = params;
		HttpGet ret = null;
		if (url != null && paramsCopy != null) {
			String paramsEncode = URLEncodedUtils.format(paramsCopy, charset);
			if (url.endsWith("?")) {
				url = url + paramsEncode;
			} else {
				url = url + "?" + paramsEncode;
			}
			ret = new HttpGet(url);
		}
		return ret;
	}

	/**
	 * Form-encodes params into the request body using UrlEncodedFormEntity's default charset.
	 * Returns null if url or params is null; the entity constructor may throw
	 * UnsupportedEncodingException.
	 */
	public HttpPost buildPost(String url, List<NameValuePair> params) throws UnsupportedEncodingException {
		List<NameValuePair> paramsCopy = params;
		HttpPost ret = null;
		if (url != null && paramsCopy != null) {
			HttpEntity entity = new UrlEncodedFormEntity(paramsCopy);
			ret = new HttpPost(url);
			ret.setEntity(entity);
		}
		return ret;
	}

	/**
	 * Creates a fresh client on every call and returns null if execution throws. The caller must
	 * shut down the client left in the field.
	 */
	public HttpResponse executeGet(HttpGet httpGet) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
		client = new DefaultHttpClient(params);

		HttpResponse response = null;
		try {
			response = client.execute(httpGet);
		} catch (Exception e) {
			Logger2.error(MogoOffersUtil.ADSMOGO, "AdsMogoNetWorkHelper executeGetType url=" + httpGet.getURI() + ":" + e.getMessage());
		}
		return response;
	}

	/**
	 * Same as executeGet, for POST requests.
	 */
	public HttpResponse executePost(HttpPost httpPost) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
		client = new DefaultHttpClient(params);

		HttpResponse response = null;
		try {
			response = client.execute(httpPost);
		} catch (Exception e) {
			Logger2.error(MogoOffersUtil.ADSMOGO, "Exception in ExecuteGetType", e);
		}
		return response;
	}

}
