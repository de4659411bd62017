/*
 * Sends the token and app key as query parameters to the get-user URL through SdkHttpTask, and
 * hands listener the parsed QihooUserInfo on the UI thread, null on any failure.
 */
package org.cocos2dx.plugin.qihoo;

import android.content.Context;

/**
 * 请求应用服务器，用Token换取用户信息。
 */
public class QihooUserInfoTask {

	private SdkHttpTask mTask;

	public static QihooUserInfoTask newInstance() {
		return new QihooUserInfoTask();
	}

	public void doRequest(Context context, String accessToken, String appKey,
			final QihooUserInfoListener listener) {
		mTask = new SdkHttpTask(new SdkHttpListener() {
			@Override
			public void onResponse(String response) {
				listener.onGotUserInfo(QihooUserInfo.parseJson(response));
			}

			@Override
			public void onCancelled() {
				// 用户取消了进度框，不再回调
			}
		});
		mTask.execute(SdkHttpTask.buildUrl(Constant.APP_SERVER_URL_GET_USER,
				"token", accessToken, "appkey", appKey));
	}

	/**
	 * Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so listener never
	 * hears back.
	 */
	public void doCancel() {
		if (mTask != null) {
			mTask.cancel(true);
		}
	}
}
