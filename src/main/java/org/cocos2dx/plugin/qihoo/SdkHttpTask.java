/*
 * buildUrl makes a query URL, and execute fetches it once on a background thread, reading the
 * whole body as UTF-8; the listener then gets that body, null after any I/O failure, or
 * onCancelled after cancel.
 */
package org.cocos2dx.plugin.qihoo;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 向应用服务器发出一次GET请求：后台线程请求，在UI线程把应答（失败时为null）交给SdkHttpListener。
 */
public class SdkHttpTask extends AsyncTask<String, Void, String> {

	private static final String LOG_TAG = "SdkHttpTask";

	private final SdkHttpListener mListener;

	public SdkHttpTask(SdkHttpListener listener) {
		mListener = listener;
	}

	/**
	 * @param nameValues 参数名、参数值交替给出，参数值做URL编码
	 * @return 带查询参数的地址
	 */
	public static String buildUrl(String url, String... nameValues) {
		StringBuilder sb = new StringBuilder(url);
		try {
			for (int i = 0; i < nameValues.length; i += 2) {
				sb.append(i == 0 ? '?' : '&').append(nameValues[i]).append('=')
						.append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	@Override
	protected String doInBackground(String... urls) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(urls[0]).openConnection();
			// Both waits are capped at 10 s; a timeout is an IOException and ends in null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// An error status such as 400 makes getInputStream throw, so the listener gets null
			// rather than the error body.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			return body.toString("UTF-8");
		} catch (IOException e) {
			Log.e(LOG_TAG, "request failed: " + urls[0], e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String response) {
		mListener.onResponse(response);
	}

	@Override
	protected void onCancelled() {
		mListener.onCancelled();
	}
}
