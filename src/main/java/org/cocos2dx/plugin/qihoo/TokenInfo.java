/*
 * Parses the app server's token answer, keeping the access token and the raw JSON.
 */
package org.cocos2dx.plugin.qihoo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用服务器用授权码换取的Token信息。
 */
public class TokenInfo {

	private String mAccessToken;

	private String mJson;

	/**
	 * @return 解析出的Token信息；应答为空、不是JSON或没有access_token时为null
	 */
	public static TokenInfo parseJson(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			String accessToken = new JSONObject(json).optString("access_token");
			// Unlike QihooUserInfo, a missing or empty access_token gives null, so any TokenInfo
			// returned always holds a non-empty token.
			if (TextUtils.isEmpty(accessToken)) {
				return null;
			}
			TokenInfo tokenInfo = new TokenInfo();
			tokenInfo.mAccessToken = accessToken;
			tokenInfo.mJson = json;
			return tokenInfo;
		} catch (JSONException e) {
			return null;
		}
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public String toJsonString() {
		return mJson;
	}
}
