/*
 * Parses the app server's user-info answer into an id and a name, keeping the raw JSON for
 * toJsonString.
 */
package org.cocos2dx.plugin.qihoo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用服务器用Token换取的Qihoo用户信息。
 */
public class QihooUserInfo {

	private String mId;

	private String mName;

	private String mJson;

	/**
	 * @return 解析出的用户信息；应答为空或不是JSON时为null
	 */
	public static QihooUserInfo parseJson(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject jsonObj = new JSONObject(json);
			QihooUserInfo userInfo = new QihooUserInfo();
			// optString yields "" for a missing key, so {"name":"a"} still parses to an object
			// whose isValid is false.
			userInfo.mId = jsonObj.optString("id");
			userInfo.mName = jsonObj.optString("name");
			userInfo.mJson = json;
			return userInfo;
		} catch (JSONException e) {
			return null;
		}
	}

	public String getId() {
		return mId;
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(mId);
	}

	public String toJsonString() {
		return mJson;
	}
}
