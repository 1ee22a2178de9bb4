/*
 * HttpClientPost and uploadSubmit both go through post. post sends the whole body and reads the
 * reply as UTF-8 text only for status 200. HttpClientPost turns every failure into null, while
 * uploadSubmit lets exceptions out and gives null only for a non-200 status. The file to upload is
 * read fully into memory before sending.
 */
package com.renvidor.youkahui.httpconnection;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Synchronous HTTP calls to the server. Callers run them on worker threads. A request JSON is
 * posted as the body and the reply body is parsed as JSON.
 */
public class HttpConnectionSync {
	/**
	 * Milliseconds, used for both connect and read.
	 */
	private static final int TIMEOUT = 15000;
	
	/**
	 * Returns the parsed reply, or null when there is no reply or it is not JSON.
	 */
	public JSONObject HttpClientPost(String url, JSONObject request)
	{
		try {
			// The JSON is encoded as UTF-8 to match the charset named in the header.
			String reply = post(url, "application/json; charset=utf-8", request.toString().getBytes("UTF-8"));
			if (reply == null)
			{
				return null;
			}
			// A reply that is valid JSON but not an object throws JSONException here and gives
			// null.
			return new JSONObject(reply);
		} catch (JSONException ex) {
			Log.i("youkahui", "HttpClientPost bad reply:" + ex.getMessage());
		} catch (Exception ex) {
			Log.i("youkahui", "HttpClientPost error:" + ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Posts the file's bytes to url and returns the reply, the uploaded picture's url.
	 */
	public String uploadSubmit(String url, String name, File file) throws Exception
	{
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		InputStream in = new FileInputStream(file);
		try {
			copy(in, data);
		} finally {
			in.close();
		}
		String reply = post(url, "application/octet-stream", data.toByteArray());
		// trim drops surrounding whitespace, such as a trailing newline, from the returned url.
		return reply == null ? null : reply.trim();
	}
	
	/**
	 * Null for any status other than 200.
	 */
	private String post(String url, String contentType, byte[] body) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Must be set before getOutputStream, which otherwise throws.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			// The body is finished before getResponseCode, which then waits for the server's
			// reply.
			out.close();
			// The body is read only for 200. For error statuses getInputStream would throw.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				return null;
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			copy(in, reply);
			in.close();
			return reply.toString("UTF-8");
		} finally {
			// Disconnects on every path, including the early return and exceptions.
			conn.disconnect();
		}
	}
	
	private static void copy(InputStream in, OutputStream out) throws Exception
	{
		byte[] buffer = new byte[4096];
		int n;
		// read gives -1 at the end of the stream, which ends the loop.
		while ((n = in.read(buffer)) > 0)
		{
			out.write(buffer, 0, n);
		}
	}
}
