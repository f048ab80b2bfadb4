/*
 * Builds log records of key-value attributes and sends them as the query string of an HTTP GET to
 * a fixed log endpoint, parsing the reply as JSON. The app name and version are held statically
 * and copied into each record by createLog, along with the fixed os value. A record sends only
 * after all five required fields are set, so callers must add the data type and item themselves.
 * In async mode the request runs on a new thread and the result is not reported back.
 */
package com.rallalix.IntellectualQuestion.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class ClientLog {
	private static final String TAG = "ClientLog";
	
	/**
	 * Base endpoint; send appends the encoded attributes after "?".
	 */
	protected static final String LOG_SERVER_URL = "http://clientlog.quizapp.example/clog.svr";
	private static String appname;
	private static String appversion;
	private static final String os = "android";

	public static String getAppname() {
		return appname;
	}

	public static void setAppname(String appname) {
		ClientLog.appname = appname;
	}

	public static String getAppversion() {
		return appversion;
	}

	public static void setAppversion(String appversion) {
		ClientLog.appversion = appversion;
	}

	public static String getOs() {
		return os;
	}
	
	/**
	 * Name and version are copied only if they were set beforehand; otherwise their flags stay
	 * false and send refuses the record unless the caller sets them on it.
	 */
	public static LogRecord createLog() {
		LogRecord lr = new LogRecord();
		if (appname != null) {
			lr.setAppname(appname);
		}
		if (appversion != null) {
			lr.setAppversion(appversion);
		}
		lr.setOs(os);
		return lr;
	}
	
	public static class LogRecord
	{
		/**
		 * Each flag is set only by its own setter, so attributes added through setAttrs alone
		 * never satisfy send's check.
		 */
		private boolean hasAppname = false;
		private boolean hasAppversion = false;
		private boolean hasDatatype = false;
		private boolean hasDataitem = false;
		private boolean hasOs = false;
		
		/**
		 * Short query parameter names used as the map keys.
		 */
		private static final String FN_APPNAME = "an";
		private static final String FN_APPVERSION = "av";
		private static final String FN_DATATYPE = "dt";
		private static final String FN_DATAITEM = "di";
		private static final String FN_OS = "os";
		
		private Map<String, String> attrs;		
		
		public boolean send(boolean async) {
			boolean sent = false;
			// Passing this check guarantees attrs is non-null, since each flag is set together
			// with a map entry.
			if (!hasAppname || !hasAppversion || !hasDatatype || !hasDataitem || !hasOs) {
				ZLog.e(TAG, "client log lack of prameters!");
				return sent;
			}
			StringBuilder paramlist = new StringBuilder();
			Iterator<Map.Entry<String, String>> iter = attrs.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				try {
					// Builds "key=value&" for every entry in HashMap order, which is unspecified;
					// e.g. dt=click and di="a b" give "dt=click&di=a+b&", and the trailing '&' is
					// cut below.
					paramlist.append(entry.getKey()).append("=")
							.append(URLEncoder.encode(entry.getValue(), "utf-8")).append("&");
				} catch (UnsupportedEncodingException e) {
					// UTF-8 is a charset every Java runtime must support, so this branch is not
					// expected to run.
					e.printStackTrace();
					return sent;
				}
			}

			final String request = LOG_SERVER_URL + "?" + paramlist.substring(0, paramlist.length() - 1);
			ZLog.i(TAG, request);

			if (async) {
				new Thread(){
					public void run() {
						getServerJson(request);
					}
				}.start();				
				// Returns true at once, whether or not the request later succeeds.
				return true;
			} else {
				JSONObject json = getServerJson(request);
				// True only if a response arrived and parsed as a JSON object.
				return json != null;
			}		
		}
	
		public String getAttrValue(String attr) {
			if (attrs != null) {
				return attrs.get(attr);
			}
			return null;
		}
		
		public LogRecord setAttrs(String attr, String value) {
			if (attrs == null) {
				attrs = new HashMap<>();
			}
			attrs.put(attr, value);
			return this;
		}
		
		public String getAppname() {
			return getAttrValue(FN_APPNAME);
		}
		
		public LogRecord setAppname(String appname) {
			if (appname != null) {
				hasAppname = true;
				setAttrs(FN_APPNAME, appname);
			}
			return this;
		}
		
		public String getAppversion() {
			return getAttrValue(FN_APPVERSION);
		}
		
		public LogRecord setAppversion(String appversion) {
			if (appversion != null) {
				hasAppversion = true;
				setAttrs(FN_APPVERSION, appversion);
			}
			return this;
		}
		
		public String getDatatype() {
			return getAttrValue(FN_DATATYPE);
		}
		
		public LogRecord setDatatype(String datatype) {
			if (datatype != null) {
				hasDatatype = true;
				setAttrs(FN_DATATYPE, datatype);
			}
			return this;
		}		
		
		public String getDataitem() {
			return getAttrValue(FN_DATAITEM);
		}
		
		public LogRecord setDataitem(String dataitem) {
			if (dataitem != null) {
				hasDataitem = true;
				setAttrs(FN_DATAITEM, dataitem);			
			}
			return this;
		}
		
		public String getOs() {
			return getAttrValue(FN_OS);
		}
		
		/**
		 * Protected, so among the code shown only createLog sets it.
		 */
		protected LogRecord setOs(String os) {
			if (os != null) {
				hasOs = true;
				setAttrs(FN_OS, os);
			}
			return this;
		}
	}

	private static JSONObject getServerJson(String url) {
		HttpURLConnection con = null;
		try {
			URL svrUrl = new URL(url);
			con = (HttpURLConnection) svrUrl.openConnection();
			// Connecting and each read give up after 5 seconds.
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			con.connect();
			// The whole body is buffered in memory in 1024-byte chunks before any decoding.
			InputStream in = con.getInputStream();
			byte b[] = new byte[1024];
			ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
			int readSize = 0;
			while (true) {
				readSize = in.read(b);
				if (readSize < 0) break;
				out.write(b, 0, readSize);
			}
			con.disconnect();
			String acceptEnc = con.getContentEncoding();
			// A gzip-encoded body is decompressed from the buffered bytes into a second buffer,
			// which then replaces the first.
			if (acceptEnc != null && acceptEnc.equals("gzip")) {
				GZIPInputStream gzipStream = new GZIPInputStream(
						new ByteArrayInputStream(out.toByteArray()));					
				ByteArrayOutputStream out2 = new ByteArrayOutputStream(1024);
				byte b2[] = new byte[1024];
				int readSz = 0;
				while (true) {
					readSz = gzipStream.read(b2);
					if (readSz < 0) break;
					out2.write(b2, 0, readSz);
				}
				out.close(); // close the old one
				out = out2;
			}
			String jsonStr = new String(out.toByteArray(), "utf8");
			out.close();				
			return new JSONObject(jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
			ZLog.e(TAG, "get server notification failed:" + e.toString());
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return null;
	}
}
