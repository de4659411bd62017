/*
 * Sends the authorization code and app key to the get-token URL through SdkHttpTask; listener gets
 * the parsed TokenInfo on the UI thread, null when the request or the parse fails.
 */
package org.cocos2dx.plugin.qihoo;

import android.content.Context;

/**
 * 请求应用服务器，用授权码换取Token。
 */
public class TokenInfoTask {

	private SdkHttpTask mTask;

	public static TokenInfoTask newInstance() {
		return new TokenInfoTask();
	}

	public void doRequest(Context context, String authorizationCode, String appKey,
			final TokenInfoListener listener) {
		mTask = new SdkHttpTask(new SdkHttpListener() {
			@Override
			public void onResponse(String response) {
				listener.onGotTokenInfo(TokenInfo.parseJson(response));
			}

			@Override
			public void onCancelled() {
				// 用户取消了进度框，不再回调
			}
		});
		mTask.execute(SdkHttpTask.buildUrl(Constant.APP_SERVER_URL_GET_TOKEN,
				"code", authorizationCode, "appkey", appKey));
	}

	/**
	 * Does nothing before doRequest; after it, cancel keeps listener from being called.
	 */
	public void doCancel() {
		if (mTask != null) {
			mTask.cancel(true);
		}
	}
}
