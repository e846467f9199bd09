/*
 * Sends a URL-encoded form by POST on a new thread and reports progress to a handler as messages.
 * The body is encoded before the thread starts. The thread then posts DID_START, opens the
 * connection with the current timeout, adds basic authentication if both credentials are given,
 * and writes the body. A 2xx reply gets its body read whole and sent as DID_SUCCEED; any other
 * status or exception sends DID_ERROR. The connection is disconnected in every case.
 */
package com.norbera.common;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * A form POST on a worker thread. The handler gets DID_START when it begins, then DID_SUCCEED
 * (2) with the reply body as a StringBuffer, or DID_ERROR (1) with the failure as a String.
 */
public class HttpConnection 
{
	public static final int DID_START = 0;
	public static final int DID_ERROR = 1;
	public static final int DID_SUCCEED = 2;

	private static final String TAG = "HttpConnection";

	private Handler handler;
	/**
	 * Milliseconds; used for both connect and read, and read by the worker when it configures the
	 * connection.
	 */
	private int timeout = 30000;

	public HttpConnection(Handler handler)
	{
		this.handler = handler;
	}

	/**
	 * Connect and read timeout in milliseconds.
	 */
	public void SetTimeout(int timeout)
	{
		this.timeout = timeout;
	}

	/**
	 * Posts the fields ids[i] = vals[i] (URL-encoded form) to url; with user and password set, as
	 * HTTP basic authentication.
	 */
	public void post(final String url, ArrayList<String> ids, ArrayList<String> vals, final String user, final String password)
	{
		// Encoded on the caller's thread, so the lists are read before post returns and later
		// changes to them do not reach the body.
		final String body = EncodeForm(ids, vals);

		new Thread(new Runnable()
		{
			public void run()
			{
				Send(DID_START, null);
				HttpURLConnection conn = null;
				try
				{
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					// Both must be non-null; if either is null, no Authorization header is sent.
					if(user != null && password != null)
					{
						String auth = Base64.encodeToString((user + ":" + password).getBytes("UTF-8"), Base64.NO_WRAP);
						conn.setRequestProperty("Authorization", "Basic " + auth);
					}

					OutputStream os = conn.getOutputStream();
					os.write(body.getBytes("UTF-8"));
					os.close();

					int code = conn.getResponseCode();
					// Any status outside 200..299 (404, for example) sends "HTTP 404" and skips
					// reading the body; finally still disconnects.
					if(code < 200 || code >= 300)
					{
						Send(DID_ERROR, "HTTP " + code);
						return;
					}

					StringBuffer response = new StringBuffer();
					InputStream is = conn.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
					char[] buf = new char[4096];
					int n;
					while((n = reader.read(buf)) > 0)
						response.append(buf, 0, n);
					reader.close();
					Send(DID_SUCCEED, response);
				}
				catch(Exception e)
				{
					if(ApplicationData.EP_DEBUG){Log.e(TAG, "post " + url + ": " + e);}
					// String.valueOf turns a null exception message into the text "null" instead
					// of sending a null object.
					Send(DID_ERROR, String.valueOf(e.getLocalizedMessage()));
				}
				finally
				{
					if(conn != null)
						conn.disconnect();
				}
			}
		}, TAG).start();
	}

	static String EncodeForm(ArrayList<String> ids, ArrayList<String> vals)
	{
		StringBuilder body = new StringBuilder();
		try
		{
			// Pairs stop at the shorter list: ids [a,b,c] and vals ["1",null] give "a=1&b=", and c
			// is dropped.
			for(int i = 0; i < ids.size() && i < vals.size(); i++)
			{
				if(i > 0)
					body.append('&');
				body.append(URLEncoder.encode(ids.get(i), "UTF-8"));
				body.append('=');
				body.append(URLEncoder.encode(vals.get(i) == null ? "" : vals.get(i), "UTF-8"));
			}
		}
		catch(UnsupportedEncodingException e)
		{
			// UTF-8 is always there
		}
		return body.toString();
	}

	private void Send(int what, Object obj)
	{
		// With no handler, every message is dropped silently.
		if(handler != null)
			handler.sendMessage(Message.obtain(handler, what, obj));
	}
}
